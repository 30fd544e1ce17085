/*
 * Binds a screen layout with a title, a subtitle and a RecyclerView used for selection, exposing
 * them as final fields. inflate creates the root from the layout and delegates to bind, which
 * finds the three children and builds the holder only if all of them exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class CreateBeverageChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView titleLabel;

  @NonNull
  public final CustomFontTextView subtitleLabel;

  @NonNull
  public final RecyclerView selectionPager;

  private CreateBeverageChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView titleLabel, @NonNull CustomFontTextView subtitleLabel,
      @NonNull RecyclerView selectionPager) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.selectionPager = selectionPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateBeverageChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateBeverageChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_create_beverage_choose_from_exist, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateBeverageChooseBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matters for error reporting: only the first missing ID among title, subtitle
    // and list reaches the exception.
    missingId: {
      id = R.id.customFontTextView8;
      CustomFontTextView titleLabel = ViewBindings.findChildViewById(rootView, R.id.customFontTextView8);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.customFontTextView9;
      CustomFontTextView subtitleLabel = ViewBindings.findChildViewById(rootView, R.id.customFontTextView9);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.selectionViewPager;
      RecyclerView selectionPager = ViewBindings.findChildViewById(rootView, R.id.selectionViewPager);
      if (selectionPager == null) {
        break missingId;
      }

      // This cast succeeds only if the layout's root is a ConstraintLayout.
      return new CreateBeverageChooseBinding((ConstraintLayout) rootView, titleLabel, subtitleLabel,
          selectionPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
