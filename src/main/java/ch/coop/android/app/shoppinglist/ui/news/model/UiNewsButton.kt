/*
 * Flattens a news button's text and deep link into a Parcel and rebuilds them in the same order,
 * the TextModel first and then the string.
 */
package ch.coop.android.app.shoppinglist.ui.news.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.common.model.TextModel

data class UiNewsButton(
    val text: TextModel,
    val deepLink: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        text.writeToParcel(parcel, flags)
        // createFromParcel applies !! to this string because deepLink is non-null, and it throws
        // if the Parcel holds null at this position.
        parcel.writeString(deepLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UiNewsButton> {
        override fun createFromParcel(parcel: Parcel): UiNewsButton {
            return UiNewsButton(
                TextModel.CREATOR.createFromParcel(parcel), parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UiNewsButton?> {
            return arrayOfNulls(size)
        }
    }
}
