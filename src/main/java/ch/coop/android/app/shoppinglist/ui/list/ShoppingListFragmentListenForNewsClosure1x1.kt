package ch.coop.android.app.shoppinglist.ui.list

import ch.coop.android.app.shoppinglist.services.common.model.forCurrentLanguage
import ch.coop.android.app.shoppinglist.ui.news.model.UiNewsItem

internal class ShoppingListFragmentListenForNewsClosure1x1(private val fragment: ShoppingListFragment) : suspend (UiNewsItem?) -> Unit {

    /**
     * A null item still replaces the banner, which clears it, and still marks an update as
     * pending.
     */
    override suspend fun invoke(newsItem: UiNewsItem?) {
        // The overlay image is preloaded only when present, using its current-language URL.
        newsItem?.overlay?.imageUrl?.let { imageUrl ->
            fragment.imageUrlCacheOf().preloadImage(fragment.requireContext(), imageUrl.forCurrentLanguage())
        }

        // Set new banner data
        fragment.setBannerItem(newsItem)
        // Set pending update to true to refresh products model with new banner
        fragment.hasPendingUpdate = true
    }
}
