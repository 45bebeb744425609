package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.common.model.generated.models.UserData
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

/**
 * Reads the stored user data of the given user.
 *
 * @return User data of the given user, null without a user document.
 */
internal class ExtenderUserDataServiceImplExtendedUserClosure2(
    val userId: String
) : suspend () -> UserData? {

    override suspend fun invoke(): UserData? {
        val task = Firebase.firestore
            .collection("v2_users")
            .document(userId)
            .get()

        // A failed read throws from await, whereas a read that finds no document returns null
        // below.
        val snapshot = task.await()
        // A missing user document gives null, not a UserData with empty fields.
        if (!snapshot.exists()) return null

        // A missing data.userId becomes an empty string.
        return UserData(
            userId = snapshot.get("data.userId", String::class.java) ?: "",
            personalData = parsePersonalData(snapshot),
            settings = parseSettings(snapshot)
        )
    }
}
