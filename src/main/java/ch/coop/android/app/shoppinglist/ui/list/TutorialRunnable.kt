package ch.coop.android.app.shoppinglist.ui.list

import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.common.log.AppLogger

/**
 * Asks the view model to show the tutorial for the first list item,
 * logging any failure.
 */
class TutorialRunnable(private val fragment: ShoppingListFragment) : Runnable {

    override fun run() {
        // Nothing runs unless signed in. The first item's view and id are null when the binding is
        // absent.
        if (fragment.isSignedIn) {
            AppLogger.trap {
                fragment.shoppingListsViewModelOf()?.maybeShowTutorial(
                    fragment.findNavController(),
                    fragment.listId,
                    fragment.binding?.shoppingListProducts?.getFirstItemView(),
                    fragment.binding?.shoppingListProducts?.getFirstItemId()
                )
            }
        }
    }
}
