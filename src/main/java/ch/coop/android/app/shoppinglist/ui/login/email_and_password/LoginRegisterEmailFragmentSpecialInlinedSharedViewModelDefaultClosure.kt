package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import androidx.fragment.app.Fragment
import uh.a_2

class LoginRegisterEmailFragmentSpecialInlinedSharedViewModelDefaultClosure(
    private val fragment: Fragment
) : Function0<a_2> {
    override fun invoke(): a_2 = a_2.b.a(fragment.requireActivity())
}
