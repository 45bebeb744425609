package ch.coop.android.app.shoppinglist.services.common

import ch.coop.android.app.shoppinglist.common.model.generated.models.DocumentActivity
import ch.coop.android.app.shoppinglist.common.model.generated.models.DocumentOrigin
import ch.coop.android.app.shoppinglist.common.model.generated.models.DocumentSource
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserActivityData
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date

/** The metadata every Firestore document the app writes carries: who changed or created it, when, and from which app. */
object UserAlertIds {

    /** This app as a document's source (also sent to the callable functions). */
    fun source(): DocumentSource =
        DocumentSource(DocumentSource.Platform.android, "2.6.0", null, DocumentSource.Originator.weneed)

    /** The `activity` of a document the user changes now. */
    fun activityFor(userId: String): DocumentActivity = DocumentActivity(userId, source(), Date())

    /** The `origin` of a document the user creates now. */
    fun originFor(userId: String): DocumentOrigin = DocumentOrigin(userId, source(), Date())

    /** An update map with the document's `activity` fields set for the user's change. */
    fun withUpdates(userId: String, updates: Map<String, Any?>): Map<String, Any?> =
        updates + mapOf(
            "activity.lastModifiedAt" to Date(),
            "activity.lastModifiedBy" to userId,
            "activity.source" to source(),
        )

    /** The `data` of each user-activity document (`v2_users/{uid}/v2_userActivities`). */
    fun toActivityList(snapshot: QuerySnapshot): List<UserActivityData> =
        snapshot.documents.mapNotNull { it.get("data", UserActivityData::class.java) }
}
