/*
 * Resolves a ParticipantsListPresenter from the Koin container reachable through the given
 * ComponentCallbacks, passing the optional qualifier and parameters. Resolution happens on each
 * invoke, and the instance returned depends on the Koin definition.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ParticipantsFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : (() -> ParticipantsListPresenter) {

    override fun invoke(): ParticipantsListPresenter {
        return callbacks.getKoin().get<ParticipantsListPresenter>(qualifier, parameters)
    }
}
