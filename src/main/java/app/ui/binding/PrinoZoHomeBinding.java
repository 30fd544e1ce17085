/*
 * Binds the six required views of the fragment_bean_adapt_home layout, whose root is a
 * ConstraintLayout, to a view-binding object. inflate builds the view tree and passes it to bind.
 * bind finds each view by id in a fixed order and builds the binding only once all six are
 * present; otherwise it throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class PrinoZoHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower ConstraintLayout type instead of a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton addNewButton;

  @NonNull
  public final ImageView prinoZoIcon;

  @NonNull
  public final RecyclerView prinoZoSelection;

  @NonNull
  public final CustomFontTextView prinoZoSubTitle;

  @NonNull
  public final CustomFontTextView prinoZoTitle;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Called only from bind; the arguments follow the alphabetical field-name order that bind uses.
   */
  private PrinoZoHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton addNewButton, @NonNull ImageView prinoZoIcon,
      @NonNull RecyclerView prinoZoSelection, @NonNull CustomFontTextView prinoZoSubTitle,
      @NonNull CustomFontTextView prinoZoTitle, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.addNewButton = addNewButton;
    this.prinoZoIcon = prinoZoIcon;
    this.prinoZoSelection = prinoZoSelection;
    this.prinoZoSubTitle = prinoZoSubTitle;
    this.prinoZoTitle = prinoZoTitle;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinoZoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinoZoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent contributes only LayoutParams. Attaching is
    // done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bean_adapt_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinoZoHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block past the return, and id still names the lookup that
    // failed. If scrollview is absent, the first five lookups pass, id becomes R.id.scrollview,
    // and the exception message names it.
    missingId: {
      id = R.id.addNewButton;
      CustomFontButton addNewButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewButton == null) {
        break missingId;
      }

      id = R.id.prinoZoIcon;
      ImageView prinoZoIcon = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoIcon == null) {
        break missingId;
      }

      id = R.id.prinoZoSelection;
      RecyclerView prinoZoSelection = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoSelection == null) {
        break missingId;
      }

      id = R.id.prinoZoSubTitle;
      CustomFontTextView prinoZoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoSubTitle == null) {
        break missingId;
      }

      id = R.id.prinoZoTitle;
      CustomFontTextView prinoZoTitle = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout, before
      // the binding is built.
      return new PrinoZoHomeBinding((ConstraintLayout) rootView, addNewButton, prinoZoIcon,
          prinoZoSelection, prinoZoSubTitle, prinoZoTitle, scrollview);
    }
    // Reached only through a break, so id refers to the first view in lookup order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
