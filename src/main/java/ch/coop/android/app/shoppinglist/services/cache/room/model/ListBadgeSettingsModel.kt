/*
 * Holds one list's badge flag and makes it a Parcelable by hand. writeToParcel writes listId and
 * then the flag, and Creator reads them back in that same order, so the two methods must change
 * together.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.model

import android.os.Parcel
import android.os.Parcelable

data class ListBadgeSettingsModel(
    val listId: String,
    val considerForBadgeCount: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.listId)
        // The flag is stored as 1 or 0, and createFromParcel reads any nonzero int back as true.
        parcel.writeInt(if (this.considerForBadgeCount) 1 else 0)
    }

    class Creator : Parcelable.Creator<ListBadgeSettingsModel> {
        override fun createFromParcel(parcel: Parcel): ListBadgeSettingsModel {
            return ListBadgeSettingsModel(
                listId = parcel.readString()!!,
                considerForBadgeCount = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<ListBadgeSettingsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListBadgeSettingsModel> = Creator()
    }
}
