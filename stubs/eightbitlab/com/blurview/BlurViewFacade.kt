// Stand-in for BlurView (eightbitlab, not served by the registry): the chainable blur settings setupWith returns.
package eightbitlab.com.blurview

import android.graphics.drawable.Drawable

interface BlurViewFacade {
    fun setBlurEnabled(enabled: Boolean): BlurViewFacade

    fun setBlurRadius(radius: Float): BlurViewFacade

    fun setFrameClearDrawable(frameClearDrawable: Drawable?): BlurViewFacade
}
