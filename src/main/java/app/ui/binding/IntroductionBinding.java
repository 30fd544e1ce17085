/*
 * Declares typed view fields for the fragment_introduction data-binding layout: a title, a
 * subtitle, a description, and next and back buttons. The class is abstract and is never built
 * directly. inflate goes through ViewDataBinding.inflateInternal, which returns the concrete
 * binding registered for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class IntroductionBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView descriptionView;

  @NonNull
  public final CustomFontButton nextButton;

  @NonNull
  public final CustomFontButton backButton;

  @NonNull
  public final CustomFontTextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Parameters arrive in a different order from the field declarations, so subclasses pass views
   * by position: title, next, back, description, subtitle.
   */
  protected IntroductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView titleView, @NonNull CustomFontButton nextButton,
      @NonNull CustomFontButton backButton, @NonNull CustomFontTextView descriptionView,
      @NonNull CustomFontTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.nextButton = nextButton;
    this.backButton = backButton;
    this.descriptionView = descriptionView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public static IntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes DataBindingUtil's default component, which is whatever was set globally with
    // setDefaultComponent, possibly null.
    return IntroductionBinding.inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is forwarded unchanged, so inflateInternal decides whether the root joins
    // parent.
    return ViewDataBinding.<IntroductionBinding>inflateInternal(inflater, R.layout.fragment_introduction, parent, attachToParent, component);
  }
}
