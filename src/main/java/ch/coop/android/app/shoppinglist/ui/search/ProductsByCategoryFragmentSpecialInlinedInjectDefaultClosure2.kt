/*
 * Defers the Koin lookup of a PreferencesManager until invoked, reusing the qualifier and
 * parameters captured at construction, in the same way as the SearchView resolver.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager

/** Resolves the [PreferencesManager] from Koin's root scope. */
class ProductsByCategoryFragmentSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PreferencesManager {

    /**
     * A null qualifier or parameter definition is passed to Koin unchanged, and every invocation
     * repeats the lookup.
     */
    override fun invoke(): PreferencesManager =
        callbacks.getKoin().get<PreferencesManager>(qualifier, parameters)
}
