/*
 * Gives typed access to the views of one custom ingredient item card. inflate creates the tree
 * from item_ingredient_custom and passes the root to bind. bind resolves six children in a fixed
 * order and fails on the first missing id. The root is a MaterialCardView, so getRoot returns the
 * card itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemIngredientCustomBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final CustomFontTextView ingredientName;

  @NonNull
  public final ImageButton ingredientParamDelete;

  @NonNull
  public final View ingredientParamDivider;

  @NonNull
  public final ImageButton ingredientParamEdit;

  @NonNull
  public final ImageView ingredientParamIcon;

  @NonNull
  public final RecyclerView ingredientParamsList;

  private ItemIngredientCustomBinding(@NonNull MaterialCardView rootView,
      @NonNull CustomFontTextView ingredientName, @NonNull ImageButton ingredientParamDelete,
      @NonNull View ingredientParamDivider, @NonNull ImageButton ingredientParamEdit,
      @NonNull ImageView ingredientParamIcon, @NonNull RecyclerView ingredientParamsList) {
    this.rootView = rootView;
    this.ingredientName = ingredientName;
    this.ingredientParamDelete = ingredientParamDelete;
    this.ingredientParamDivider = ingredientParamDivider;
    this.ingredientParamEdit = ingredientParamEdit;
    this.ingredientParamIcon = ingredientParamIcon;
    this.ingredientParamsList = ingredientParamsList;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload. To inflate detached, pass null and false. RecyclerView
   * adapters commonly pass the list as parent with false, so layout parameters resolve while the
   * list attaches the item itself.
   */
  @NonNull
  public static ItemIngredientCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is always the card root. A true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_ingredient_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIngredientCustomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id assigned before each lookup survives a break, so the exception reports the first
    // missing child. For example, if ingredientParamEdit is absent, the three earlier lookups pass
    // and id names ingredientParamEdit.
    missingId: {
      id = R.id.ingredientName;
      CustomFontTextView ingredientName = ViewBindings.findChildViewById(rootView, id);
      if (ingredientName == null) {
        break missingId;
      }

      id = R.id.ingredientParamDelete;
      ImageButton ingredientParamDelete = ViewBindings.findChildViewById(rootView, id);
      if (ingredientParamDelete == null) {
        break missingId;
      }

      id = R.id.ingredientParamDivider;
      View ingredientParamDivider = ViewBindings.findChildViewById(rootView, id);
      if (ingredientParamDivider == null) {
        break missingId;
      }

      id = R.id.ingredientParamEdit;
      ImageButton ingredientParamEdit = ViewBindings.findChildViewById(rootView, id);
      if (ingredientParamEdit == null) {
        break missingId;
      }

      id = R.id.ingredientParamIcon;
      ImageView ingredientParamIcon = ViewBindings.findChildViewById(rootView, id);
      if (ingredientParamIcon == null) {
        break missingId;
      }

      // Last lookup. Once it passes, all six children exist and construction cannot break out of
      // the block.
      id = R.id.ingredientParamsList;
      RecyclerView ingredientParamsList = ViewBindings.findChildViewById(rootView, id);
      if (ingredientParamsList == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException even though
      // every child was found.
      return new ItemIngredientCustomBinding((MaterialCardView) rootView, ingredientName,
          ingredientParamDelete, ingredientParamDivider, ingredientParamEdit, ingredientParamIcon,
          ingredientParamsList);
    }
    // Runs only after a break. It converts the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
