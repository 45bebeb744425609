/*
 * Shows a help dialog whose layout the base dialog class inflates through createBinding, and its
 * toolbar's navigation icon closes it by navigating up.
 */
package ch.coop.android.app.shoppinglist.ui.list.special_features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import app.databinding.SpecialFeaturesHelpBinding

class SpecialFeaturesHelpFragment : BaseFragmentDialog<SpecialFeaturesHelpBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is nullable here, so the listener is attached only when a view binding exists.
        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = SpecialFeaturesHelpBinding.inflate(inflater, container, false)
}
