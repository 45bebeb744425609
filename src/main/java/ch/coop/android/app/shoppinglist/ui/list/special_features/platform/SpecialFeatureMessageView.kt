/*
 * Wraps a message layout in a frame. Both constructors call init, which forces the lazy binding to
 * inflate and adds its root as a child, so the layout is in place as soon as the view is built
 * from XML.
 */
package ch.coop.android.app.shoppinglist.ui.list.special_features.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.ViewSpecialFeatureMessageBinding

class SpecialFeatureMessageView : FrameLayout {

    val binding: ViewSpecialFeatureMessageBinding by lazy {
        ViewSpecialFeatureMessageBinding.inflate(LayoutInflater.from(context))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init()
    }

    fun init() {
        addView(binding.root)
    }

}
