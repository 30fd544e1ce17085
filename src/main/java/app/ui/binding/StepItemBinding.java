/*
 * Exposes the nineteen views of a step item, with a header, an expandable body, an image frame and
 * a footer, as typed fields on a data-binding base class. Instances come from
 * ViewDataBinding.inflateInternal with R.layout.step_item, which builds the concrete subclass.
 * That subclass hands every view to the protected constructor, which only stores them.
 * stepExpandable is an ExpandableLayout from a third-party library, so the layout depends on that
 * library at runtime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class StepItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout stepContainer;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final CustomFontTextView stepTitle;

  /**
   * ExpandableLayout from the net.cachapa library. Its view class must be on the classpath for
   * inflation to succeed.
   */
  @NonNull
  public final ExpandableLayout stepExpandable;

  @NonNull
  public final CustomFontTextView stepSubtitle;

  @NonNull
  public final CustomFontTextView stepDescription;

  @NonNull
  public final CustomFontButton stepButton;

  @NonNull
  public final ConstraintLayout stepHeader;

  @NonNull
  public final ImageView stepHeaderIcon;

  @NonNull
  public final CustomFontTextView stepHeaderTitle;

  @NonNull
  public final ImageView stepArrow;

  @NonNull
  public final CustomFontTextView stepBodyTitle;

  @NonNull
  public final CustomFontTextView stepBodyText;

  @NonNull
  public final FrameLayout stepFrame;

  @NonNull
  public final ImageView stepImage;

  @NonNull
  public final CustomFontTextView stepCaption;

  @NonNull
  public final ConstraintLayout stepFooter;

  @NonNull
  public final CustomFontTextView stepFooterText;

  @NonNull
  public final ImageView stepFooterIcon;

  /**
   * Parameters follow the field declaration order exactly. Many share types (eight
   * CustomFontTextView, five ImageView, three ConstraintLayout), so a misplaced argument would
   * compile and bind the wrong view without any error.
   */
  protected StepItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout stepContainer, ImageView stepIcon, CustomFontTextView stepTitle,
      ExpandableLayout stepExpandable, CustomFontTextView stepSubtitle,
      CustomFontTextView stepDescription, CustomFontButton stepButton, ConstraintLayout stepHeader,
      ImageView stepHeaderIcon, CustomFontTextView stepHeaderTitle, ImageView stepArrow,
      CustomFontTextView stepBodyTitle, CustomFontTextView stepBodyText, FrameLayout stepFrame,
      ImageView stepImage, CustomFontTextView stepCaption, ConstraintLayout stepFooter,
      CustomFontTextView stepFooterText, ImageView stepFooterIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stepContainer = stepContainer;
    this.stepIcon = stepIcon;
    this.stepTitle = stepTitle;
    this.stepExpandable = stepExpandable;
    this.stepSubtitle = stepSubtitle;
    this.stepDescription = stepDescription;
    this.stepButton = stepButton;
    this.stepHeader = stepHeader;
    this.stepHeaderIcon = stepHeaderIcon;
    this.stepHeaderTitle = stepHeaderTitle;
    this.stepArrow = stepArrow;
    this.stepBodyTitle = stepBodyTitle;
    this.stepBodyText = stepBodyText;
    this.stepFrame = stepFrame;
    this.stepImage = stepImage;
    this.stepCaption = stepCaption;
    this.stepFooter = stepFooter;
    this.stepFooterText = stepFooterText;
    this.stepFooterIcon = stepFooterIcon;
  }

  /**
   * Default-component entry point. It forwards to the overload below with
   * DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static StepItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Performs the inflation for R.layout.step_item. attachToRoot and root are passed through
   * unchanged, and the concrete subclass comes back typed as StepItemBinding.
   */
  @NonNull
  @Deprecated
  public static StepItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.step_item, root, attachToRoot, component);
  }

}
