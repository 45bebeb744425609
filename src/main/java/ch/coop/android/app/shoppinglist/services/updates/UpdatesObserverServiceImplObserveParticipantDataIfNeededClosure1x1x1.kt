/*
 * Handles each user document snapshot for one participant: it logs the thread, then lets
 * impl.updateUserExtension build a Participant with buildParticipant and store it with
 * saveParticipant.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant
import com.google.firebase.firestore.DocumentSnapshot

internal class UpdatesObserverServiceImplObserveParticipantDataIfNeededClosure1x1x1(
    private val impl: UpdatesObserverServiceImpl,
    private val userId: String,
) : suspend (DocumentSnapshot?) -> Unit {

    override suspend fun invoke(snapshot: DocumentSnapshot?) {
        impl.debug(Thread.currentThread().name + " User extension update received")
        impl.updateUserExtension(
            document = snapshot ?: return,
            forParticipant = true,
            transform = { displayName, profilePictureLink, _ ->
                buildParticipant(userId, displayName, profilePictureLink)
            },
            insertInDatabase = { participant -> saveParticipant(impl, participant as Participant?) },
        )
    }
}
