/*
 * Binds the fragment_login_register_email layout, whose ScrollView root holds a toolbar, two
 * LinearLayouts (sign_in_layout and sign_up_layout), three navigation text views, two buttons, a
 * RadioGroup with three RadioButtons, and an error label. Text entry is spread over seven
 * TextInputEditText fields, each declared next to a TextInputLayout of the same base name. inflate
 * creates the tree detached, adds it to parent when asked and calls bind. bind looks up all 27
 * child ids and either returns a binding holding every view or throws, naming the first id not
 * found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.coop.android.app.shoppinglist.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginRegisterEmailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * btnGotoLogin, btnGotoRegister and btnGotoResetPassword are typed as plain TextView despite
   * their names, so only TextView members are available on them. btnSignIn and btnSignUp are the
   * only Button-typed fields.
   */
  @NonNull
  public final TextView btnGotoLogin;

  @NonNull
  public final TextView btnGotoRegister;

  @NonNull
  public final TextView btnGotoResetPassword;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final Button btnSignUp;

  /**
   * chipMrs, chipMs and chipOther are RadioButtons bound on their own; the binding does not tie
   * them to titleGroup.
   */
  @NonNull
  public final RadioButton chipMrs;

  @NonNull
  public final RadioButton chipMs;

  @NonNull
  public final RadioButton chipOther;

  /**
   * Each editable field has its TextInputLayout declared right after it. The edit text holds the
   * typed text, while hint and error display are TextInputLayout features.
   */
  @NonNull
  public final TextInputEditText emailSignInInput;

  @NonNull
  public final TextInputLayout emailSignInInputLayout;

  @NonNull
  public final TextInputEditText emailSignUpInput;

  @NonNull
  public final TextInputLayout emailSignUpInputLayout;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final TextView invalidTitleErrorMessage;

  @NonNull
  public final TextInputEditText lastNameInput;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  /**
   * Sign-in and sign-up keep separate email and password fields with their own ids. Reading a
   * value therefore means choosing the field of the section in use.
   */
  @NonNull
  public final TextInputEditText passwordSignInInput;

  @NonNull
  public final TextInputLayout passwordSignInInputLayout;

  /**
   * passwordSignUpInput and repeatPasswordInput are separate views; the binding holds no logic
   * comparing their contents.
   */
  @NonNull
  public final TextInputEditText passwordSignUpInput;

  @NonNull
  public final TextInputLayout passwordSignUpInputLayout;

  @NonNull
  public final TextInputEditText repeatPasswordInput;

  @NonNull
  public final TextInputLayout repeatPasswordInputLayout;

  /**
   * signInLayout and signUpLayout are looked up under the root like every other view. Both must
   * exist in the layout for bind to succeed, whatever their visibility.
   */
  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final LinearLayout signUpLayout;

  @NonNull
  public final RadioGroup titleGroup;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has returned
   * non-null. Parameter order follows field order.
   */
  private LoginRegisterEmailBinding(@NonNull ScrollView rootView, @NonNull TextView btnGotoLogin,
      @NonNull TextView btnGotoRegister, @NonNull TextView btnGotoResetPassword,
      @NonNull Button btnSignIn, @NonNull Button btnSignUp, @NonNull RadioButton chipMrs,
      @NonNull RadioButton chipMs, @NonNull RadioButton chipOther,
      @NonNull TextInputEditText emailSignInInput,
      @NonNull TextInputLayout emailSignInInputLayout,
      @NonNull TextInputEditText emailSignUpInput,
      @NonNull TextInputLayout emailSignUpInputLayout,
      @NonNull TextInputEditText firstNameInput,
      @NonNull TextInputLayout firstNameInputLayout,
      @NonNull TextView invalidTitleErrorMessage, @NonNull TextInputEditText lastNameInput,
      @NonNull TextInputLayout lastNameInputLayout,
      @NonNull TextInputEditText passwordSignInInput,
      @NonNull TextInputLayout passwordSignInInputLayout,
      @NonNull TextInputEditText passwordSignUpInput,
      @NonNull TextInputLayout passwordSignUpInputLayout,
      @NonNull TextInputEditText repeatPasswordInput,
      @NonNull TextInputLayout repeatPasswordInputLayout, @NonNull LinearLayout signInLayout,
      @NonNull LinearLayout signUpLayout, @NonNull RadioGroup titleGroup,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnGotoLogin = btnGotoLogin;
    this.btnGotoRegister = btnGotoRegister;
    this.btnGotoResetPassword = btnGotoResetPassword;
    this.btnSignIn = btnSignIn;
    this.btnSignUp = btnSignUp;
    this.chipMrs = chipMrs;
    this.chipMs = chipMs;
    this.chipOther = chipOther;
    this.emailSignInInput = emailSignInInput;
    this.emailSignInInputLayout = emailSignInInputLayout;
    this.emailSignUpInput = emailSignUpInput;
    this.emailSignUpInputLayout = emailSignUpInputLayout;
    this.firstNameInput = firstNameInput;
    this.firstNameInputLayout = firstNameInputLayout;
    this.invalidTitleErrorMessage = invalidTitleErrorMessage;
    this.lastNameInput = lastNameInput;
    this.lastNameInputLayout = lastNameInputLayout;
    this.passwordSignInInput = passwordSignInInput;
    this.passwordSignInInputLayout = passwordSignInInputLayout;
    this.passwordSignUpInput = passwordSignUpInput;
    this.passwordSignUpInputLayout = passwordSignUpInputLayout;
    this.repeatPasswordInput = repeatPasswordInput;
    this.repeatPasswordInputLayout = repeatPasswordInputLayout;
    this.signInLayout = signInLayout;
    this.signUpLayout = signUpLayout;
    this.titleGroup = titleGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // getRoot returns the same ScrollView that bind received; it is never re-created.
    return rootView;
  }

  @NonNull
  public static LoginRegisterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent for layout parameters only, and attaching happens through
    // addView. attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_login_register_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginRegisterEmailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in alphabetical order of id name, so when several views are missing the
    // alphabetically first one is reported. For example, if both title_group and chip_ms are
    // absent, the message names chip_ms.
    missingId: {
      id = R.id.btn_goto_login;
      // Each lookup casts the found view to the local's type at the assignment. An id that exists
      // on a different widget type throws ClassCastException instead of reaching the missing-id
      // path.
      TextView btnGotoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoLogin == null) {
        break missingId;
      }

      id = R.id.btn_goto_register;
      TextView btnGotoRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoRegister == null) {
        break missingId;
      }

      id = R.id.btn_goto_reset_password;
      TextView btnGotoResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoResetPassword == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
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

      // An input id and its _layout id are checked as two separate lookups, so one can be reported
      // missing while the other exists.
      id = R.id.email_sign_in_input;
      TextInputEditText emailSignInInput = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInInput == null) {
        break missingId;
      }

      id = R.id.email_sign_in_input_layout;
      TextInputLayout emailSignInInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInInputLayout == null) {
        break missingId;
      }

      id = R.id.email_sign_up_input;
      TextInputEditText emailSignUpInput = ViewBindings.findChildViewById(rootView, id);
      if (emailSignUpInput == null) {
        break missingId;
      }

      id = R.id.email_sign_up_input_layout;
      TextInputLayout emailSignUpInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailSignUpInputLayout == null) {
        break missingId;
      }

      id = R.id.first_name_input;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.invalid_title_error_message;
      TextView invalidTitleErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (invalidTitleErrorMessage == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.password_sign_in_input;
      TextInputEditText passwordSignInInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordSignInInput == null) {
        break missingId;
      }

      id = R.id.password_sign_in_input_layout;
      TextInputLayout passwordSignInInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordSignInInputLayout == null) {
        break missingId;
      }

      id = R.id.password_sign_up_input;
      TextInputEditText passwordSignUpInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordSignUpInput == null) {
        break missingId;
      }

      id = R.id.password_sign_up_input_layout;
      TextInputLayout passwordSignUpInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordSignUpInputLayout == null) {
        break missingId;
      }

      id = R.id.repeat_password_input;
      TextInputEditText repeatPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordInput == null) {
        break missingId;
      }

      id = R.id.repeat_password_input_layout;
      TextInputLayout repeatPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.sign_up_layout;
      LinearLayout signUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpLayout == null) {
        break missingId;
      }

      id = R.id.title_group;
      RadioGroup titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      // TutorialBinding also looks up an id named toolbar; each binding searches only within the
      // root it was given.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This return is reached only after all 27 lookups succeed. The root cast throws if the top
      // element is not a ScrollView.
      return new LoginRegisterEmailBinding((ScrollView) rootView, btnGotoLogin, btnGotoRegister,
          btnGotoResetPassword, btnSignIn, btnSignUp, chipMrs, chipMs, chipOther, emailSignInInput,
          emailSignInInputLayout, emailSignUpInput, emailSignUpInputLayout, firstNameInput,
          firstNameInputLayout, invalidTitleErrorMessage, lastNameInput, lastNameInputLayout,
          passwordSignInInput, passwordSignInInputLayout, passwordSignUpInput,
          passwordSignUpInputLayout, repeatPasswordInput, repeatPasswordInputLayout, signInLayout,
          signUpLayout, titleGroup, toolbar);
    }
    // For example, an absent repeat_password_input_layout gives a message ending in
    // ":id/repeat_password_input_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
