/*
 * Maps a user id, display name and picture link onto a Participant, passing null values through
 * unchanged.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant

internal fun buildParticipant(
    userId: String,
    displayName: String?,
    profilePictureLink: String?,
): Participant =
    Participant(
        id = userId,
        displayName = displayName,
        photoUrl = profilePictureLink,
    )
