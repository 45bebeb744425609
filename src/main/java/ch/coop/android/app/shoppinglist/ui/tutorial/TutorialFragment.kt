/*
 * Shows a dialog that places a captured bitmap of a list item at the item's recorded screen
 * coordinates, over a transparent window, as a tutorial overlay. The tutorial data, product and
 * list id come from the fragment arguments in onViewCreated. The overlay is placed later, from the
 * insetsListener callback. The tutorial closes in one of two ways: the toolbar's navigation button
 * goes back, and a long press on the image opens the refine screen. Each first starts an IO write
 * that marks the tutorial as seen.
 */
package ch.coop.android.app.shoppinglist.ui.tutorial

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.databinding.TutorialBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.product.model.ShoppingListProduct
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.tutorial.model.TutorialData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager

internal class TutorialFragment : BaseFragmentDialog<TutorialBinding>() {

    lateinit var tutorialData: TutorialData
    lateinit var product: ShoppingListProduct
    lateinit var listId: String
    
    private val tutorialStore by inject<PreferencesManager>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each cast throws if its key is missing or holds another type, so the caller must supply
        // all three arguments.
        tutorialData = arguments?.get("data") as TutorialData
        product = arguments?.get("product") as ShoppingListProduct
        listId = arguments?.get("listId") as String

        binding?.toolbar?.setNavigationOnClickListener {
            // The write runs on IO in the view's lifecycle scope and is not awaited, so navigation
            // goes ahead at once.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                tutorialStore.markTutorialSeen()
            }
            findNavController().navigateUp()
        }

        binding?.productImageView?.setOnLongClickListener {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                tutorialStore.markTutorialSeen()
            }
            // Passes the same product and list id on, with fromTutorial set to true.
            val bundle = bundleOf("product" to product, "listId" to listId, "fromTutorial" to true)
            findNavController().navigate(R.id.action_tutorialFragment_to_refineFragment, bundle)

            // Returning true consumes the long press.
            true
        }

        insetsListener = { _, _ ->
            binding?.let { bindOverlay(it) }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TutorialBinding {
        return TutorialBinding.inflate(inflater, container, false)
    }

    // Shows the captured view bitmap and places the overlay at the captured position.
    private fun bindOverlay(binding: TutorialBinding) {
        debug("X is ${tutorialData.positionX}")
        debug("Y is ${tutorialData.positionY}")

        // A transparent window background leaves only the image and its container visible over the
        // screen below.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.productImageView.setImageBitmap(tutorialData.viewBitmap)
        // Sets the container's x and y directly, so the bitmap's top-left corner lands on the
        // recorded coordinates.
        binding.viewContainer.x = tutorialData.positionX
        binding.viewContainer.y = tutorialData.positionY
    }

}
