/*
 * Hosts the scan loading layout and switches it from the running animation either to a caller's
 * follow-up or to an error panel. Both switches are posted to the view's message queue, so they
 * run on the UI thread after any pending work. Each switch stops the animation before its callback
 * runs.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.platform

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.databinding.ScanLoadingBinding
import ch.coop.android.app.shoppinglist.common.model.error.ErrorUiModel

/** The AI scan's loading state: an animation while the image is read, then either the results (onDataLoaded) or an error. */
class ScanLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Created on first access, which the init block triggers so that the layout is attached as
     * soon as the view is constructed.
     */
    val binding: ScanLoadingBinding by lazy(ScanLoadingViewBindingClosure2(this))

    init {
        addView(binding.root)
    }

    fun onDataLoaded(onLoaded: () -> Unit) {
        post {
            binding.lottieView.cancelAnimation()
            onLoaded()
        }
    }

    /**
     * Hides the animation and the loading message, then fills and shows the error container before
     * calling onShown.
     */
    fun onError(error: ErrorUiModel, onShown: () -> Unit) {
        post {
            binding.lottieView.cancelAnimation()
            binding.lottieView.visibility = View.GONE
            binding.message.visibility = View.GONE
            binding.title.text = error.title
            binding.errorMessage.text = error.description
            binding.errorContainer.visibility = View.VISIBLE
            onShown()
        }
    }
}
