package ch.coop.android.app.shoppinglist.services.recipe.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import com.google.gson.annotations.SerializedName

/**
 * A product a recipe (or an AI scan) names, with its amount as [description], e.g. "500 g".
 * [type] BASIC marks what a household usually has (the recipe screen starts it checked as owned).
 */
data class RecipeProduct(
    @SerializedName("productId") val productId: String,
    @SerializedName("name") val name: TextModel,
    @SerializedName("categoryId") val categoryId: Long,
    @SerializedName("imageName") val imageName: String,
    @SerializedName("description") val description: String,
    @SerializedName("type") val type: ProductType,
    @SerializedName("source") val source: ProductSource,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productId)
        name.writeToParcel(dest, flags)
        dest.writeLong(categoryId)
        dest.writeString(imageName)
        dest.writeString(description)
        dest.writeString(type.name)
        dest.writeString(source.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeProduct> = object : Parcelable.Creator<RecipeProduct> {
            override fun createFromParcel(source: Parcel): RecipeProduct = RecipeProduct(
                productId = source.readString()!!,
                name = TextModel.CREATOR.createFromParcel(source),
                categoryId = source.readLong(),
                imageName = source.readString()!!,
                description = source.readString()!!,
                type = ProductType.valueOf(source.readString()!!),
                source = ProductSource.valueOf(source.readString()!!),
            )

            override fun newArray(size: Int): Array<RecipeProduct?> = arrayOfNulls(size)
        }
    }
}

/** The product as a list entry, not yet in a list (adding it gives it its document id and list). */
fun RecipeProduct.toShoppingListProduct(): ShoppingListProduct =
    ShoppingListProduct(
        owner = null,
        documentId = "",
        categoryId = categoryId,
        popularityIndex = 0,
        productId = productId,
        imageName = imageName,
        name = name,
        synonym = TextModel("", "", "", ""),
        keywords = TextModel("", "", "", ""),
        description = description,
        type = type,
        source = source,
    )
