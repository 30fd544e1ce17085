/*
 * Binds the fragment_favorites_beverages layout to typed fields. inflate builds the tree, and bind
 * finds four required children in a fixed order and creates one immutable instance whose root must
 * be a NestedScrollView. The child with id noFavoriteContainer is wrapped in its own
 * DescriptionItemBinding instead of being kept as a plain view.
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
import it.zensalio.widget.CustomFontTextView;

public final class FavoritesBeveragesBinding implements androidx.viewbinding.ViewBinding {
  private final NestedScrollView rootView;

  public final RecyclerView beveragesRv;

  public final LinearLayout listContainer;

  /**
   * Holds a DescriptionItemBinding built over the noFavoriteContainer view, not the view itself.
   */
  public final DescriptionItemBinding noFavoriteContainer;

  /**
   * Filled from the constructor parameter removeFavoriteTextTw, found under
   * R.id.remove_favorite_text.
   */
  public final CustomFontTextView removeFavoriteText;

  private FavoritesBeveragesBinding(NestedScrollView rootView,
      RecyclerView beveragesRv, LinearLayout listContainer,
      DescriptionItemBinding noFavoriteBinding,
      CustomFontTextView removeFavoriteTextTw) {
    this.rootView = rootView;
    this.beveragesRv = beveragesRv;
    this.listContainer = listContainer;
    this.noFavoriteContainer = noFavoriteBinding;
    this.removeFavoriteText = removeFavoriteTextTw;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FavoritesBeveragesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FavoritesBeveragesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root rather than the parent, which is
    // the tree bind expects; addView does any attaching.
    View root = inflater.inflate(R.layout.fragment_favorites_beverages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FavoritesBeveragesBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.beverages_rv;
      RecyclerView beveragesRv = ViewBindings.findChildViewById(rootView, id);
      if (beveragesRv == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.noFavoriteContainer;
      // Found as a plain View first, so an absent include is reported by its id before
      // DescriptionItemBinding.bind runs on it.
      View noFavoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noFavoriteContainer == null) {
        break missingId;
      }
      DescriptionItemBinding noFavoriteBinding = DescriptionItemBinding.bind(noFavoriteContainer);

      id = R.id.remove_favorite_text;
      CustomFontTextView removeFavoriteTextTw = ViewBindings.findChildViewById(rootView, id);
      if (removeFavoriteTextTw == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all four children are found, so a wrong root
      // type surfaces as a ClassCastException rather than as the missing-id exception.
      return new FavoritesBeveragesBinding((NestedScrollView) rootView, beveragesRv, listContainer,
          noFavoriteBinding, removeFavoriteTextTw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
