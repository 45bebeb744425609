/*
 * Runs after an email sign-in succeeds. It clears anonymous user data, restarts list and product
 * observation when refreshLists is set, and passes the user id to setUserRegistrationToken. It
 * then pops the back stack and lets the view model decide whether to proceed and which info alert
 * to show. Each view-model call is skipped when getViewModelOf() returns null.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import android.content.Context
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class LoginRegisterEmailFragmentLoginUserClosure1x1(
    private val fragment: LoginRegisterEmailFragment,
    private val refreshLists: Boolean,
    private val context: Context
) : (User?) -> Unit {

    override fun invoke(user: User?) {
        fragment.getViewModelOf()?.clearAnonymousUserData()
        if (refreshLists) {
            val shoppingListsViewModel: ShoppingListsViewModel by fragment.sharedViewModel()
            shoppingListsViewModel.observeData(context)
            val productsViewModel: ProductsViewModel by fragment.sharedViewModel()
            productsViewModel.observeData()
        }
        user?.userId?.let {
            fragment.getViewModelOf()?.setUserRegistrationToken(it)
        }
        fragment.getViewModelOf()?.updateUserIdentificationData()
        // The pop happens before the controller goes to maybeProceedWithSignIn and
        // maybeShowInfoAlert, so both start from the state after the pop.
        fragment.findNavController().popBackStack()
        val proceed = fragment.getViewModelOf()?.maybeProceedWithSignIn(
            user,
            fragment.findNavController()
        )
        // When the view model is missing, proceed is null and is passed on as isEmailVerified
        // unchanged.
        fragment.getViewModelOf()?.maybeShowInfoAlert(
            isEmailVerified = proceed,
            controller = fragment.findNavController(),
            email = fragment.binding?.emailSignInInput?.text.toString(),
        )
    }
}
