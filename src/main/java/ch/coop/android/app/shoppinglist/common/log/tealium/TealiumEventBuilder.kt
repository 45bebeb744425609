/*
 * Each builder reads its keys from TealiumParameters and its values from the descriptor passed in.
 * Every map it returns carries the platform entry set to "android". Event maps also carry the
 * event name, and page-view maps carry language, page title, page type and profile id.
 */
package ch.coop.android.app.shoppinglist.common.log.tealium

// Builds the data of the events sent through TealiumHelper, keyed by TealiumParameters.
object TealiumEventBuilder {

    fun loginEventData(): Map<String, Any?> = eventData(TealiumCustomEvents.login)

    fun signupEventData(): Map<String, Any?> = eventData(TealiumCustomEvents.accountSignup)

    /**
     * A label map carries no event name, only the label text and the platform.
     */
    fun build(label: TealiumEventLabel): Map<String, Any?> = mapOf(
        TealiumParameters.eventLabel.parameterName to label.labelText,
        TealiumParameters.platform.parameterName to "android"
    )

    /**
     * The values go in unchanged; the language is whatever code the caller passes, such as "de".
     */
    fun buildPageViewData(
        pageLanguage: String,
        pageName: TealiumPageName,
        pageType: TealiumPageType,
        userId: String
    ): Map<String, Any?> = mapOf(
        TealiumParameters.pagePageInfoLanguage.parameterName to pageLanguage,
        TealiumParameters.pagePageInfoPageName.parameterName to pageName.pageTitle,
        TealiumParameters.pageType.parameterName to pageType.pageTypeName,
        TealiumParameters.userProfileProfileInfoProfileId.parameterName to userId,
        TealiumParameters.platform.parameterName to "android"
    )

    /**
     * Map plus a pair returns a new map. For example, buildEventData(event, "Groceries") gives the
     * event name, the platform and listName "Groceries".
     */
    fun buildEventData(name: TealiumCustomEvents, listName: String): Map<String, Any?> =
        eventData(name) + (TealiumParameters.listName.parameterName to listName)

    /**
     * Shared by the login, signup and list events, so all of them carry the same event-name and
     * platform keys.
     */
    private fun eventData(event: TealiumCustomEvents): Map<String, Any?> = mapOf(
        TealiumParameters.eventAttributesEventName.parameterName to event.eventName,
        TealiumParameters.platform.parameterName to "android"
    )
}
