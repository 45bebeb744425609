/*
 * Gives each participant row typed access to an owner chip, an inner container, the participant
 * image, a remove icon and the name label, all under a ConstraintLayout root. inflate creates the
 * row without attaching it unless asked, then calls bind. bind resolves the five ids in order and
 * throws, naming the first one missing. The resulting holder only stores final references to these
 * views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.chip.Chip;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParticipantsHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip ownerChip;

  /**
   * Filled by looking up R.id.container, while the root is taken by cast. The two fields are
   * therefore obtained by different means.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView participantImage;

  @NonNull
  public final ImageView removeParticipant;

  @NonNull
  public final TextView participantName;

  private ParticipantsHolderBinding(@NonNull ConstraintLayout rootView, @NonNull Chip ownerChip,
      @NonNull ConstraintLayout container, @NonNull ImageView participantImage,
      @NonNull ImageView removeParticipant, @NonNull TextView participantName) {
    this.rootView = rootView;
    this.ownerChip = ownerChip;
    this.container = container;
    this.participantImage = participantImage;
    this.removeParticipant = removeParticipant;
    this.participantName = participantName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the row is only given layout params from parent and stays
    // detached until its container adds it.
    View root = inflater.inflate(R.layout.view_participants_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantsHolderBinding bind(@NonNull View rootView) {
    // Keeps the id of the step in progress, so a failed lookup reports exactly that id.
    int id;
    missingId: {
      id = R.id.chip_owner;
      // The generic lookup casts at this assignment, so a view with this id that is not a Chip
      // throws ClassCastException instead of being treated as missing.
      Chip ownerChip = ViewBindings.findChildViewById(rootView, id);
      if (ownerChip == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_view_participant;
      ImageView participantImage = ViewBindings.findChildViewById(rootView, id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.remove_participant;
      ImageView removeParticipant = ViewBindings.findChildViewById(rootView, id);
      if (removeParticipant == null) {
        break missingId;
      }

      id = R.id.text_view_participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      // The root cast comes after all five lookups. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ParticipantsHolderBinding((ConstraintLayout) rootView, ownerChip, container,
          participantImage, removeParticipant, participantName);
    }
    // Only reached through a break, so id is the constant whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
