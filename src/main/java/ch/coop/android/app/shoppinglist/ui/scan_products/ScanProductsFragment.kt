/*
 * Shows the products recognized from a scanned or uploaded image and lets the user pick which to
 * add to the selected shopping list. onViewCreated reads the image URI from the arguments and
 * starts the scan in a coroutine on the IO dispatcher; it pops back if no URI was passed.
 * onDataLoaded fills the grid, and onScanError swaps the loading view into an error state. The
 * adjust action opens the refine screen, and the "update_product" fragment result replaces the
 * edited product in the grid. updateToolbar switches between the close-style results header and
 * the back-style error header.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentScannedProductsBinding
import ch.coop.android.app.shoppinglist.BuildConfig
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.vibrate
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.model.error.ErrorUiModel
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.recipe.model.toShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.list.special_features.SpecialFeaturesCallback
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScanType
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModel
import ch.coop.android.app.shoppinglist.ui.scan_products.platform.ScannedDebugView
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventBuilder
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ScanProductsFragment : BaseFragmentDialog<FragmentScannedProductsBinding>() {

    internal val specialFeaturesViewModel: SpecialFeaturesCallback by inject()

    internal val productsViewModel: ProductsViewModel by sharedViewModel()

    private val scanProductsViewModel: ScanProductsPresenter by inject()

    internal val shoppingListsViewModel: ShoppingListsViewModel by sharedViewModel()

    lateinit var viewType: ViewType

    internal val preferencesManager: PreferencesManager by inject()

    /**
     * The non-null cast throws if ARG_SCAN_TYPE is missing, so callers must always pass it.
     */
    internal val scanType by lazy {
        arguments?.get(ARG_SCAN_TYPE) as ScanType
    }

    /**
     * Falls back to an empty string when the argument is absent; it only feeds the analytics
     * event.
     */
    private val currentListName: String by lazy {
        arguments?.getString(ARG_CURRENT_LIST_NAME, "").orEmpty()
    }

    /**
     * Returns a copy with the flag flipped and the owner set to the signed-in user's uid, or null
     * if nobody is signed in.
     */
    internal fun toggleChecked(item: ShoppingListProduct): ShoppingListProduct {
        return item.copy(
            checked = !item.checked,
            owner = Firebase.auth.currentUser?.uid
        )
    }

    internal fun onDataLoaded(scannedUiModel: ScannedUiModel) {
        binding?.scanLoading?.visibility = View.GONE
        binding?.scannedData?.visibility = View.VISIBLE
        updateToolbar(showBackButton = false)

        // Debug-only views listing the recognition data
        if (BuildConfig.DEBUG) {
            binding?.aiDebugView?.visibility = View.VISIBLE
            scannedUiModel.debugData?.forEach { debugData ->
                binding?.aiDebugView?.addView(
                    ScannedDebugView(requireContext(), item = debugData)
                )
            }
        }

        // The stored view type preference decides between list and tile layout
        viewType = when (runBlocking { preferencesManager.getViewType().first() }) {
            ViewType.LIST.ordinal, ViewType.LIST_GROUPED.ordinal -> ViewType.LIST
            else -> ViewType.TILE
        }
        // Must run after viewType is set, because populateGrid passes it to the grid.
        populateGrid(scannedUiModel)

        // The count starts at the number of products in the grid, overriding the size-based text
        // set by populateGrid.
        var selectedCount = binding?.scannedProductsRecyclerView?.products?.size ?: 0
        updateButtonText(selectedCount)
        binding?.addScannedProducts?.isEnabled = selectedCount != 0
        // The item is read before it is toggled: a false checked flag lowers the count by one, a
        // true flag raises it. With 3 products, tapping one unchecked item leaves 2, and the
        // button disables at 0.
        binding?.scannedProductsRecyclerView?.onItemSelected = { item ->
            context?.let { vibrate(it) } // haptic feedback
            selectedCount += if (!item.checked) -1 else 1
            updateButtonText(selectedCount)
            binding?.scannedProductsRecyclerView?.markAsCheckedOrUnchecked(item, toggleChecked(item))
            binding?.addScannedProducts?.isEnabled = selectedCount != 0
        }

        // Navigates only when a list is selected; otherwise the tap does nothing.
        binding?.scannedProductsRecyclerView?.onAdjustItem = { item ->
            shoppingListsViewModel.getSelectedId()?.let {
                findNavController().navigate(
                    R.id.action_scanProductsFragment_to_refineFragment,
                    bundleOf(
                        "product" to item,
                        "listId" to it,
                        "showKeyboard" to true
                    )
                )
            }
        }

        // Adds every product held by the grid, then logs an analytics event and returns to the
        // shopping list. Nothing happens without a selected list.
        binding?.addScannedProducts?.setOnClickListener {
            shoppingListsViewModel.getSelectedId()?.let { listId ->
                binding?.scannedProductsRecyclerView?.products?.let {
                    scanProductsViewModel.addAllProducts(
                        listId = listId,
                        products = it
                    )
                    // One event name per scan type; the three cases cover every ScanType without
                    // an else branch.
                    val tealiumEventName = when (scanType) {
                        ScanType.ReadProductsFromProductImage -> TealiumCustomEvents.scannAddToList
                        ScanType.ReadProductsFromListImage -> TealiumCustomEvents.photoAddToList
                        ScanType.ReadProductsFromUploadImage -> TealiumCustomEvents.uploadAddToList
                    }
                    TealiumHelper.trackEvent(
                        event = tealiumEventName,
                        data = TealiumEventBuilder.buildEventData(
                            name = tealiumEventName,
                            listName = currentListName
                        )
                    )
                    // Passing false keeps shoppingListFragment on the stack and pops only the
                    // screens above it.
                    findNavController().popBackStack(R.id.shoppingListFragment, false)
                }
            }
        }
        // Called on each data load, so the update_product listener is registered from here.
        registerResultListeners()
    }

    internal fun onScanError(it: ErrorUiModel) {
        // The block switches the toolbar to back mode and makes a tap on the error view return to
        // the shopping list.
        binding?.scanLoading?.onError(it) {
            updateToolbar(showBackButton = true)
            binding?.scanLoading?.binding?.root?.setOnClickListener {
                findNavController().popBackStack(R.id.shoppingListFragment, false)
            }
        }
    }

    internal fun updateButtonText(selectedCount: Int) {
        // Exactly one uses the singular string. Any other count, zero included, fills the
        // placeholder: 4 gives the plural text with "4".
        binding?.addScannedProducts?.text = if (selectedCount == 1)
            resources.getString(R.string.button_add_single_product)
        else
            resources.getString(R.string.recipe_button_addproducts)
                .replace("{number_of_products}", selectedCount.toString())
    }

    private fun registerResultListeners() {
        // Expects both products in the result bundle; a missing or mistyped entry makes the cast
        // throw.
        setFragmentResultListener("update_product") { _, args ->
            val oldProduct = args["oldProduct"] as ShoppingListProduct
            val newProduct = args["newProduct"] as ShoppingListProduct
            binding?.scannedProductsRecyclerView?.replaceProduct(
                currentProduct = oldProduct,
                newProduct = newProduct
            )
        }
    }

    /**
     * Back mode uses the secondary background color, matching the error-state toolbar; otherwise
     * white.
     */
    private fun updateStatusBarColor(backMode: Boolean) {
        dialog?.window?.statusBarColor =
            ContextCompat.getColor(requireContext(), if (backMode) R.color.bg_secondary else R.color.white)
    }

    internal fun updateToolbar(showBackButton: Boolean) {

        // Each call lets the dialog be dismissed again; onDestroyView sets it back to false.
        isCancelable = true

        updateStatusBarColor(showBackButton)

        binding?.toolbar?.let { toolbar ->
            toolbar.visibility = View.VISIBLE
            toolbar.navigationIcon = ContextCompat.getDrawable(
                requireContext(), if (showBackButton)
                    R.drawable.ic_baseline_arrow_back_24
                else
                    R.drawable.ic_baseline_clear_24
            )

            // Back mode shows an arrow, no title, secondary background and no elevation. Result
            // mode shows a close icon, the title, white and 3 of elevation.
            toolbar.title = if (showBackButton) "" else getString(R.string.ai_recognized_products_title)
            toolbar.setBackgroundColor(
                ContextCompat.getColor(requireContext(), if (showBackButton) R.color.bg_secondary else R.color.white)
            )
            toolbar.elevation = if (showBackButton) 0f else 3f
            toolbar.navigationIcon?.setTint(
                ContextCompat.getColor(requireContext(), R.color.colorAccent))
        }
    }

    private fun populateGrid(scannedUiModel: ScannedUiModel) {
        binding?.toolbar?.title = getString(R.string.ai_recognized_products_title)
        // The button text and enabled state follow the size of scannedData here; onDataLoaded then
        // recomputes both from the grid's products.
        updateButtonText(scannedUiModel.scannedData.size)
        binding?.scannedProductsRecyclerView?.update(scannedUiModel.scannedData.map {
            it.toShoppingListProduct()
        }, viewType)
        binding?.addScannedProducts?.isEnabled = !scannedUiModel.scannedData.isEmpty()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaves the status bar in the back-mode color and the dialog non-cancelable once the view
        // is gone.
        updateStatusBarColor(true)
        isCancelable = false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentScannedProductsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the dialog window's default background so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A URI argument that is missing or not a String yields null, and the fragment then pops
        // back without scanning.
        val uri = (arguments?.get(ARG_URI) as? String)?.let { Uri.parse(it) }
        if (uri != null) {
            lifecycleScope.launch(
                Dispatchers.IO,
                block = ScanProductsFragmentOnViewCreatedClosure(uri, this)
            )
        } else {
            findNavController().popBackStack()
        }

        // The toolbar's navigation icon returns to the shopping list in both back and close modes.
        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().popBackStack(R.id.shoppingListFragment, false)
        }
    }

    companion object {
        /**
         * Argument keys read by scanType, currentListName and onViewCreated.
         */
        const val ARG_URI = "uri"
        const val ARG_SCAN_TYPE = "scanType"
        const val ARG_CURRENT_LIST_NAME = "currentListName"
    }
}
