/*
 * Supplies the fragment's host activity as the ViewModelOwner, so the view model is scoped to that
 * activity.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as a_2

class LoginRegisterEmailFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
) : Function0<a_2> {
    override fun invoke(): a_2 = a_2.from(fragment.requireActivity())
}
