/*
 * Builds a help card from the attributes in its XML. A constructor reads the HelpItemView
 * styleable once and uses it to set the animation, the title, one description row per string-array
 * entry and the featured icon's visibility. The binding is inflated lazily on first use inside
 * init. Its root is attached to this frame only after every attribute has been applied.
 */
package ch.coop.android.app.shoppinglist.ui.list.special_features.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.AiHelpDescriptionBinding
import app.databinding.SpecialFeaturesHelpItemBinding
import ch.coop.android.app.shoppinglist.R.styleable as StyleableIds

class SpecialFeatureHelpItem : FrameLayout {

    val binding: SpecialFeaturesHelpItemBinding by lazy {
        SpecialFeaturesHelpItemBinding.inflate(LayoutInflater.from(context))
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

    /**
     * A null name leaves the animation view untouched; a null name is what an absent attribute
     * gives. Any other name is resolved under the "lottie/" path, so "intro.json" becomes
     * "lottie/intro.json".
     */
    private fun setAnimation(fileName: String?) {
        fileName?.let {
            binding.lottieAnimationView.setAnimation("lottie/${fileName}")
        }
    }

    fun init(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.HelpItemView,
            0, 0
        ).apply {
            try {
                setAnimation(
                    getString(0)
                )

                binding.title.text = getString(3)

                val descriptionArrayId =
                    getResourceId(2, 0)

                // A resource id of 0 means the attribute was not set, so no description rows are
                // added.
                if (descriptionArrayId != 0) {
                    val descriptions = resources.getStringArray(descriptionArrayId)

                    // Each array entry gets its own inflated row, and the rows are appended in
                    // array order to the description container.
                    descriptions.forEach { description ->
                        val view = AiHelpDescriptionBinding
                            .inflate(LayoutInflater.from(context)).apply {

                                textView.text = description
                            }

                        binding.descriptionContainer.addView(view.root)
                    }
                }

                binding.iconFeatured.root.visibility =
                    if (getBoolean(1, false)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            } finally {
                // The typed array is recycled even when reading an attribute throws.
                recycle()
            }
        }

        addView(binding.root)
    }

}
