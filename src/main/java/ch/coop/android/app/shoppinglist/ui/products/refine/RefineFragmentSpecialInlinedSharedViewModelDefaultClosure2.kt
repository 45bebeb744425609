package ch.coop.android.app.shoppinglist.ui.products.refine

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import kotlin.jvm.internal.Lambda
import wh.b_2

class RefineFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: ii.a_2?,
    private val ownerProducer: () -> uh.a_2,
    private val parameters: (() -> Any?)?
) : Lambda<ViewModel>(0), () -> ViewModel {

    override fun invoke(): ViewModel {
        return b_2.a(
            fragment,
            qualifier,
            ownerProducer,
            ShoppingListsViewModel::class,
            parameters
        )
    }
}
