package ch.coop.android.app.shoppinglist.usecase.list

import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import com.google.firebase.ktx.Firebase
import com.google.firebase.auth.ktx.auth
import kotlinx.coroutines.CoroutineScope

/**
 * Leave shared list.
 * Removes the current user from the participants of the list.
 *
 * @param list List to leave
 */
internal class ShoppingListUseCaseImplDeleteOrLeaveListClosure2x2(
    private val impl: ShoppingListUseCaseImpl,
    private val list: SingleListItem,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentUserId = Firebase.auth
            .currentUser?.uid

        // With no signed-in user nothing is removed and no error is raised.
        if (currentUserId != null) {
            impl.shareListService.deleteParticipant(list.id, currentUserId)
        }
    }
}
