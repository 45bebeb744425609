/*
 * Binds the fragment_change_category layout, a LinearLayout root holding a RecyclerView and a
 * MaterialToolbar. inflate creates the view tree and bind checks both ids in order, returning a
 * binding only when both are found; otherwise it throws a NullPointerException that names the
 * first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentChangeCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentChangeCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCategories, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.rvCategories = rvCategories;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent but without attaching, so layout params match parent; addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.fragment_change_category, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeCategoryBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id still holds the id that failed, which the message below reports.
    missingId: {
      id = R.id.rv_categories;
      RecyclerView rvCategories = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      // Reached only when rv_categories was found, so a missing toolbar is reported only if the
      // recycler exists.
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentChangeCategoryBinding((LinearLayout) rootView, rvCategories, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
