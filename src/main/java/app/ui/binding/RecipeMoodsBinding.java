/*
 * Declares the twelve views of the recipes_moods layout as public final fields, filled by a
 * concrete subclass through the protected constructor. Apart from a greeting text and the root
 * layout, the fields pair up by mood: energy, healthy, joy, relax and yummy each have an image
 * view and a text view. The static inflate and bind methods obtain the binding through the
 * library's default component.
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
 * Base of the recipes_moods binding: the views its layout binds.
 */
public abstract class RecipeMoodsBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontTextView greetingTextview;

  @NonNull
  public final ImageView moodEnergyImageview;

  @NonNull
  public final CustomFontTextView moodEnergyTextview;

  @NonNull
  public final ImageView moodHealthyImageview;

  @NonNull
  public final CustomFontTextView moodHealthyTextview;

  @NonNull
  public final ImageView moodJoyImageview;

  @NonNull
  public final CustomFontTextView moodJoyTextview;

  @NonNull
  public final ImageView moodRelaxImageview;

  @NonNull
  public final CustomFontTextView moodRelaxTextview;

  @NonNull
  public final ImageView moodYummyImageview;

  @NonNull
  public final CustomFontTextView moodYummyTextview;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Parameters arrive as image then text for each mood, in the order energy, healthy, joy, relax,
   * yummy, so a subclass passing views in another order would cross the pairs.
   */
  protected RecipeMoodsBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontTextView greetingTextview, ImageView moodEnergyImageview, CustomFontTextView moodEnergyTextview, ImageView moodHealthyImageview, CustomFontTextView moodHealthyTextview, ImageView moodJoyImageview, CustomFontTextView moodJoyTextview, ImageView moodRelaxImageview, CustomFontTextView moodRelaxTextview, ImageView moodYummyImageview, CustomFontTextView moodYummyTextview, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.greetingTextview = greetingTextview;
    this.moodEnergyImageview = moodEnergyImageview;
    this.moodEnergyTextview = moodEnergyTextview;
    this.moodHealthyImageview = moodHealthyImageview;
    this.moodHealthyTextview = moodHealthyTextview;
    this.moodJoyImageview = moodJoyImageview;
    this.moodJoyTextview = moodJoyTextview;
    this.moodRelaxImageview = moodRelaxImageview;
    this.moodRelaxTextview = moodRelaxTextview;
    this.moodYummyImageview = moodYummyImageview;
    this.moodYummyTextview = moodYummyTextview;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static RecipeMoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates recipes_moods; when attachToRoot is false, root only supplies layout parameters and
    // the view stays detached.
    return ViewDataBinding.<RecipeMoodsBinding>inflateInternal(inflater, R.layout.recipes_moods, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecipeMoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and attachToRoot false.
    return ViewDataBinding.<RecipeMoodsBinding>inflateInternal(inflater, R.layout.recipes_moods, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static RecipeMoodsBinding bind(@NonNull View view) {
    // The view must be the root of an inflated recipes_moods layout; the cast fails unless the
    // library's binding for it extends this class.
    return (RecipeMoodsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.recipes_moods);
  }
}
