/*
 * A dialog lists product categories and lets the user pick a new one for a product. Categories
 * come once from the shared lists view model, and an uncategorized entry (id 999) is added if it
 * is missing. Tapping a category posts the chosen id under "category_changed", has the view model
 * persist it and navigates up. Back and the toolbar navigation instead post the starting category,
 * so the listener always receives a value. The arguments listId, productId and initialCategory are
 * read in onViewCreated before anything else uses them.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.change_category

import ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform.CategoryAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.createLocalizedResources
import ch.coop.android.app.shoppinglist.common.log.runSafely
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import app.databinding.FragmentChangeCategoryBinding
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class ChangeCategoryFragment : BaseFragmentDialog<FragmentChangeCategoryBinding>() {

    private val shoppingListsViewModel by sharedViewModel<ShoppingListsViewModel>()
    private val categoryViewModel by viewModel<ChangeCategoryViewModelImpl>()
    /**
     * Throws if read before onViewCreated assigns it, and dismissWithResult reads it.
     */
    var initialCategory: Int by Delegates.notNull()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChangeCategoryBinding.inflate(layoutInflater, container, false)

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shoppingListId = arguments?.get("listId") as String?
        val productId = arguments?.get("productId") as String?
        initialCategory = arguments?.get("initialCategory") as Int

        var categories: CategoryAdapter? = null
        viewLifecycleOwner.lifecycleScope.launch {
            // first() takes only one emission, so later category updates do not refresh this
            // dialog.
            val categoriesModel = shoppingListsViewModel.categoriesState.first()

            val categoriesData = categoriesModel?.data
            // With no data the adapter is never set and the list stays empty.
            if (categoriesData != null) {
                // No sort order is passed, so an added uncategorized entry always gets sortOrder
                // Int.MAX_VALUE.
                val newCategories = buildCategoryList(categoriesData, null)

                categories = CategoryAdapter(newCategories) {
                    setFragmentResult("category_changed", bundleOf("category_changed" to it))
                    // The result is posted before the save starts, and the save runs
                    // asynchronously in the view model; a missing listId or productId throws here.
                    categoryViewModel.changeCategoryForProduct(productId!!, shoppingListId!!, it)
                    findNavController().navigateUp()
                }
                binding?.rvCategories?.adapter = categories
            }
        }

        binding?.toolbar?.setNavigationOnClickListener { onNavigationClick(it) }

        // categories is still null here unless the coroutine already finished; the coroutine sets
        // the adapter itself once data arrives.
        binding?.rvCategories?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = categories
        }
    }

    /**
     * Adds the uncategorized category (id 999), translated from string resources,
     * when the given categories do not contain it
     */
    @Suppress("DestructuringDeclarationWithTooManyEntries")
    private fun buildCategoryList(
        categories: List<CategoryModel>,
        categorySortOrder: List<Int>?
    ): List<CategoryModel> {
        // The input list is copied, so the caller's list is never modified; if id 999 is already
        // present, the copy is returned unchanged.
        val modifiedCategories = categories.toMutableList()
        val unknownCategory = categories.firstOrNull { it.categoryId == 999 }
        if (unknownCategory == null) {
            // indexOf gives the position in the sort order, for example 1 for [5, 999, 3], or -1
            // when 999 is absent or the list is null.
            val sortingUnknownCategory =
                runSafely { categorySortOrder?.indexOf(999) } ?: -1
            // put unknown category at the bottom if no sorting was found
            val sortUnknownCategory = if (sortingUnknownCategory != -1) sortingUnknownCategory else Int.MAX_VALUE
            // The same string resource is resolved under four locales, passed in the order German,
            // English, French, Italian.
            val textModel = TextModel(
                createLocalizedResources(
                    requireContext(),
                    Locale.GERMAN,
                ).getString(R.string.general_text_uncategorized),
                createLocalizedResources(
                    requireContext(),
                    Locale.ENGLISH,
                ).getString(R.string.general_text_uncategorized),
                createLocalizedResources(
                    requireContext(),
                    Locale.FRENCH,
                ).getString(R.string.general_text_uncategorized),
                createLocalizedResources(
                    requireContext(),
                    Locale.ITALIAN,
                ).getString(R.string.general_text_uncategorized),
            )
            modifiedCategories.add(
                CategoryModel(
                    categoryId = 999,
                    popularityIndex = 999,
                    name = textModel,
                    sortOrder = sortUnknownCategory,
                )
            )
        }
        return modifiedCategories
    }

    /**
     * Override this method to proper dismiss dialog by pressing hardware Back button
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The key listener is attached to the dialog itself so hardware Back goes through
        // dismissWithResult.
        return super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener { _, keyCode, event -> onDialogKey(keyCode, event) }
        }
    }

    private fun onDialogKey(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up of Back is handled, so one press reports the result once; the key-down
        // is not consumed.
        val consume = (keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_UP)
        if (consume) {
            dismissWithResult()
        }
        // Returning true marks the up event as handled.
        return consume
    }

    private fun onNavigationClick(view: View) {
        dismissWithResult()
    }

    private fun dismissWithResult() {
        // Reporting the unchanged initialCategory lets the listener treat cancelling the same as
        // choosing the current category.
        setFragmentResult(
            "category_changed",
            bundleOf("category_changed" to initialCategory)
        )
        findNavController().navigateUp()
    }
}
