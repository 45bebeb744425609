/*
 * Holds direct references to the views of the fragment_app_icon layout, so callers skip repeated
 * id lookups. inflate builds that layout and passes its root to bind. bind looks up eleven child
 * views by id in a fixed order and returns a binding only when all of them are found; the first
 * missing id ends the search with a NullPointerException that names that resource. Every field is
 * final and is set once in the private constructor, so the references a binding holds never change
 * after bind returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentAppIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appIconFirstText;

  @NonNull
  public final TextView appIconListName;

  @NonNull
  public final TextView appIconSecondText;

  @NonNull
  public final ConstraintLayout enableAppIconsContainer;

  @NonNull
  public final SwitchMaterial enableAppIconsSwitch;

  @NonNull
  public final TextView enableNotificationsTitle;

  @NonNull
  public final TextView goToSettingsButton;

  @NonNull
  public final RecyclerView listsToConsiderRecycler;

  @NonNull
  public final ImageView notificationPermissionDismiss;

  @NonNull
  public final LinearLayout notificationPermissionInfoView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, after each view has been checked for null.
   */
  private FragmentAppIconBinding(@NonNull LinearLayout rootView, @NonNull TextView appIconFirstText,
      @NonNull TextView appIconListName, @NonNull TextView appIconSecondText,
      @NonNull ConstraintLayout enableAppIconsContainer, @NonNull SwitchMaterial enableAppIconsSwitch,
      @NonNull TextView enableNotificationsTitle, @NonNull TextView goToSettingsButton,
      @NonNull RecyclerView listsToConsiderRecycler, @NonNull ImageView notificationPermissionDismiss,
      @NonNull LinearLayout notificationPermissionInfoView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appIconFirstText = appIconFirstText;
    this.appIconListName = appIconListName;
    this.appIconSecondText = appIconSecondText;
    this.enableAppIconsContainer = enableAppIconsContainer;
    this.enableAppIconsSwitch = enableAppIconsSwitch;
    this.enableNotificationsTitle = enableNotificationsTitle;
    this.goToSettingsButton = goToSettingsButton;
    this.listsToConsiderRecycler = listsToConsiderRecycler;
    this.notificationPermissionDismiss = notificationPermissionDismiss;
    this.notificationPermissionInfoView = notificationPermissionInfoView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the very view that was handed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentAppIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root's layout params come from parent's
    // type; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_app_icon, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this call throws NullPointerException.
      parent.addView(root);
    }
    // If a required id is missing, bind throws here, possibly after root was already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAppIconBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared failure path: each lookup stores its id first, and any
    // break skips the constructor and reaches the throw below while id still names the view that
    // was not found.
    missingId: {
      id = R.id.appIconFirstText;
      // The cast also throws ClassCastException if the view under this id is not a TextView.
      TextView appIconFirstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appIconFirstText == null) {
        break missingId;
      }

      id = R.id.appIconListName;
      TextView appIconListName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appIconListName == null) {
        break missingId;
      }

      id = R.id.appIconSecondText;
      TextView appIconSecondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appIconSecondText == null) {
        break missingId;
      }

      id = R.id.enableAppIconsContainer;
      ConstraintLayout enableAppIconsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (enableAppIconsContainer == null) {
        break missingId;
      }

      id = R.id.enableAppIconsSwitch;
      // The found view must be a SwitchMaterial, not just any switch, or the cast fails.
      SwitchMaterial enableAppIconsSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (enableAppIconsSwitch == null) {
        break missingId;
      }

      id = R.id.enableNotificationsTitle;
      TextView enableNotificationsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (enableNotificationsTitle == null) {
        break missingId;
      }

      id = R.id.goToSettingsButton;
      TextView goToSettingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (goToSettingsButton == null) {
        break missingId;
      }

      id = R.id.listsToConsiderRecycler;
      // Lookup order decides which id is reported when several are missing: the earliest one in
      // this sequence wins.
      RecyclerView listsToConsiderRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listsToConsiderRecycler == null) {
        break missingId;
      }

      id = R.id.notificationPermissionDismiss;
      ImageView notificationPermissionDismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionDismiss == null) {
        break missingId;
      }

      id = R.id.notificationPermissionInfoView;
      LinearLayout notificationPermissionInfoView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionInfoView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast requires rootView to be a
      // LinearLayout.
      return new FragmentAppIconBinding((LinearLayout) rootView, appIconFirstText, appIconListName,
          appIconSecondText, enableAppIconsContainer, enableAppIconsSwitch, enableNotificationsTitle,
          goToSettingsButton, listsToConsiderRecycler, notificationPermissionDismiss,
          notificationPermissionInfoView, toolbar);
    }
    // Example: if only goToSettingsButton is missing, the six earlier lookups succeed, id holds
    // R.id.goToSettingsButton, and the message ends with its full name in
    // package:id/goToSettingsButton form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
