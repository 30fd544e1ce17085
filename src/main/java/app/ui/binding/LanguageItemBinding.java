/*
 * Caches the views of one language_item row: the choice text, the radio button and the row's own
 * ConstraintLayout. inflate builds the row, optionally attaches it, then calls bind. bind checks
 * the two child IDs in order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

/**
 * View binding for one language row; bind passes the three views non-null, throwing when one is
 * missing.
 */
public final class LanguageItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView choiceText;

  /**
   * Not looked up by ID: bind passes the root itself, so container and getRoot() are the same
   * view.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @NonNull
  public final RadioButton radioButton;

  private LanguageItemBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @Nullable CustomFontTextView choiceText,
      @Nullable androidx.constraintlayout.widget.ConstraintLayout container,
      @Nullable RadioButton radioButton) {
    this.rootView = rootView;
    this.choiceText = choiceText;
    this.container = container;
    this.radioButton = radioButton;
  }

  @NonNull
  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below, so bind always gets the
    // row root, which its casts require to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block to the error path; choice_text is checked before
    // radio_btn, so if both are absent only choice_text is reported.
    missingId: {
      id = R.id.choice_text;
      CustomFontTextView choiceText = ViewBindings.findChildViewById(rootView, R.id.choice_text);
      if (choiceText == null) {
        break missingId;
      }

      // No lookup, and so no missing-ID check, for this one; a root of another type throws
      // ClassCastException here, before radio_btn is searched.
      androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.radio_btn;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, R.id.radio_btn);
      if (radioButton == null) {
        break missingId;
      }

      return new LanguageItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, choiceText, container, radioButton);
    }
    // Only reached through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
