/*
 * Carries a user's profile and identity and serializes it through Android's Parcel. writeToParcel
 * and createFromParcel must handle the fields in exactly the same order.
 */
package ch.coop.android.app.shoppinglist.services.login.model

import android.os.Parcel
import android.os.Parcelable

data class User(
        val displayName: String?,
        val email: String?,
        val photoUrl: String?,
        val isEmailVerified: Boolean?,
        val userId: String,
        val isAnonymous: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        destination.writeString(displayName)
        destination.writeString(email)
        destination.writeString(photoUrl)

        // The nullable Boolean is a presence flag plus a value: true writes 1,1; false writes 1,0;
        // null writes 0 alone.
        isEmailVerified?.let {
            destination.writeInt(1)
            destination.writeInt(if (it) 1 else 0)
        } ?: destination.writeInt(0)

        destination.writeString(userId)
        destination.writeInt(if (isAnonymous) 1 else 0)
    }

    class Creator : Parcelable.Creator<User> {

        override fun createFromParcel(parcel: Parcel): User {
            // Reads follow the write order, the flag decides whether a second int is read, and
            // userId is asserted non-null.
            return User(
                    displayName = parcel.readString(),
                    email = parcel.readString(),
                    photoUrl = parcel.readString(),
                    isEmailVerified = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    userId = parcel.readString()!!,
                    isAnonymous = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, where Android's Parcelable lookup expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
