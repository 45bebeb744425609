/*
 * Writes the given names and title into the user's document, then sets the display name and user
 * id through UserAlertIds.withUpdates. Neither returned Task is awaited, so invoke can return
 * before either write finishes. With a null userId, both writes are skipped.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.services.common.UserAlertIds
import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

internal class ExtenderUserDataServiceImplInsertPersonalDataClosure2(
    val userId: String?,
    val firstName: String,
    val lastName: String,
    val title: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        val userDocRef = userId?.let {
            Firebase.firestore
                .collection("v2_users")
                .document(it)
        }

        // SetOptions.merge leaves the document's other fields in place and creates the document if
        // it does not exist yet.
        userDocRef?.set(
            mapOf("data" to mapOf("personalData" to PersonalData(firstName, lastName, title))),
            SetOptions.merge()
        )

        // Dotted paths such as data.personalData.displayName change only that nested field, and
        // update, unlike set, fails when the document does not exist.
        displayName(firstName, lastName).let { displayName ->
            userId?.let {
                Firebase.firestore
                    .collection("v2_users")
                    .document(it)
                    .update(
                        UserAlertIds.withUpdates(
                            it,
                            mapOf(
                                "data.personalData.displayName" to displayName,
                                "data.userId" to it
                            )
                        )
                    )
            }
        }
    }
}
