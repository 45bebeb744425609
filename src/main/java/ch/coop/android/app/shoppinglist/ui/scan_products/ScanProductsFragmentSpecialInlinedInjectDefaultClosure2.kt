/*
 * Supplies the ScanProductsPresenter on demand by looking it up in the component's Koin container.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScanProductsFragmentSpecialInlinedInjectDefaultClosure2(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) :
    () -> ScanProductsPresenter {
    override fun invoke(): ScanProductsPresenter {
        // Whether repeated calls return the same presenter depends on how its Koin definition is
        // declared.
        return callbacks.getKoin().get<ScanProductsPresenter>(qualifier, parameters)
    }
}
