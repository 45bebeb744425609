/*
 * Carries one tutorial target between screens as a Parcelable: the list id, a bitmap of the view,
 * its product and its x/y position. writeToParcel and createFromParcel must keep the same field
 * order, because fields are read back purely by position.
 */
package ch.coop.android.app.shoppinglist.ui.tutorial.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

data class TutorialData(val listId: String, val viewBitmap: Bitmap, val product: ShoppingListProduct, val positionX: Float, val positionY: Float) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(listId)
        parcel.writeParcelable(viewBitmap, flags)
        // The product is flattened inline with no class header, so the read side must call
        // ShoppingListProduct.CREATOR at this same position.
        product.writeToParcel(parcel, flags)
        parcel.writeFloat(positionX)
        parcel.writeFloat(positionY)
    }

    companion object CREATOR : Parcelable.Creator<TutorialData> {
        override fun createFromParcel(parcel: Parcel): TutorialData {
            // The `!!` throws if the string or bitmap reads back as null.
            val id = parcel.readString()!!
            val bitmap = parcel.readParcelable<Bitmap>(TutorialData::class.java.classLoader)!!
            val product = ShoppingListProduct.CREATOR.createFromParcel(parcel)
            val positionX = parcel.readFloat()
            val positionY = parcel.readFloat()
            return TutorialData(id, bitmap, product, positionX, positionY)
        }

        override fun newArray(size: Int): Array<TutorialData?> {
            return arrayOfNulls(size)
        }
    }

}
