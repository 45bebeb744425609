package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.services.login.model.User
import kotlinx.coroutines.CoroutineScope
import ch.coop.android.app.shoppinglist.ui.login.LoginState.Success as DataState

/**
 * Shows the user of the given login state in the drawer menu.
 */
internal class ShoppingListFragmentListenToLoginStateClosure2x1x1(
    private val fragment: ShoppingListFragment,
    private val userState: DataState
) : suspend (CoroutineScope) -> Unit? {
    /**
     * Yields null and updates nothing when the binding or drawer menu is absent; the cast throws
     * if data is not a User.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? =
        fragment.binding?.drawerMenu?.updateUser(
            userState.data as User
        )
}
