/*
 * Declares the typed view fields of the fragment_finish_registration layout for data binding. The
 * layout holds two buttons, two check boxes, two text inputs with their TextInputLayout wrappers,
 * alert rows with icons, and several text views. Instances come from inflate, which hands the
 * layout id to ViewDataBinding.inflateInternal and casts the concrete subclass it returns. The
 * protected constructor receives the views by position and stores each one into a field, so the
 * argument order a subclass uses decides which view lands in which field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentFinishRegistrationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final AppCompatCheckBox termsCheckBox;

  @NonNull
  public final AppCompatCheckBox marketingCheckBox;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontTextInputEditText emailInput;

  @NonNull
  public final CustomFontTextInputEditText passwordInput;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final ImageView imgAlert;

  @NonNull
  public final ImageView imgConfirmAlert;

  @NonNull
  public final LinearLayout layoutAlert;

  @NonNull
  public final LinearLayout layoutConfirmAlert;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final CustomFontTextView helperText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView tocText;

  @NonNull
  public final ConstraintLayout formContainer;

  @NonNull
  public final CustomFontTextView tvAlert;

  @NonNull
  public final CustomFontTextView tvConfirmAlert;

  @NonNull
  public final CustomFontTextView userText;

  @NonNull
  public final View divider;

  /**
   * Several parameters are stored under fields with different names. passwordIcon goes to imgAlert
   * and visibilityIcon to imgConfirmAlert. emailContainer and passwordContainer go to layoutAlert
   * and layoutConfirmAlert. errorText goes to privacyText and hintText to tocText. linkText and
   * termsText go to tvAlert and tvConfirmAlert, and the privacyText parameter goes to userText.
   * Match views by position, not by parameter name.
   */
  protected FragmentFinishRegistrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, AppCompatButton secondaryButton,
      CustomFontButton primaryButton, AppCompatCheckBox termsCheckBox,
      AppCompatCheckBox marketingCheckBox, CustomFontTextView titleText,
      CustomFontTextInputEditText emailInput, CustomFontTextInputEditText passwordInput,
      ImageView emailIcon, ImageView passwordIcon, ImageView visibilityIcon,
      LinearLayout emailContainer, LinearLayout passwordContainer, TextView errorText,
      CustomFontTextView helperText, TextInputLayout emailLayout,
      TextInputLayout passwordLayout, TextView hintText, ConstraintLayout formContainer,
      CustomFontTextView linkText, CustomFontTextView termsText,
      CustomFontTextView privacyText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
    this.termsCheckBox = termsCheckBox;
    this.marketingCheckBox = marketingCheckBox;
    this.titleText = titleText;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.emailIcon = emailIcon;
    this.imgAlert = passwordIcon;
    this.imgConfirmAlert = visibilityIcon;
    this.layoutAlert = emailContainer;
    this.layoutConfirmAlert = passwordContainer;
    this.privacyText = errorText;
    this.helperText = helperText;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.tocText = hintText;
    this.formContainer = formContainer;
    this.tvAlert = linkText;
    this.tvConfirmAlert = termsText;
    // The field userText takes the parameter named privacyText, while the field privacyText was
    // set from errorText above.
    this.userText = privacyText;
    this.divider = divider;
  }

  @NonNull
  public static FragmentFinishRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is the entry point callers
    // use without a custom component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFinishRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that data binding resolves for
    // it; the cast holds only while that binding extends this class.
    return (FragmentFinishRegistrationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_finish_registration, root, attachToRoot, component);
  }
}
