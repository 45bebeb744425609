/*
 * Resolves NewsViewModel through Koin for the fragment, using the given qualifier, store owner
 * factory and parameters. An activity owner makes the instance shared across fragments.
 */
package ch.coop.android.app.shoppinglist.ui.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel as m0_2
import ch.coop.android.app.shoppinglist.ui.news.platform.NewsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure4(
	private val fragment: Fragment,
	private val qualifier: org.koin.core.qualifier.Qualifier?,
	private val storeOwner: () -> org.koin.androidx.viewmodel.ViewModelOwner,
	private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> m0_2 {
	
	override fun invoke(): m0_2 {
		// Koin invokes storeOwner to pick the ViewModelStore, and the result is returned as a
		// plain ViewModel.
		return fragment.getViewModel<NewsViewModel>(qualifier, storeOwner, parameters)
	}
	
}
