/*
 * Binds the welcome activity layout, which has a view pager with a page indicator, a logo, a
 * title, a next button and an included header. The single-argument inflate adds the default
 * binding component and calls the deprecated two-argument form. That form inflates with no parent
 * and no attaching, which suits passing the root to an activity's setContentView. The constructor
 * keeps every view, and the nested header binding, in final fields.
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
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CirclePageIndicatorWithBiggerCircle;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract data binding base. The pageNavigation field is a binding in its own right, not a view,
 * so the header's views are reached through it.
 */
public abstract class WelcomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton nextButton;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final HeaderLayoutBinding pageNavigation;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CirclePageIndicatorWithBiggerCircle pageIndicator;

  @NonNull
  public final CustomFontTextView titleText;

  /**
   * Takes its seven views by position in the same order as the field assignments, after passing
   * the component, root and field count to ViewDataBinding.
   */
  protected WelcomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontButton nextButton, ConstraintLayout root, HeaderLayoutBinding pageNavigation,
      ImageView logo, ViewPager pager, CirclePageIndicatorWithBiggerCircle pageIndicator,
      CustomFontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.root = root;
    this.pageNavigation = pageNavigation;
    this.logo = logo;
    this.pager = pager;
    this.pageIndicator = pageIndicator;
    this.titleText = titleText;
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component, so an activity can inflate without choosing one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent and without attaching, so the caller must install the
    // returned root, as setContentView does for an activity.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_welcome, null, false, component);
  }
}
