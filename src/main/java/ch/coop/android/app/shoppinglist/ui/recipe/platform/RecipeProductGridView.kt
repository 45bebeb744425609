/*
 * Shows recipe products in a three-column grid inside an inflated layout, and the grid never
 * scrolls by itself. update creates the adapter on first use, picks one-line or tile layout from
 * the view type, and submits the products with basic ones pre-checked. getProducts returns the
 * unchecked products, and markAsCheckedOrUnchecked swaps one product in place. Taps reach
 * onItemSelected through the adapter's callback.
 */
package ch.coop.android.app.shoppinglist.ui.recipe.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.common.log.Loggable

class RecipeProductGridView : FrameLayout, Loggable {

    /**
     * Lazy, so the lookup runs only after init has added the inflated layout as a child.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.grid_products)
    }

    var onItemSelected: ((product: ShoppingListProduct) -> Unit)? = null
    /**
     * The span lookup reads this on every layout pass; update sets it from the view type before it
     * submits products.
     */
    var showInOneLine = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so the layout's root layout params are not applied before
        // addView.
        val view = layoutInflater.inflate(R.layout.view_products_grid, null)

        addView(view)

        val gridLayoutManager = object : GridLayoutManager(context, 3) {
            override fun supportsPredictiveItemAnimations(): Boolean = false
            override fun canScrollVertically(): Boolean = false
            override fun isSmoothScrollbarEnabled(): Boolean = false
        }

        // In one-line mode, and for items of view type 0, an item spans the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (showInOneLine || recyclerView.adapter?.getItemViewType(position) == 0) {
                    3
                } else {
                    1
                }
        }

        view.findViewById<RecyclerView>(R.id.grid_products).apply {
            layoutManager = gridLayoutManager
        }
    }

    /**
     * True only when an adapter exists and has zero items. With no adapter, the comparison is
     * false, and any exception also yields false.
     */
    fun isEmpty(): Boolean = runCatching {
        recyclerView.adapter?.itemCount == 0
    }.onFailure {
        AppLogger.error("Failed to execute block.", it)
    }.getOrDefault(false)

    /**
     * After update, these are the products not of type BASIC, unless markAsCheckedOrUnchecked has
     * changed their flag since.
     */
    fun getProducts(): List<ShoppingListProduct> =
        recyclerView.adapter.let {
            (it as RecipeProductsAdapter).getProducts().filterNot { shoppingListProduct ->
                shoppingListProduct.checked
            }
        }

    fun update(products: List<ShoppingListProduct>, viewType: ViewType) {
        runCatching {
            // Every view type other than TILE makes each item span all three columns.
            showInOneLine = viewType != ViewType.TILE

            var adapter = recyclerView.adapter

            // The adapter is created once, so it keeps the viewType of the first call, and later
            // calls only change showInOneLine.
            if (adapter == null) {
                adapter = createAdapter(viewType)
                recyclerView.adapter = adapter
            }

            val casted = runCatching {
                adapter as RecipeProductsAdapter
            }.onFailure {
                AppLogger.error("Failed to execute block.", it)
            }
                .getOrNull()

            casted?.submit(products.map {
                // BASIC products are submitted as checked and all others as unchecked, overriding
                // the incoming checked flag.
                it.copy(checked = it.type == ProductType.BASIC)
            }, true)
        }.onFailure {
            AppLogger.error("Failed to execute block.", it)
        }
    }


    private fun createAdapter(viewType: ViewType): RecipeProductsAdapter =
        RecipeProductsAdapter(context, viewType) { productDetailRequested ->
            onItemSelected?.invoke(productDetailRequested)
        }.apply {
            setHasStableIds(true)
        }

    fun markAsCheckedOrUnchecked(productToCheckOrUncheck: ShoppingListProduct, checkedProduct: ShoppingListProduct) {
        recyclerView.adapter.let { adapter ->
            val products = ArrayList<ShoppingListProduct>()

            (adapter as RecipeProductsAdapter).getProducts().let {
                products.addAll(it)
            }

            // indexOf uses equals, so the first equal product is replaced at its own position; for
            // example, one at index 2 stays at 2. With no match, the list is resubmitted
            // unchanged.
            val indexOf = products.indexOf(productToCheckOrUncheck)

            if (indexOf != -1) {
                products.remove(productToCheckOrUncheck)
                products.add(indexOf, checkedProduct)
            }

            adapter.submit(products)
        }
    }
}
