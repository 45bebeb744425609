/*
 * Records a user's activity on one device: last-active date, registration token, language and
 * sign-out flag, each keyed by its Gson field name.
 */
package ch.coop.android.app.shoppinglist.common.model.generated.models

import com.google.firebase.firestore.PropertyName

import com.google.gson.annotations.SerializedName as FieldName

import java.util.Date

data class UserActivityData(
    @FieldName("userId")
    val userId: String,

    @FieldName("deviceId")
    val deviceId: String,

    @FieldName("lastActiveOn")
    val lastActiveOn: Date,

    @FieldName("registrationToken")
    val registrationToken: String,

    @FieldName("language")
    val language: Language,

    @FieldName("signedOut")
    val signedOut: Boolean
) {
	/**
	 * Each constant has Firestore and Gson names equal to its value code, so both mappers use the
	 * same string.
	 */
	enum class Language(val value: String) {
    @PropertyName("en") @FieldName("en")
	en("en"),
    @PropertyName("de") @FieldName("de")
	de("de"),
    @PropertyName("it") @FieldName("it")
	it("it"),
    @PropertyName("fr") @FieldName("fr")
	fr("fr"),
}

}
