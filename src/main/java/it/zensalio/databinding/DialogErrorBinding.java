/*
 * Holds direct references to the views of the dialog_error layout so callers skip findViewById.
 * inflate builds the layout and passes it to bind, which looks up each required child by id and
 * fails at once when one is missing. The resulting object never changes its references and gives
 * back the layout root through getRoot.
 */
package it.zensalio.databinding;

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
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * View binding for the error dialog: icon, title, subtitle, message and two buttons.
 */
public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final CustomFontTextView titleText;
  @NonNull
  public final CustomFontTextView subtitleText;
  @NonNull
  public final CustomFontTextView messageText;
  @NonNull
  public final CustomFontButton positiveButton;
  @NonNull
  public final CustomFontButton negativeButton;

  private DialogErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull CustomFontTextView titleText, @NonNull CustomFontTextView subtitleText,
      @NonNull CustomFontTextView messageText, @NonNull CustomFontButton positiveButton,
      @NonNull CustomFontButton negativeButton) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false and added by hand afterwards, so the root passed to bind
    // is the layout itself rather than the parent; parent must not be null when attaching.
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    // id always names the view being looked up, so after a break it identifies the first missing
    // one for the exception message.
    int id = R.id.icon_image;
    // A labelled block: any missing view breaks out to the throw below, and reaching the return
    // means every view was found.
    missingId: {
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) break missingId;
      id = R.id.title_text;
      CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      id = R.id.subtitle_text;
      CustomFontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) break missingId;
      id = R.id.message_text;
      CustomFontTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) break missingId;
      id = R.id.positive_button;
      CustomFontButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) break missingId;
      id = R.id.negative_button;
      CustomFontButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) break missingId;
      // The cast expects the root of dialog_error to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new DialogErrorBinding((ConstraintLayout) rootView, iconImage, titleText, subtitleText,
          messageText, positiveButton, negativeButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
