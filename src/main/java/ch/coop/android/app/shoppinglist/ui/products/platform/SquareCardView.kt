/*
 * Card whose layout mode is read once from stored preferences during construction and then checked
 * on every measure. Koin resolves the preferences manager lazily, on first use inside init. The
 * stored integer is matched against ViewType ordinals.
 */
package ch.coop.android.app.shoppinglist.ui.products.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable
import android.content.Context
import android.util.AttributeSet
import ch.coop.android.app.shoppinglist.common.extensions.dpToPx
import com.google.android.material.card.MaterialCardView
import ch.coop.android.app.shoppinglist.services.data.PreferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent

/**
 * [SquareCardView] class represents an extension over [MaterialCardView] class, that allows to
 * force this card to stay in 1:1 aspect ratio.
 *
 * Measure specs are overwritten by the width when [viewType] is [ViewType.TILE] or
 * [ViewType.TILE_GROUPED].
 */
class SquareCardView : MaterialCardView, Loggable {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    private val preferencesManager: PreferencesManager by KoinJavaComponent.inject(PreferencesManager::class.java)

    var viewType: ViewType? = null

    val defaultElevation = dpToPx(4)

    init {
        setElevation(defaultElevation)
        radius = dpToPx(8)
        // runBlocking stalls the constructing thread until the preference flow emits its first
        // value; an integer matching no ordinal leaves viewType null.
        when (
            runBlocking { preferencesManager.getViewType().first() }
        ) {
            ViewType.LIST.ordinal -> viewType = ViewType.LIST
            ViewType.LIST_GROUPED.ordinal -> viewType = ViewType.LIST_GROUPED
            ViewType.TILE.ordinal -> viewType = ViewType.TILE
            ViewType.TILE_GROUPED.ordinal -> viewType = ViewType.TILE_GROUPED
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (viewType) {
            // Reusing the width spec as the height makes the card as tall as it is wide, so a card
            // 120dp wide is also 120dp tall; null and list modes measure normally.
            ViewType.TILE, ViewType.TILE_GROUPED ->
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
