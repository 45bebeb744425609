/*
 * Registers a Firestore snapshot listener on the signed-in user's document and passes each usable
 * snapshot to launchBadgeSettingsSave. What removeOnStop returns for that listener is kept in
 * impl.badgeSettingsJob. The check of that job runs while holding a lock on impl, so callers
 * racing each other cannot each add a listener.
 */
package ch.coop.android.app.shoppinglist.services.updates

import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UpdatesObserverServiceImplObserveBadgeSettingsClosure2(
    private val scope: CoroutineScope,
    private val impl: UpdatesObserverServiceImpl,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // With no signed-in user, or a user without a uid, nothing is registered.
        val currentUser = Firebase.auth.currentUser
        currentUser?.uid?.let { userId ->
            // one listener for the user's badge settings, however many lists and snapshots ask for it
            synchronized(impl) {
                // When the job is absent, finished or cancelled, a new listener is registered in
                // its place.
                if (impl.badgeSettingsJob?.isActive == true) return
                impl.badgeSettingsJob = impl.removeOnStop(scope, Firebase.firestore
                    .collection("v2_users")
                    .document(userId)
                    .addSnapshotListener { documentSnapshot, exception ->
                        onSettingsSnapshot(scope, impl, documentSnapshot, exception)
                    })
            }
        }
    }
}

private fun onSettingsSnapshot(
    scope: CoroutineScope,
    impl: UpdatesObserverServiceImpl,
    documentSnapshot: DocumentSnapshot?,
    exception: FirebaseFirestoreException?,
) {
    // Errors, null snapshots and missing documents are dropped without saving anything.
    if (exception != null || documentSnapshot == null || !documentSnapshot.exists()) return
    // Parsing runs in its own coroutine; saving is then launched on the IO dispatcher.
    scope.launch {
        launchBadgeSettingsSave(scope, documentSnapshot, impl)
    }
}
