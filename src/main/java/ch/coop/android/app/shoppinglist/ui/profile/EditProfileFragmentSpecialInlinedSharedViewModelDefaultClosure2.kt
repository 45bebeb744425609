package ch.coop.android.app.shoppinglist.ui.profile

import androidx.fragment.app.Fragment
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Provides the `LoginViewModel` shared with the owner given by [owner].
 *
 * @param fragment Fragment requesting the view model
 * @param qualifier Optional Koin qualifier
 * @param owner Producer of the view model owner
 * @param parameters Optional Koin parameter lambda
 */
class EditProfileFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> LoginViewModel {
    /**
     * The scope follows whatever owner returns. With the activity owner, every fragment of that
     * activity gets the same LoginViewModel and state, not one of its own.
     */
    override operator fun invoke(): LoginViewModel {
        return fragment.getSharedViewModel(
            qualifier,
            owner,
            parameters
        )
    }
}
