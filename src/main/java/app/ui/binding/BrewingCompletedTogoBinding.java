/*
 * Holds typed references to the views of the to-go brewing-completed layout using plain view
 * binding. The inflate methods build the view tree and hand it to bind. bind looks up every
 * required child in a fixed order and either builds the holder or throws on the first view it
 * cannot find. The nested header is wrapped in its own HeaderBinding, so its views are reached
 * through baseBrewHeader rather than directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BrewingCompletedTogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton adjustItBtn;

  @NonNull
  public final CustomFontTextView adjustQtyDescription;

  @NonNull
  public final RecyclerView adjustQtyRecyclerView;

  @NonNull
  public final CustomFontTextView adjustQtyTitle;

  /**
   * Binding for the included header layout, built by HeaderBinding.bind on the child found under
   * R.id.baseBrewHeader.
   */
  @NonNull
  public final HeaderBinding baseBrewHeader;

  @NonNull
  public final ImageView beverageIcon;

  @NonNull
  public final CustomFontTextView beverageTitle;

  @NonNull
  public final CustomFontButton itsOkBtn;

  @NonNull
  public final ImageView prefIconButton;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found and
   * is non-null.
   */
  private BrewingCompletedTogoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton adjustItBtn, @NonNull CustomFontTextView adjustQtyDescription,
      @NonNull RecyclerView adjustQtyRecyclerView, @NonNull CustomFontTextView adjustQtyTitle,
      @NonNull HeaderBinding baseBrewHeader, @NonNull ImageView beverageIcon,
      @NonNull CustomFontTextView beverageTitle, @NonNull CustomFontButton itsOkBtn,
      @NonNull ImageView prefIconButton) {
    this.rootView = rootView;
    this.adjustItBtn = adjustItBtn;
    this.adjustQtyDescription = adjustQtyDescription;
    this.adjustQtyRecyclerView = adjustQtyRecyclerView;
    this.adjustQtyTitle = adjustQtyTitle;
    this.baseBrewHeader = baseBrewHeader;
    this.beverageIcon = beverageIcon;
    this.beverageTitle = beverageTitle;
    this.itsOkBtn = itsOkBtn;
    this.prefIconButton = prefIconButton;
  }

  /**
   * Returns the layout's top view. bind casts it to ConstraintLayout, so the layout root must be
   * of that type.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static BrewingCompletedTogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrewingCompletedTogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. It still uses parent for layout parameters when
    // parent is non-null.
    View root = inflater.inflate(R.layout.fragment_brewing_completed_togo_beverage, parent, false);
    // Attachment is done by hand here. parent must be non-null whenever attachToParent is true, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so after a break, id still holds the view that was
   * missing. For example, if adjustItBtn is found but adjustQtyDescription is not, the exception
   * names the adjustQtyDescription resource. Lookups run in field order, and only the first
   * missing view is reported.
   */
  @NonNull
  public static BrewingCompletedTogoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, which skips
    // the return.
    missingId: {
      id = R.id.adjustItBtn;
      CustomFontButton adjustItBtn = ViewBindings.findChildViewById(rootView, id);
      if (adjustItBtn == null) {
        break missingId;
      }

      id = R.id.adjustQtyDescription;
      CustomFontTextView adjustQtyDescription = ViewBindings.findChildViewById(rootView, id);
      if (adjustQtyDescription == null) {
        break missingId;
      }

      id = R.id.adjustQtyRecyclerView;
      RecyclerView adjustQtyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adjustQtyRecyclerView == null) {
        break missingId;
      }

      id = R.id.adjustQtyTitle;
      CustomFontTextView adjustQtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (adjustQtyTitle == null) {
        break missingId;
      }

      id = R.id.baseBrewHeader;
      // The include is first found as a plain View, because its own inner views are checked
      // separately by HeaderBinding.bind.
      View baseBrewHeader = ViewBindings.findChildViewById(rootView, id);
      if (baseBrewHeader == null) {
        break missingId;
      }
      // Can throw on its own if the included header lacks one of its required views. That happens
      // before the remaining lookups here run.
      HeaderBinding binding_baseBrewHeader = HeaderBinding.bind(baseBrewHeader);

      id = R.id.beverageIcon;
      ImageView beverageIcon = ViewBindings.findChildViewById(rootView, id);
      if (beverageIcon == null) {
        break missingId;
      }

      id = R.id.beverageTitle;
      CustomFontTextView beverageTitle = ViewBindings.findChildViewById(rootView, id);
      if (beverageTitle == null) {
        break missingId;
      }

      id = R.id.itsOkBtn;
      CustomFontButton itsOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (itsOkBtn == null) {
        break missingId;
      }

      id = R.id.prefIconButton;
      ImageView prefIconButton = ViewBindings.findChildViewById(rootView, id);
      if (prefIconButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast fails if the layout root is not a
      // ConstraintLayout.
      return new BrewingCompletedTogoBinding((ConstraintLayout) rootView, adjustItBtn,
          adjustQtyDescription, adjustQtyRecyclerView, adjustQtyTitle, binding_baseBrewHeader,
          beverageIcon, beverageTitle, itsOkBtn, prefIconButton);
    }
    // Turns the numeric id into its resource name so the message identifies the view in the layout
    // file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
