/*
 * A FrameLayout that inflates SuggestionItemBinding and adds its root as its only child, whichever
 * of the three constructors runs. It exposes the binding for callers to fill.
 */
package ch.coop.android.app.shoppinglist.ui.products.refine.suggestion.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.databinding.SuggestionItemBinding

class SuggestionItemView : FrameLayout {

    lateinit var binding: SuggestionItemBinding

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        // The binding is inflated without a parent, so layout_ attributes on the XML root are not
        // applied, and addView gives the root default FrameLayout params.
        this.binding = SuggestionItemBinding.inflate(LayoutInflater.from(context))
        this.addView(binding.root)
    }
}
