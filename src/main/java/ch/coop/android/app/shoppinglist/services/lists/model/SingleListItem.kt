/*
 * Holds one shopping list's summary and lets Android pass it between components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and the nested Creator reads them back in that
 * same order, so both sides must change together. CREATOR exposes that Creator where the framework
 * looks it up.
 */
package ch.coop.android.app.shoppinglist.services.lists.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SingleListItem(val id: String,
                          val title: String,
                          val ownerId: String,
                          val lastModified: Date?,
                          val owned: Boolean = true,
                          val participants: List<String>,
                          val lastModifiedBy: String?,
                          val numberOfUncheckedProducts: Int,
                          val productLastModified: Date?,
                          val productLastModifiedBy: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(title)
            writeString(ownerId)
            // Dates go through Java serialization, so a null date is read back as null.
            writeSerializable(lastModified)
            // The flag is stored as 1 or 0 and decoded by readInt() != 0.
            writeInt(if (owned) 1 else 0)
            writeStringList(participants)
            writeString(lastModifiedBy)
            writeInt(numberOfUncheckedProducts)
            writeSerializable(productLastModified)
            writeString(productLastModifiedBy)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SingleListItem> {
        override fun createFromParcel(parcel: Parcel): SingleListItem {
            with(parcel) {
                // Reads follow the write order exactly. The !! on id, title, ownerId and
                // participants throws if those slots held null.
                return SingleListItem(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readSerializable() as Date?,
                    readInt() != 0,
                    createStringArrayList()!!,
                    readString(),
                    readInt(),
                    readSerializable() as Date?,
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<SingleListItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleListItem> = Creator()
    }
}
