/*
 * A FrameLayout that shows one debug entry's title and description. Only the constructor that
 * takes an item inflates and fills the layout, and the three standard constructors leave the frame
 * empty.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ch.coop.android.app.shoppinglist.ui.scan_products.model.ScannedUiModelDebugData
import app.databinding.AiDebugBinding

class ScannedDebugView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Because item follows two defaulted parameters, a call such as ScannedDebugView(context, item
     * = data) gets null attrs and style 0.
     */
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        item: ScannedUiModelDebugData,
    ) : super(context, attrs, defStyle) {
        init(item)
    }

    private fun init(
        item: ScannedUiModelDebugData,
    ) {
        val inflater = LayoutInflater.from(context)
        val binding =
            AiDebugBinding.inflate(inflater).also {
                // inflate is given no parent, so the root is attached to this frame here, before
                // the text is filled in.
                addView(it.root)
            }
        binding.run {
            title.text = item.title
            description.text = item.description
        }

    }


}
