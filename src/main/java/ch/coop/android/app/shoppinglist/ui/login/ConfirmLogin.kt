/*
 * Bottom sheet that asks the user to confirm a login and reports the answer as a fragment result.
 * The result key is "login_confirmation" and the Boolean is stored under the same key: true from
 * the confirm button, false from the cancel button. Both handlers check whether the previous back
 * stack entry is the login destination. If it is, they set the result and then pop; otherwise they
 * navigate up first and set the result afterwards.
 */
package ch.coop.android.app.shoppinglist.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import app.databinding.ConfirmLoginBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ConfirmLogin : BaseFragmentBottomSheet<ConfirmLoginBinding>() {
    /**
     * Koin's sharedViewModel scopes this instance to the hosting activity, so other fragments in
     * that activity get the same one.
     */
    private val loginViewModel: LoginViewModel by sharedViewModel()

    companion object {
        private fun onConfirmClicked(fragment: ConfirmLogin, v: View) {
            // The result is set before or after leaving, depending on whether the login screen is the previous destination
            if (fragment
                    .findNavController()
                    .previousBackStackEntry
                    ?.destination
                    ?.id == R.id.loginFragment
            ) {
                fragment.setFragmentResult(
                    "login_confirmation",
                    bundleOf(
                        "login_confirmation" to true
                    )
                )
                // Popping removes this sheet and returns to the login destination, where a
                // listener on "login_confirmation" can read the result set just above.
                fragment.findNavController().popBackStack()
            } else {
                fragment.findNavController().navigateUp()
                fragment.setFragmentResult(
                    "login_confirmation",
                    bundleOf(
                        "login_confirmation" to true
                    )
                )
            }
        }

        // Mirrors onConfirmClicked with false as the answer. It uses the same destination check
        // and the same order of result and navigation in each branch.
        private fun onDenyClicked(fragment: ConfirmLogin, v: View) {
            if (fragment
                    .findNavController()
                    .previousBackStackEntry
                    ?.destination
                    ?.id == R.id.loginFragment
            ) {
                fragment.setFragmentResult(
                    "login_confirmation",
                    bundleOf(
                        "login_confirmation" to false
                    )
                )
                fragment.findNavController().popBackStack()
            } else {
                fragment.findNavController().navigateUp()
                fragment.setFragmentResult(
                    "login_confirmation",
                    bundleOf(
                        "login_confirmation" to false
                    )
                )
            }
        }
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Because binding is nullable, the listeners are set only when the binding exists. Each
        // lambda hands this fragment to the companion handlers.
        binding?.confirm?.setOnClickListener { onConfirmClicked(this, it) }
        binding?.cancel?.setOnClickListener { onDenyClicked(this, it) }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConfirmLoginBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return ConfirmLoginBinding.inflate(inflater, container, false)
    }
}
