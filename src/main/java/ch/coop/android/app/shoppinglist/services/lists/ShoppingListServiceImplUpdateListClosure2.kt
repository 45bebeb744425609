/*
 * Updates the user's Firestore document, setting the shoppingListSettings map from each list's id
 * to its badge flag, with the changes passed through UserAlertIds.withUpdates.
 */
package ch.coop.android.app.shoppinglist.services.lists

import ch.coop.android.app.shoppinglist.ui.settings.icon.model.ListSettingsModel
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import ch.coop.android.app.shoppinglist.services.common.UserAlertIds

class ShoppingListServiceImplUpdateListClosure2 (private val listSettings: List<ListSettingsModel>, private val userId: String) : suspend () -> Unit {
  override suspend fun invoke() {
    val docRef: DocumentReference = Firebase.firestore.collection("v2_users").document(userId)
    // The update is not awaited, so invoke returns before the write finishes; with duplicate list
    // ids, the last entry wins.
    docRef.update(UserAlertIds.withUpdates(userId, mapOf("data.settings.badge.shoppingListSettings" to  listSettings.associate { it.list.id to it.badgeSettingsEnabled })))
  }
}
