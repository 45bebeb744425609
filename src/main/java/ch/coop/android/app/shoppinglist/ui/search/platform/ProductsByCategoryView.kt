/*
 * Shows a list of products as a three-column RecyclerView grid, or one product per row when the
 * view type is anything other than TILE. The constructors inflate the grid layout and configure
 * it. update then creates the adapter on first use and hands it the products along with
 * lastKnownProductsInList. updateCheckMarks later refreshes the check marks from that same list.
 * Item clicks and touches are forwarded to the onItemSelected and onTouch callbacks.
 */
package ch.coop.android.app.shoppinglist.ui.search.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.ui.products.model.ProductsUiModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType

class ProductsByCategoryView : FrameLayout, Loggable {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.grid_products) }
    var recyclerViewItems: ProductsUiModel? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        init()
    }

    /**
     * The click lambda reads onItemSelected only when a click happens, so a callback assigned
     * after the adapter exists is still used.
     */
    private fun createAdapter(viewType: ViewType): ProductsByCategoryAdapter {
        return ProductsByCategoryAdapter(
            context,
            viewType
        ) {
            onItemSelected?.invoke(it)
        }.apply { setHasStableIds(true) }
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_products_grid, null)
        addView(view)

        with(view.findViewById<RecyclerView>(R.id.grid_products)) {
            // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls;
            // onTouch only observes it.
            setOnTouchListener { _, _ ->
                onTouch?.invoke()
                false
            }
            layoutManager = object : GridLayoutManager(context, 3) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }.apply {
                spanSizeLookup = object : SpanSizeLookup() {
                    // One item per row fills all three columns
                    override fun getSpanSize(position: Int): Int = if (showInOneLine) 3 else 1
                }
            }
            // With itemAnimator null and predictive animations turned off, list changes are
            // applied without item animations.
            itemAnimator = null
        }
    }

    fun update(products: ShoppingListProducts?, viewType: ViewType) = safe {
        // Only the first call's viewType reaches the adapter, because the adapter is built once
        // and then reused; later calls change only the span size read by the lookup.
        showInOneLine = viewType != ViewType.TILE
        val adapter: RecyclerView.Adapter<*> = recyclerView.adapter ?: createAdapter(viewType).also { recyclerView.adapter = it }
        adapter.safeCastMap<ProductsByCategoryAdapter> { it.submit(products, lastKnownProductsInList) }
    }

    var onItemSelected: ((ShoppingListProduct) -> Unit)? = null
    var onTouch: (() -> Unit)? = null
    var showInOneLine = false
    var lastKnownProductsInList: List<ShoppingListProduct>? = null

    fun updateCheckMarks() {
        // Nothing is refreshed until lastKnownProductsInList has been assigned.
        val lastKnownProductsInList = lastKnownProductsInList ?: return
        recyclerView.adapter.safeCastMap<ProductsByCategoryAdapter> {
            it.updateCheckMarks(lastKnownProductsInList)
        }
    }
}
