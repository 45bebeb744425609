/*
 * Wraps the root and 19 descendant views of R.layout.fragment_edit_profile in final fields, so
 * callers reach them without repeated findViewById calls. A binding comes either from inflate,
 * which builds the view tree and hands it to bind, or from bind alone on a tree inflated
 * elsewhere. bind resolves every id in a fixed order and throws on the first one absent, so any
 * binding that exists holds non-null references to all its views. Nothing is looked up again
 * later, so the references stay tied to that one tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts it to ConstraintLayout, so the layout's top element must
   * be that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountUserImage;

  @NonNull
  public final MaterialButton btnDeleteAccount;

  /**
   * Typed as TextView, not as a button class, so callers get only TextView and View methods on it.
   */
  @NonNull
  public final TextView btnSaveEditProfile;

  @NonNull
  public final MaterialButton buttonEditPicture;

  /**
   * chipMrs, chipMs and chipOther are each looked up by their own id, not reached through the
   * chips RadioGroup, so every one must carry an id in the layout.
   */
  @NonNull
  public final RadioButton chipMrs;

  @NonNull
  public final RadioButton chipMs;

  @NonNull
  public final RadioButton chipOther;

  @NonNull
  public final RadioGroup chips;

  /**
   * Each TextInputLayout field is paired with a TextInputEditText field of the same stem plus
   * Text. The two are resolved by separate ids, and bind fails if either member of a pair is
   * missing.
   */
  @NonNull
  public final TextInputLayout editProfileEmail;

  @NonNull
  public final TextInputEditText editProfileEmailText;

  @NonNull
  public final TextInputLayout editProfileFirstName;

  @NonNull
  public final TextInputEditText editProfileFirstNameText;

  @NonNull
  public final TextInputLayout editProfileLastName;

  @NonNull
  public final TextInputEditText editProfileLastNameText;

  @NonNull
  public final LinearLayout editProfileLayout;

  @NonNull
  public final TextInputLayout editProfileName;

  @NonNull
  public final TextInputEditText editProfileNameText;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after checking every argument for null. Many neighbouring parameters
   * share a type, so the argument order here and in bind must match exactly: a swap still compiles
   * but puts views in the wrong fields.
   */
  private FragmentEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountUserImage, @NonNull MaterialButton btnDeleteAccount,
      @NonNull TextView btnSaveEditProfile, @NonNull MaterialButton buttonEditPicture,
      @NonNull RadioButton chipMrs, @NonNull RadioButton chipMs, @NonNull RadioButton chipOther,
      @NonNull RadioGroup chips, @NonNull TextInputLayout editProfileEmail,
      @NonNull TextInputEditText editProfileEmailText,
      @NonNull TextInputLayout editProfileFirstName,
      @NonNull TextInputEditText editProfileFirstNameText,
      @NonNull TextInputLayout editProfileLastName,
      @NonNull TextInputEditText editProfileLastNameText, @NonNull LinearLayout editProfileLayout,
      @NonNull TextInputLayout editProfileName, @NonNull TextInputEditText editProfileNameText,
      @NonNull MaterialButton logoutButton, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.accountUserImage = accountUserImage;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnSaveEditProfile = btnSaveEditProfile;
    this.buttonEditPicture = buttonEditPicture;
    this.chipMrs = chipMrs;
    this.chipMs = chipMs;
    this.chipOther = chipOther;
    this.chips = chips;
    this.editProfileEmail = editProfileEmail;
    this.editProfileEmailText = editProfileEmailText;
    this.editProfileFirstName = editProfileFirstName;
    this.editProfileFirstNameText = editProfileFirstNameText;
    this.editProfileLastName = editProfileLastName;
    this.editProfileLastNameText = editProfileLastNameText;
    this.editProfileLayout = editProfileLayout;
    this.editProfileName = editProfileName;
    this.editProfileNameText = editProfileNameText;
    this.logoutButton = logoutButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root as the layout's own top view, which bind needs;
      // inflating with attachToRoot true would return parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view with ViewBindings.findChildViewById, which returns null when no view under
   * rootView has the id. Example: if account_user_image and btn_delete_account resolve but
   * btn_save_edit_profile does not, id still holds R.id.btn_save_edit_profile when the block is
   * left. Only that name is reported, even if later views are missing too.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The block ends in a return, so the code after it runs only when a break reports a missing
    // view.
    missingId: {
      id = R.id.account_user_image;
      // The result is cast to the declared type. A view with this id but an unrelated class throws
      // ClassCastException instead of taking the missing-view path.
      ImageView accountUserImage = ViewBindings.findChildViewById(rootView, id);
      if (accountUserImage == null) {
        break missingId;
      }

      id = R.id.btn_delete_account;
      MaterialButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_save_edit_profile;
      TextView btnSaveEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEditProfile == null) {
        break missingId;
      }

      id = R.id.button_edit_picture;
      MaterialButton buttonEditPicture = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditPicture == null) {
        break missingId;
      }

      id = R.id.chip_mrs;
      RadioButton chipMrs = ViewBindings.findChildViewById(rootView, id);
      if (chipMrs == null) {
        break missingId;
      }

      id = R.id.chip_ms;
      RadioButton chipMs = ViewBindings.findChildViewById(rootView, id);
      if (chipMs == null) {
        break missingId;
      }

      id = R.id.chip_other;
      RadioButton chipOther = ViewBindings.findChildViewById(rootView, id);
      if (chipOther == null) {
        break missingId;
      }

      id = R.id.chips;
      RadioGroup chips = ViewBindings.findChildViewById(rootView, id);
      if (chips == null) {
        break missingId;
      }

      id = R.id.edit_profile_email;
      TextInputLayout editProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (editProfileEmail == null) {
        break missingId;
      }

      id = R.id.edit_profile_email_text;
      TextInputEditText editProfileEmailText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileEmailText == null) {
        break missingId;
      }

      id = R.id.edit_profile_first_name;
      TextInputLayout editProfileFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileFirstName == null) {
        break missingId;
      }

      id = R.id.edit_profile_first_name_text;
      TextInputEditText editProfileFirstNameText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileFirstNameText == null) {
        break missingId;
      }

      id = R.id.edit_profile_last_name;
      TextInputLayout editProfileLastName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLastName == null) {
        break missingId;
      }

      id = R.id.edit_profile_last_name_text;
      TextInputEditText editProfileLastNameText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLastNameText == null) {
        break missingId;
      }

      id = R.id.editProfileLayout;
      LinearLayout editProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLayout == null) {
        break missingId;
      }

      id = R.id.edit_profile_name;
      TextInputLayout editProfileName = ViewBindings.findChildViewById(rootView, id);
      if (editProfileName == null) {
        break missingId;
      }

      id = R.id.edit_profile_name_text;
      TextInputEditText editProfileNameText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileNameText == null) {
        break missingId;
      }

      id = R.id.logout_button;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. Calling bind on another kind of view
      // that contains these ids throws ClassCastException here.
      return new FragmentEditProfileBinding((ConstraintLayout) rootView, accountUserImage,
          btnDeleteAccount, btnSaveEditProfile, buttonEditPicture, chipMrs, chipMs, chipOther,
          chips, editProfileEmail, editProfileEmailText, editProfileFirstName,
          editProfileFirstNameText, editProfileLastName, editProfileLastNameText, editProfileLayout,
          editProfileName, editProfileNameText, logoutButton, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so the
    // report ends in id/toolbar when the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
