/*
 * Binds the fragment_tutorial layout, a CardView holding a guideline, a title, a message and an
 * image. Callers inflate through either overload, the one-argument form using no parent. Every
 * path ends in bind, which checks all four child IDs in turn and fails with a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CustomFontTextView message;

  @NonNull
  public final CustomFontTextView title;

  @NonNull
  public final ImageView tutorialImage;

  private TutorialBinding(@NonNull CardView root, @NonNull Guideline guideline,
      @NonNull CustomFontTextView message, @NonNull CustomFontTextView title,
      @NonNull ImageView tutorialImage) {
    this.root = root;
    this.guideline = guideline;
    this.message = message;
    this.title = title;
    this.tutorialImage = tutorialImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the card receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so that a missing view can be reported by name.
    int id;
    missingId: {
      // The guideline field is filled from the ID guideline6, so changing that ID in the layout
      // means changing it here too.
      id = R.id.guideline6;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.message;
      CustomFontTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tutorial_image;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      // Casting to CardView requires the layout root to be a CardView, and getRoot then returns
      // this same object.
      return new TutorialBinding((CardView) rootView, guideline, message, title, tutorialImage);
    }
    // This line is reached only after a break, when id holds the first absent view, such as
    // R.id.title if the title text view was removed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
