/*
 * Binds the fragment_rename_list layout: a LinearLayout root with a save button, a text input
 * layout, its edit text and a toolbar. inflate creates the view hierarchy without attaching it,
 * adds it to the parent only when asked, and passes it to bind. bind checks the four ids in
 * sequence and returns a binding only if all of them are present; otherwise it throws, naming the
 * first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRenameListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextInputLayout renameLayout;

  @NonNull
  public final TextInputEditText renameText;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentRenameListBinding(@NonNull LinearLayout rootView, @NonNull TextView saveButton,
      @NonNull TextInputLayout renameLayout, @NonNull TextInputEditText renameText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.renameLayout = renameLayout;
    this.renameText = renameText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRenameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false, so a parent here only supplies layout params; the
    // manual addView makes a null parent with attachToParent true throw.
    View root = inflater.inflate(R.layout.fragment_rename_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRenameListBinding bind(@NonNull View rootView) {
    // Lookups run in the order btn_save, rename_list_name, rename_list_text, toolbar. The first
    // null stops the chain, so later ids are never checked once one is missing.
    int id;
    missingId: {
      id = R.id.btn_save;
      TextView saveButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.rename_list_name;
      TextInputLayout renameLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (renameLayout == null) {
        break missingId;
      }

      id = R.id.rename_list_text;
      TextInputEditText renameText = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (renameText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException instead of
      // the missing-view error.
      return new FragmentRenameListBinding((LinearLayout) rootView, saveButton, renameLayout,
          renameText, toolbar);
    }
    // id still holds the failed lookup, so the message reads "Missing required view with ID: "
    // followed by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
