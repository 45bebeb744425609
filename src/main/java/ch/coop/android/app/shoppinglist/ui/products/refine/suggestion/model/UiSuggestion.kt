/*
 * Holds one suggestion for display, with a mutable checked flag, and flattens it to and from a
 * Parcel by hand. writeToParcel and createFromParcel must keep the same field order.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class UiSuggestion(
    val lastModifiedAt: Date,
    val text: String,
    val usageCounter: Int,
    var checked: Boolean
): Parcelable {
    companion object CREATOR : Parcelable.Creator<UiSuggestion> {
        /**
         * Reads the fields in write order: the date as Serializable, the text, the counter, then
         * checked as 0 or 1.
         */
        override fun createFromParcel(parcel: Parcel): UiSuggestion = UiSuggestion(
            parcel.readSerializable() as Date,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<UiSuggestion?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeSerializable(lastModifiedAt)
        parcel.writeString(text)
        parcel.writeInt(usageCounter)
        parcel.writeInt(if (checked) 1 else 0)
    }
}
