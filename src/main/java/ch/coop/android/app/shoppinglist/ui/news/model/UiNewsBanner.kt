/*
 * Carries a news banner's title, text, optional overlay link and overlay button text between
 * Android components by writing them into a Parcel and reading them back. A Parcel holds values by
 * position only, so the write order in writeToParcel must match the read order in
 * CREATOR.createFromParcel field by field.
 */
package ch.coop.android.app.shoppinglist.ui.news.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.common.model.TextModel

/**
 * Banner part of a news item as shown in the UI
 */
data class UiNewsBanner(
    val title: TextModel,
    val text: TextModel,
    val externalOverlayLink: TextModel?,
    val overlayButtonText: TextModel
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        title.writeToParcel(parcel,flags)
        text.writeToParcel(parcel,flags)
        // The nullable link is preceded by an int flag, 0 for null and 1 for present.
        // createFromParcel checks the flag before reading, so a null link writes only 0 and the
        // next read is overlayButtonText.
        if (externalOverlayLink == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            externalOverlayLink.writeToParcel(parcel, flags)
        }
        overlayButtonText.writeToParcel(parcel,flags)
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UiNewsBanner> {
        override fun createFromParcel(parcel: Parcel): UiNewsBanner {
            return UiNewsBanner(
                TextModel.CREATOR.createFromParcel(parcel),
                TextModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TextModel.CREATOR.createFromParcel(parcel),
                TextModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UiNewsBanner?> {
            return arrayOfNulls(size)
        }
    }
}
