package ch.coop.android.app.shoppinglist.ui.profile

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the profile actions from the Koin root scope.
 *
 * @param callbacks Callbacks object used to reach Koin
 * @param qualifier Optional Koin qualifier
 * @param parameters Optional Koin parameter lambda
 */
class EditProfileFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ProfileActions {
    /**
     * Each call asks Koin again. With no matching ProfileActions definition for the qualifier,
     * Koin throws.
     */
    override operator fun invoke(): ProfileActions {
        return callbacks.getKoin().get<ProfileActions>(qualifier, parameters)
    }
}
