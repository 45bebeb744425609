/*
 * Wraps an animation view that plays a chain of named marker segments, each started from the end
 * callback of the one before. A run goes startPlus→startSparks, then startSparks→endPlus while the
 * message fades in and the background transitions, then endPlus→end while the message fades out.
 * With loopAnimation set, reaching end restarts the chain once more and clears the flag, so the
 * sequence plays twice. A tap or long tap calls reset, which stops the chain and rewinds, before
 * invoking the matching callback.
 */
package ch.coop.android.app.shoppinglist.ui.list.platform

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.MainThread
import androidx.core.content.ContextCompat

import ch.coop.android.app.shoppinglist.R

import app.databinding.ViewShoppingListAddButtonBinding

class ShoppingListAddButton : FrameLayout {

    /**
     * Inflated without a parent and only attached by init, which every constructor calls.
     */
    val binding by lazy {
        ViewShoppingListAddButtonBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Invoked after reset on a tap; when null, a tap only resets the animation.
     */
    var onClickListener: (() -> Unit)? = null
    var onLongClickListener: (() -> Unit)? = null
    private var loopAnimation = true
    /**
     * Once set by reset, onAnimationEnd stops advancing the markers.
     */
    private var reset = false
    private var startMarker = LottieMarkers.startPlus
    private var endMarker = LottieMarkers.startSparks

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
        addView(binding.root)

        binding.animationView.setAnimation("lottie/ai_reminder.json")
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (!reset) {
                    switchMarkers()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })

        binding.lottieContainer.setOnClickListener {
            reset()
            onClickListener?.invoke()
        }

        binding.lottieContainer.setOnLongClickListener {
            reset()
            onLongClickListener?.invoke()
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }
    }

    private fun reset() {
        // Set before cancelling so that any end callback arriving after the cancel does not
        // advance the chain.
        reset = true
        loopAnimation = false
        // A zero duration hides the message at once instead of fading it.
        toggleText(false, 0)

        binding.animationView.cancelAnimation()
        binding.animationView.setMinAndMaxFrame(
            LottieMarkers.startPlus.value, LottieMarkers.startSparks.value, false
        )
        // Rewinds to the first frame of the startPlus→startSparks range without playing it.
        binding.animationView.progress = 0.0F
    }

    private fun showAnimation() {
        binding.animationView.setMinAndMaxFrame(startMarker.value, endMarker.value, false)
        binding.animationView.playAnimation()
    }

    /**
     * Example: after startPlus→startSparks ends, startMarker becomes startSparks and the next
     * segment is startSparks→endPlus.
     */
    @MainThread
    private fun switchMarkers() {
        startMarker = endMarker

        when(startMarker) {
            LottieMarkers.startPlus -> {}
            LottieMarkers.startSparks -> {
                endMarker = LottieMarkers.endPlus
                showAnimation()
                toggleText(true)
            }
            LottieMarkers.endPlus -> {
                endMarker = LottieMarkers.end
                showAnimation()
                toggleText(false)
            }
            LottieMarkers.end -> {
                if(loopAnimation) {
                    loopAnimation = false
                    startMarker = LottieMarkers.startPlus
                    endMarker = LottieMarkers.startSparks
                    showAnimation()
                }
            }
            else -> {}
        }
    }

    @MainThread
    private fun toggleText(showMessage: Boolean, duration: Long = 500L) {
        binding.messageText.animate()
            .alpha(if (showMessage) 1.0F else 0.0F)
            .setDuration(duration)

        // The cast assumes the resource is a transition drawable; another type would throw
        // ClassCastException.
        val transitionDrawable = ContextCompat
            .getDrawable(context, R.drawable.background_add_product_button_transition) as TransitionDrawable

        binding.lottieContainer.background = transitionDrawable

        if (showMessage) {
            // Cross-fades to the second layer over 500 ms; resetTransition jumps back to the first
            // layer immediately.
            transitionDrawable.startTransition(500)
        } else {
            transitionDrawable.resetTransition()
        }
    }

    /**
     * Sets loopAnimation first so that the end marker restarts the chain once.
     */
    fun runAnimation() {
        loopAnimation = true
        showAnimation()
    }

    /**
     * Each value is a marker name inside the animation file, used as a segment boundary by
     * setMinAndMaxFrame.
     */
    private enum class LottieMarkers(val showMessage: Boolean, val value: String) {
        startPlus(false, "PlusStart2sec"),
        startSparks(true, "StartSparks5sec"),
        endPlus(true, "PlusEnd3sec"),
        end(false, "endMarker4Robin");
    }
}
