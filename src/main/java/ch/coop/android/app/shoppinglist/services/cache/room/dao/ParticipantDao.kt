/*
 * Stores participants and reads all of them back once, not as an observed stream.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.dao

import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant

interface ParticipantDao {
    /** Inserts or replaces the participant. */
    suspend fun insert(participant: Participant)

    suspend fun getAll(): List<Participant>
}
