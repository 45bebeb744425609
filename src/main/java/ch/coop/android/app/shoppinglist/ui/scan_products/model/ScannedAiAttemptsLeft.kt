/*
 * Holds a boolean flag and a long timestamp and moves them through an Android Parcel.
 * writeToParcel writes the flag and then the timestamp, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that order.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class ScannedAiAttemptsLeft(
    val attemptsLeft: Boolean,
    val timeStamp: Long
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Creator<ScannedAiAttemptsLeft> = object : Creator<ScannedAiAttemptsLeft> {
            override fun createFromParcel(`in`: Parcel): ScannedAiAttemptsLeft {
                return ScannedAiAttemptsLeft(`in`)
            }

            override fun newArray(size: Int): Array<ScannedAiAttemptsLeft?> {
                return arrayOfNulls<ScannedAiAttemptsLeft>(size)
            }
        }


    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Parcel has no boolean slot here, so true is written as 1 and false as 0; on reading,
        // any nonzero int becomes true.
        dest.writeInt(if (attemptsLeft) 1 else 0)
        dest.writeLong(timeStamp)
    }

    /**
     * The reads must keep writeToParcel's order, int then long, or the bytes of the timestamp
     * would be taken for the flag.
     */
    private constructor(
        source: Parcel
    ) : this(
        source.readInt() != 0,
        source.readLong()
    )
}
