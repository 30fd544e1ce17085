/*
 * Binds the views of the fragment_analytics_consent_modal_bottom layout to typed final fields: two
 * buttons, three containers and a text view. The inflate method reads the layout and passes its
 * root to bind. bind looks up six required children by id in order and either builds the instance
 * or throws for the first one it cannot find. getRoot returns the ConstraintLayout at the top of
 * the inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;

public final class AnalyticsConsentModalBottomBinding implements ViewBinding {
  /**
   * The view bind was given, cast to ConstraintLayout; a different root type fails with
   * ClassCastException inside bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton acceptButton;

  @NonNull
  public final ConstraintLayout bottomButtonsContainer;

  @NonNull
  public final ConstraintLayout bottomSheetBackgroundExpanded;

  @NonNull
  public final TextView consentDetailText;

  @NonNull
  public final CustomFontButton dontAcceptButton;

  @NonNull
  public final ConstraintLayout recipesFiltersContainer;

  private AnalyticsConsentModalBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton acceptButton,
      @NonNull ConstraintLayout bottomButtonsContainer,
      @NonNull ConstraintLayout bottomSheetBackgroundExpanded,
      @NonNull TextView consentDetailText, @NonNull CustomFontButton dontAcceptButton,
      @NonNull ConstraintLayout recipesFiltersContainer) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.bottomButtonsContainer = bottomButtonsContainer;
    this.bottomSheetBackgroundExpanded = bottomSheetBackgroundExpanded;
    this.consentDetailText = consentDetailText;
    this.dontAcceptButton = dontAcceptButton;
    this.recipesFiltersContainer = recipesFiltersContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument overload exists, so callers always choose the parent and the
   * attachment explicitly. The layout is inflated unattached so that its own root, not the parent,
   * is returned and bound, and then it is added by hand. With attachToParent true, parent must be
   * non-null.
   */
  @NonNull
  public static AnalyticsConsentModalBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_analytics_consent_modal_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyticsConsentModalBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each failed check breaks out of this block and skips the return, so control reaches the
    // throw with id set to the missing view; ids after it are not checked.
    missingId: {
      id = R.id.acceptButton;
      CustomFontButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.bottomButtonsContainer;
      ConstraintLayout bottomButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsContainer == null) {
        break missingId;
      }

      id = R.id.bottomSheetBackgroundExpanded;
      ConstraintLayout bottomSheetBackgroundExpanded = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackgroundExpanded == null) {
        break missingId;
      }

      id = R.id.consent_detail_text;
      TextView consentDetailText = ViewBindings.findChildViewById(rootView, id);
      if (consentDetailText == null) {
        break missingId;
      }

      id = R.id.dontAcceptButton;
      CustomFontButton dontAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (dontAcceptButton == null) {
        break missingId;
      }

      id = R.id.recipesFiltersContainer;
      ConstraintLayout recipesFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (recipesFiltersContainer == null) {
        break missingId;
      }

      // Reached only after all six views were found, so every @NonNull field gets a non-null
      // value.
      return new AnalyticsConsentModalBottomBinding((ConstraintLayout) rootView, acceptButton,
          bottomButtonsContainer, bottomSheetBackgroundExpanded, consentDetailText,
          dontAcceptButton, recipesFiltersContainer);
    }
    // The resource name makes the message readable. For example, a missing dontAcceptButton is
    // reported as id/dontAcceptButton with its package prefix instead of as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
