/*
 * Binds the item_recipe_filter_group layout, a ConstraintLayout root holding a title text view and
 * a RecyclerView, to typed fields. inflate creates the tree, and bind looks up both children
 * before creating the immutable instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class RecipeFilterGroupBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomFontTextView filterGroupTitle;

  public final RecyclerView filterRecyclerView;

  private RecipeFilterGroupBinding(ConstraintLayout rootView,
      CustomFontTextView filterGroupTitle, RecyclerView filterRecyclerView) {
    this.rootView = rootView;
    this.filterGroupTitle = filterGroupTitle;
    this.filterRecyclerView = filterRecyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument overload exists; passing attachToParent as true with a null parent
   * fails at addView.
   */
  public static RecipeFilterGroupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the item's own root, which is the tree bind
    // searches.
    View root = inflater.inflate(R.layout.item_recipe_filter_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecipeFilterGroupBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // If filterGroupTitle is missing, the break skips the RecyclerView lookup, so the exception
    // names filterGroupTitle.
    missingId: {
      id = R.id.filterGroupTitle;
      CustomFontTextView filterGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterGroupTitle == null) {
        break missingId;
      }

      id = R.id.filterRecyclerView;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      return new RecipeFilterGroupBinding((ConstraintLayout) rootView, filterGroupTitle,
          filterRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
