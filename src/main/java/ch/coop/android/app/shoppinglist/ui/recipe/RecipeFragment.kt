/*
 * Shows a recipe and lets the user add its products to a chosen shopping list. On view creation it
 * reads the stored view type, binds the recipe from the fragment arguments, wires the buttons, and
 * collects the shared list-state flow to track the selected list's name and id. Toggling grid
 * items rewrites the selection text with the running count and list name. Saving hands the grid's
 * products and the selected list id to the presenter, then navigates up on success.
 */
package ch.coop.android.app.shoppinglist.ui.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.extensions.vibrate
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductType
import ch.coop.android.app.shoppinglist.services.recipe.model.RecipeDetailsModel
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.products.platform.ViewType
import com.bumptech.glide.Glide
import app.databinding.RecipeBinding
import ch.coop.android.app.shoppinglist.common.extensions.checked
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class RecipeFragment : BaseFragmentDialog<RecipeBinding>() {
    private val recipePresenter: RecipePresenter by inject()
    private val shoppingListsViewModel: ShoppingListsViewModel by sharedViewModel()
    private val viewTypePrefs: PreferencesManager by inject()
    /**
     * Starts as the literal placeholder so the collector's first replace finds it in text built
     * from the template; afterwards it must match whatever name is currently shown.
     */
    private var listName: String = "{list name}"
    /**
     * Stays null until the list-state flow emits a selected item, and saving does nothing while it
     * is null.
     */
    private var selectedListId: String? = null
    lateinit var viewType: ViewType

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RecipeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Blocks the main thread until the first stored value arrives, because viewType must be
        // set before bindRecipe reads it.
        val viewTypeIndex = runBlocking { viewTypePrefs.getViewType().first() }
        // Both LIST and LIST_GROUPED show as LIST; any other index, including an unknown one,
        // falls back to TILE.
        viewType = if (viewTypeIndex == ViewType.LIST.ordinal || viewTypeIndex == ViewType.LIST_GROUPED.ordinal) {
            ViewType.LIST
        } else ViewType.TILE
        val recipe = arguments?.get("recipe") as RecipeDetailsModel?

        debug(recipe?.products.toString())
        bindRecipe(recipe)

        binding?.selectListButton?.setOnClickListener(::onSelectListClick)
        binding?.saveButton?.setOnClickListener(::onSaveClick)
        binding?.toolbar?.setNavigationOnClickListener(::onNavigateUpClick)
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Nothing is collected if the flow is null. For example, a shown "{list name}" with
            // title "Groceries" becomes "Groceries", and the next emission replaces "Groceries" in
            // turn; an empty or missing title restores the placeholder.
            shoppingListsViewModel.updateListState?.collectLatest { model ->
                val newListName = model?.selectedListItem?.title?.takeIf { it.isNotEmpty() } ?: "{list name}"
                binding?.selectedListInfo?.apply {
                    text = this.text
                        .toString()
                        .replace(listName, newListName)
                }
                listName = newListName
                selectedListId = model?.selectedListItem?.id
            }
        }
    }

    private fun bindRecipe(recipe: RecipeDetailsModel?) {
        binding?.toolbar?.title = recipe?.recipeName
        binding?.recipeImage?.let { imageView -> Glide.with(requireContext()).load(recipe?.imageURL).into(imageView) }
        // A null count is treated as 1, and 1 or fewer uses the singular text; 4 portions puts "4"
        // into the plural text.
        val portionsText = (recipe?.numberOfPortions ?: 1).let { portions ->
            if (portions <= 1) getString(R.string.recipe_text_portionnumber)
            else getString(R.string.recipe_text_portionsnumber)
                .replace("{number_of_portions}", recipe?.numberOfPortions.toString())
        }
        binding?.portionText?.text = "$portionsText \u2022 ${recipe?.recipeSource}"
        recipe?.products?.let { binding?.productGrid?.update(it, viewType) }
        // Only OTHER-type products are counted at first; the lambda below captures and adjusts
        // this same variable, so 3 becomes 2 when one product is unchecked.
        var numberOfProducts = recipe?.products?.count { it.type == ProductType.OTHER } ?: 0
        binding?.selectedListInfo?.text = getString(R.string.recipe_text_selected_list_information)
            .replace("{number_of_products}", numberOfProducts.toString())
        binding?.productGrid?.onItemSelected = { product ->
            context?.let { vibrate(it) }
            if (product.checked) numberOfProducts++ else numberOfProducts--
            binding?.selectedListInfo?.text = getString(R.string.recipe_text_selected_list_information)
                .replace("{number_of_products}", numberOfProducts.toString())
                .replace("{list name}", listName)
            binding?.productGrid?.markAsCheckedOrUnchecked(product, product.checked())
        }
    }

    /**
     * Navigation failures are logged rather than thrown out of the click handler.
     */
    private fun onSelectListClick(view: View) = runCatching {
        recipePresenter.navigateToSelectList(this.findNavController())
    }.onFailure { AppLogger.error("Failed to execute block.", it) }

    private fun onSaveClick(view: View) {
        val products = binding?.productGrid?.getProducts()
        val listId = selectedListId
        // With no list selected or no grid, the click is silently ignored.
        if (listId != null && products != null) {
            recipePresenter.addAllProducts(listId, products) {
                // The callback may arrive after the fragment is detached, so it navigates only
                // while the fragment is still added.
                onSuccess { _ -> if (isAdded) findNavController().navigateUp() }
                onFailure { error ->
                    AppLogger.error("Failed to add the recipe's products.", error)
                    context?.let { Toast.makeText(it, R.string.generic_error, Toast.LENGTH_LONG).show() }
                }
            }
        }
    }

    private fun onNavigateUpClick(view: View) = findNavController().navigateUp()
}
