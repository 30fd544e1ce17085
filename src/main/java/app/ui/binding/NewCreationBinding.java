/*
 * Gives typed access to the views of the new creation screen: navigation buttons, a ViewPager2 for
 * the pages and a step indicator. inflate creates the tree from fragment_new_creation, attaches it
 * only when asked, and hands the root to bind. bind resolves each view in a fixed order and throws
 * on the first one missing. The step indicator is kept as a nested StatusViewScrollerBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewCreationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final ImageView prinoZoInfoButton;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ViewPager2 containerVp;

  /**
   * Built from the view with id contentStepView by StatusViewScrollerBinding.bind. The indicator's
   * children are reached through that binding.
   */
  @NonNull
  public final StatusViewScrollerBinding contentStepView;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * A separate CustomFontButton from nextButton, with its own id nextButtonText. Both must exist
   * for bind to succeed.
   */
  @NonNull
  public final CustomFontButton nextButtonText;

  private NewCreationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton backButton, @NonNull ImageView prinoZoInfoButton,
      @NonNull ConstraintLayout buttonContainer, @NonNull ViewPager2 containerVp,
      @NonNull StatusViewScrollerBinding contentStepView, @NonNull AppCompatButton nextButton,
      @NonNull CustomFontButton nextButtonText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.prinoZoInfoButton = prinoZoInfoButton;
    this.buttonContainer = buttonContainer;
    this.containerVp = containerVp;
    this.contentStepView = contentStepView;
    this.nextButton = nextButton;
    this.nextButtonText = nextButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached. The caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the inflater returns the layout root. addView then runs only
    // when attachToParent is true, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.fragment_new_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCreationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup first stores its id, so a break leaves id at the view that failed. For example,
    // a missing containerVp leaves the three earlier views found and id holding containerVp.
    missingId: {
      id = R.id.backButton;
      AppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.prinoZoInfoButton;
      ImageView prinoZoInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (prinoZoInfoButton == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.containerVp;
      ViewPager2 containerVp = ViewBindings.findChildViewById(rootView, id);
      if (containerVp == null) {
        break missingId;
      }

      id = R.id.contentStepView;
      View contentStepView = ViewBindings.findChildViewById(rootView, id);
      if (contentStepView == null) {
        break missingId;
      }
      // Runs only after contentStepView was found, so the nested bind always gets a non-null view.
      // The lookups for the next buttons follow it.
      StatusViewScrollerBinding binding_contentStepView = StatusViewScrollerBinding.bind(contentStepView);

      id = R.id.nextButton;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nextButtonText;
      CustomFontButton nextButtonText = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonText == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. backButton and nextButton share the AppCompatButton
      // type, so their argument positions must match the constructor.
      return new NewCreationBinding((ConstraintLayout) rootView, backButton, prinoZoInfoButton,
          buttonContainer, containerVp, binding_contentStepView, nextButton, nextButtonText);
    }
    // Reached only after a break. It names the missing view by its resource name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
