package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the activity_rotation_enabled binding: the views its layout binds.
 */
public abstract class RecipeMediaBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton imageCloseButton;

  @NonNull
  public final CustomFontTextView imageNameTextview;

  @NonNull
  public final ImageView recipeImageImageview;

  @NonNull
  public final ConstraintLayout recipeImageLayout;

  @NonNull
  public final ConstraintLayout recipeVideoLayout;

  @NonNull
  public final AppCompatImageButton videoCloseButton;

  @NonNull
  public final PlayerControlView videoPlayerControls;

  @NonNull
  public final StyledPlayerView videoPlayerView;

  protected RecipeMediaBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton imageCloseButton, CustomFontTextView imageNameTextview, ImageView recipeImageImageview, ConstraintLayout recipeImageLayout, ConstraintLayout recipeVideoLayout, AppCompatImageButton videoCloseButton, PlayerControlView videoPlayerControls, StyledPlayerView videoPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCloseButton = imageCloseButton;
    this.imageNameTextview = imageNameTextview;
    this.recipeImageImageview = recipeImageImageview;
    this.recipeImageLayout = recipeImageLayout;
    this.recipeVideoLayout = recipeVideoLayout;
    this.videoCloseButton = videoCloseButton;
    this.videoPlayerControls = videoPlayerControls;
    this.videoPlayerView = videoPlayerView;
  }

  @NonNull
  public static RecipeMediaBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RecipeMediaBindingBase>inflateInternal(inflater, R.layout.activity_rotation_enabled, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecipeMediaBindingBase inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<RecipeMediaBindingBase>inflateInternal(inflater, R.layout.activity_rotation_enabled, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RecipeMediaBindingBase bind(@NonNull View view) {
    return (RecipeMediaBindingBase) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_rotation_enabled);
  }
}
