/*
 * Lazily resolves the SpecialFeaturesCallback from the Koin container reachable through the given
 * component, applying the optional qualifier and parameters.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.content.ComponentCallbacks
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScanProductsFragmentSpecialInlinedInjectDefaultClosure(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) :
    () -> SpecialFeaturesCallback {
    override fun invoke(): SpecialFeaturesCallback {
        // Each call asks Koin again, and Koin throws if no definition matches the type and
        // qualifier.
        return callbacks.getKoin().get<SpecialFeaturesCallback>(qualifier, parameters)
    }
}
