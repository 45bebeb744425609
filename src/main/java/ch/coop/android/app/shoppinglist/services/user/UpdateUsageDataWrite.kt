/*
 * Creates a new usage entry for a user and product under a freshly generated document id. It
 * returns that document's reference.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.model.generated.models.UsageData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UsageDataData
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import java.util.Locale
import java.util.UUID

internal class UpdateUsageDataWrite(
    private val usageDataCollection: CollectionReference,
    private val userId: String,
    private val productId: String
) {
    suspend operator fun invoke(): DocumentReference {
        // A random UUID in upper case names the document, for example "3F2A…"; the locale only
        // affects the casing.
        val documentId = UUID.randomUUID().toString().uppercase(Locale.getDefault())
        val document = usageDataCollection.document(documentId)
        // The write is not awaited, so the returned reference may point to a document that is not
        // yet stored.
        document.set(
            UsageData(
                UserAlertIds.activityFor(userId),
                UserAlertIds.originFor(userId),
                UsageDataData(
                    userId,
                    productId,
                    1
                )
            )
        )
        // Callers get a non-null reference, which signals that a write was started.
        return document
    }
}
