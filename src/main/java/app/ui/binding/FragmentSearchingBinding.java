/*
 * Holds fourteen views and the included header binding of the fragment_searching layout for a
 * data-bound screen. Inflation goes through ViewDataBinding.inflateInternal, which returns the
 * concrete subclass. That subclass performs the bindings, while this class only stores the
 * references set in its constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentSearchingBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final CustomFontButton secondaryButton;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Binding of an included header layout, not a View itself.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final CustomFontTextView subtitleText;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final CustomFontTextView countText;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final CustomFontTextView footerText;

  /**
   * The classic androidx ViewPager, not ViewPager2, so it takes a PagerAdapter.
   */
  @NonNull
  public final ViewPager pager;

  /**
   * Several parameters share a type (three ConstraintLayouts, four CustomFontTextViews, two
   * ImageViews, two CustomFontButtons), so arguments swapped within a type still compile. Keep the
   * order in step with the subclass's super call.
   */
  protected FragmentSearchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, CustomFontButton primaryButton, CustomFontButton secondaryButton,
      ViewFlipper viewFlipper, HeaderBinding header, ImageView leftIcon, ImageView rightIcon,
      CustomFontTextView subtitleText, CustomFontTextView messageText,
      ConstraintLayout topContainer, ConstraintLayout bottomContainer,
      CustomFontTextView countText, ConstraintLayout contentContainer,
      CustomFontTextView footerText, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.viewFlipper = viewFlipper;
    this.header = header;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.countText = countText;
    this.contentContainer = contentContainer;
    this.footerText = footerText;
    this.pager = pager;
  }

  @NonNull
  public static FragmentSearchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent(), so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true the root is added to parent and the binding still refers to the
    // inflated layout. The cast relies on the mapper returning a subclass of this type for
    // fragment_searching.
    return (FragmentSearchingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_searching, parent, attachToParent, component);
  }
}
