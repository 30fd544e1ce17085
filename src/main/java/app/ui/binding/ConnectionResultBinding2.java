/*
 * Gives typed access to a connection-result layout under a ConstraintLayout root. It offers only
 * bind, so the caller supplies a view tree that is already inflated. bind checks the four children
 * in order and builds the holder once all are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class ConnectionResultBinding2 implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final CustomFontButton btnConnect;

  public final CustomFontTextView connectionResultMessage;

  public final ConstraintLayout constraintLayout11;

  public final ImageView machineImage;

  private ConnectionResultBinding2(ConstraintLayout rootView,
      CustomFontButton btnConnect, CustomFontTextView connectionResultMessage,
      ConstraintLayout constraintLayout11, ImageView machineImage) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.connectionResultMessage = connectionResultMessage;
    this.constraintLayout11 = constraintLayout11;
    this.machineImage = machineImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConnectionResultBinding2 bind(View rootView) {
    int id;
    // The labeled block is the single exit for missing views. For example, a tree that lacks only
    // machine_image passes three checks and breaks with id set to R.id.machine_image.
    missingId: {
      id = R.id.btn_connect;
      CustomFontButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.connection_result_message;
      CustomFontTextView connectionResultMessage = ViewBindings.findChildViewById(rootView, id);
      if (connectionResultMessage == null) {
        break missingId;
      }

      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.machine_image;
      ImageView machineImage = ViewBindings.findChildViewById(rootView, id);
      if (machineImage == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type fails with ClassCastException only
      // after all children were found.
      return new ConnectionResultBinding2((ConstraintLayout) rootView, btnConnect, connectionResultMessage, constraintLayout11, machineImage);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // failure is thrown as a NullPointerException instead of returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
