/*
 * Shows a shopping list's participants in a RecyclerView, one row per ParticipantModel.
 * ListAdapter diffs new lists on a background thread with DiffUtilCallback. Each row loads the
 * user's photo as a circle, shows either the display name or the localized "you" text, and shows
 * the owner chip in place of the remove button for the owner. Tapping remove reports the row's
 * current position and item to the optional Interaction.
 */
package ch.coop.android.app.shoppinglist.ui.list.participants.platform

import ch.coop.android.app.shoppinglist.common.log.Loggable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.usecase.list.participants.model.ParticipantModel

import com.bumptech.glide.Glide

import app.databinding.ParticipantsHolderBinding

/**
 * With a null interaction the remove button is still shown for non-owners, but tapping it does
 * nothing.
 */
class ParticipantsAdapter(
    private val interaction: Interaction? = null
) : ListAdapter<ParticipantModel, ParticipantsAdapter.ParticipantHolder>(ParticipantsAdapter.DiffUtilCallback()), Loggable {

    interface Interaction {
        fun onItemSelected(position: Int, item: ParticipantModel)
    }

    override fun onBindViewHolder(holder: ParticipantHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ParticipantHolder(
            ParticipantsHolderBinding.inflate(inflater, parent, false),
            interaction
        )
    }

    /**
     * Rows are matched by user id, so a participant whose other fields change is rebound in place
     * rather than removed and re-inserted; areContentsTheSame relies on ParticipantModel equality
     * to decide whether a rebind is needed.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<ParticipantModel>() {
        override fun areItemsTheSame(oldItem: ParticipantModel, newItem: ParticipantModel): Boolean =
            oldItem.user.id == newItem.user.id

        override fun areContentsTheSame(oldItem: ParticipantModel, newItem: ParticipantModel): Boolean =
            oldItem == newItem
    }

    /**
     * Inner so that the click handler can call the adapter's getItem for the current list.
     */
    inner class ParticipantHolder(
        private val binding: ParticipantsHolderBinding,
        private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ParticipantModel) = with(binding) {
            debug("binding view for $item")

            removeParticipant.setOnClickListener {
                // position is read when clicked, not when bound
                val selectedPosition = adapterPosition
                // NO_POSITION is returned while the holder is removed or its position is pending
                // an update, so such clicks are dropped.
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    interaction?.also {
                        // The item is looked up at click time rather than using the bound item, so
                        // the reported item always matches the reported position after list
                        // updates.
                        val element = getItem(selectedPosition)
                        it.onItemSelected(selectedPosition, element)
                    }
                }
            }

            // The same default avatar is used as placeholder and error image, so a missing or
            // failing photo URL still shows an icon.
            binding.participantImage.context?.let { context ->
                Glide.with(context)
                    .load(item.user.photoUrl)
                    .placeholder(R.drawable.ic_baseline_account_circle_100)
                    .error(R.drawable.ic_baseline_account_circle_100)
                    .circleCrop()
                    .into(binding.participantImage)
            }

            if (!item.isYou) {
                binding.participantName.text = item.user.displayName
            } else {
                binding.participantName.text = binding.root.context.getString(R.string.general_text_you)
            }

            // Both views are set on every bind because recycled holders keep the visibility of
            // their previous row.
            if (item.isOwner) {
                binding.ownerChip.visibility = View.VISIBLE
                binding.removeParticipant.visibility = View.GONE
            } else {
                binding.ownerChip.visibility = View.GONE
                binding.removeParticipant.visibility = View.VISIBLE
            }
        }
    }
}
