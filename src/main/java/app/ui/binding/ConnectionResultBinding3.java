/*
 * Gives typed access to the children of a connection-result layout whose root is a
 * ConstraintLayout. Only bind is provided, so callers inflate the layout themselves and pass its
 * root. bind looks up seven required children in a fixed order and builds the binding only when
 * every lookup succeeds. Otherwise it throws a NullPointerException with the name of the first
 * missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class ConnectionResultBinding3 implements ViewBinding {
    /**
     * The same object as the view passed to bind; returned by getRoot.
     */
    private final ConstraintLayout rootLayout;
    public final CustomFontTextView connectionResultMessage;
    public final ConstraintLayout constraintLayout;
    public final CustomFontTextView countdownText;
    /**
     * A Volley NetworkImageView, which can load its picture from a URL through an ImageLoader; no
     * URL is set here.
     */
    public final NetworkImageView machineImage;
    public final CustomFontTextView machineName;
    public final CustomFontTextView machineSerialNumber;
    public final ProgressBar progressBar;

    private ConnectionResultBinding3(ConstraintLayout rootLayout
            , CustomFontTextView connectionResultMessage
            , ConstraintLayout constraintLayout
            , CustomFontTextView countdownText
            , NetworkImageView machineImage
            , CustomFontTextView machineName
            , CustomFontTextView machineSerialNumber
            , ProgressBar progressBar
    ) {
        this.rootLayout = rootLayout;
        this.connectionResultMessage = connectionResultMessage;
        this.constraintLayout = constraintLayout;
        this.countdownText = countdownText;
        this.machineImage = machineImage;
        this.machineName = machineName;
        this.machineSerialNumber = machineSerialNumber;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Lookups run in declaration order and stop at the first null, and the shared id variable
     * records which one failed.
     */
    public static ConnectionResultBinding3 bind(View view) {
        int id;
        id = R.id.connection_result_message;
        final CustomFontTextView connectionResultMessage = ViewBindings.findChildViewById(view, id);
        if (connectionResultMessage != null) {
            // Unlike rootLayout, this field is a child found by ID, not the root itself.
            id = R.id.constraintLayout13;
            final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);

            if (constraintLayout != null) {
                id = R.id.countdown;
                final CustomFontTextView countdownText = ViewBindings.findChildViewById(view, id);

                if (countdownText != null) {
                    id = R.id.machine_image;
                    final NetworkImageView machineImage = ViewBindings.findChildViewById(view, id);
                    if (machineImage != null) {
                        id = R.id.machine_name;
                        final CustomFontTextView machineName = ViewBindings.findChildViewById(view, id);
                        if (machineName != null) {
                            id = R.id.machine_serial_number;
                            final CustomFontTextView machineSerialNumber = ViewBindings.findChildViewById(view, id);
                            if (machineSerialNumber != null) {
                                id = R.id.progressBar3;
                                final ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
                                if (progressBar != null) {
                                    // The cast throws ClassCastException if the root passed in is
                                    // not a ConstraintLayout.
                                    return new ConnectionResultBinding3((ConstraintLayout) view
                                            , connectionResultMessage
                                            , constraintLayout
                                            , countdownText
                                            , machineImage
                                            , machineName
                                            , machineSerialNumber
                                            , progressBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup; e.g. a layout that lacks progressBar3 leaves id at
        // R.id.progressBar3, and that resource name is appended to the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
