/*
 * Provides a SearchView on demand by asking the Koin container reachable from the given
 * ComponentCallbacks.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.content.ComponentCallbacks
import ch.coop.android.app.shoppinglist.ui.search.SearchView
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RefineFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SearchView {
    /**
     * Every invoke calls get again. Whether callers share one instance depends on whether the Koin
     * definition is a single or a factory, and a null qualifier selects the unqualified
     * definition.
     */
    override fun invoke(): SearchView =
        callbacks.getKoin()
            .get(
                SearchView::class,
                qualifier,
                parameters
            )
}
