/*
 * Supplies the host activity as Koin's ViewModelOwner, so view models resolved with it live in the
 * activity's store.
 */
package ch.coop.android.app.shoppinglist.ui.list

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as a_2

class ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure9(
	private val fragment: Fragment
) : () -> a_2 {
	
	override fun invoke(): a_2 {
		// Throws if the fragment has no activity.
		return a_2.from(fragment.requireActivity())
	}
	
}
