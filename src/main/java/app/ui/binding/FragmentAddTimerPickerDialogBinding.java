/*
 * Binds the fragment_add_timer_picker_dialog layout, a LinearLayout root with three NumberPicker
 * children and a button. inflate creates the tree detached, attaches it only when asked, and
 * passes it to bind. bind requires all four children and throws with the name of the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;

public final class FragmentAddTimerPickerDialogBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final NumberPicker hourPicker;
    public final NumberPicker minPicker;
    public final CustomFontButton setTimerButton;
    public final NumberPicker timePicker;

    private FragmentAddTimerPickerDialogBinding(LinearLayout rootLayout
            , NumberPicker hourPicker
            , NumberPicker minPicker
            , CustomFontButton setTimerButton
            , NumberPicker timePicker
    ) {
        this.rootLayout = rootLayout;
        this.hourPicker = hourPicker;
        this.minPicker = minPicker;
        this.setTimerButton = setTimerButton;
        this.timePicker = timePicker;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Uses a null parent and no attachment; the pickers' ranges and values are not set by this
     * class.
     */
    public static FragmentAddTimerPickerDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentAddTimerPickerDialogBinding inflate(LayoutInflater layoutInflater
            , ViewGroup root
            , boolean attachToRoot
    ) {
        final View view = layoutInflater.inflate(R.layout.fragment_add_timer_picker_dialog, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static FragmentAddTimerPickerDialogBinding bind(View view) {
        int id;
        id = R.id.hourPicker;
        // Unlike the other locals this one is not final, though it is still assigned only once.
        NumberPicker hourPicker = ViewBindings.findChildViewById(view, id);
        if (hourPicker != null) {
            id = R.id.minPicker;
            final NumberPicker minPicker = ViewBindings.findChildViewById(view, id);
            if (minPicker != null) {
                // The button's ID is setTimerBtn, while the field is named setTimerButton.
                id = R.id.setTimerBtn;
                final CustomFontButton setTimerButton = ViewBindings.findChildViewById(view, id);
                if (setTimerButton != null) {
                    id = R.id.timePicker;
                    final NumberPicker timePicker = ViewBindings.findChildViewById(view, id);
                    if (timePicker != null) {
                        return new FragmentAddTimerPickerDialogBinding((LinearLayout) view
                                , hourPicker
                                , minPicker
                                , setTimerButton
                                , timePicker);
                    }
                }
            }
        }
        // E.g. a layout without minPicker leaves id at R.id.minPicker, and that resource name is
        // appended to the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
