// Stand-in for BlurView (eightbitlab, not served by the registry): a FrameLayout that keeps its blur settings but draws no blur.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), BlurViewFacade {

    /** The view whose content would be blurred behind this one; null until [setupWith]. */
    var blurRoot: ViewGroup? = null
        private set
    var blurEnabled = false
        private set
    var blurRadius = 16f
        private set
    var frameClearDrawable: Drawable? = null
        private set

    fun setupWith(rootView: ViewGroup): BlurViewFacade {
        blurRoot = rootView
        blurEnabled = true
        return this
    }

    override fun setBlurEnabled(enabled: Boolean): BlurViewFacade {
        blurEnabled = enabled
        return this
    }

    override fun setBlurRadius(radius: Float): BlurViewFacade {
        blurRadius = radius
        return this
    }

    override fun setFrameClearDrawable(frameClearDrawable: Drawable?): BlurViewFacade {
        this.frameClearDrawable = frameClearDrawable
        return this
    }
}
