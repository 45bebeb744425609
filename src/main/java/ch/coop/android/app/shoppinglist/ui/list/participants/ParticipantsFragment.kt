/*
 * Shows the members of a shopping list in a dialog and keeps them current. onViewCreated reads the
 * list and current user from the arguments, sets up the adapter and click handlers, then starts
 * collecting list updates from the shopping lists view model. Each update compares the sorted
 * member ids (participants plus owner) from before and after it and stores the new list. It asks
 * the participants presenter for data only when membership changed or nothing has been shown yet.
 * Every load first runs checkAccess, and each result switches the view to either the participant
 * list or the error state.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ParticipantsBinding
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.services.lists.model.SingleListItem
import ch.coop.android.app.shoppinglist.services.login.model.User
import ch.coop.android.app.shoppinglist.ui.common.BaseFragmentDialog
import ch.coop.android.app.shoppinglist.ui.common.NetworkStateCheck
import ch.coop.android.app.shoppinglist.ui.list.ShoppingListsViewModel
import ch.coop.android.app.shoppinglist.ui.list.participants.platform.ParticipantsAdapter
import ch.coop.android.app.shoppinglist.usecase.list.participants.model.ParticipantModel
import ch.coop.android.app.shoppinglist.common.log.AppLogger
import kotlinx.coroutines.flow.collectLatest

/**
 * Displays list participants.
 */
