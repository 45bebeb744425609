/*
 * Shows the title and description of a debug entry inside a FrameLayout. Only the constructor that
 * takes a ScannedUiModelDebugData fills the view. The three standard view constructors, used when
 * the view is created from XML, leave it empty.
 */
package ch.coop.android.app.shoppinglist.ui.scanned_products.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import ch.coop.android.app.shoppinglist.ui.scanned_products.model.ScannedUiModelDebugData

import d2.r0

class ScannedDebugView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * attrs and defStyle have defaults, so a caller can pass just a context and the item by name.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, item: ScannedUiModelDebugData) : super(context, attrs, defStyle) {
        init(item)
    }

    private fun init(item: ScannedUiModelDebugData) {
        val binding = r0.c(LayoutInflater.from(context))

        // The inflated root is added as the only child, so each debug view carries one entry.
        addView(binding.root)

        binding.c.setText(item.title)
        binding.b.setText(item.description)
    }
}
