/*
 * Confirmation sheet whose yes button starts logout through the shared login view model, passing
 * the hosting activity. When the logout callback arrives, it first opens a progress screen. On
 * success it pops that screen and restarts the whole app process. On error it returns to the
 * edit-profile screen and posts an internet-connection-error fragment result. Throwables raised
 * while starting logout are logged instead of propagated.
 */
package ch.coop.android.app.shoppinglist.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.databinding.LogoutBottomSheetBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentBottomSheet
import ch.coop.android.app.shoppinglist.ui.login.LoginViewModel
import com.jakewharton.processphoenix.ProcessPhoenix
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Bottom sheet that prompts the user for a confirmation before logging out.
 */
class LogoutBottomSheetFragment : BaseFragmentBottomSheet<LogoutBottomSheetBinding>() {

    /**
     * Scoped to the activity by Koin, so this is the same LoginViewModel instance other fragments
     * of that activity share.
     */
    private val loginViewModel by sharedViewModel<LoginViewModel>()
    private val profileActions: ProfileActions by inject()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LogoutBottomSheetBinding {
        return LogoutBottomSheetBinding.inflate(inflater, container, false)
    }

    private fun logout(view: View) {
        try {
            // When the fragment has no activity, nothing is started and no navigation happens.
            activity?.let { activity ->
                loginViewModel?.logout(activity) { result ->
                    findNavController().navigate(R.id.action_logoutBottomSheetFragment_to_progressFragment)
                    // The progress screen is pushed before either branch runs, so both branches
                    // pop it again.
                    result.onSuccess {
                        findNavController().popBackStack()
                        // Restarting the process discards all in-memory state held from the
                        // logged-out session.
                        ProcessPhoenix.triggerRebirth(requireContext())
                    }
                    result.onError {
                        // Pops everything above editProfileFragment, including the progress screen
                        // and this sheet, while keeping editProfileFragment itself.
                        findNavController().popBackStack(R.id.editProfileFragment, false)
                        setFragmentResult(
                            "internet_connection_error",
                            bundleOf("internet_connection_error" to true)
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // Only throwables raised inside the try block are caught here.
            AppLogger.error("Failed to execute block.", e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.yesButton?.setOnClickListener { view ->
            logout(view)
        }
    }
}
