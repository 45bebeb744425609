/*
 * Describes a news alert read from JSON: a banner and an overlay for display, a news type, the
 * target platforms, a last-modified Date, and optional user targeting.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * userType falls back to all only when the constructor is called without it, while showToAllUsers
 * defaults to null.
 */
data class NewsAlert(

    @SerializedName("banner")
    val banner: NewsAlertBanner,

    @SerializedName("overlay")
    val overlay: NewsAlertOverlay,

    @SerializedName("newsType")
    val newsType: NewsType,

    @SerializedName("targetPlatforms")
    val targetPlatforms: List<NewsAlertTargetPlatformsInner>,

    @SerializedName("lastModifiedAt")
    val lastModifiedAt: Date,

    @SerializedName("userType")
    val userType: UserType? = UserType.all,

    @SerializedName("showToAllUsers")
    val showToAllUsers: Boolean? = null
) {
    enum class NewsType(val value: String) {
        @SerializedName("survey")
        survey("survey"),

        @SerializedName("generic")
        generic("generic"),

        @SerializedName("siri")
        siri("siri")
    }

    enum class UserType(val value: String) {
        @SerializedName("all")
        all("all"),

        @SerializedName("registered")
        registered("registered"),

        @SerializedName("anonymous")
        anonymous("anonymous")
    }
}
