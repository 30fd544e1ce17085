/*
 * Binds the fragment_bean_adapt_detail layout, whose root is a ConstraintLayout, to typed view
 * fields. Either inflate overload inflates the layout detached and, if asked, adds it to the
 * parent before calling bind. bind resolves the thirteen required children in a fixed order and
 * builds the binding only when all are present. The first missing id aborts the lookup with a
 * NullPointerException that names that id by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class PrinoZoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the id backBtn but held as a ConstraintLayout Group, so that id must belong to a
   * Group in the layout or bind fails with a ClassCastException.
   */
  @NonNull
  public final Group backGroup;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final CustomFontTextView backText;

  @NonNull
  public final ImageView prinoZoEditImage;

  @NonNull
  public final ImageView prinoZoImage;

  @NonNull
  public final CustomFontTextView prinoZoName;

  /**
   * Returned as found; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView prinoZoParams;

  @NonNull
  public final CustomFontButton prinoZoRefineButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final CustomFontTextView infoText;

  /**
   * Private, so instances come only from bind, after all thirteen views were found non-null.
   */
  private PrinoZoDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Group backGroup,
      @NonNull ImageView backImage, @NonNull CustomFontTextView backText,
      @NonNull ImageView prinoZoEditImage, @NonNull ImageView prinoZoImage,
      @NonNull CustomFontTextView prinoZoName, @NonNull RecyclerView prinoZoParams,
      @NonNull CustomFontButton prinoZoRefineButton, @NonNull ImageView deleteButton,
      @NonNull ImageView editButton, @NonNull ConstraintLayout headerContainer,
      @NonNull ImageView infoIcon, @NonNull CustomFontTextView infoText) {
    this.rootView = rootView;
    this.backGroup = backGroup;
    this.backImage = backImage;
    this.backText = backText;
    this.prinoZoEditImage = prinoZoEditImage;
    this.prinoZoImage = prinoZoImage;
    this.prinoZoName = prinoZoName;
    this.prinoZoParams = prinoZoParams;
    this.prinoZoRefineButton = prinoZoRefineButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.headerContainer = headerContainer;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind cast to ConstraintLayout and stored, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static PrinoZoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinoZoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params. attachToRoot stays
    // false so the returned view is the layout root, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_bean_adapt_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinoZoDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup that succeeds falls through to the next, and the first null breaks out with id
    // still holding that view's id. For example, a layout without prinoZoParams stops at the
    // seventh lookup and reports that id even if later views are also absent.
    missingId: {
      id = R.id.backBtn;
      Group backGroup = ViewBindings.findChildViewById(rootView, id);
      if (backGroup == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.backText;
      CustomFontTextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.prinoZoEditImage;
      ImageView prinoZoEditImage = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoEditImage == null) {
        break missingId;
      }

      id = R.id.prinoZoImage;
      ImageView prinoZoImage = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoImage == null) {
        break missingId;
      }

      id = R.id.prinoZoName;
      CustomFontTextView prinoZoName = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoName == null) {
        break missingId;
      }

      id = R.id.prinoZoParams;
      RecyclerView prinoZoParams = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoParams == null) {
        break missingId;
      }

      id = R.id.prinoZoRefineButton;
      CustomFontButton prinoZoRefineButton = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoRefineButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoText;
      CustomFontTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the cast fails if the root is
      // not a ConstraintLayout.
      return new PrinoZoDetailBinding((ConstraintLayout) rootView, backGroup, backImage, backText,
          prinoZoEditImage, prinoZoImage, prinoZoName, prinoZoParams, prinoZoRefineButton,
          deleteButton, editButton, headerContainer, infoIcon, infoText);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
