/*
 * Binds the favorite-recipes screen, whose NestedScrollView root holds a list container, a
 * RecyclerView and an included empty-state layout. bind checks each child by id. The included
 * layout is found as a plain View and wrapped by its own binding's bind, so its inner children are
 * checked too, and any failure there comes from that class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class FavoritesRecipesBinding implements androidx.viewbinding.ViewBinding {
  private final NestedScrollView rootView;

  public final LinearLayout listContainer;

  public final IncludeFavoriteRecipesNoexceptionBinding noFavoriteContainer;

  public final RecyclerView recipesRv;

  private FavoritesRecipesBinding(NestedScrollView rootView,
      LinearLayout listContainer,
      IncludeFavoriteRecipesNoexceptionBinding noFavoriteContainer,
      RecyclerView recipesRv) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.noFavoriteContainer = noFavoriteContainer;
    this.recipesRv = recipesRv;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FavoritesRecipesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FavoritesRecipesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to the parent afterwards when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorites_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FavoritesRecipesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.noFavoriteContainer;
      // The included layout is required. A null view breaks out like any other missing child, with
      // id still set to noFavoriteContainer.
      View noFavoriteContainer = ViewBindings.findChildViewById(rootView, id);
      IncludeFavoriteRecipesNoexceptionBinding binding_noFavoriteContainer;
      if (noFavoriteContainer != null) {
        binding_noFavoriteContainer = IncludeFavoriteRecipesNoexceptionBinding.bind(noFavoriteContainer);
      } else {
        break missingId;
      }

      id = R.id.recipes_rv;
      RecyclerView recipesRv = ViewBindings.findChildViewById(rootView, id);
      if (recipesRv == null) {
        break missingId;
      }

      return new FavoritesRecipesBinding((NestedScrollView) rootView, listContainer, binding_noFavoriteContainer, recipesRv);
    }
    // id holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
