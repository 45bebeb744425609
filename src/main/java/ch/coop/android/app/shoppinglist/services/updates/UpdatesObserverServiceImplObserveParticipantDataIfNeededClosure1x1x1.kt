package ch.coop.android.app.shoppinglist.services.updates

import com.google.firebase.firestore.DocumentSnapshot

internal class UpdatesObserverServiceImplObserveParticipantDataIfNeededClosure1x1x1(
    private val impl: UpdatesObserverServiceImpl,
    private val userId: String,
) : suspend (DocumentSnapshot?) -> Unit {

    override suspend fun invoke(snapshot: DocumentSnapshot?) {
        impl.debug(Thread.currentThread().name + " User extension update received")
        impl.dispatchUpdateUserExtension(
            snapshot = snapshot,
            debug = true,
            build = { displayName, profilePictureLink, color ->
                buildParticipant(userId, displayName, profilePictureLink, color)
            },
            saveData = { participant -> saveParticipant(impl, participant) },
        )
    }
}