class ParticipantsFragment :
    BaseFragmentDialog<ParticipantsBinding>(),
    ParticipantsAdapter.Interaction {

    /**
     * Nullable, and every use goes through a safe call, so presenter calls are skipped when it is
     * null.
     */
    private val participantsViewModel: ParticipantsListPresenter? by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ParticipantsFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    private lateinit var adapter: ParticipantsAdapter

    /**
     * Set from the arguments in onViewCreated and replaced on every list update, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listItem: SingleListItem

    lateinit var currentUser: User

    // Forces a reload until participants have been shown once
    private var needsReload = true

    /**
     * Internal so that ParticipantsFragmentOnViewCreatedClosure2x1x1 can call
     * sendNotificationMessage on it.
     */
    internal val shoppingListsViewModel: ShoppingListsViewModel? by lazy(
        LazyThreadSafetyMode.NONE,
        ParticipantsFragmentSpecialInlinedSharedViewModelDefaultClosure2(
            this,
            null,
            ParticipantsFragmentSpecialInlinedSharedViewModelDefaultClosure(this),
            null
        )
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ParticipantsBinding =
        ParticipantsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before getLiveUpdates runs, so the presenter has its scope and lifecycle before
        // the first getListParticipants call.
        participantsViewModel?.scope = lifecycleScope
        participantsViewModel?.lifecycle = lifecycle
        // Both casts throw if the argument is missing, since a null cannot be cast to these
        // non-null types.
        listItem = arguments?.get("list") as SingleListItem
        currentUser = arguments?.get("currentUser") as User
        adapter = ParticipantsAdapter(this)
        binding?.participantsRecycler?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ParticipantsFragment.adapter
        }
        // The send button starts the notification flow and the invite button starts sharing; the
        // handler names do not match the buttons.
        binding?.sendMessageButton?.setOnClickListener(::onRetryClicked)
        binding?.toolbar?.setNavigationOnClickListener(::onNavigateUpClicked)
        binding?.swipeRefresh?.setOnRefreshListener(::onRefresh)
        binding?.inviteFab?.setOnClickListener(::onProgressActionClicked)
        getLiveUpdates()
    }

    /**
     * Navigation errors are logged, not rethrown, so a failed tap does not crash the dialog.
     */
    override fun onItemSelected(position: Int, model: ParticipantModel) {
        try {
            participantsViewModel?.navigateToRemoveParticipant(findNavController(), model, listItem)
        } catch (exception: Throwable) {
            AppLogger.error("Failed to execute block.", exception)
        }
    }

    /**
     * Swaps the button for a progress bar while the network check runs; the callback restores or
     * replaces them.
     */
    private fun onRetryClicked(view: View) {
        binding?.sendMessageButton?.visibility = View.INVISIBLE
        binding?.notificationProgressBar?.visibility = View.VISIBLE
        NetworkStateCheck.launchNetworkCheck(
            viewLifecycleOwner.lifecycleScope,
            ParticipantsFragmentOnViewCreatedClosure2x1(this)
        )
    }

    private fun onNavigateUpClicked(view: View) {
        findNavController().navigateUp()
    }

    /**
     * Passes no old or new id lists, so getParticipants treats membership as changed and always
     * reloads. The swipe spinner is cleared at once, and the progress bar stays visible until the
     * result arrives.
     */
    private fun onRefresh() {
        binding?.progressBar?.visibility = View.VISIBLE
        getParticipants(listItem)
        binding?.swipeRefresh?.isRefreshing = false
    }

    private fun onProgressActionClicked(view: View) {
        try {
            // The progress screen is opened before sharing starts, so it covers the share call.
            findNavController().navigate(R.id.action_participantsFragment_to_progressAndErrorFragment)
            shoppingListsViewModel?.share(
                findNavController(),
                listItem.id,
                requireContext(),
                ParticipantsFragmentOnViewCreatedClosure5x1x1(this)
            )
        } catch (exception: Throwable) {
            AppLogger.error("Failed to execute block.", exception)
        }
    }

    /**
     * Also used for an empty result, not only for failures; it shows the connection error message
     * in both cases.
     */
    private fun showEmptyState() {
        binding?.participantsScrollView?.visibility = View.GONE
        binding?.inviteFab?.visibility = View.GONE
        binding?.connectionErrorMessage?.visibility = View.VISIBLE
        binding?.progressBar?.visibility = View.INVISIBLE
    }

    /**
     * Leaves the screen when the list has no participants, or when the user is neither a
     * participant nor the owner. For example, with participants [a, b], owner c and user d, it
     * navigates up; with user c, it stays.
     */
    private fun checkAccess(listItem: SingleListItem) {
        if (listItem.participants.isEmpty()) {
            findNavController().navigateUp()
            return
        }
        if (!listItem.participants.contains(currentUser.userId) && !(listItem.ownerId == currentUser.userId)) {
            findNavController().navigateUp()
        }
    }

    private fun showParticipants(participants: List<ParticipantModel>) {
        adapter.submitList(participants)
        binding?.participantsScrollView?.visibility = View.VISIBLE
        binding?.inviteFab?.visibility = View.VISIBLE
        binding?.connectionErrorMessage?.visibility = View.GONE
        binding?.progressBar?.visibility = View.INVISIBLE
    }

    /**
     * Both lists are expected to be sorted, because ids are compared by position. [a, b] against
     * [a, c] differs at index 1 and returns true, and a different size returns true at once.
     */
    private fun participantsChanged(currentParticipants: List<String>, newParticipants: List<String>): Boolean {
        if (currentParticipants.size != newParticipants.size) {
            return true
        }
        currentParticipants.forEachIndexed { index, id ->
            if (id != newParticipants[index]) {
                return true
            }
        }
        return false
    }

    private fun getLiveUpdates() {
        // Collection pauses while the view is below STARTED and is tied to the view lifecycle.
        // collectLatest cancels the handling of a previous state when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            shoppingListsViewModel?.updateListState?.collectLatest { state ->
                debug("shopping list update recieved")
                shoppingListsViewModel?.selectList(listItem.id)
                state?.selectedListItem?.let { updatedList ->
                    // Sorted member ids (participants plus owner) before and after the update
                    val participantsList = mutableListOf<String>()
                    participantsList.addAll(listItem.participants)
                    participantsList.add(listItem.ownerId)
                    participantsList.sort()
                    val newParticipantsList = mutableListOf<String>()
                    newParticipantsList.addAll(updatedList.participants)
                    newParticipantsList.add(updatedList.ownerId)
                    newParticipantsList.sort()
                    // Replaced before loading, so later refreshes and notifications use the
                    // updated list.
                    listItem = updatedList
                    getParticipants(updatedList, participantsList, newParticipantsList)
                }
            }
        }
    }

    private fun getParticipants(
        listItem: SingleListItem,
        oldParticipants: List<String>? = null,
        newParticipants: List<String>? = null
    ) {
        // Runs before the change check, so access is checked on every update, even when no load
        // follows.
        checkAccess(listItem)
        val participantsChanged =
            if (oldParticipants != null && newParticipants != null) {
                participantsChanged(oldParticipants, newParticipants)
            } else {
                true
            }
        if (participantsChanged || needsReload) {
            participantsViewModel?.getListParticipants(listItem) { result ->
                result.onSuccess { participants ->
                    debug("participants retrieved successfully")
                    // A result with a single participant counts as empty. needsReload is cleared
                    // only once a list has actually been shown, so failures keep forcing reloads.
                    if (participants != null && participants.size > 1) {
                        needsReload = false
                        showParticipants(participants)
                    } else {
                        showEmptyState()
                    }
                }
                result.onFailure {
                    showEmptyState()
                    debug("get Participants failed")
                }
            }
        }
    }
}
