/*
 * Describes one platform target of an alert message: which platform it is and a list of version
 * strings, both read from JSON keys of the same names.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName as JsonName

data class AlertMessageTargetPlatformsInner (

    @JsonName("platform")
    val platform: AlertMessageTargetPlatformsInner.Platform,

    @JsonName("versions")
    val versions: kotlin.collections.List<kotlin.String>

) {

    /**
     * Values: android,ios,web
     */
    enum class Platform(val value: kotlin.String) {
        /**
         * Firestore and Gson both read the lowercase name, and value holds the same string.
         */
        @PropertyName("android") @JsonName("android") android("android"),
        @PropertyName("ios") @JsonName("ios") ios("ios"),
        @PropertyName("web") @JsonName("web") web("web");
    }

}
