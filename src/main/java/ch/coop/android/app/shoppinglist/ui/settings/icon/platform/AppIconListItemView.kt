/*
 * A FrameLayout that fills itself with the view_app_icon_list_item layout. Each constructor runs
 * init, so the view has the same content whether it is built in code or inflated from XML.
 */
package ch.coop.android.app.shoppinglist.ui.settings.icon.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ch.coop.android.app.shoppinglist.R

class AppIconListItemView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The layout is inflated without a parent, so its root layout params are dropped and
        // addView gives it FrameLayout's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.view_app_icon_list_item, null))
    }
}
