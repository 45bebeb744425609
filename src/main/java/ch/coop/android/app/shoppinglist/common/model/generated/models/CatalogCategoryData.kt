/*
 * Gives a category its Int id, translated name, popularity index and image name, each read by Gson
 * from the JSON key of the same name.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as c_2

data class CatalogCategoryData (
    @c_2("categoryId")
    val categoryId:kotlin.Int,
    @c_2("name")
    val name:TranslatedString,
    @c_2("popularityIndex")
    val popularityIndex:kotlin.Int,
    @c_2("imageName")
    val imageName:kotlin.String,
)
