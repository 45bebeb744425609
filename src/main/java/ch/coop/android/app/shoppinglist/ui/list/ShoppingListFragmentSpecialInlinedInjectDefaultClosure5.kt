/*
 * Resolves ImageUrlCache, imported here under the alias Dependency, from the component's Koin
 * container with the stored qualifier and parameters. It returns the cache as Any for the caller
 * to cast.
 */
package ch.coop.android.app.shoppinglist.ui.list

import android.content.ComponentCallbacks
import ch.coop.android.app.shoppinglist.services.cache.ImageUrlCache as Dependency
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ShoppingListFragmentSpecialInlinedInjectDefaultClosure5(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        return callbacks.getKoin().get<Dependency>(
            qualifier,
            parameters
        )
    }
}
