/*
 * Koin factory function that builds ScanProductsPresenterImpl as a ScanProductsPresenter. Every
 * call creates its own MainScope on the main dispatcher, and one constructor argument is resolved
 * from the scope by type.
 */
package ch.coop.android.app.shoppinglist.common.di

import ch.coop.android.app.shoppinglist.ui.scan_products.ScanProductsPresenter
import ch.coop.android.app.shoppinglist.ui.scan_products.ScanProductsPresenterImpl
import kotlinx.coroutines.MainScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModulesPresenterModulesClosure1x16 : Function2<Scope, ParametersHolder, ScanProductsPresenter> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ScanProductsPresenter {
        return ScanProductsPresenterImpl(MainScope(), scope.get())
    }
}
