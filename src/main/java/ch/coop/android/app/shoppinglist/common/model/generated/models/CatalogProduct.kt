/*
 * Pairs a product's data with its activity and origin records, matching one JSON object with those
 * three keys.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as c_2

data class CatalogProduct (
    @c_2("activity")
    val activity:DocumentActivity,
    @c_2("origin")
    val origin:DocumentOrigin,
    @c_2("data")
    val `data`:CatalogProductData,
)
