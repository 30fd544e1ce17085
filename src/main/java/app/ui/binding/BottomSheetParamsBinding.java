/*
 * Holds typed references to the views of a bottom sheet layout: a name label, a RecyclerView list,
 * close and confirm buttons, and two divider views. Callers either inflate the layout, optionally
 * into a parent, or pass an existing root to bind, which looks up the six children in a fixed
 * order. Construction happens only after every lookup succeeds, so all public fields are non-null.
 * The first absent child is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class BottomSheetParamsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView beverageNameLabel;

  @NonNull
  public final RecyclerView paramsList;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CustomFontButton confirmButton;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final View headerSeparator;

  private BottomSheetParamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView beverageNameLabel, @NonNull RecyclerView paramsList,
      @NonNull ImageButton closeButton, @NonNull CustomFontButton confirmButton,
      @NonNull View footerDivider, @NonNull View headerSeparator) {
    this.rootView = rootView;
    this.beverageNameLabel = beverageNameLabel;
    this.paramsList = paramsList;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.footerDivider = footerDivider;
    this.headerSeparator = headerSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view: with no parent the root gets no container layout params, and
    // the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. The explicit addView below does
    // that instead, so bind always receives the inflated root itself rather than the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetParamsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before its lookup; on a null result the break skips construction
    // and the code after the block uses that ID. Example: if footerDivider is absent, id holds
    // R.id.footerDivider and headerSeparator is never searched.
    missingId: {
      id = R.id.beverageNameBottomSheet;
      CustomFontTextView beverageNameLabel = ViewBindings.findChildViewById(rootView, R.id.beverageNameBottomSheet);
      if (beverageNameLabel == null) {
        break missingId;
      }

      id = R.id.beverageParamsListEdit;
      RecyclerView paramsList = ViewBindings.findChildViewById(rootView, R.id.beverageParamsListEdit);
      if (paramsList == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      CustomFontButton confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, R.id.footerDivider);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, R.id.headerSeparator);
      if (headerSeparator == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws ClassCastException rather
      // than the missing-view error.
      return new BottomSheetParamsBinding((ConstraintLayout) rootView, beverageNameLabel,
          paramsList, closeButton, confirmButton, footerDivider, headerSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
