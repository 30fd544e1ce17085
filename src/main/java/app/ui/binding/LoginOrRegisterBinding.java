/*
 * Exposes the views of the login-or-register layout as final fields of a data-binding object: the
 * two buttons and their containers, the logo, five icons and the text views. Both public entry
 * points inflate fragment_login_or_register with no parent, so the root they return is detached
 * and the caller has to add it to a hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class LoginOrRegisterBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton loginButton;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final CustomFontButton registerButton;

  @NonNull
  public final ConstraintLayout registerLayout;

  @NonNull
  public final CustomFontTextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final CustomFontTextView infoText;

  /**
   * Arguments arrive in a different order from the field declarations, with titleText first and
   * infoText before the five icons. Subclasses must follow this signature, because many parameters
   * share a type and a misordered call would still compile.
   */
  protected LoginOrRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, CustomFontButton loginButton, CustomFontButton registerButton,
      ConstraintLayout loginLayout, ConstraintLayout registerLayout,
      CustomFontTextView subtitleText, ImageView logoImage, CustomFontTextView infoText,
      ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.loginLayout = loginLayout;
    this.logoImage = logoImage;
    this.registerButton = registerButton;
    this.registerLayout = registerLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.infoText = infoText;
  }

  @NonNull
  public static LoginOrRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, passing the default component from DataBindingUtil,
    // which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginOrRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout's own layout_ attributes have no parent
    // to produce LayoutParams from. The container the caller later adds the view to therefore
    // decides its size.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_or_register, null, false, component);
  }
}
