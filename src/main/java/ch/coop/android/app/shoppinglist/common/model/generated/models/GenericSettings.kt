/*
 * Holds an optional categorySortOrder integer list from JSON, null when the key is missing.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName

data class GenericSettings(

    @SerializedName("categorySortOrder")
    val categorySortOrder: List<Int>? = null
)
