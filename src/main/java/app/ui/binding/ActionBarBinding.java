/*
 * A typed handle on the views of the recipes_seasons layout: a greeting text, an image and a
 * caption for each of four seasons, and the root ConstraintLayout. Subclasses hand the found views
 * to the constructor, which only stores them. The static inflate and bind methods build or look up
 * an instance for that layout through the default data binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the recipes_seasons binding: the views its layout binds.
 */
public abstract class ActionBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView seasonAutumnImageview;

  @NonNull
  public final CustomFontTextView seasonAutumnTextview;

  @NonNull
  public final CustomFontTextView seasonGreetingTextview;

  @NonNull
  public final ImageView seasonSpringImageview;

  @NonNull
  public final CustomFontTextView seasonSpringTextview;

  @NonNull
  public final ImageView seasonSummerImageview;

  @NonNull
  public final CustomFontTextView seasonSummerTextview;

  @NonNull
  public final ImageView seasonWinterImageview;

  @NonNull
  public final CustomFontTextView seasonWinterTextview;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected ActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView seasonAutumnImageview, CustomFontTextView seasonAutumnTextview, CustomFontTextView seasonGreetingTextview, ImageView seasonSpringImageview, CustomFontTextView seasonSpringTextview, ImageView seasonSummerImageview, CustomFontTextView seasonSummerTextview, ImageView seasonWinterImageview, CustomFontTextView seasonWinterTextview, ConstraintLayout rootLayout) {
    // The local field count tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.seasonAutumnImageview = seasonAutumnImageview;
    this.seasonAutumnTextview = seasonAutumnTextview;
    this.seasonGreetingTextview = seasonGreetingTextview;
    this.seasonSpringImageview = seasonSpringImageview;
    this.seasonSpringTextview = seasonSpringTextview;
    this.seasonSummerImageview = seasonSummerImageview;
    this.seasonSummerTextview = seasonSummerTextview;
    this.seasonWinterImageview = seasonWinterImageview;
    this.seasonWinterTextview = seasonWinterTextview;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<ActionBarBinding>inflateInternal(inflater, R.layout.recipes_seasons, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from one.
    return ViewDataBinding.<ActionBarBinding>inflateInternal(inflater, R.layout.recipes_seasons, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActionBarBinding bind(@NonNull View view) {
    // The view must be the root of an inflated recipes_seasons layout, and the cast assumes the
    // binding made for that layout is of this type.
    return (ActionBarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.recipes_seasons);
  }
}
