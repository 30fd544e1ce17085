/*
 * Declares the typed view fields for a data-bound layout with a headline, one button and three
 * more text views inside a ConstraintLayout. It has no inflate or bind of its own. A concrete
 * subclass calls the protected constructor, which hands the component, root and local field count
 * to ViewDataBinding and stores the six views by position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class TextButtonsBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView headline;

  @NonNull
  public final CustomFontButton actionButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final CustomFontTextView footerText;

  @NonNull
  public final CustomFontTextView subtitleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected TextButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontTextView headline, CustomFontButton actionButton, TextView descriptionText,
      CustomFontTextView footerText, CustomFontTextView subtitleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headline = headline;
    this.actionButton = actionButton;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
  }
}
