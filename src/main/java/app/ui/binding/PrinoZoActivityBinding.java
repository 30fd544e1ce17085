/*
 * Gives typed access to the two children of the activity_bean_adapt layout: an included header,
 * bound as a nested HeaderBinding, and a FragmentContainerView. inflate passes the built tree to
 * bind. bind looks up baseCreateHeader and then prinoZoNavHostFragment, and creates the instance
 * only when both exist; otherwise it throws a NullPointerException naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class PrinoZoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView prinoZoNavHostFragment;

  /**
   * Built from the included view with ID baseCreateHeader, not from an ID matching the field name.
   */
  @NonNull
  public final HeaderBinding headerBinding;

  /**
   * The parameter order puts the header before the container, unlike the field declarations above.
   * bind passes the arguments in this parameter order.
   */
  private PrinoZoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderBinding headerBinding,
      @NonNull FragmentContainerView prinoZoNavHostFragment) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.prinoZoNavHostFragment = prinoZoNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinoZoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinoZoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only, then attaches with addView. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bean_adapt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinoZoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // If baseCreateHeader is missing, id still holds that value and the container lookup never
    // runs, so only the first missing view is reported.
    missingId: {
      id = R.id.baseCreateHeader;
      View baseCreateHeader = ViewBindings.findChildViewById(rootView, R.id.baseCreateHeader);
      if (baseCreateHeader == null) {
        break missingId;
      }
      HeaderBinding binding_baseCreateHeader = HeaderBinding.bind(baseCreateHeader);

      id = R.id.prinoZoNavHostFragment;
      FragmentContainerView prinoZoNavHostFragment = ViewBindings.findChildViewById(rootView, R.id.prinoZoNavHostFragment);
      if (prinoZoNavHostFragment == null) {
        break missingId;
      }

      return new PrinoZoActivityBinding((ConstraintLayout) rootView, binding_baseCreateHeader,
          prinoZoNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
