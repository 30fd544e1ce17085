/*
 * Exposes typed references to twelve views of the edit info layout, among them an input field with
 * its TextInputLayout, a confirm button and an included header bound as ViewHeaderBinding. The
 * data binding library creates the instance through inflateInternal and hands the views to the
 * protected constructor, which stores each in a final field. Neither inflate helper takes a
 * parent: the layout is always inflated detached with a null root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentEditInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final CustomFontTextView descriptionText;

  @NonNull
  public final CustomFontTextView footerText;

  @NonNull
  public final CustomFontTextView headerText;

  @NonNull
  public final CustomFontTextInputEditText inputField;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final ViewHeaderBinding includedLayout;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View separator;

  /**
   * Parameters arrive in a different order from the field declarations, so a change to either must
   * keep each argument paired with the field of the same name.
   */
  protected FragmentEditInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView headerText, ConstraintLayout contentLayout, ImageView iconImage,
      CustomFontButton confirmButton, ImageView statusImage, ConstraintLayout containerLayout,
      CustomFontTextView descriptionText, CustomFontTextInputEditText inputField,
      TextInputLayout inputLayout, ViewHeaderBinding includedLayout, View separator,
      CustomFontTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.confirmButton = confirmButton;
    this.statusImage = statusImage;
    this.containerLayout = containerLayout;
    this.descriptionText = descriptionText;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.includedLayout = includedLayout;
    this.separator = separator;
    this.footerText = footerText;
  }

  @NonNull
  public static FragmentEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditInfoBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root means the root view's layout parameters are not computed for any parent,
    // so the caller must supply them when adding it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_info, null, false, component);
  }
}
