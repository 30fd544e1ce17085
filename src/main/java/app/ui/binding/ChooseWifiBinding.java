/*
 * Gives typed access to the views of the Wi-Fi choice layout through the data-binding framework.
 * Callers get an instance from inflate, which delegates to ViewDataBinding.inflateInternal with
 * the fragment_choose_wifi layout. Because the class is abstract, the object returned is a
 * subclass that passes the ten views to the protected constructor, where each is fixed as a final
 * public field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class ChooseWifiBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final CustomFontTextView helpText;

  @NonNull
  public final CustomFontTextView messageText;

  @NonNull
  public final View separator;

  @NonNull
  public final CustomFontTextView statusText;

  @NonNull
  public final CustomFontTextView subtitleText;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final RecyclerView wifiList;

  @NonNull
  public final ConstraintLayout wifiLayout;

  @NonNull
  public final AppCompatButton wifiButton;

  /**
   * Parameters come in a different order from the field declarations (footerLayout, wifiButton,
   * helpText, and so on), so a subclass must follow this signature. Several parameters share a
   * type, so a misordered call would still compile but would bind the wrong widget.
   */
  protected ChooseWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout footerLayout, AppCompatButton wifiButton, CustomFontTextView helpText,
      CustomFontTextView messageText, RecyclerView wifiList, CustomFontTextView statusText,
      CustomFontTextView subtitleText, ConstraintLayout wifiLayout, CustomFontTextView titleText,
      View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerLayout = footerLayout;
    this.helpText = helpText;
    this.messageText = messageText;
    this.separator = separator;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.wifiList = wifiList;
    this.wifiLayout = wifiLayout;
    this.wifiButton = wifiButton;
  }

  @NonNull
  public static ChooseWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies whatever DataBindingUtil.getDefaultComponent returns, which may be null when no
    // default component has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChooseWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to the inflater; with attachToRoot false the view is not
    // added to root, so the caller must add it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_choose_wifi, root, attachToRoot, component);
  }
}
