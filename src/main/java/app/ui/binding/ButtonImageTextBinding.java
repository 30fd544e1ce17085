/*
 * Abstract data-binding holder for a layout with a button, an icon and a text view. A subclass
 * passes the three views to the constructor, which keeps them as final fields beside the base
 * binding state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class ButtonImageTextBinding extends ViewDataBinding {

  public final CustomFontButton button;
  public final ImageView icon;
  public final CustomFontTextView text;

  protected ButtonImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
      , CustomFontButton button
      , ImageView icon
      , CustomFontTextView text
  ) {
    super(_bindingComponent, _root, _localFieldCount
        );
    this.button = button;
    this.icon = icon;
    this.text = text;
  }
}
