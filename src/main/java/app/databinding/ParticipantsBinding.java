/*
 * Binds the participants screen, whose root is a SwipeRefreshLayout, to typed fields. The fields
 * include an error message, an invite floating button, a megaphone panel with image, title and
 * question, a notification progress bar and image, a scroll view, a loading progress bar, the
 * participants RecyclerView, a send-message button, a text view and a toolbar. bind performs
 * fourteen id lookups in order and also uses the root itself as the swipeRefresh field. As a
 * result, getRoot and swipeRefresh return the same object. Any missing id stops binding with a
 * NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParticipantsBinding implements ViewBinding {
  /**
   * Same object as swipeRefresh, because bind fills both from rootView.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView connectionErrorMessage;

  @NonNull
  public final ExtendedFloatingActionButton inviteFab;

  @NonNull
  public final ImageView megaphoneImage;

  @NonNull
  public final ConstraintLayout megaphoneLayout;

  @NonNull
  public final TextView megaphoneQuestion;

  @NonNull
  public final TextView megaphoneTitle;

  /**
   * Bound from R.id.notification_progressbar, a different id from the one used for progressBar
   * below. The two fields therefore refer to separate views.
   */
  @NonNull
  public final ProgressBar notificationProgressBar;

  @NonNull
  public final ImageView notificationSendImage;

  @NonNull
  public final ScrollView participantsScrollView;

  /**
   * Bound from R.id.progress_bar, which keeps it apart from notificationProgressBar above.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView participantsRecycler;

  @NonNull
  public final MaterialButton sendMessageButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView text;

  @NonNull
  public final MaterialToolbar toolbar;

  private ParticipantsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView connectionErrorMessage,
      @NonNull ExtendedFloatingActionButton inviteFab, @NonNull ImageView megaphoneImage,
      @NonNull ConstraintLayout megaphoneLayout, @NonNull TextView megaphoneQuestion,
      @NonNull TextView megaphoneTitle, @NonNull ProgressBar notificationProgressBar,
      @NonNull ImageView notificationSendImage, @NonNull ScrollView participantsScrollView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView participantsRecycler,
      @NonNull MaterialButton sendMessageButton, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView text, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.connectionErrorMessage = connectionErrorMessage;
    this.inviteFab = inviteFab;
    this.megaphoneImage = megaphoneImage;
    this.megaphoneLayout = megaphoneLayout;
    this.megaphoneQuestion = megaphoneQuestion;
    this.megaphoneTitle = megaphoneTitle;
    this.notificationProgressBar = notificationProgressBar;
    this.notificationSendImage = notificationSendImage;
    this.participantsScrollView = participantsScrollView;
    this.progressBar = progressBar;
    this.participantsRecycler = participantsRecycler;
    this.sendMessageButton = sendMessageButton;
    this.swipeRefresh = swipeRefresh;
    this.text = text;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. Attaching happens through addView
    // when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantsBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so the error message after the block names the one
    // that returned null.
    int id;
    missingId: {
      id = R.id.connection_error_message;
      // Any lookup whose view exists but has a different class throws ClassCastException at its
      // assignment, because the generic result is cast there.
      TextView connectionErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorMessage == null) {
        break missingId;
      }

      id = R.id.fab_invite_person;
      ExtendedFloatingActionButton inviteFab = ViewBindings.findChildViewById(rootView, id);
      if (inviteFab == null) {
        break missingId;
      }

      id = R.id.megaphone_image;
      ImageView megaphoneImage = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneImage == null) {
        break missingId;
      }

      id = R.id.megaphone_layout;
      ConstraintLayout megaphoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneLayout == null) {
        break missingId;
      }

      id = R.id.megaphone_question;
      TextView megaphoneQuestion = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneQuestion == null) {
        break missingId;
      }

      id = R.id.megaphone_title;
      TextView megaphoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneTitle == null) {
        break missingId;
      }

      id = R.id.notification_progressbar;
      ProgressBar notificationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (notificationProgressBar == null) {
        break missingId;
      }

      id = R.id.notification_send_image;
      ImageView notificationSendImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationSendImage == null) {
        break missingId;
      }

      id = R.id.participants_scroll_view;
      ScrollView participantsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (participantsScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_participants;
      RecyclerView participantsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (participantsRecycler == null) {
        break missingId;
      }

      id = R.id.send_message_button;
      MaterialButton sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      // There is no lookup here; the root itself is cast. id still holds R.id.send_message_button,
      // but nothing breaks out at this step, so that id is never reported from here. A root of
      // another type throws ClassCastException before the remaining two lookups run.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      // R.id.text is a short, general id. If several views under rootView carry it, the lookup
      // returns the first one it meets while walking the children in order.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time for the root parameter, so the root and swipeRefresh
      // arguments are the same object.
      return new ParticipantsBinding((SwipeRefreshLayout) rootView, connectionErrorMessage,
          inviteFab, megaphoneImage, megaphoneLayout, megaphoneQuestion, megaphoneTitle,
          notificationProgressBar, notificationSendImage, participantsScrollView, progressBar,
          participantsRecycler, sendMessageButton, swipeRefresh, text, toolbar);
    }
    // getResourceName expands the int id into "package:id/name" for the message. For example, a
    // missing toolbar is reported with its entry name toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
