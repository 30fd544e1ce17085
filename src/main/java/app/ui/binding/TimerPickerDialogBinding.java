/*
 * Binds the timer picker dialog, a LinearLayout holding a number picker and a set-timer button.
 * Both inflate forms build the tree detached and call bind. bind checks the two children in order
 * and throws, naming the first one that is absent.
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

public final class TimerPickerDialogBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final NumberPicker numberPicker;

  public final CustomFontButton setTimerBtn;

  private TimerPickerDialogBinding(LinearLayout rootView,
      NumberPicker numberPicker, CustomFontButton setTimerBtn) {
    this.rootView = rootView;
    this.numberPicker = numberPicker;
    this.setTimerBtn = setTimerBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TimerPickerDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TimerPickerDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The single-argument form reaches this point with a null parent and false, so the dialog view
    // gets no layout parameters from a parent.
    View root = inflater.inflate(R.layout.fragment_timer_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TimerPickerDialogBinding bind(View rootView) {
    int id;
    // If numberPicker is missing, the break happens before setTimerBtn is looked up, so only the
    // first missing view is ever reported.
    missingId: {
      id = R.id.numberPicker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.setTimerBtn;
      CustomFontButton setTimerBtn = ViewBindings.findChildViewById(rootView, id);
      if (setTimerBtn == null) {
        break missingId;
      }

      return new TimerPickerDialogBinding((LinearLayout) rootView, numberPicker, setTimerBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
