package ch.coop.android.app.shoppinglist.ui.list

internal class ShoppingListFragmentListenForBannerCloseActionClosure1x1(private val fragment: ShoppingListFragment) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isBannerClosed: Boolean) {
        // A false value leaves both items untouched. Only a close clears them.
        if (isBannerClosed) {
            // Clear news and banner data when banner was closed
            fragment.setNewsItem(null)
            fragment.setBannerItem(null)
        }
    }
}
