package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import ii.a_2
import wh.b_2

class LoginRegisterEmailFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: a_2?,
    private val parameters: Function0<*>?,
    private val defaultParameters: Function0<*>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel =
        b_2.a(fragment, qualifier, parameters, LoginViewModel::class, defaultParameters)
}
