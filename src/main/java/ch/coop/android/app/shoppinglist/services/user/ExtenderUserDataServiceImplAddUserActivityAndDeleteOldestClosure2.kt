/*
 * Adds a new activity document to the user's v2_userActivities subcollection, first deleting one
 * existing activity whose data.deviceId equals maxUserActivities. Although invoke is suspending,
 * it awaits nothing: it starts a read of the whole subcollection and does the delete and the write
 * inside the completion listener. So invoke returns before either one happens. If the read fails,
 * nothing is deleted or written.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivity
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import com.google.firebase.firestore.ktx.firestore
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.activityFor
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.originFor
import java.util.Locale
import java.util.UUID

internal class ExtenderUserDataServiceImplAddUserActivityAndDeleteOldestClosure2(
        private val userId: String,
        private val data: UserActivityData,
        private val maxUserActivities: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val ref = Firebase
                .firestore
                .collection("v2_users")
                .document(userId)
                .collection("v2_userActivities")

        ref.get().addOnCompleteListener { task ->
            val userActivities = if (task.isSuccessful) task.result?.documents else null
            userActivities?.let { actList ->
                // Remove the first existing activity whose device id matches before adding the new one
                val index = actList.indexOfFirst { (it.getString("data.deviceId") ?: "") == maxUserActivities }
                // indexOfFirst gives -1 when no document matches, so at most one document is
                // deleted per call.
                if (index > -1) {
                    actList[index].reference.delete()
                }
                // The new id is a random UUID in upper case using the default locale; the delete
                // and this set are neither awaited nor ordered against each other.
                val userActivityRef = ref.document(UUID.randomUUID().toString().uppercase(Locale.getDefault()))
                userActivityRef.set(UserActivity(
                        activity = activityFor(userId),
                        origin = originFor(userId),
                        data = data))
            }
        }
    }
}
