/*
 * Inserts a participant into the local database through the participant DAO; a null participant is
 * skipped.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant

internal suspend fun saveParticipant(impl: UpdatesObserverServiceImpl, participant: Participant?) {
    participant?.let { impl.localDatabase.participantDao().insert(it) }
}
