/*
 * Builds an overlay that offers three scan actions (handwriting, product photo, image upload), or
 * a message panel in their place when sign-in is required or the usage limit is reached. The owner
 * wires behaviour through the callback properties. Each button click logs a tracking event first
 * and then invokes the matching callback. show picks the content from onSignInClick and
 * usageLimitReached, so both should be set before calling it, and hideContent plays the exit
 * animations. The layout is inflated lazily on first access of binding, which the init block
 * triggers.
 */
package ch.coop.android.app.shoppinglist.ui.list.special_features

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventLabel
import app.databinding.ViewSpecialFeatureViewBinding
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumHelper
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumCustomEvents
import ch.coop.android.app.shoppinglist.common.log.tealium.TealiumEventBuilder

class SpecialFeaturesView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var onHelpClick: (() -> Unit)? = null
    /**
     * Internal, so only code in this module can set it; while it is null the three action buttons
     * only log their event.
     */
    internal var onActionClick: ((SpecialFeatureActionType) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onSignInClick: (() -> Unit)? = null
    /**
     * Read only by show; changing it has no effect on what is on screen until show runs again.
     */
    var usageLimitReached = false

    /**
     * Inflated without a parent; setupViews adds its root to this frame, so the root covers the
     * overlay and a tap on it closes.
     */
    val binding: ViewSpecialFeatureViewBinding by lazy {
        ViewSpecialFeatureViewBinding.inflate(LayoutInflater.from(this.context))
    }
    /**
     * Loaded on first use and shared, so the same instance animates the root, the message, the
     * help button and the close button together.
     */
    private val alphaAnimationShow: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.special_feature_alpha_show)
    }
    private val alphaAnimationHide: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.special_feature_alpha_hide)
    }
    private val showAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.special_feature_item_show)
    }
    private val hideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.special_feature_item_hide)
    }

    init {
        setupViews()
    }

    private fun getSystemNavigationBarHeight(): Int {
        // Looks up the platform's navigation bar height by name and returns it in pixels.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    private fun setupViews() {
        addView(binding.root)

        // Keep the bottom buttons clear of the system navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val navbarHeight = getSystemNavigationBarHeight()
            // Layout params are read, changed and set back so that the view requests a new layout.
            val helpLayoutParams = binding.helpButton.layoutParams as MarginLayoutParams
            helpLayoutParams.bottomMargin += navbarHeight
            binding.helpButton.layoutParams = helpLayoutParams

            val fabLayoutParams = binding.fabCloseButton.layoutParams as MarginLayoutParams
            fabLayoutParams.bottomMargin += navbarHeight
            binding.fabCloseButton.layoutParams = fabLayoutParams
        }

        // A tap on the root outside the buttons closes the overlay, the same as the close button.
        binding.root.setOnClickListener {
            onClose?.invoke()
        }

        binding.captureProductButton.setOnClickListener {
            dispatchAction(SpecialFeatureActionType.PhotoOfProduct, TealiumEventLabel.photo)
        }

        binding.handWriteButton.setOnClickListener {
            dispatchAction(
                SpecialFeatureActionType.HandWriting,
                TealiumEventLabel.scanHandwritten
            )
        }
        binding.uploadButton.setOnClickListener {
            dispatchAction(
                SpecialFeatureActionType.UploadImage,
                TealiumEventLabel.uploadImage
            )
        }

        binding.helpButton.setOnClickListener {
            TealiumHelper.trackEvent(TealiumCustomEvents.kiList, TealiumEventBuilder.build(TealiumEventLabel.help))
            onHelpClick?.invoke()
        }

        binding.fabCloseButton.setOnClickListener {
            onClose?.invoke()
        }
    }

    /**
     * Tracking runs first, so the event is logged even when onActionClick is null.
     */
    private fun dispatchAction(type: SpecialFeatureActionType, label: TealiumEventLabel) {
        TealiumHelper.trackEvent(TealiumCustomEvents.kiList, TealiumEventBuilder.build(label))
        onActionClick?.invoke(type)
    }

    /**
     * The title and description views sit inside messageView's own binding.
     */
    private fun setTitleAndDescription(title: String, description: String) {
        binding.messageView.binding.title.text = title
        binding.messageView.binding.description.text = description
    }

    /**
     * Only starts the exit animations; the close button is set GONE at once, and every other view
     * keeps its visibility.
     */
    fun hideContent() {
        binding.root.startAnimation(alphaAnimationHide)
        binding.handWriteButton.startAnimation(hideAnimation)
        binding.captureProductButton.startAnimation(hideAnimation)
        binding.uploadButton.startAnimation(hideAnimation)
        binding.messageView.startAnimation(alphaAnimationHide)
        binding.helpButton.startAnimation(alphaAnimationHide)
        binding.fabCloseButton.startAnimation(alphaAnimationHide)
        binding.fabCloseButton.visibility = GONE
    }

    /**
     * Sign-in takes priority: with onSignInClick set, the message asks for sign-in and shows its
     * button, and otherwise a reached limit shows the limit text. Either case hides the three
     * actions and shows messageView, and with neither the actions animate in.
     */
    fun show(showCloseFab: Boolean = false) {
        if (onSignInClick != null) {
            setTitleAndDescription(
                resources.getString(R.string.ai_sign_in_required_title),
                resources.getString(R.string.ai_sign_in_required_description)
            )
            binding.messageView.binding.button.visibility = VISIBLE
            binding.messageView.binding.button.text =
                resources.getString(R.string.user_text_signin)
            binding.messageView.binding.button.setOnClickListener {
                onSignInClick?.invoke()
            }
        } else if (usageLimitReached) {
            setTitleAndDescription(
                resources.getString(R.string.ai_limit_reached_title),
                resources.getString(R.string.ai_limit_reached_description)
            )
        }

        binding.root.startAnimation(alphaAnimationShow)
        // Uses the same condition as the text choice above, so the panel shown matches the text
        // that was set.
        if (onSignInClick != null || usageLimitReached) {
            binding.handWriteButton.visibility = GONE
            binding.captureProductButton.visibility = GONE
            binding.uploadButton.visibility = GONE
            binding.messageView.visibility = VISIBLE
            binding.messageView.startAnimation(alphaAnimationShow)
        } else {
            binding.messageView.visibility = GONE
            binding.handWriteButton.visibility = VISIBLE
            binding.captureProductButton.visibility = VISIBLE
            binding.uploadButton.visibility = VISIBLE
            binding.handWriteButton.startAnimation(showAnimation)
            binding.captureProductButton.startAnimation(showAnimation)
            binding.uploadButton.startAnimation(showAnimation)
        }

        binding.helpButton.startAnimation(alphaAnimationShow)

        // The close button is only ever made visible here; hideContent is what sets it GONE.
        if (showCloseFab) {
            binding.fabCloseButton.visibility = VISIBLE
            binding.fabCloseButton.startAnimation(alphaAnimationShow)
        }
    }
}
