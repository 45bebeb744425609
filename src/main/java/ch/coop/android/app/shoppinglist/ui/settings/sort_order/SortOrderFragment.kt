/*
 * Shows the categories in a drag-reorderable list and saves their order when the screen pauses. On
 * view creation it asks the view model for the categories. On success, bindCategories wires the
 * adapter, drag callback and ItemTouchHelper to the RecyclerView. onPause reads the adapter's
 * current list back as category ids, so the saved order is whatever the list holds at that moment.
 */
package ch.coop.android.app.shoppinglist.ui.settings.sort_order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform.CategoryAdapter
import ch.coop.android.app.shoppinglist.ui.settings.sort_order.platform.CategoryDragCallback
import app.databinding.SortOrderFragmentBinding
import ch.coop.android.app.shoppinglist.services.category.model.CategoryModel
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SortOrderFragment : BaseFragmentDialog<SortOrderFragmentBinding>() {
    private val navigateBack: (View) -> Unit = {
        findNavController().navigateUp()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SortOrderFragmentBinding =
        SortOrderFragmentBinding.inflate(inflater, container, false)

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, not to this fragment.
     */
    private val viewModel: SortOrderViewModelImpl by sharedViewModel()

    /**
     * onPause runs on every pause, so each pause sends one order save, including when the dialog
     * is dismissed.
     */
    override fun onPause() {
        super.onPause()
        // The adapter is only set once the categories have been loaded
        (binding?.rvCategories?.adapter as? CategoryAdapter)?.let { adapter ->
            viewModel.setCategoryOrder(adapter.currentList.map { it.categoryId })
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadCategories {
            it.onSuccess { categories ->
                bindCategories(categories)
            }
            // On error no adapter is set, so a later onPause saves nothing.
            it.onError { }

        }
        binding?.toolbar?.setNavigationOnClickListener(navigateBack)
    }

    private fun bindCategories(data: List<CategoryModel>?) {
        // Null data returns early without an adapter, which also makes onPause skip saving.
        if (data == null) return
        val adapter = CategoryAdapter(data)
        val itemTouchHelperCallback =
            CategoryDragCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        // The adapter and the ItemTouchHelper share the same callback-driven drag handling.
        adapter.setItemTouchHelper(itemTouchHelper)

        itemTouchHelper.attachToRecyclerView(binding?.rvCategories)
        binding?.rvCategories?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }
}
