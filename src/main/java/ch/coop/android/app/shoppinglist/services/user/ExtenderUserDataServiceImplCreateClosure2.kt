/*
 * Creates the profile document at v2_users/{userId} and returns the user id. It builds a User
 * model with activity and origin metadata, personal data and default settings: badges off, empty
 * shopping-list settings and GenericSettings(null). Signed-in users get their given names and
 * their photo. Anonymous users get empty names, the display name "Anonymous" and no photo. Both
 * branches read the document first and write only from the read's completion listener.
 */
package ch.coop.android.app.shoppinglist.services.user

import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.common.model.generated.models.BadgeSettings
import ch.coop.android.app.shoppinglist.common.model.generated.models.GenericSettings
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserPersonalData
import ch.coop.android.app.shoppinglist.common.model.generated.models.UserSettings
import ch.coop.android.app.shoppinglist.services.login.model.User
import com.google.firebase.firestore.ktx.firestore
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.activityFor
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds.originFor

internal class ExtenderUserDataServiceImplCreateClosure2(
        private val user: User,
        private val firstName: String?,
        private val lastName: String?,
        private val service: ExtenderUserDataServiceImpl,
        private val age: Int,
        private val overwrite: Boolean
) : suspend () -> String {
    override suspend fun invoke(): String {
        if (!user.isAnonymous) {
            // The name starts as the account's display name and is replaced only when both first
            // and last name are given; if just one is given, the account name stays, while that
            // one part is still stored in its own field.
            var name = user.displayName
            if (firstName != null && lastName != null) {
                name = displayName(firstName, lastName)
            }
            service.debug("Creating extended user data for ${user.userId}")
            // The model class is fully qualified because the simple name User already refers to
            // the imported login User.
            val userData = ch.coop.android.app.shoppinglist.common.model.generated.models.User(
                    activity = activityFor(user.userId),
                    origin = originFor(user.userId),
                    data = UserData(
                            userId = user.userId,
                            personalData = UserPersonalData(
                                    firstName = firstName.orEmpty(),
                                    lastName = lastName.orEmpty(),
                                    displayName = name.orEmpty(),
                                    title = age,
                                    photoURL = user.photoUrl),
                            settings = UserSettings(
                                    generic = GenericSettings(null),
                                    badge = BadgeSettings(
                                            enabled = false,
                                            shoppingListSettings = mapOf()))))

            val ref = Firebase
                    .firestore
                    .collection("v2_users")
                    .document(user.userId)
            // With overwrite=true the document is written even if the read failed. With
            // overwrite=false it is written only when the read succeeded and found no document.
            // For example, overwrite=false with an existing document gives exists()==false as
            // false, so nothing is written; a null result compares as not equal to false and is
            // also skipped.
            ref.get().addOnCompleteListener { task ->
                if (overwrite || (task.isSuccessful && task.result?.exists() == false)) {
                    // set replaces the whole stored document with the freshly built defaults.
                    ref.set(userData)
                }
            }

        } else {
            // The age value goes into title here as well, exactly as in the signed-in branch.
            val userData = ch.coop.android.app.shoppinglist.common.model.generated.models.User(
                    activity = activityFor(user.userId),
                    origin = originFor(user.userId),
                    data = UserData(
                            userId = user.userId,
                            personalData = UserPersonalData(
                                    firstName = "",
                                    lastName = "",
                                    displayName = "Anonymous",
                                    title = age,
                                    photoURL = null),
                            settings = UserSettings(
                                    generic = GenericSettings(null),
                                    badge = BadgeSettings(
                                            enabled = false,
                                            shoppingListSettings = mapOf()))))

            val ref = Firebase
                    .firestore
                    .collection("v2_users")
                    .document(user.userId)
            ref.get().addOnCompleteListener { task ->
                if (overwrite || (task.isSuccessful && task.result?.exists() == false)) {
                    ref.set(userData)
                }
            }
        }
        // The id is returned at once, before the read or any write finishes, and whether or not a
        // write happens.
        return user.userId
    }
}
