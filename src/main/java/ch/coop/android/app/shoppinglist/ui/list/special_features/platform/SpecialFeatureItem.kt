/*
 * Builds a feature row from the SpecialFeatureItem styleable. The toggle visibility, icon, title
 * and enabled flag are read from the XML attributes in one pass and written into the lazily
 * inflated binding. After that, the binding's root is attached to this frame.
 */
package ch.coop.android.app.shoppinglist.ui.list.special_features.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.ViewSpecialFeatureItemBinding
import ch.coop.android.app.shoppinglist.R.styleable as StyleableIds

class SpecialFeatureItem : FrameLayout {

    val binding: ViewSpecialFeatureItemBinding by lazy {
        ViewSpecialFeatureItemBinding.inflate(LayoutInflater.from(context))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.SpecialFeatureItem,
            0, 0,
        ).apply {

            try {
                // The toggle is GONE, taking no layout space, unless attribute index 2 is true; a
                // missing attribute counts as false.
                binding.featureToggle.root.visibility =
                    if (getBoolean(2, false)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                binding.featureIcon.setImageDrawable(
                    getDrawable(0)
                )
                binding.featureTitle.text =
                    getString(1)

                // Index 3 defaults to false, so a row whose XML omits it passes false here.
                binding.setEnabled(
                    getBoolean(3, false)
                )
            } finally {
                // Recycling in finally releases the typed array whether or not the reads succeed.
                recycle()
            }
        }

        addView(binding.root)
    }

}
