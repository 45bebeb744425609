/*
 * Defers the Koin lookup of a SearchView until invoked, reusing the qualifier and parameters
 * captured at construction.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves the [SearchView] from Koin's root scope. */
class ProductsByCategoryFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SearchView {

    /**
     * Each call repeats the lookup, and the Koin definition decides whether the same instance
     * comes back.
     */
    override fun invoke(): SearchView =
        callbacks.getKoin().get<SearchView>(qualifier, parameters)
}
