/*
 * View binding for the water-hardness settings layout: it inflates
 * fragment_machine_settings_water_hardness and finds the header, the back button and the hardness
 * seek bar. Both inflate overloads end in bind. bind looks the views up in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. The found header view is
 * wrapped in its own ViewHeaderMachineBinding before the remaining lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.ComboSeekBar;

/**
 * View binding for the machine settings water-hardness screen: the machine header, the back button
 * and the hardness seek bar.
 */
public final class FragmentRalviTecWaterHardenssBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewHeaderMachineBinding headerLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ComboSeekBar hardnessSeekBar;

  private FragmentRalviTecWaterHardenssBinding(@NonNull LinearLayout rootView,
      @NonNull ViewHeaderMachineBinding headerLayout, @NonNull ImageView backButton,
      @NonNull ComboSeekBar hardnessSeekBar) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.backButton = backButton;
    this.hardnessSeekBar = hardnessSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRalviTecWaterHardenssBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRalviTecWaterHardenssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params, and the view is then added
    // by hand only when asked. With attachToParent true, parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_machine_settings_water_hardness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRalviTecWaterHardenssBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a failed lookup it names the missing view.
    // For example, if the header is found but btn_back is not, the message names btn_back.
    int id = R.id.header_layout;
    View headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView != null) {
      ViewHeaderMachineBinding header = ViewHeaderMachineBinding.bind(headerView);
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton != null) {
        id = R.id.hardness_seekbar;
        ComboSeekBar hardnessSeekBar = ViewBindings.findChildViewById(rootView, id);
        if (hardnessSeekBar != null) {
          // The cast requires the root view itself to be a LinearLayout.
          return new FragmentRalviTecWaterHardenssBinding((LinearLayout) rootView, header, backButton,
              hardnessSeekBar);
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName turns the numeric id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
