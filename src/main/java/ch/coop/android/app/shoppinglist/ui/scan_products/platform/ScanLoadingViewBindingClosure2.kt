/*
 * A function object that, each time it is called, inflates a new ScanLoadingBinding using an
 * inflater from the ScanLoadingView's context.
 */
package ch.coop.android.app.shoppinglist.ui.scan_products.platform

import android.view.LayoutInflater
import app.databinding.ScanLoadingBinding

internal class ScanLoadingViewBindingClosure2(
    private val scanLoadingView: ScanLoadingView,
) : () -> ScanLoadingBinding {

    override fun invoke(): ScanLoadingBinding {
        val inflater = LayoutInflater.from(scanLoadingView.context)
        return ScanLoadingBinding.inflate(inflater)
    }
}
