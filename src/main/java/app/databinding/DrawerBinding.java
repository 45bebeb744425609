/*
 * Binds the navigation drawer layout, whose root is a NestedScrollView, to typed fields. The
 * fields cover its container, menu buttons, account and shopping-list custom views, two divider
 * lines, the log-sending view and the version label. Callers use either inflate overload or call
 * bind directly, and both inflate paths end in bind. bind checks thirteen child ids in a fixed
 * order and builds the instance only when all of them are present. The instance keeps no state
 * beyond these final references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import ch.coop.android.app.shoppinglist.R;
import ch.coop.android.app.shoppinglist.ui.common.view.SendLogsView;
import ch.coop.android.app.shoppinglist.ui.list.platform.ShoppingListsView;
import ch.coop.android.app.shoppinglist.ui.login.platform.AccountInfoView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DrawerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout drawerContainer;

  @NonNull
  public final MaterialButton aboutButton;

  @NonNull
  public final AccountInfoView accountInfo;

  @NonNull
  public final MaterialButton addNewButton;

  @NonNull
  public final MaterialButton feedbackButton;

  @NonNull
  public final MaterialButton privacyButton;

  @NonNull
  public final MaterialButton settingsButton;

  @NonNull
  public final ShoppingListsView shoppingLists;

  @NonNull
  public final MaterialButton termsButton;

  /**
   * Typed only as View, so any view class that carries this id satisfies bind; code using it gets
   * only the plain View members.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final View bottomLine2;

  @NonNull
  public final SendLogsView sendLogs;

  @NonNull
  public final TextView versionNumber;

  private DrawerBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout drawerContainer, @NonNull MaterialButton aboutButton,
      @NonNull AccountInfoView accountInfo, @NonNull MaterialButton addNewButton,
      @NonNull MaterialButton feedbackButton, @NonNull MaterialButton privacyButton,
      @NonNull MaterialButton settingsButton, @NonNull ShoppingListsView shoppingLists,
      @NonNull MaterialButton termsButton, @NonNull View bottomLine, @NonNull View bottomLine2,
      @NonNull SendLogsView sendLogs, @NonNull TextView versionNumber) {
    this.rootView = rootView;
    this.drawerContainer = drawerContainer;
    this.aboutButton = aboutButton;
    this.accountInfo = accountInfo;
    this.addNewButton = addNewButton;
    this.feedbackButton = feedbackButton;
    this.privacyButton = privacyButton;
    this.settingsButton = settingsButton;
    this.shoppingLists = shoppingLists;
    this.termsButton = termsButton;
    this.bottomLine = bottomLine;
    this.bottomLine2 = bottomLine2;
    this.sendLogs = sendLogs;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself. With attachToParent true the root is appended through
    // addView, so a null parent in that case throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step. When a lookup fails and control breaks out of the
    // block, the message built below names exactly that id.
    int id;
    // Lookups run in the order written, and the first null ends the block. For example, with both
    // the about button and the terms button absent, only the about button's id is reported.
    missingId: {
      id = R.id.drawer_container;
      ConstraintLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.drawer_menu_about;
      // findChildViewById is generic, so the cast to MaterialButton happens at this assignment. A
      // view with this id but of another class throws ClassCastException here instead of being
      // reported as missing.
      MaterialButton aboutButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.drawer_menu_account_info;
      AccountInfoView accountInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountInfo == null) {
        break missingId;
      }

      id = R.id.drawer_menu_add_new;
      MaterialButton addNewButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewButton == null) {
        break missingId;
      }

      id = R.id.drawer_menu_feedback;
      MaterialButton feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.drawer_menu_privacy;
      MaterialButton privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.drawer_menu_settings;
      MaterialButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.drawer_menu_shopping_lists;
      ShoppingListsView shoppingLists = ViewBindings.findChildViewById(rootView, id);
      if (shoppingLists == null) {
        break missingId;
      }

      id = R.id.drawer_menu_terms;
      MaterialButton termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.line_bottom_2;
      View bottomLine2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine2 == null) {
        break missingId;
      }

      id = R.id.sendLogs;
      SendLogsView sendLogs = ViewBindings.findChildViewById(rootView, id);
      if (sendLogs == null) {
        break missingId;
      }

      id = R.id.version_number;
      TextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after every lookup succeeds. A root of another
      // type therefore fails with ClassCastException, not with the missing-view error.
      return new DrawerBinding((NestedScrollView) rootView, drawerContainer, aboutButton,
          accountInfo, addNewButton, feedbackButton, privacyButton, settingsButton, shoppingLists,
          termsButton, bottomLine, bottomLine2, sendLogs, versionNumber);
    }
    // getResourceName turns the numeric id into its full "package:id/name" form. This makes the
    // message readable even though only the int was tracked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
