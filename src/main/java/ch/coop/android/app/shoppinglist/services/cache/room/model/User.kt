/*
 * Holds a user's profile and makes it a Parcelable by hand. writeToParcel and
 * Creator.createFromParcel walk the fields in the same order. Strings and the token list are
 * written directly. Each nullable number or flag is preceded by a 1/0 presence marker, so null can
 * be told apart from a value. Any field change must be made in both methods at the same position.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.model

import android.os.Parcel
import android.os.Parcelable

/**
 * User profile info
 */
data class User(
    val userId: String,
    val displayName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val photoUrl: String? = null,
    val title: Int? = null,
    val registrationTokens: List<String>? = null,
    val isEmailVerified: Boolean? = null,
    val isAnonymous: Boolean,
    val categorySortOrder: List<Int>? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.userId)
        parcel.writeString(this.displayName)
        parcel.writeString(this.firstName)
        parcel.writeString(this.lastName)
        parcel.writeString(this.email)
        parcel.writeString(this.photoUrl)
        // This is the presence marker: 1 followed by the value, or a lone 0 when title is null.
        this.title?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeStringList(this.registrationTokens)
        this.isEmailVerified?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (this.isAnonymous) 1 else 0)
        // A present list is written as 1, its size, then each entry, so [3, 1] becomes 1, 2, 3, 1.
        this.categorySortOrder?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { int ->
                parcel.writeInt(int)
            }
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                userId = parcel.readString()!!,
                displayName = parcel.readString(),
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                email = parcel.readString(),
                photoUrl = parcel.readString(),
                title = when (parcel.readInt() == 0) {
                    true -> null
                    else -> parcel.readInt()
                },
                registrationTokens = parcel.createStringArrayList(),
                isEmailVerified = when (parcel.readInt() == 0) {
                    true -> null
                    else -> parcel.readInt() != 0
                },
                isAnonymous = parcel.readInt() != 0,
                categorySortOrder = if (parcel.readInt() != 0) {
                    // The array is only used to run map size times, reading one int per element in
                    // order.
                    IntArray(parcel.readInt()).map { parcel.readInt() }
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
