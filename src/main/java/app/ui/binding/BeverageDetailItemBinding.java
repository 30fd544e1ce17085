/*
 * Gives typed access to the four child views of the beverage_detail_item layout. inflate builds
 * the tree under an optional parent and passes its root to bind. bind finds each child by ID in a
 * fixed order and builds the instance only when all four are present; otherwise it throws a
 * NullPointerException naming the first missing ID. Only the three-argument inflate exists here,
 * so callers always choose the parent and the attach behaviour.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class BeverageDetailItemBinding implements ViewBinding {
  /**
   * Root of the item layout. bind casts the given view to ConstraintLayout, so a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView beverageDetailItemIcon;

  @NonNull
  public final CustomFontTextView beverageDetailItemName;

  @NonNull
  public final CustomFontTextView beverageDetailItemValue;

  /**
   * Distinct from beverageDetailItemIcon: this field comes from ID icon_iv, the other from
   * beverage_detail_item_icon. Both must exist for bind to succeed.
   */
  @NonNull
  public final ImageView iconIv;

  private BeverageDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView beverageDetailItemIcon,
      @NonNull CustomFontTextView beverageDetailItemName,
      @NonNull CustomFontTextView beverageDetailItemValue, @NonNull ImageView iconIv) {
    this.rootView = rootView;
    this.beverageDetailItemIcon = beverageDetailItemIcon;
    this.beverageDetailItemName = beverageDetailItemName;
    this.beverageDetailItemValue = beverageDetailItemValue;
    this.iconIv = iconIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeverageDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching is done below
    // with addView. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.beverage_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeverageDetailItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Labelled block: id always holds the ID of the lookup in progress. For example, if
    // beverage_detail_item_value is missing, the block exits with id set to that value, the two
    // views already found are discarded, and the throw below names it.
    missingId: {
      id = R.id.beverage_detail_item_icon;
      ImageView beverageDetailItemIcon = ViewBindings.findChildViewById(rootView, R.id.beverage_detail_item_icon);
      if (beverageDetailItemIcon == null) {
        break missingId;
      }

      id = R.id.beverage_detail_item_name;
      CustomFontTextView beverageDetailItemName = ViewBindings.findChildViewById(rootView, R.id.beverage_detail_item_name);
      if (beverageDetailItemName == null) {
        break missingId;
      }

      id = R.id.beverage_detail_item_value;
      CustomFontTextView beverageDetailItemValue = ViewBindings.findChildViewById(rootView, R.id.beverage_detail_item_value);
      if (beverageDetailItemValue == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, R.id.icon_iv);
      if (iconIv == null) {
        break missingId;
      }

      return new BeverageDetailItemBinding((ConstraintLayout) rootView, beverageDetailItemIcon,
          beverageDetailItemName, beverageDetailItemValue, iconIv);
    }
    // Reached only when a lookup broke out of the block. The resource name makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
