/*
 * Reads the user's document once and builds PersonalData from its nested data.personalData fields.
 */
package ch.coop.android.app.shoppinglist.services.user

import ch.coop.android.app.shoppinglist.services.login.model.PersonalData
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

internal class ExtenderUserDataServiceImplReadPersonalDataClosure2(
    val userId: String
) : suspend () -> PersonalData {

    override suspend fun invoke(): PersonalData {
        val documentSnapshot = Firebase.firestore
            .collection("v2_users")
            .document(userId)
            .get()
            .await()

        // Missing fields, or a missing document, give empty names and title 0. The title is stored
        // as a Long and narrowed with toInt.
        return PersonalData(
            firstName = documentSnapshot.getString("data.personalData.firstName") ?: "",
            lastName = documentSnapshot.getString("data.personalData.lastName") ?: "",
            title = documentSnapshot.getLong("data.personalData.title")?.toInt() ?: 0
        )
    }
}
