/*
 * Holds one participant's id, name and photo and makes it a Parcelable by hand, writing the three
 * strings in a fixed order that Creator reads back in that same order.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.model

import android.os.Parcel
import android.os.Parcelable

data class Participant(
    val id: String,
    var displayName: String?,
    val photoUrl: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.displayName)
        parcel.writeString(this.photoUrl)
    }

    class Creator : Parcelable.Creator<Participant> {
        /**
         * The id is asserted non-null on read, so a parcel whose first string is null throws here,
         * while displayName and photoUrl may come back null.
         */
        override fun createFromParcel(parcel: Parcel): Participant {
            return Participant(
                id = parcel.readString()!!,
                displayName = parcel.readString(),
                photoUrl = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Participant?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Participant> = Creator()
    }
}
