/*
 * Reads the user's settings document once and acts on whether it exists. If it exists, it swaps
 * any earlier listener on the service for a live listener that reports the badge-enabled flag
 * through onResult on every change. If it does not exist, it creates the document from the locally
 * cached list badge settings, with badges enabled, and reports true.
 */
package ch.coop.android.app.shoppinglist.services.lists

import ch.coop.android.app.shoppinglist.services.cache.room.model.AppBadgeSettingsModel
import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

class ShoppingListServiceImplIsAppBadgeEnabledClosure2(private val userId: String,
                                                       private val service: ShoppingListServiceImpl,
                                                       private val onResult: (Boolean?) -> Unit) : suspend () -> Unit {

    override suspend fun invoke() {
        // Check if the document exists
        val docRef: DocumentReference = Firebase.firestore.collection("v2_users").document(userId)
        // await suspends until the read finishes and throws if the read fails, so in that case
        // neither a listener nor a new document is created.
        val document: DocumentSnapshot = docRef.get().await()

        if (document.exists()) {
            // Add a snapshot listener
            service.badgeRegistration?.remove()
            service.badgeRegistration = docRef.addSnapshotListener { snapshot: DocumentSnapshot?, e: FirebaseFirestoreException? ->
                handleBadgeRead(snapshot, e)
            }
        } else {
            // Document does not exist, create new document
            val listBadges: List<ListBadgeSettingsModel> = service.localDatabase.getProductCacheDao().getAll().first()
            // If a listId appears more than once, the last row wins; for example, rows for list A
            // with false and then true map A to true.
            val shoppingListSettings = listBadges.associate { it.listId to it.considerForBadgeCount }
            val data: AppBadgeSettingsModel =
                AppBadgeSettingsModel(enabled = true,
                                      listIds = shoppingListSettings)
            // Waiting for the write means true is reported only after it succeeds; a failed write
            // throws out of invoke.
            docRef.set(badgeSettings(data)).await()
            onResult(true)
        }
    }

    private fun handleBadgeRead(snapshot : DocumentSnapshot?, e : FirebaseFirestoreException?) {
        service.debug("Reading badge enabled error $e")
        // On error Firestore passes a null snapshot, and a missing field also yields null, so
        // onResult gets null rather than false.
        onResult(snapshot?.get("data.settings.badge.enabled")?.let { it as Boolean })
    }
}
