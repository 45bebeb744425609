/*
 * Property delegate that pushes each newly assigned categories model into the grid's products
 * adapter.
 */
package ch.coop.android.app.shoppinglist.ui.products.platform

import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.services.category.model.CategoriesModel
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ch.coop.android.app.shoppinglist.common.log.AppLogger

class ProductGridViewSpecialInlinedObservableClosure3(
    initialValue: CategoriesModel?,
    private val productGridView: ProductGridView,
) : ObservableProperty<CategoriesModel?>(initialValue = initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: CategoriesModel?, newValue: CategoriesModel?) {
        // A null or other adapter is skipped by the safe cast; any exception while reaching it is
        // logged, not thrown to the setter.
        runCatching {
            (productGridView.recyclerView.value.adapter as? ProductsAdapter)?.categoriesModel = newValue
        }.onFailure { error -> AppLogger.error("Failed to execute block.", error) }
    }
}
