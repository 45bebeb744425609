/*
 * Wraps a deferred Koin lookup of ProductsViewModel as a no-argument function, holding the
 * fragment, qualifier, owner factory and optional parameters until invoke is called.
 */
package ch.coop.android.app.shoppinglist.ui.list.bottom_sheet

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ch.coop.android.app.shoppinglist.ui.products.ProductsViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ConfirmBottomSheetFragmentSpecialInlinedSharedViewModelDefaultClosure4(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val owner: () -> ViewModelOwner,
  private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
  /**
   * The result is typed as plain ViewModel, so a caller must cast it back to ProductsViewModel to
   * reach its members.
   */
  override operator fun invoke(): ViewModel = fragment.getViewModel<ProductsViewModel>(qualifier, owner, parameters)
}
