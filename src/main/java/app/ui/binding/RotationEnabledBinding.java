/*
 * An abstract data-binding base for activity_rotation_enabled. It exposes a top bar with back
 * button, title and icon, a content area, a rotate button, and a player view with its controls.
 * Subclasses supply the views through the constructor. Both inflate overloads route through
 * ViewDataBinding.inflateInternal with no parent and no attach. The one-argument form passes
 * DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class RotationEnabledBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final CustomFontTextView titleTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageButton rotateButton;

  @NonNull
  public final PlayerControlView playerControls;

  @NonNull
  public final StyledPlayerView playerView;

  /**
   * Order matters: backButton and rotateButton share a type, as do topLayout and contentLayout, so
   * swapped arguments would compile but bind the wrong views.
   */
  protected RotationEnabledBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton, CustomFontTextView titleTv, ImageView iconIv,
      ConstraintLayout topLayout, ConstraintLayout contentLayout, AppCompatImageButton rotateButton,
      PlayerControlView playerControls, StyledPlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleTv = titleTv;
    this.iconIv = iconIv;
    this.topLayout = topLayout;
    this.contentLayout = contentLayout;
    this.rotateButton = rotateButton;
    this.playerControls = playerControls;
    this.playerView = playerView;
  }

  @NonNull
  public static RotationEnabledBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component so that any default binding adapters apply to this layout.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RotationEnabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attach false; the caller sets the root as content or adds it
    // to a container.
    return ViewDataBinding.<RotationEnabledBinding>inflateInternal(inflater, R.layout.activity_rotation_enabled, null, false, component);
  }
}
