/*
 * Declares the typed view fields of the dialog_create_beverage_change_order layout on top of the
 * data binding base class. The class is abstract. inflate delegates to
 * ViewDataBinding.inflateInternal, which inflates the layout and returns a concrete subclass that
 * fills these fields through the protected constructor. Both inflate overloads end in the same
 * call, and the shorter one supplies the default binding component from DataBindingUtil.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class DialogCreateBeverageChangeOrderBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final CustomFontTextView firstTitle;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final CustomFontTextView secondTitle;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final CustomFontTextView subtitleText;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CustomFontTextView captionText;

  @NonNull
  public final CustomFontTextView footerText;

  /**
   * Subclasses pass the binding component, the root view and the count of observed local fields
   * straight to ViewDataBinding, then pass the thirteen view references positionally in the order
   * the fields are declared.
   */
  protected DialogCreateBeverageChangeOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView firstCard, CustomFontTextView firstTitle,
      MaterialCardView secondCard, CustomFontTextView secondTitle,
      AppCompatImageButton closeButton, CustomFontButton confirmButton,
      CustomFontTextView subtitleText, CustomFontTextView messageText,
      ConstraintLayout contentLayout, MotionLayout motionLayout, ImageView iconImage,
      CustomFontTextView captionText, CustomFontTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCard = firstCard;
    this.firstTitle = firstTitle;
    this.secondCard = secondCard;
    this.secondTitle = secondTitle;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.contentLayout = contentLayout;
    this.motionLayout = motionLayout;
    this.iconImage = iconImage;
    this.captionText = captionText;
    this.footerText = footerText;
  }

  @NonNull
  public static DialogCreateBeverageChangeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was registered as the default with DataBindingUtil, which is null
    // unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCreateBeverageChangeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the binding that data binding resolves for this layout id being this
    // class or a subclass. The inflated tree is attached to root only when attachToRoot is true.
    return (DialogCreateBeverageChangeOrderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_create_beverage_change_order, root, attachToRoot, component);
  }
}
