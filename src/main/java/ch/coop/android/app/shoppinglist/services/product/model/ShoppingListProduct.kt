/*
 * Holds one shopping-list product entry and flattens it into an Android Parcel so it can pass
 * between components. writeToParcel writes each field in a fixed order, and the nested Creator
 * reads them back in that same order, handing the three TextModel fields to TextModel's own
 * creator. Enums travel as their constant names, and the nullable search criteria is preceded by a
 * presence flag. Two properties declared in the class body sit outside the constructor, so they
 * are neither parceled nor part of data-class equality.
 */
package ch.coop.android.app.shoppinglist.services.product.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import java.util.Date

data class ShoppingListProduct(
    val owner: String?,
    val documentId: String,
    val categoryId: Long,
    val popularityIndex: Long,
    val productId: String,
    val imageName: String,
    var name: TextModel,
    val synonym: TextModel,
    val keywords: TextModel,
    val brands: String? = null,
    var description: String = "",
    var checked: Boolean = false,
    val lastCheckedAt: Date? = null,
    val lastModified: Date? = null,
    val clickIndex: Int = 0,
    val lastModifiedBy: String? = null,
    val searchResultCriteria: SearchResultCriteria? = SearchResultCriteria.UNKNOWN,
    val listId: String? = null,
    val type: ProductType = ProductType.OTHER,
    val attachmentImage: String? = null,
    val source: ProductSource = ProductSource.unknown,
    val status: ShoppingListProductData.Status = ShoppingListProductData.Status.active,
    val coopProductImageUrl: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added or reordered here must be mirrored at the same position in createFromParcel,
     * because the parcel carries no field names and each read simply consumes the next value in
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(owner)
        parcel.writeString(documentId)
        parcel.writeLong(categoryId)
        parcel.writeLong(popularityIndex)
        parcel.writeString(productId)
        parcel.writeString(imageName)
        name.writeToParcel(parcel, flags)
        synonym.writeToParcel(parcel, flags)
        keywords.writeToParcel(parcel, flags)
        parcel.writeString(brands)
        parcel.writeString(description)
        // Stored as 1 or 0 and restored as true for any non-zero value.
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeSerializable(lastCheckedAt)
        parcel.writeSerializable(lastModified)
        parcel.writeInt(clickIndex)
        parcel.writeString(lastModifiedBy)
        // A leading 0 or 1 tells the reader whether a name string follows; for example, a null
        // criteria writes only 0.
        when (searchResultCriteria) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeString(searchResultCriteria.name)
            }
        }
        parcel.writeString(listId)
        // Written as the constant name and rebuilt with valueOf, which throws
        // IllegalArgumentException if no constant of that name exists on the reading side.
        parcel.writeString(type.name)
        parcel.writeString(attachmentImage)
        parcel.writeString(source.name)
        parcel.writeString(status.name)
        parcel.writeString(coopProductImageUrl)
    }

    class Creator : Parcelable.Creator<ShoppingListProduct> {

        override fun createFromParcel(parcel: Parcel): ShoppingListProduct {
            return ShoppingListProduct(
                owner = parcel.readString(),
                documentId = parcel.readString()!!,
                categoryId = parcel.readLong(),
                popularityIndex = parcel.readLong(),
                productId = parcel.readString()!!,
                imageName = parcel.readString()!!,
                name = TextModel.CREATOR.createFromParcel(parcel),
                synonym = TextModel.CREATOR.createFromParcel(parcel),
                keywords = TextModel.CREATOR.createFromParcel(parcel),
                brands = parcel.readString(),
                description = parcel.readString()!!,
                checked = parcel.readInt() != 0,
                lastCheckedAt = parcel.readSerializable() as Date?,
                lastModified = parcel.readSerializable() as Date?,
                clickIndex = parcel.readInt(),
                lastModifiedBy = parcel.readString(),
                searchResultCriteria = when (parcel.readInt()) {
                    // Zero means no name was written, so no string is consumed here.
                    0 -> null
                    else -> SearchResultCriteria.valueOf(parcel.readString()!!)
                },
                listId = parcel.readString(),
                type = ProductType.valueOf(parcel.readString()!!),
                attachmentImage = parcel.readString(),
                source = ProductSource.valueOf(parcel.readString()!!),
                status = ShoppingListProductData.Status.valueOf(parcel.readString()!!),
                coopProductImageUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ShoppingListProduct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR to unparcel this type, and JvmField
         * exposes the property as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShoppingListProduct> = Creator()
    }

    /**
     * Adds the two Int hash codes in Int arithmetic before widening, so the sum can wrap; hashes
     * 97 and 98 give 195. It is computed once at construction from the two vals.
     */
    val hashCodeId: Long = (documentId.hashCode() + productId.hashCode()).toLong()
    /**
     * Declared outside the constructor, so it is not written to the parcel and starts as false on
     * every unparceled or copied instance.
     */
    var showNewIcon: Boolean = false
}
