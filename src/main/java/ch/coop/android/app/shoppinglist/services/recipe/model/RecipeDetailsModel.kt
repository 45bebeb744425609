/*
 * Carries a recipe with its products between screens as a Parcelable, writing and reading its
 * fields by hand.
 */
package ch.coop.android.app.shoppinglist.services.recipe.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct

/** A recipe as the recipe screen shows it (its argument `recipe`). */
data class RecipeDetailsModel(
    val recipeName: String,
    val imageURL: String?,
    val numberOfPortions: Int,
    val recipeSource: String,
    val products: List<ShoppingListProduct>,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order, so a
     * field added or moved must change both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recipeName)
        // imageURL may be null; writeString stores null and readString returns it as null, so no
        // marker is needed.
        dest.writeString(imageURL)
        dest.writeInt(numberOfPortions)
        dest.writeString(recipeSource)
        dest.writeTypedList(products)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeDetailsModel> = object : Parcelable.Creator<RecipeDetailsModel> {
            // recipeName and recipeSource are asserted non-null on read, matching their non-null
            // types.
            override fun createFromParcel(source: Parcel): RecipeDetailsModel = RecipeDetailsModel(
                recipeName = source.readString()!!,
                imageURL = source.readString(),
                numberOfPortions = source.readInt(),
                recipeSource = source.readString()!!,
                products = source.createTypedArrayList(ShoppingListProduct.CREATOR)!!,
            )

            override fun newArray(size: Int): Array<RecipeDetailsModel?> = arrayOfNulls(size)
        }
    }
}
