/*
 * Suspend function object that, run in a coroutine, writes the held list settings for the current
 * Firebase user through the view model's shopping list service.
 */
package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.ui.settings.icon.model.ListSettingsModel
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope

internal class ShoppingListsViewModelUpdateListForAppBadgeClosure(
    private val shoppingList: List<ListSettingsModel>?,
    private val viewModel: ShoppingListsViewModel
) : suspend (CoroutineScope) -> Unit {

    // Saves the list metadata shown on the app badge for the signed-in user
    override suspend fun invoke(scope: CoroutineScope) {
        val userId = Firebase.auth.currentUser?.uid
        // Nothing is written when no user is signed in or the list is null.
        if (shoppingList != null && userId != null) {
            viewModel.shoppingListsService.updateList(
                lists = shoppingList, userId = userId
            )
        }
    }
}
