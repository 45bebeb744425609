// Interim for services/user only: the Firestore metadata helpers belong to the service-interfaces part of issue 5;
// at merge their version replaces this file (it holds just the members services/user calls).
package v2

import ch.coop.android.app.shoppinglist.common.model.generated.models.DocumentActivity
import ch.coop.android.app.shoppinglist.common.model.generated.models.DocumentOrigin
import ch.coop.android.app.shoppinglist.common.model.generated.models.DocumentSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date

fun activityFor(userId: String) = DocumentActivity(userId, UserAlertIds.source(), Date())

fun originFor(userId: String) = DocumentOrigin(userId, UserAlertIds.source(), Date())

object UserAlertIds {
    fun source() = DocumentSource(DocumentSource.Platform.android, "2.6.0", null, DocumentSource.Originator.weneed)

    /** [fields] plus the activity fields of a change by [userId]. */
    fun get(userId: String, fields: Map<String, Any?>): Map<String, Any?> =
        fields + mapOf("activity.lastModifiedBy" to userId, "activity.lastModifiedAt" to Date(), "activity.source" to source())

    fun updateFields(userId: String, fields: Map<String, Any?>) = get(userId, fields)

    fun alertId(userId: String) = activityFor(userId)
    fun alertType(userId: String) = originFor(userId)
    fun getUserId(userId: String) = activityFor(userId)
    fun getProductId(userId: String) = originFor(userId)

    fun toActivityList(snapshot: QuerySnapshot): List<UserActivityData> =
        snapshot.documents.mapNotNull { it.get("data", UserActivityData::class.java) }
}
