/*
 * Inflates the connection result layout, or wraps one already inflated, and exposes typed
 * references to its children. These are the header title, the result message, and the machine
 * group's layout, image, name and serial number views. Both inflate overloads end in bind, the
 * only place an instance is built. bind resolves the children in a fixed order and throws on the
 * first one missing. The layout root must be a ConstraintLayout for the final cast to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConnectionResultBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final CustomFontTextView commonHeaderTitle;

    @NonNull public final CustomFontTextView connectionResultMessage;

    /**
     * Bound from the id constraintLayout2, so a missing-view message names that resource rather
     * than this field.
     */
    @NonNull public final ConstraintLayout machineLayout;

    @NonNull public final ImageView machineImage;

    @NonNull public final CustomFontTextView machineName;

    @NonNull public final CustomFontTextView machineSerialNumber;

    private ConnectionResultBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CustomFontTextView commonHeaderTitle,
            @NonNull CustomFontTextView connectionResultMessage,
            @NonNull ConstraintLayout machineLayout,
            @NonNull ImageView machineImage,
            @NonNull CustomFontTextView machineName,
            @NonNull CustomFontTextView machineSerialNumber) {
        this.rootView = rootView;
        this.commonHeaderTitle = commonHeaderTitle;
        this.connectionResultMessage = connectionResultMessage;
        this.machineLayout = machineLayout;
        this.machineImage = machineImage;
        this.machineName = machineName;
        this.machineSerialNumber = machineSerialNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-derived layout params and is not
     * attached anywhere.
     */
    @NonNull
    public static ConnectionResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConnectionResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // parent type without adding the view. With true, inflate would return parent, and bind
        // would then search and cast the parent instead of the layout root.
        View view = inflater.inflate(R.layout.activity_connection_result, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ConnectionResultBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run top to bottom; reaching the return means all six children were found.
        missingId: {
            id = R.id.common_header_title;
            CustomFontTextView commonHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (commonHeaderTitle == null) {
                break missingId;
            }

            id = R.id.connection_result_message;
            CustomFontTextView connectionResultMessage = ViewBindings.findChildViewById(rootView, id);
            if (connectionResultMessage == null) {
                break missingId;
            }

            id = R.id.constraintLayout2;
            ConstraintLayout machineLayout = ViewBindings.findChildViewById(rootView, id);
            if (machineLayout == null) {
                break missingId;
            }

            id = R.id.machine_image;
            ImageView machineImage = ViewBindings.findChildViewById(rootView, id);
            if (machineImage == null) {
                break missingId;
            }

            id = R.id.machine_name;
            CustomFontTextView machineName = ViewBindings.findChildViewById(rootView, id);
            if (machineName == null) {
                break missingId;
            }

            id = R.id.machine_serial_number;
            CustomFontTextView machineSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (machineSerialNumber == null) {
                break missingId;
            }

            return new ConnectionResultBinding((ConstraintLayout) rootView, commonHeaderTitle,
                    connectionResultMessage, machineLayout, machineImage, machineName,
                    machineSerialNumber);
        }
        // getResourceName throws Resources.NotFoundException for an id the view's resources do not
        // know, and that exception would replace the one below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
