/*
 * Parcels a whole news item by writing its id, then handing the Parcel to the banner writer, then
 * the type, the overlay writer and the date. createFromParcel reads the same sequence back, so the
 * nested banner and overlay classes must also stay symmetric, or every later field is read at the
 * wrong position.
 */
package ch.coop.android.app.shoppinglist.ui.news.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.common.model.generated.models.NewsAlert
import java.util.Date

/**
 * News item as shown in the UI, with its banner and overlay
 */
data class UiNewsItem(
    val id: String,
    val banner: UiNewsBanner,
    val newsType: NewsAlert.NewsType,
    val overlay: UiNewsOverlay,
    val lastModified: Date
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        banner.writeToParcel(parcel, flags)
        // The enum travels as its name and is restored with valueOf, which throws if the name is
        // not a NewsType constant on the reading side.
        parcel.writeString(newsType.name)
        overlay.writeToParcel(parcel, flags)
        parcel.writeSerializable(lastModified)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UiNewsItem> {
        override fun createFromParcel(parcel: Parcel): UiNewsItem {
            return UiNewsItem(
                parcel.readString()!!,
                UiNewsBanner.CREATOR.createFromParcel(parcel),
                NewsAlert.NewsType.valueOf(parcel.readString()!!),
                UiNewsOverlay.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<UiNewsItem?> {
            return arrayOfNulls(size)
        }
    }
}
