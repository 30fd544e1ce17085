/*
 * Abstract data-binding holder for a favorite-recipe row with a container, a round image and a
 * title. The static inflate methods load favorite_recipe_item through the base class's
 * inflateInternal and cast the result, so the concrete binding registered for that layout supplies
 * the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class FavoriteRecipeItemBinding extends ViewDataBinding {

  public final ConstraintLayout container;
  public final CircleImageView image;
  public final CustomFontTextView title;

  protected FavoriteRecipeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout container
      , CircleImageView image
      , CustomFontTextView title
  ) {
    super(_bindingComponent, _root, _localFieldCount
        );
    this.container = container;
    this.image = image;
    this.title = title;
  }

  public static FavoriteRecipeItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FavoriteRecipeItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast fails at runtime if the layout is bound to a class that does not extend this one.
    return (FavoriteRecipeItemBinding) inflateInternal(inflater, R.layout.favorite_recipe_item, root, attachToRoot, component);
  }
}
