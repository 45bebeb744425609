/*
 * Bridges the Firestore listener on one user document into a ProducerScope, sending each snapshot
 * to the producer until the scope closes.
 */
package ch.coop.android.app.shoppinglist.services.updates

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class UpdatesObserverServiceImplObserveParticipantDataClosure2(
    private val userId: String,
) : suspend (ProducerScope<DocumentSnapshot?>) -> Unit {

    override suspend fun invoke(producerScope: ProducerScope<DocumentSnapshot?>) {
        val registration = Firebase.firestore
            .collection("v2_users")
            .document(userId)
            .addSnapshotListener { snapshot, exception ->
                if (exception != null) {
                    // A listener error cancels the producer, with that exception as the cause.
                    producerScope.cancel("Failed to update shopping list products.", exception)
                } else {
                    producerScope.trySend(snapshot)
                }
            }
        // Suspends until the producer closes, then removes the Firestore listener so it stops
        // firing.
        producerScope.awaitClose { registration.remove() }
    }
}
