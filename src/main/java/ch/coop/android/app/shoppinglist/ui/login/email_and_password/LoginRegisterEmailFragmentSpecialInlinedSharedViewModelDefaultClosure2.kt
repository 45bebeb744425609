/*
 * Creates the LoginViewModel through Koin's getViewModel, passing the stored qualifier and
 * optional parameter definition unchanged. The Function0 stored as parameters supplies the
 * ViewModelOwner, so the owner it returns decides which instance comes back.
 */
package ch.coop.android.app.shoppinglist.ui.login.email_and_password

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import org.koin.core.qualifier.Qualifier as a_2
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginRegisterEmailFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: a_2?,
    private val parameters: Function0<org.koin.androidx.viewmodel.ViewModelOwner>,
    private val defaultParameters: org.koin.core.parameter.ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel =
        fragment.getViewModel<LoginViewModel>(qualifier, parameters, defaultParameters)
}
