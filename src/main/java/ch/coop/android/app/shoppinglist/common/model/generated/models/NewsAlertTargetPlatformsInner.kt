/*
 * Pairs a platform with a list of version strings, each mapped to its JSON key by Gson's
 * SerializedName.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as JsonName

data class NewsAlertTargetPlatformsInner (
    @JsonName("platform")
    val platform: Platform,

    @JsonName("versions")
    val versions: List<String>
) {
    @Suppress("EnumEntryName")
    enum class Platform (val value: String) {
        @JsonName("android")
        android("android"),

        @JsonName("ios")
        ios("ios"),

        @JsonName("web")
        web("web");
    }
}
