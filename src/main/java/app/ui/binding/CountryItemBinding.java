/*
 * Holds direct references to the five views of the country_item layout and builds them through the
 * data binding library. Both inflate overloads end in ViewDataBinding.inflateInternal, which
 * inflates the layout and returns the binding that the library maps to it, and the cast narrows
 * that result to this type. Because the class is abstract, the concrete subclass returned there
 * does the binding work.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class CountryItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final CircleImageView badgeImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomFontTextView nameText;

  @NonNull
  public final FrameLayout flagFrame;

  /**
   * Each view argument is stored as given in its final field, and _bindingComponent, _root and
   * _localFieldCount go unchanged to ViewDataBinding.
   */
  protected CountryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, CircleImageView badgeImage, ConstraintLayout container,
      CustomFontTextView nameText, FrameLayout flagFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.container = container;
    this.nameText = nameText;
    this.flagFrame = flagFrame;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Defaults the binding component via DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true the inflated root is added to parent, and the returned binding
    // still refers to the inflated layout.
    return (CountryItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.country_item, parent, attachToParent, component);
  }
}
