package ch.coop.android.app.shoppinglist.common.log.tealium

// Builds the data of the events sent through TealiumHelper, keyed by TealiumParameters.
object TealiumEventBuilder {

    fun loginEventData(): Map<String, Any?> = eventData(TealiumCustomEvents.login)

    fun signupEventData(): Map<String, Any?> = eventData(TealiumCustomEvents.accountSignup)

    private fun eventData(event: TealiumCustomEvents): Map<String, Any?> = mapOf(
        TealiumParameters.eventAttributesEventName.parameterName to event.eventName,
        TealiumParameters.platform.parameterName to "android"
    )
}
