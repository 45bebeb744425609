/*
 * Parcels the overlay of a news item, meaning its title, text, optional button and image URL, and
 * createFromParcel reads them back in the same order. UiNewsItem nests this inside its own Parcel,
 * so the field order here affects where every later UiNewsItem field is read.
 */
package ch.coop.android.app.shoppinglist.ui.news.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.common.model.TextModel

data class UiNewsOverlay(
    val title: TextModel,
    val text: TextModel,
    val button: UiNewsButton?,
    val imageUrl: TextModel
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        title.writeToParcel(parcel, flags)
        text.writeToParcel(parcel, flags)
        // An int of 0 or 1 marks whether a button follows. On read, 0 yields null and moves
        // straight on to imageUrl.
        if (button == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            button.writeToParcel(parcel, flags)
        }
        imageUrl.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UiNewsOverlay> {
        override fun createFromParcel(parcel: Parcel): UiNewsOverlay {
            return UiNewsOverlay(
                TextModel.CREATOR.createFromParcel(parcel),
                TextModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else UiNewsButton.CREATOR.createFromParcel(parcel),
                TextModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UiNewsOverlay?> {
            return arrayOfNulls(size)
        }
    }
}
