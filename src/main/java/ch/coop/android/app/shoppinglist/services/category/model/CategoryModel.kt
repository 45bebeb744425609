/*
 * Category data that can be passed between Android components as a Parcelable. writeToParcel
 * flattens the fields, including the nested localized name, and CREATOR rebuilds them by reading
 * back in the identical order.
 */
package ch.coop.android.app.shoppinglist.services.category.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.common.model.TextModel

data class CategoryModel(
        val categoryId: Int,
        val name: TextModel,
        val popularityIndex: Int,
        val sortOrder: Int = Int.MAX_VALUE,
        val imageName: String? = null

) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel exactly, because swapping two writes would
     * shift every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(categoryId)
        // The name is written inline rather than as a nested Parcelable, so it is read back with
        // TextModel.CREATOR directly.
        name.writeToParcel(out, flags)
        writeInt(popularityIndex)
        writeInt(sortOrder)
        // imageName may be null; readString returns it as null again.
        writeString(imageName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryModel> = object : Parcelable.Creator<CategoryModel> {
            override fun createFromParcel(source: Parcel): CategoryModel = source.run {
                CategoryModel(
                        categoryId = readInt(),
                        name = TextModel.CREATOR.createFromParcel(this),
                        popularityIndex = readInt(),
                        sortOrder = readInt(),
                        imageName = readString()
                )
            }

            override fun newArray(size: Int): Array<CategoryModel?> = arrayOfNulls(size)
        }
    }
}
