/*
 * Lists the collection names, each constant holding a v2_ prefixed string that Gson writes and
 * reads in place of the constant name. The companion object converts between the constants and
 * those strings.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Collection names
 *
 * Values: adminEmailChange,badgeUpdateInfo,customProducts,shoppingLists,shoppingListProducts,users,userActivities,usageData,invitations,productSuggestions,newsAlerts,userAlertsMapping,deprecatedAppVersions,dailyUsageData,aiUsage,aiReminder
 */
@Suppress("SpellCheckingInspection")
enum class Collections(val value: String) {

    @c_2("v2_adminEmailChange") adminEmailChange("v2_adminEmailChange"),
    @c_2("v2_badgeUpdateInfo") badgeUpdateInfo("v2_badgeUpdateInfo"),
    @c_2("v2_customProducts") customProducts("v2_customProducts"),
    @c_2("v2_shoppingLists") shoppingLists("v2_shoppingLists"),
    @c_2("v2_shoppingListProducts") shoppingListProducts("v2_shoppingListProducts"),
    @c_2("v2_users") users("v2_users"),
    @c_2("v2_userActivities") userActivities("v2_userActivities"),
    @c_2("v2_usageData") usageData("v2_usageData"),
    @c_2("v2_invitations") invitations("v2_invitations"),
    @c_2("v2_productSuggestions") productSuggestions("v2_productSuggestions"),
    @c_2("v2_newsAlerts") newsAlerts("v2_newsAlerts"),
    @c_2("v2_userAlertsMapping") userAlertsMapping("v2_userAlertsMapping"),
    @c_2("v2_deprecatedAppVersions") deprecatedAppVersions("v2_deprecatedAppVersions"),
    @c_2("v2_dailyUsageData") dailyUsageData("v2_dailyUsageData"),
    @c_2("v2_aiUsage") aiUsage("v2_aiUsage"),
    @c_2("v2_aiReminder") aiReminder("v2_aiReminder");

    /**
     * Returns the v2_ prefixed string rather than the constant name, which encode and decode both
     * rely on.
     */
    override fun toString(): String = value

    companion object {

        /**
         * Anything that is not a Collections constant, including null, encodes to null.
         */
        fun encode(value: kotlin.Any?): kotlin.String? = if (value is Collections) "$value" else null

        fun decode(value: kotlin.Any?): Collections? {
            val sanitizedValue = value?.toString()?.lowercase()

            // A constant matches itself by identity, and any other value matches when its
            // lowercased text equals the lowercased wire string, so "V2_USERS" decodes to users
            // but "users" gives null, and null also gives null.
            return values().firstOrNull { value == it || sanitizedValue == it.toString().lowercase() }
        }
    }
}
