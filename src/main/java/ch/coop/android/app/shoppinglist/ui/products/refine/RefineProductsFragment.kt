/*
 * Runs the sheet for refining one list product: editing its name and note, attaching or removing a
 * photo, opening a list picker with the product, clearing it, and showing who last changed it.
 * Edits go through edit(), which compares the inputs with the stored product and picks a rename, a
 * replacement by a catalog match or a note update. Each choice continues inside that call's
 * success or error callback and ends in refreshAfterEdit. frequentUpdatePending is the state those
 * callbacks share, and it decides when the sheet closes and posts "update_frequent". Product calls
 * go through the inner ProductCalls wrapper, and the companion lets outside handler classes reach
 * private steps.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine

import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.common.result.ResultCallback
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.hideKeyboard
import ch.coop.android.app.shoppinglist.common.extensions.loadBitmap
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.cache.room.model.Participant
import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.services.product.model.isCustomProduct
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import java.util.Locale
import kotlinx.coroutines.launch

class RefineProductsFragment : RefineFragment() {

    /**
     * Read by refreshAfterEdit: while false, a call only sets it, and while true, the call closes
     * the sheet and posts "update_frequent". Edit paths set it before their last update call so
     * that call's refresh closes the sheet. Once set, nothing in this class clears it.
     */
    private var frequentUpdatePending = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayLastModified()
    }

    override fun setFragmentResultListeners() {
        super.setFragmentResultListeners()

        // Missing keys read as null, so they are ignored. If both flags are true, both the media
        // chooser and the photo removal run.
        setFragmentResultListener("edit_photo_request") { requestKey, bundle ->
            val choosePhoto: Boolean? = bundle.get("choose_photo") as Boolean?
            val deletePhoto: Boolean? = bundle.get("remove_photo") as Boolean?
            if (choosePhoto == true) {
                NetworkStateCheck.launchNetworkCheck(viewLifecycleOwner.lifecycleScope) {
                    openMediaChooser()
                }
            }
            if (deletePhoto == true) {
                viewModel?.removeProductImage(listId, product) {
                    updateAttachmentImage(null)
                }
            }
        }
        // A null uri reaches uploadImage, which then does nothing.
        setFragmentResultListener("mediaChooser") { key, bundle ->
            val selectedImage: Uri? = bundle.get("uri") as Uri?
            uploadImage(selectedImage)
        }
    }

    override fun setupClickListeners() {
        super.setupClickListeners()

        // The delete button is wired to onSaveClicked, which clears the product from the list.
        binding?.deleteProductButton?.setOnClickListener { onSaveClicked(it) }
        binding?.addPhotoButton?.setOnClickListener { onMediaChooserClicked(it) }
        binding?.moveProductButton?.setOnClickListener { onAddToListClicked(it) }
        binding?.editAttachedImageIcon?.setOnClickListener { onEditPictureClicked(it) }
    }

    override fun edit() {
        val productNameChanged = product.name.forCurrentLanguage() != binding?.nameInput?.text.toString()
        // The note also counts as changed when isSuggestionSaveable is true, even if its text
        // matches the stored description.
        val productDescriptionChanged = product.description != binding?.noteInput?.text?.toString() || isSuggestionSaveable()

        // When nothing was changed we just close the Refine Products bottom sheet
        if (!productNameChanged && !productDescriptionChanged) {
            // There is no return here, but with both flags false neither branch of the when below
            // matches, so nothing else runs.
            dismissKeyboardAndGoBack()
        }

        when {
            // The name check comes first, so a changed name with a changed note goes through the
            // search path, and the note is saved from inside its callbacks.
            productNameChanged -> {
                // Search the catalog again when the name has changed
                searchService?.search(binding?.nameInput?.text.toString(), true) {
                    it.onSuccess { products ->
                        val matchingProduct = products?.products?.firstOrNull()
                        // No catalog hit means the product keeps its identity and is only renamed.
                        // With an unchanged note the flag is set first, so refreshAfterEdit closes
                        // the sheet at once.
                        if (matchingProduct == null) {
                            viewModel?.renameProduct(product, listId, binding?.nameInput?.text.toString()) {
                                onSuccess {
                                    if (!productDescriptionChanged) {
                                        frequentUpdatePending = true
                                    }
                                    if (productDescriptionChanged) updateDescription() else refreshAfterEdit()
                                }
                            }
                        } else {
                            // A catalog hit replaces the list product with the matching one,
                            // passing the current note text along. Without a note change the sheet
                            // is not refreshed here, and only the suggestions are merged.
                            viewModel?.replaceProduct(product, matchingProduct, listId) {
                                onSuccess {
                                    frequentUpdatePending = true
                                    if (productDescriptionChanged) {
                                        updateDescription(matchingProduct)
                                    } else {
                                        updateSuggestion(matchingProduct)
                                    }
                                }
                                onError {
                                    refreshAfterEdit()
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when the name is unchanged. Setting the flag first makes the refresh
            // after the update close the sheet.
            productDescriptionChanged -> {
                frequentUpdatePending = true
                updateDescription()
            }
        }
    }

    private fun onSaveClicked(view: View) {
        viewModel?.saveProduct(product.documentId, listId) {
            onSuccess { dismissKeyboardAndGoBack() }
        }
    }

    /**
     * Hides the keyboard before navigating, and stays on the sheet with a short snackbar when
     * offline.
     */
    private fun openMediaChooser() {
        hideKeyboard(requireView())
        if (NetworkStateCheck.hasInternetAccess(requireContext())) {
            findNavController().navigate(R.id.action_refineFragment_to_media_chooser_dialog)
        } else {
            Snackbar.make(
                requireView(), getString(R.string.general_error_nointernetconnection), Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    private fun onMediaChooserClicked(view: View) {
        openMediaChooser()
    }

    private fun onAddToListClicked(view: View) {
        findNavController().navigate(
            R.id.action_refineFragment_to_selectListDialog, bundleOf(
                "showDoneButton" to true, "product" to product
            )
        )
    }

    private fun onEditPictureClicked(view: View) {
        if (NetworkStateCheck.hasInternetAccess(requireContext())) {
            hideKeyboard(requireView())
            findNavController().navigate(R.id.action_refineFragment_to_editPictureBottomSheet)
        } else {
            Snackbar.make(
                requireView(), getString(R.string.general_error_nointernetconnection), Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Nothing happens when the uri is null or no bitmap can be loaded from it. The progress screen
     * is pushed before the upload starts, and RefineProductsUploadImage receives the uri and this
     * fragment for the outcome.
     */
    private fun uploadImage(selectedImage: Uri?) {
        val bm = selectedImage?.loadBitmap(requireContext())
        bm?.let {
            if (NetworkStateCheck.hasInternetAccess(requireContext())) {
                findNavController().navigate(R.id.action_refineFragment_to_progressAndErrorFragment)
                productsViewModel.uploadAttachmentPicture(listId, product.documentId, it, RefineProductsUploadImage(selectedImage, this))
            } else {
                Snackbar.make(
                    requireView(), getString(R.string.general_error_nointernetconnection), Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The argument is the replacing catalog product, or null when no replacement happened.
     * onSuggestionSelected receives the current product and that argument. The current product is
     * unchecked before its note is sent, and refreshAfterEdit runs on both success and error.
     */
    private fun updateDescription(product: ShoppingListProduct? = null) {
        onSuggestionSelected(this.product, product)
        this.product.checked = false
        viewModel?.updateProduct(this.product, listId, binding?.noteInput?.text.toString()) {
            onSuccess {
                refreshAfterEdit()
            }
            onError {
                refreshAfterEdit()
            }
        }
    }

    /**
     * A null or blank url hides the image box and shows the add-photo button. Otherwise Glide
     * loads the url and the two swap. The delete button's background switches between
     * bg_middle_button and bg_rounded_corners_right to match.
     */
    private fun updateAttachmentImage(imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            binding?.attachedImageContainer?.isVisible = false
            binding?.addPhotoButton?.isVisible = true
            binding?.deleteProductButton?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_middle_button)
        } else {
            view?.context?.let { Glide.with(it).load(imageUrl).into(binding?.attachmentImage!!) }
            binding?.attachedImageContainer?.isVisible = true
            binding?.addPhotoButton?.isVisible = false
            binding?.deleteProductButton?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_corners_right)
        }
    }

    /**
     * The label needs both a modifier id and a date, and the participant lookup must return a
     * display name. If any of these is missing or the lookup fails, the label is hidden. The
     * string's {participant} and {date} placeholders are replaced, and the date uses
     * day.month.year with a four-digit year.
     */
    private fun displayLastModified() {
        val lastModifiedByIdentifier = product.lastModifiedBy
        val lastModifiedDate = product.lastModified
        if (lastModifiedByIdentifier != null && lastModifiedDate != null) {
            getListParticipant(lastModifiedByIdentifier) {
                onSuccess { participant ->
                    val displayName = participant?.displayName
                    if (displayName != null) {
                        binding?.lastChangedLabel?.isVisible = true
                        val changedDayFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                        binding?.lastChangedLabel?.text = context
                            ?.getString(R.string.refineproducts_label_last_changed)
                            ?.replace("{participant}", displayName)
                            ?.replace("{date}", changedDayFormat.format(lastModifiedDate))
                    } else {
                        binding?.lastChangedLabel?.isGone = true
                    }
                }
                onFailure {
                    binding?.lastChangedLabel?.isGone = true
                }
            }
        } else {
            binding?.lastChangedLabel?.isGone = true
        }
    }

    private fun getListParticipant(
        lastModifiedByIdentifier: String, callback: ResultCallback<Participant>.() -> Unit
    ) {
        // ProductCalls.getListParticipant is a suspend function, so it runs in the view lifecycle
        // scope, which cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel?.getListParticipant(listId, lastModifiedByIdentifier, callback)
        }
    }

    /**
     * Merges the suggestions only when the product id differs from the match's id. A replacement
     * by the same product leaves the suggestions alone.
     */
    private fun updateSuggestion(suggestedProduct: ShoppingListProduct) {
        if (product.productId != suggestedProduct.productId) {
            suggestionViewModel?.mergeSuggestions(product.productId, suggestedProduct.productId)
        }
    }

    // Closes the sheet and notifies the frequent products only once an update is pending
    private fun refreshAfterEdit() {
        if (frequentUpdatePending) {
            dismissKeyboardAndGoBack()
            setFragmentResult("update_frequent", bundleOf("update_frequent" to true))
        }
        // This runs after the check, so a first call with the flag false does not close the sheet
        // but makes the next call close it.
        frequentUpdatePending = true
    }

    /**
     * All three must hold: the note is not empty, the suggestion model reports that it has not
     * loaded (a null model gives false), and the product is custom or comes from the user or
     * genericMinusCatalog source.
     */
    private fun isSuggestionSaveable(): Boolean {
        return binding?.noteInput?.text?.toString().orEmpty().isNotEmpty() &&
            suggestionViewModel?.isLoaded()?.not() == true &&
            (isCustomProduct(product) || product.source == ProductSource.user || product.source == ProductSource.genericMinusCatalog)
    }

    /** Where the sheet returns after the upload's progress screen. */
    internal val navigationTargetId = R.id.refineFragment

    /**
     * Both upload outcomes are passed to separate handler objects built with this fragment. The
     * success path also gets the picked uri.
     */
    internal fun imageUploadSuccess(uri: Uri, url: String?) = RefineProductsImageUploadHandler(uri, this).invoke(url)

    internal fun imageUploadFailure(error: Throwable?) = RefineProductsUploadErrorHandler(this).invoke(error)

    /** The product calls the sheet makes, on the shared [ProductsViewModel]. */
    private val viewModel = ProductCalls()

    /**
     * Maps the sheet's calls onto productsViewModel methods, reordering arguments where needed.
     * replaceProduct reads the current note text straight from the binding.
     */
    private inner class ProductCalls {
        fun renameProduct(product: ShoppingListProduct, listId: String, newName: String, callback: ResultCallback<Unit>.() -> Unit) =
            productsViewModel.editCustomProductName(product, listId, newName, callback)

        fun replaceProduct(product: ShoppingListProduct, matchingProduct: ShoppingListProduct, listId: String, callback: ResultCallback<Unit>.() -> Unit) =
            productsViewModel.replaceProductWithExistingOne(listId, product, matchingProduct, binding?.noteInput?.text.toString(), callback)

        fun updateProduct(product: ShoppingListProduct, listId: String, description: String, callback: ResultCallback<Unit>.() -> Unit) =
            productsViewModel.editProductDescription(product, listId, description, callback)

        /** Deletes the product; its deletion also drops it from the search results and its suggestions. */
        fun saveProduct(documentId: String, listId: String, callback: ResultCallback<Unit>.() -> Unit) =
            productsViewModel.clearProductWithId(listId, documentId) { result ->
                val outcomes = listOf(
                    ResultCallback.create<Unit>().also(SaveClickCallbackHandler(this@RefineProductsFragment)),
                    ResultCallback.create<Unit>().apply(callback),
                )
                // The SaveClickCallbackHandler callback is notified before the caller's callback,
                // for both success and failure.
                result.onSuccess { value -> outcomes.forEach { it.onSuccess(value) } }
                result.onFailure { error -> outcomes.forEach { it.onFailure(error) } }
            }

        // The result goes to SaveButtonCallbackHandler for this fragment, and the onRemoved
        // argument is not invoked here.
        fun removeProductImage(listId: String, product: ShoppingListProduct, onRemoved: () -> Unit) =
            productsViewModel.deleteAttachmentPictureUrl(listId, product) { result ->
                SaveButtonCallbackHandler(this@RefineProductsFragment).invoke(result)
            }

        suspend fun getListParticipant(listId: String, participantId: String, callback: ResultCallback<Participant>.() -> Unit) =
            loadListParticipant(this@RefineProductsFragment, participantId, callback)
    }

    /**
     * A companion object may call the class's private members, so these internal entry points let
     * other classes in the module trigger the chooser, the image update and the refresh.
     */
    companion object {
        internal fun onMediaChooserRequested(fragment: RefineProductsFragment) = fragment.openMediaChooser()

        internal fun onImageUrlChanged(fragment: RefineProductsFragment, url: String?) = fragment.updateAttachmentImage(url)

        internal fun onRefreshRequested(fragment: RefineProductsFragment) = fragment.refreshAfterEdit()
    }
}
