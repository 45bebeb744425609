package ch.coop.android.app.shoppinglist.ui.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.m0_2
import ch.coop.android.app.shoppinglist.ui.news.platform.NewsViewModel
import wh.b_2

class ShoppingListFragmentSpecialInlinedSharedViewModelDefaultClosure4(
	private val fragment: Fragment,
	private val qualifier: ii.a_2?,
	private val storeOwner: () -> uh.a_2,
	private val parameters: (() -> Any?)?
) : () -> m0_2 {
	
	override fun invoke(): m0_2 {
		return b_2.a(fragment, qualifier, storeOwner, NewsViewModel::class, parameters)
	}
	
}
