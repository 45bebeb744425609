/*
 * Stores a push registration token on the activity document of the current device, or creates a
 * new activity when this device has none. invoke only starts the query of the user's activities.
 * The rest runs in the completion callback, which reads the device's ANDROID_ID and preferred
 * language through the service's context. invoke returns before the query completes, and none of
 * the writes are awaited.
 */
package ch.coop.android.app.shoppinglist.services.user

import android.content.Context
import android.provider.Settings
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivity
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import ch.coop.android.app.shoppinglist.common.text.StringNormalizer
import java.util.Date
import java.util.Locale
import java.util.UUID

internal class ExtenderUserDataServiceImplSetUserRegistrationTokenClosure2(
    val userId: String,
    val service: ExtenderUserDataServiceImpl,
    val registrationToken: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        Firebase.firestore
            .collection("v2_users")
            .document(userId)
            .collection("v2_userActivities")
            .get()
            .addOnCompleteListener {
                // The listener runs on success and on failure alike, and saveRegistrationToken
                // checks the outcome itself.
                service.saveRegistrationToken(userId, registrationToken, it)
            }
    }

    /**
     * It is declared as an extension of the service so that context below resolves to the
     * service's member.
     */
    private fun ExtenderUserDataServiceImpl.saveRegistrationToken(
        userId: String,
        registrationToken: String,
        task: Task<QuerySnapshot>
    ) {
        // A failed query writes nothing and reports nothing.
        if (task.isSuccessful) {
            val activities = UserAlertIds.toActivityList(task.result)

            val currentDeviceId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            // Without an activity of this device, a new activity is inserted
            val indexOfMatch = activities?.indexOfFirst { it.deviceId == currentDeviceId }

            // indexOfMatch is null when toActivityList returns null, which leads to the insert
            // branch. The index is applied to task.result.documents, so it relies on
            // toActivityList keeping the order and count of the query's documents.
            if (indexOfMatch != null && indexOfMatch > -1) {
                task.result
                    .documents[indexOfMatch]
                    .reference
                    .update(
                        UserAlertIds.withUpdates(
                            userId,
                            mapOf("data.registrationToken" to registrationToken)
                        )
                    )
            } else {
                // The language comes from the stored preference and falls back to the app's chosen
                // language string when the preference is unset.
                var language =
                    context.getSharedPreferences("registrationTokenPreferences", Context.MODE_PRIVATE)
                        .getString(
                            "preferred_language",
                            context.getString(R.string.app_chosen_language)
                        )

                // getString's result has a nullable type, so the same default is applied again
                // here.
                if (language == null) {
                    language = context.getString(R.string.app_chosen_language)
                }

                // At 10 or more activities, the first one is deleted before inserting a new one.
                if (task.result.documents.size >= 10) {
                    // Without an orderBy, Firestore returns documents sorted by ID, and IDs here
                    // are random UUIDs, so documents[0] is the lowest ID. With 10 existing
                    // activities, one is deleted and one is added, leaving 10. The delete is not
                    // awaited.
                    task.result
                        .documents[0]
                        .reference
                        .delete()
                }

                // The new activity's ID is a random UUID in upper case.
                val docRef = Firebase.firestore
                    .collection("v2_users")
                    .document(userId)
                    .collection("v2_userActivities")
                    .document(
                        UUID.randomUUID().toString()
                            .uppercase(Locale.getDefault())
                    )

                // valueOf throws IllegalArgumentException when the normalized language names no
                // enum constant, and nothing in this callback catches it.
                val userData = UserActivityData(
                    userId = userId,
                    deviceId = currentDeviceId,
                    lastActiveOn = Date(),
                    registrationToken = registrationToken,
                    language = UserActivityData.Language
                        .valueOf(StringNormalizer.normalize(language)),
                    signedOut = false
                )

                val userActivity = UserActivity(
                    activity = UserAlertIds.activityFor(userId),
                    origin = UserAlertIds.originFor(userId),
                    data = userData
                )

                // set writes the whole activity at the new ID and is not awaited.
                docRef.set(userActivity)
            }
        }
    }
}
