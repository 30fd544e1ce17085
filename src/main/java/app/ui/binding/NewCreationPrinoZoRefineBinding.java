/*
 * Gives typed access to the views of the fragment_new_creation_bean_adapt_refine layout: a
 * ViewPager2, back and next controls, an image, a button container and an included step view.
 * inflate builds the tree and bind finds each child by id in declaration order, wrapping the
 * contentStepView include in a StatusViewScrollerBinding. Any missing child stops the lookup and
 * raises an exception that names it.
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

public final class NewCreationPrinoZoRefineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final ImageView prinoZoInfoButton;

  @NonNull
  public final ConstraintLayout buttonContainer;

  /**
   * Because this is a ViewPager2, any adapter set on it must be a RecyclerView.Adapter, such as a
   * FragmentStateAdapter.
   */
  @NonNull
  public final ViewPager2 containerVp;

  /**
   * Binding of the included contentStepView layout, through which its own views are reached.
   */
  @NonNull
  public final StatusViewScrollerBinding contentStepView;

  /**
   * nextButton and nextButtonText are separate views with separate ids, so text or listeners set
   * on one do not affect the other.
   */
  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final CustomFontButton nextButtonText;

  private NewCreationPrinoZoRefineBinding(@NonNull ConstraintLayout rootView,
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
  public static NewCreationPrinoZoRefineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCreationPrinoZoRefineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root. The manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_creation_bean_adapt_refine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCreationPrinoZoRefineBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup, so breaking out leaves the id of the first missing view for
    // the message below.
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

      // Only the presence of the include root is checked here, and StatusViewScrollerBinding.bind
      // handles what lies inside it.
      id = R.id.contentStepView;
      View contentStepView = ViewBindings.findChildViewById(rootView, id);
      if (contentStepView == null) {
        break missingId;
      }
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

      return new NewCreationPrinoZoRefineBinding((ConstraintLayout) rootView, backButton,
          prinoZoInfoButton, buttonContainer, containerVp, binding_contentStepView, nextButton,
          nextButtonText);
    }
    // For example, if containerVp is missing, the three earlier lookups succeed, id holds
    // R.id.containerVp, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
