/*
 * Names the target of a badge update: an identifier string plus an option that picks one of three
 * kinds.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName as JsonName

data class BadgeUpdateData (

    @JsonName("identifier")
    val identifier: kotlin.String,

    @JsonName("option")
    val option: BadgeUpdateData.Option

) {

    /**
     * Values: shoppingMinusList,user,userMinusSettings
     */
    enum class Option(val value: kotlin.String) {
        /**
         * Names spell the hyphen as Minus, while Firestore, Gson and value use the hyphenated
         * form, e.g. shopping-list.
         */
        @PropertyName("shopping-list") @JsonName("shopping-list") shoppingMinusList("shopping-list"),
        @PropertyName("user") @JsonName("user") user("user"),
        @PropertyName("user-settings") @JsonName("user-settings") userMinusSettings("user-settings");
    }

}
