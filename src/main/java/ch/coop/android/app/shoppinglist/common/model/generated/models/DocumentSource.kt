package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * Defines document source and its details (e.g. which app version was creating/last modifying the document)
 */
data class DocumentSource(
    /**
     * The platform on which the document is created or modified.
     */
    @SerializedName("platform")
    val platform: Platform,
    /**
     * A String representing the app version on which the document creation or modification occurred.
     */
    @SerializedName("appVersion")
    val appVersion: String,
    /**
     * Optional extra information about the creation/modification.
     */
    @SerializedName("meta")
    val meta: String?,
    /**
     * Originator of the document.
     */
    @SerializedName("originator")
    val originator: Originator
) {
    /**
     * Platform on which the document is created or modified.
     * Values: android,ios,web,firebase,hybris,unknown
     */
    enum class Platform(val value: String) {
        @PropertyName("android")
        @SerializedName("android")
        android("android"),
        @PropertyName("ios")
        @SerializedName("ios")
        ios("ios"),
        @PropertyName("web")
        @SerializedName("web")
        web("web"),
        @PropertyName("firebase")
        @SerializedName("firebase")
        firebase("firebase"),
        @PropertyName("hybris")
        @SerializedName("hybris")
        hybris("hybris"),
        @PropertyName("unknown")
        @SerializedName("unknown")
        unknown("unknown");
    }

    /**
     * Unlike Platform, Originator has no unknown constant. An unlisted string has no matching
     * constant to fall back on.
     */
    enum class Originator(val value: String) {
        @PropertyName("weneed")
        @SerializedName("weneed")
        weneed("weneed"),
        @PropertyName("coopch")
        @SerializedName("coopch")
        coopch("coopch"),
        @PropertyName("firebase")
        @SerializedName("firebase")
        firebase("firebase");
    }
}
