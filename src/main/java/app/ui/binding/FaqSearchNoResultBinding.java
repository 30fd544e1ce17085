/*
 * Abstract data-binding base for the empty FAQ search result layout. It exposes two text views, a
 * container and an image. Instances are obtained by binding a view that was already inflated, not
 * by inflating here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class FaqSearchNoResultBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView noFoundMessage;

  @NonNull
  public final CustomFontTextView noFoundSubMessage;

  @NonNull
  public final ConstraintLayout noResultLayout;

  @NonNull
  public final ImageView xImageView;

  /**
   * Parameter names differ from the fields they fill: titleText goes to noFoundMessage,
   * descriptionText to noFoundSubMessage and imageView to xImageView. Callers must keep this
   * argument order.
   */
  protected FaqSearchNoResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView titleText, CustomFontTextView descriptionText,
      ConstraintLayout noResultLayout, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noFoundMessage = titleText;
    this.noFoundSubMessage = descriptionText;
    this.noResultLayout = noResultLayout;
    this.xImageView = imageView;
  }

  @NonNull
  public static FaqSearchNoResultBinding bind(@NonNull View view) {
    // Delegates with the default component from DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FaqSearchNoResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds the view as the faq_search_no_result layout. The cast relies on the runtime returning
    // this type for that layout id.
    return (FaqSearchNoResultBinding)ViewDataBinding.bind(component, view, R.layout.faq_search_no_result);
  }
}
