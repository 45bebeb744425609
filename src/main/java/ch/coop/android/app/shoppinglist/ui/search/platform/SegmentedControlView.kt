/*
 * A FrameLayout that fills itself with the frequent/recent tabs layout when it is built, so it
 * works the same whether it is inflated from XML or created in code.
 */
package ch.coop.android.app.shoppinglist.ui.search.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import ch.coop.android.app.shoppinglist.R

class SegmentedControlView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    /**
     * Every constructor calls this once, and inflating with a null root means the child is added
     * with FrameLayout's default layout params.
     */
    private fun init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_frequent_recent_tabs, null))
    }
}
