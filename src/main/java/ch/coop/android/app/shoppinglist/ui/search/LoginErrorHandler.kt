package ch.coop.android.app.shoppinglist.ui.search

import androidx.navigation.fragment.findNavController

class LoginErrorHandler(
    private val fragment: SearchFragment
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        fragment.findNavController().U()
        fragment.shoppingListsModel?.navigateToLoginDialog(
            fragment.findNavController(),
            resetStack = false,
            hasShoppingListsInBackStack = false
        )
    }
}
