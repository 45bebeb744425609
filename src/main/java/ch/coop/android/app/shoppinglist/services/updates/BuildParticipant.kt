package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant

internal fun buildParticipant(
    userId: String,
    displayName: String,
    profilePictureLink: String,
    @Suppress("UNUSED_PARAMETER") color: List<Int>,
): Participant =
    Participant(
        id = userId,
        displayName = displayName,
        profilePicture = profilePictureLink,
    )
