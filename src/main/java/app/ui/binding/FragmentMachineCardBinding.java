/*
 * Declares typed fields for a card layout with a CardView, a frame, a container, labels, icons,
 * two buttons and a spacer, for use with data binding. Instances come from the static inflate
 * methods. Those methods hand the layout to the data-binding runtime and return whatever concrete
 * subclass it maps to this layout, and that subclass calls the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentMachineCardBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final CustomFontTextView titleLabel;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final CustomFontTextView subtitleLabel;

  @NonNull
  public final CustomFontButton secondButton;

  @NonNull
  public final CustomFontButton firstButton;

  @NonNull
  public final CustomFontTextView valueLabel;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final androidx.legacy.widget.Space spacer;

  /**
   * Argument order differs from field order, so a subclass must match this signature position by
   * position; two views of the same type passed in swapped order still compile.
   */
  protected FragmentMachineCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontButton firstButton, CustomFontButton secondButton,
      LinearLayout containerLayout, CardView cardView, ImageView leftIcon, ImageView rightIcon,
      FrameLayout contentFrame, CustomFontTextView titleLabel, CustomFontTextView subtitleLabel,
      ImageView statusIcon, androidx.legacy.widget.Space spacer, CustomFontTextView valueLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.containerLayout = containerLayout;
    this.cardView = cardView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.contentFrame = contentFrame;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.statusIcon = statusIcon;
    this.spacer = spacer;
    this.valueLabel = valueLabel;
  }

  @NonNull
  public static FragmentMachineCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component held by DataBindingUtil, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMachineCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the card root has no container layout params;
    // the component argument is passed through unchanged.
    return ViewDataBinding.<FragmentMachineCardBinding>inflateInternal(inflater, R.layout.fragment_machine_card, null, false, component);
  }
}
