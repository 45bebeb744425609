/*
 * Resolves the PreferencesManager from Koin through the given component when invoked, so the
 * lookup is deferred until first needed.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.content.ComponentCallbacks
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScanProductsFragmentSpecialInlinedInjectDefaultClosure3(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) :
    () -> PreferencesManager {
    override fun invoke(): PreferencesManager {
        // Qualifier and parameters are passed through unchanged, and both may be null.
        return callbacks.getKoin().get<PreferencesManager>(qualifier, parameters)
    }
}
