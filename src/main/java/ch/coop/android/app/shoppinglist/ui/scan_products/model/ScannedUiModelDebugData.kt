/*
 * Carries the title and description of one debug entry and parcels them as two strings in order.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.model

import android.os.Parcel
import android.os.Parcelable

data class ScannedUiModelDebugData(
    val title: String,
    val description: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannedUiModelDebugData> = object : Parcelable.Creator<ScannedUiModelDebugData> {
            override fun createFromParcel(`in`: Parcel): ScannedUiModelDebugData {
                return ScannedUiModelDebugData(`in`)
            }

            override fun newArray(size: Int): Array<ScannedUiModelDebugData?> {
                return arrayOfNulls<ScannedUiModelDebugData>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The title goes first, and the private constructor reads the two strings back in the same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
    }

    private constructor(
        source: Parcel
    ) : this(
        source.readString()!!,
        source.readString()!!,
    )

}
