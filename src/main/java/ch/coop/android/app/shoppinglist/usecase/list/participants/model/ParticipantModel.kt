package ch.coop.android.app.shoppinglist.usecase.list.participants.model

import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParticipantModel(
    val user: Participant,
    val isOwner: Boolean = false,
    val isYou: Boolean = false
) : Parcelable
