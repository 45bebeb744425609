/*
 * Provides a ParticipantRepository on demand from the Koin container behind the given
 * ComponentCallbacks, using the qualifier and parameters given at construction.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.content.ComponentCallbacks
import ch.coop.android.app.shoppinglist.usecase.list.participants.ParticipantRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RefineFragmentSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ParticipantRepository {
    /**
     * Every invoke calls get again. A null qualifier picks the unqualified definition, and a null
     * parameters function means no injection parameters are supplied.
     */
    override fun invoke(): ParticipantRepository =
        callbacks.getKoin()
            .get(
                ParticipantRepository::class,
                qualifier,
                parameters
            )
}
