/*
 * Binds the fragment_temperature_picker_dialog layout, a LinearLayout root with a NumberPicker and
 * a CustomFontButton, to typed fields. inflate creates the tree, and bind finds both children
 * before creating the immutable instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;

public final class TemperaturePickerDialogBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  /**
   * Bound from id setTemperatureBtn, which differs from the field name.
   */
  public final CustomFontButton setTemperatureButton;

  /**
   * Only the view is bound; this class sets no range or value on the picker.
   */
  public final NumberPicker temperaturePicker;

  private TemperaturePickerDialogBinding(LinearLayout rootView,
      CustomFontButton setTemperatureButton,
      NumberPicker temperaturePicker) {
    this.rootView = rootView;
    this.setTemperatureButton = setTemperatureButton;
    this.temperaturePicker = temperaturePicker;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TemperaturePickerDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TemperaturePickerDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind searches; addView
    // attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_temperature_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemperaturePickerDialogBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.setTemperatureBtn;
      CustomFontButton setTemperatureButton = ViewBindings.findChildViewById(rootView, id);
      if (setTemperatureButton == null) {
        break missingId;
      }

      id = R.id.temperaturePicker;
      NumberPicker temperaturePicker = ViewBindings.findChildViewById(rootView, id);
      if (temperaturePicker == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children are found, so a wrong root type gives
      // ClassCastException rather than the missing-id exception.
      return new TemperaturePickerDialogBinding((LinearLayout) rootView, setTemperatureButton,
          temperaturePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
