/*
 * Turns the badge map of a user document, list ids to flags, into ListBadgeSettingsModel rows and
 * saves them through saveBadgeSettings on the IO dispatcher.
 */
package ch.coop.android.app.shoppinglist.services.updates

import ch.coop.android.app.shoppinglist.services.cache.room.model.ListBadgeSettingsModel
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun launchBadgeSettingsSave(
    scope: CoroutineScope,
    documentSnapshot: DocumentSnapshot,
    impl: UpdatesObserverServiceImpl,
) {
    val shoppingListSettings =
        documentSnapshot.get("data.settings.badge.shoppingListSettings") as HashMap<String, Boolean>?
    val badgeSettings = mutableListOf<ListBadgeSettingsModel>()
    // A missing map leaves the list empty, and the empty list is still saved.
    shoppingListSettings?.forEach {
        badgeSettings.add(ListBadgeSettingsModel(listId = it.key, considerForBadgeCount = it.value))
    }

    scope.launch(context = Dispatchers.IO) {
        saveBadgeSettings(impl, badgeSettings)
    }
}
