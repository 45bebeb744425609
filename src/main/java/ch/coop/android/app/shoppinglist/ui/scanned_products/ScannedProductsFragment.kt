/*
 * Shows the products recognized from a scan in a dialog, lets the user check or uncheck each one,
 * and adds them to the current shopping list. The arguments supply the scanned data, the scan type
 * and the list name. onViewCreated reads the stored view type, fills the grid, then wires the
 * selection, adjust, add and back handlers. Edits made on the refine screen come back through the
 * "update_product" fragment result and replace the matching grid item. A checked-item counter,
 * local to onViewCreated's closures, drives both the button label and whether the button is
 * enabled.
 */
package ch.coop.android.app.shoppinglist.ui.scanned_products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.provideFeedback
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.recipe.model.toShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.scanned_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scanned_products.model.ScannedUiModel
import ch.coop.android.app.shoppinglist.ui.scanned_products.platform.ScannedDebugView

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import databinding.FragmentScannedProductsBinding

import debug.DebugFlags

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import ch.coop.android.app.shoppinglist.services.data.PreferencesManager as ScannedRepository

import tracking.EventDataBuilder

class ScannedProductsFragment : BaseFragmentDialog<FragmentScannedProductsBinding>() {

    private val presenter: ScannedProductsPresenter by inject()
    private val viewModel: ShoppingListsViewModel by sharedViewModel()
    /**
     * Read lazily from the "scannedData" argument. The cast throws if the argument is missing, so
     * the fragment must be opened with it.
     */
    private val scannedData: ScannedUiModel by lazy {
        @Suppress("DEPRECATION")
        arguments?.get("scannedData") as ScannedUiModel
    }
    /**
     * Nullable. When it is absent, the add button logs the same event as for any type other than
     * readFromImage.
     */
    private val scanType: ScanType? by lazy {
        @Suppress("DEPRECATION")
        arguments?.get("scanType") as ScanType?
    }
    private val currentListName: String by lazy {
        arguments?.getString("currentListName", "") ?: ""
    }
    private val repository: ScannedRepository by inject()

    /**
     * Set in onViewCreated before populateScannedProducts reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewType: ViewType

    override fun provideFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentScannedProductsBinding {
        return FragmentScannedProductsBinding.inflate(inflater, container, false)
    }

    /**
     * A size of 1 uses the single-product string. Any other size, including 0, fills the plural
     * string, so size 3 replaces "{number_of_products}" with "3".
     */
    private fun updateButtonLabel(size: Int) {
        binding?.addButton?.text = if (size == 1) {
            resources.getString(R.string.button_add_single_product)
        } else {
            resources.getString(R.string.recipe_button_addproducts)
                .replace("{number_of_products}", size.toString())
        }
    }

    private fun registerResultListeners() {
        // Both casts throw if the sender leaves out "oldProduct" or "newProduct".
        setFragmentResultListener("update_product") { _, bundle ->
            @Suppress("DEPRECATION")
            val oldProduct = bundle["oldProduct"] as ShoppingListProduct
            @Suppress("DEPRECATION")
            val newProduct = bundle["newProduct"] as ShoppingListProduct
            binding?.productsGrid?.replaceProduct(oldProduct, newProduct)
        }
    }

    private fun populateScannedProducts() {
        binding?.toolbar?.title = getString(R.string.ai_recognized_products_title)
        // The label and the enabled state start from the full scan count, matching the counter
        // that onViewCreated starts at the same size.
        updateButtonLabel(scannedData.scannedData.size)
        binding?.productsGrid?.update(
            scannedData.scannedData.map { it.toShoppingListProduct() },
            viewType,
        )
        binding?.addButton?.isEnabled = scannedData.scannedData.isNotEmpty()
    }

    /**
     * Flips checked and stamps the signed-in user's id, or null when no user is signed in.
     */
    private fun ShoppingListProduct.withToggledChecked(): ShoppingListProduct = copy(
        checked = !this.checked,
        userId = Firebase.auth.currentUser?.uid
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (DebugFlags.enabled) {
            binding?.debugContainer?.visibility = View.VISIBLE
            scannedData.debugData?.forEach {
                binding?.debugContainer?.addView(ScannedDebugView(requireContext(), data = it))
            }
        }

        // Blocks until the first stored view-type ordinal arrives. Both list ordinals map to LIST;
        // any other value, including an unknown one, maps to TILE.
        val viewTypeData: Int = runBlocking { repository.getViewType().first() }
        viewType =
            if (viewTypeData == ViewType.LIST.ordinal || viewTypeData == ViewType.LIST_GROUPED.ordinal) {
                ViewType.LIST
            } else {
                ViewType.TILE
            }
        populateScannedProducts()
        // Shared by the selection callback below; starts by counting every scanned item.
        var itemsChecked = scannedData.scannedData.size

        binding?.productsGrid?.onItemSelected = { product ->
            context?.provideFeedback()

            itemsChecked = if (product.checked) {
                // If the reported product is checked, the count rises; otherwise it falls. For
                // example, 3 items with one reported unchecked gives 2. The grid then receives a
                // copy with the flag flipped.
                itemsChecked.inc()
            } else {
                itemsChecked.dec()
            }

            updateButtonLabel(itemsChecked)
            binding?.productsGrid?.markAsCheckedOrUnchecked(currentProduct = product, markedProduct = product.withToggledChecked())
            binding?.addButton?.isEnabled = itemsChecked != 0
        }

        binding?.productsGrid?.onAdjustItem = { product ->
            val listId = viewModel.currentListId()

            if (listId != null) {
                // Does nothing when there is no current list id, so the refine screen always
                // receives a list id.
                findNavController().navigate(
                    R.id.action_scannedProductsFragment_to_refineFragment,
                    bundleOf("product" to product, "listId" to listId, "showKeyboard" to true)
                )
            }
        }

        binding?.addButton?.setOnClickListener {
            val listId = viewModel.currentListId()

            if (listId != null) {
                // Passes every product in the grid to the presenter, whatever its checked flag,
                // then logs an analytics event and closes the dialog. Nothing happens without a
                // list id or a product list.
                binding?.productsGrid?.products?.let {
                    presenter.addProductsToList(listId, it)

                    // log event
                    val tealiumEvent: TealiumCustomEvents = if (scanType == ScanType.readFromImage) {
                        TealiumCustomEvents.scannAddToList
                    } else {
                        TealiumCustomEvents.photoAddToList
                    }
                    TealiumHelper.trackEvent(tealiumEvent, EventDataBuilder.build(tealiumEvent, currentListName))

                    findNavController().navigateUp()
                }
            }
        }

        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Registered with this fragment's lifecycle, so a result posted while the refine screen is
        // open is delivered once this fragment is started again.
        registerResultListeners()
    }

    companion object
}
