/*
 * Shows the products of one category, passed in the fragment arguments, in a grid and lets the
 * user add them to the shopping list. onViewCreated links the presenter to the view lifecycle,
 * reads the category, picks a layout from the stored view-type preference and then loads the
 * products through the shared ProductsViewModel. A tap on the grid goes to addProduct, which calls
 * the presenter and shows a snackbar with the outcome. The products list is the shared state: it
 * is passed to each add call, searched for matches, and replaced from a coroutine. If any product
 * was added, a "product_added" fragment result is sent when the view is destroyed.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import ch.coop.android.app.shoppinglist.common.model.generated.models.ShoppingListProductData
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProducts
import ch.coop.android.app.shoppinglist.services.product.model.maybeFindProductInRecent
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType

import com.google.android.material.snackbar.Snackbar

import app.databinding.ProductsByCategoryBinding

import ch.coop.android.app.shoppinglist.services.data.PreferencesManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

import kotlin.LazyThreadSafetyMode

class ProductsByCategoryFragment : BaseFragmentDialog<ProductsByCategoryBinding>() {
    /**
     * Only one snackbar is kept; it is dismissed on back navigation, on a touch on the grid,
     * before a new one is shown and in onDestroyView.
     */
    internal var snackbar: Snackbar? = null
    /**
     * Passed to presenter.addProductToList and searched by findProductInRecent; the whole list is
     * replaced by ProductsByCategoryFragmentSetInitialStateClosure2x1x1.
     */
    internal var products: MutableList<ShoppingListProduct> = ArrayList()
    lateinit var category: CategoryModel
    lateinit var viewType: ViewType
    /**
     * Becomes true once an "added" snackbar has been shown, and stays true until the fragment
     * result is sent.
     */
    internal var productAdded = false

    internal val presenter: SearchView by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ProductsByCategoryFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )
    internal val viewModel: ProductsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ProductsByCategoryFragmentSpecialInlinedSharedViewModelDefaultClosure2(
            this,
            null,
            ProductsByCategoryFragmentSpecialInlinedSharedViewModelDefaultClosure(this),
            null
        )
    )
    internal val preferences: PreferencesManager by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ProductsByCategoryFragmentSpecialInlinedInjectDefaultClosure2(this, null, null)
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = ProductsByCategoryBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.scope = viewLifecycleOwner.lifecycleScope
        presenter.lifecycle = lifecycle
        // Requires a CategoryModel under "category"; if it is missing, casting null to the
        // non-null type throws.
        category = arguments?.get("category") as CategoryModel
        // The grouped list preference is shown with the plain list layout here.
        viewType = runBlocking { preferences.getViewType().first() }.let {
            when (it) {
                ViewType.LIST.ordinal -> ViewType.LIST
                ViewType.LIST_GROUPED.ordinal -> ViewType.LIST
                else -> ViewType.TILE
            }
        }
        // Must run after viewType is set, because the grid update inside it uses viewType.
        setInitialState()
        with(binding) {
            this?.toolbar?.setNavigationOnClickListener {
                navigateUp(it)
            }
            this?.productsGrid?.onItemSelected = {
                addProduct(it)
            }
            this?.productsGrid?.onTouch = {
                snackbar?.dismiss()
            }
        }
    }

    private fun navigateUp(v: View) {
        snackbar?.dismiss()
        findNavController().navigateUp()
    }

    private fun setInitialState() {
        binding?.toolbar?.title = category.name.forCurrentLanguage()
        // If the result is null or empty, only the "no products" text is shown; the grid stays
        // empty and observation is not started.
        viewModel.getProductsForCategory(category.categoryId) {
            it.onSuccess {
                if (it.isNullOrEmpty()) {
                    binding?.noProductsText?.visibility = View.VISIBLE
                } else {
                    binding?.productsGrid?.update(ShoppingListProducts(it.toMutableList()), viewType)
                    startObservingShoppingList()
                }
            }
        }
        // The block waits until the view lifecycle is at least STARTED, runs on the IO dispatcher
        // and is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO, ProductsByCategoryFragmentSetInitialStateClosure2x1(this@ProductsByCategoryFragment))
        }
    }

    internal fun startObservingShoppingList() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO, ProductsByCategoryFragmentStartObservingShoppingListClosure1x1(this@ProductsByCategoryFragment))
        }
    }

    override fun onDestroyView() {
        snackbar?.dismiss()
        super.onDestroyView()
        // Sent after super.onDestroyView, and only if a product was added while this fragment was
        // open.
        if (productAdded) setFragmentResult("product_added", bundleOf("product_added" to true))
    }

    internal fun addProduct(product: ShoppingListProduct) {
        view?.let { fragmentView ->
            binding?.productsGrid?.isEnabled = false
            // The grid is disabled before this call; in this fragment, only the error branch
            // enables it again.
            presenter.addProductToList(product, products, TealiumEventLabel.categories) {
                it.onSuccess { addedProduct ->
                    snackbar?.dismiss()
                    // This branch shows the "removed" text. For example, an active, unchecked
                    // product makes both parts true; an inactive product, or an active checked
                    // one, goes to the else branch.
                    if (product.status != ShoppingListProductData.Status.inactive &&
                        (product.status != ShoppingListProductData.Status.active || !product.checked)
                    ) {
                        snackbar = Snackbar.make(
                            fragmentView,
                            product.name.forCurrentLanguage() + " " +
                                    requireContext().getString(R.string.addproduct_text_removed),
                            Snackbar.LENGTH_INDEFINITE
                        )
                        snackbar?.show()
                    } else {
                        // If addedProduct is null, no snackbar is shown and productAdded does not
                        // change.
                        addedProduct?.let {
                            snackbar = Snackbar.make(
                                fragmentView,
                                product.name.forCurrentLanguage() + " " +
                                        requireContext().getString(R.string.addproduct_text_added),
                                Snackbar.LENGTH_INDEFINITE
                            )
                            with(snackbar) {
                                this?.setAction(requireContext().getString(R.string.addproduct_text_refineweb)) {
                                    hideKeyboard(requireView())
                                    presenter.navigateToProduct(addedProduct, findNavController())
                                }
                                productAdded = true
                                this?.show()
                            }
                            // The product is appended only when maybeFindProductInRecent finds no
                            // match, so repeated adds do not create duplicates.
                            if (findProductInRecent(it) == null) {
                                products.add(addedProduct)
                            }
                        }
                    }
                }
                it.onError {
                    binding?.productsGrid?.isEnabled = true
                }
            }
        }
    }

    internal fun findProductInRecent(product: ShoppingListProduct): ShoppingListProduct? {
        return products.maybeFindProductInRecent(product, true)
    }
}
