/*
 * Pairs a participant with owner and current-user flags, and makes the pair Parcelable by hand.
 * The parcel holds the participant's own fields followed by two ints for the flags.
 * createFromParcel must read them in the same order that writeToParcel writes them.
 */
package ch.coop.android.app.shoppinglist.usecase.list.participants.model

import android.os.Parcel
import android.os.Parcelable
import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant

data class ParticipantModel(
    val user: Participant,
    val isOwner: Boolean = false,
    val isYou: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The participant's fields go first, so the Creator hands the parcel to
        // Participant.CREATOR before it reads the two flag ints.
        user.writeToParcel(parcel, flags)
        // Each boolean is written as 1 or 0. Reading treats any nonzero int as true.
        parcel.writeInt(if (isOwner) 1 else 0)
        parcel.writeInt(if (isYou) 1 else 0)
    }

    class Creator : Parcelable.Creator<ParticipantModel> {
        override fun createFromParcel(parcel: Parcel): ParticipantModel = ParticipantModel(
            user = Participant.CREATOR.createFromParcel(parcel),
            isOwner = parcel.readInt() != 0,
            isYou = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<ParticipantModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipantModel> = Creator()
    }
}
