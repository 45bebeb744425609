/*
 * Wraps a Koin getSharedViewModel lookup for ScannedProgressViewModel so that it runs only when
 * invoked. The qualifier, owner definition and optional parameters are captured at construction
 * and passed through unchanged on each call.
 */
package ch.coop.android.app.shoppinglist.ui.scanned_products.platform

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.scan_products.platform.ScannedProgressViewModel

import kotlin.jvm.internal.Lambda

import org.koin.androidx.viewmodel.ViewModelOwnerDefinition
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ScanProgressFragmentSpecialInlinedSharedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: ViewModelOwnerDefinition,
    private val parameters: ParametersDefinition?
) : Lambda<ViewModel>(0), () -> ViewModel {
    /**
     * The declared result type is ViewModel, but the instance is a ScannedProgressViewModel, so
     * callers that need the concrete type must cast.
     */
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel<ScannedProgressViewModel>(qualifier, owner, parameters)
}
