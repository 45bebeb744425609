/*
 * Runs as a coroutine block: the view is hidden if the binding still exists, and light system bars
 * are always set afterwards.
 */
package ch.coop.android.app.shoppinglist.ui.search

import android.view.View
import app.databinding.SearchBinding
import kotlinx.coroutines.CoroutineScope

/**
 * Hides special feature view.
 */
internal class SearchFragmentHideSpecialFeaturesClosure1x1(
    private val fragment: SearchFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.binding?.specialFeatureView?.visibility = View.GONE

        fragment.setLightSystemBars(true)
    }
}
