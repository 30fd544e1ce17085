/*
 * An abstract data-binding base for a layout with back and primary buttons, an icon, a caption, a
 * title and a subtitle. Generated subclasses find these seven views and pass them up, together
 * with a local field count that goes unchanged to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class ButtonsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final CustomFontButton primaryButton;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView captionTv;

  @NonNull
  public final CustomFontTextView titleTv;

  @NonNull
  public final CustomFontTextView subtitleTv;

  /**
   * Fields are assigned in parameter order. Subclasses must pass views in exactly this order:
   * titleTv and subtitleTv share a type, so swapping them would still compile.
   */
  protected ButtonsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton, CustomFontButton primaryButton,
      ConstraintLayout buttonsContainer, ImageView iconIv, TextView captionTv,
      CustomFontTextView titleTv, CustomFontTextView subtitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.primaryButton = primaryButton;
    this.buttonsContainer = buttonsContainer;
    this.iconIv = iconIv;
    this.captionTv = captionTv;
    this.titleTv = titleTv;
    this.subtitleTv = subtitleTv;
  }
}
