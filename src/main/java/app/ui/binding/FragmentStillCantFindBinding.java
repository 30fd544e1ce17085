/*
 * Gives typed access to the title, the two text views and the action button of the
 * still-can't-find layout, and inflates that layout with the data binding library. inflate
 * supplies the default binding component, while inflateWithComponent lets a caller pass its own.
 * The library's binding for the layout stores the four views through the protected constructor.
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

public abstract class FragmentStillCantFindBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton actionButton;

  @NonNull
  public final CustomFontTextView primaryText;

  @NonNull
  public final CustomFontTextView secondaryText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are stored as given, with no lookup or null check; finding the views is left to
   * whoever calls this constructor.
   */
  protected FragmentStillCantFindBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, CustomFontButton actionButton,
      CustomFontTextView primaryText, CustomFontTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public static FragmentStillCantFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStillCantFindBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_still_cant_find, root, attachToRoot, component);
  }
}
