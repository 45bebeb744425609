/*
 * Lets the user switch the app icon badge on or off, pick which lists count toward it, and jump to
 * system settings while notifications are disabled. onViewCreated has the fragment-scoped
 * AppIconViewModel listen for badge settings and renders its settings flow through a
 * ListsToConsiderAdapter, whose selection changes go to the activity-shared
 * ShoppingListsViewModel. Each onResume reloads the stored badge flag into the switch and rechecks
 * notification permission.
 */
package ch.coop.android.app.shoppinglist.ui.settings.icon

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentAppIconBinding
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.settings.icon.platform.ListsToConsiderAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppIconFragment : BaseFragmentDialog<FragmentAppIconBinding>() {

    private val viewModel: AppIconViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so badge state stored here is the
     * same instance other fragments of that activity see.
     */
    private val listsViewModel : ShoppingListsViewModel by sharedViewModel()

    override fun onResume() {
        super.onResume()
        // Asks the shared model to load the stored flag; the LiveData observed next delivers it to
        // the switch.
        listsViewModel.shouldAllowAppBadge()
        listsViewModel.getAllowAppBadge().observe(viewLifecycleOwner) {
            // Setting isChecked fires the listener from onViewCreated when the value changes,
            // which also updates the text and list visibility and stores the value again.
            binding?.enableAppIconsSwitch?.isChecked = it == true // no badge setting stored yet: off
        }
        binding?.toolbar?.setNavigationOnClickListener { findNavController().navigateUp() }
        // Skipped when the fragment has no context.
        this.context?.let {
            // The permission hint is only shown while notifications are disabled
            val notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            if(notificationsEnabled) {
                binding?.notificationPermissionInfoView?.visibility = View.GONE
            } else {
                binding?.notificationPermissionInfoView?.visibility = View.VISIBLE
            }
        }
        // Hiding lasts only until the next onResume, which reruns the notification check.
        binding?.notificationPermissionDismiss?.setOnClickListener {
            binding?.notificationPermissionInfoView?.visibility = View.GONE
        }
        binding?.goToSettingsButton?.setOnClickListener {
            safeCall {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The app details screen identifies the app through a "package:" URI built
                    // from the package name.
                    data = Uri.fromParts("package", activity?.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.startListeningForBadgeSettingsUpdates()
        getDataAndSetUpAdapter()
        binding?.enableAppIconsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            binding?.appIconSecondText?.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding?.listsToConsiderRecycler?.visibility = if (isChecked) View.VISIBLE else View.GONE
            listsViewModel.storeAppBadgePermission(isChecked)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parentViewGroup: ViewGroup?): FragmentAppIconBinding =
        FragmentAppIconBinding.inflate(inflater, parentViewGroup, false)

    private fun getDataAndSetUpAdapter() {
        // Collection runs only while the view lifecycle is at least STARTED and is cancelled with
        // the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.Main) {
                val layoutManager = LinearLayoutManager(context)
                binding?.listsToConsiderRecycler?.isNestedScrollingEnabled = true
                binding?.listsToConsiderRecycler?.layoutManager = layoutManager
                // Each emission builds a fresh adapter, replacing the previous one; a null
                // emission leaves the current adapter in place.
                viewModel.settings.collectLatest { lists ->
                    context?.let { currentContext ->
                        debug("Got lists for app badge: $lists")
                        lists?.let {
                            binding?.listsToConsiderRecycler?.adapter = ListsToConsiderAdapter(currentContext, it) { items ->
                                listsViewModel.updateListForAppBadge(items)
                            }
                        }
                    }
                }
            }

        }
    }

    /** Runs [block], logging instead of crashing when it throws (e.g. no settings app to open). */
    private fun safeCall(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            // Any exception from the block, such as a missing settings activity, ends here instead
            // of propagating.
            error("Call failed", e)
        }
    }
}
