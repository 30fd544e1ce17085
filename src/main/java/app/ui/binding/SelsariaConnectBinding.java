/*
 * inflate builds fragment_selsaria_connect and hands its root to bind. bind resolves the children
 * in a fixed order and wraps the wifiListContainer view in a WifiNetworkItemBinding, so callers
 * reach that item's views through the nested binding. The private constructor runs only after
 * every lookup has succeeded. If lookups fail, the exception names the first missing ID in that
 * order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;

/**
 * Holds the views of fragment_selsaria_connect. All six are required, and bind() throws if any one is
 * absent.
 */
public final class SelsariaConnectBinding implements ViewBinding {
  /**
   * The root cast to ConstraintLayout in bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton btnConnect;

  @NonNull
  public final ConstraintLayout passwordContainer;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final TextInputLayout stationWifiPasswordForm;

  /**
   * A nested binding, not a view; its root is the child with ID wifiListContainer.
   */
  @NonNull
  public final WifiNetworkItemBinding wifiListContainer;

  @NonNull
  public final LinearLayout wrongPassAlert;

  private SelsariaConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton btnConnect, @NonNull ConstraintLayout passwordContainer,
      @NonNull EditText passwordEdit, @NonNull TextInputLayout stationWifiPasswordForm,
      @NonNull WifiNetworkItemBinding wifiListContainer, @NonNull LinearLayout wrongPassAlert) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.passwordContainer = passwordContainer;
    this.passwordEdit = passwordEdit;
    this.stationWifiPasswordForm = stationWifiPasswordForm;
    this.wifiListContainer = wifiListContainer;
    this.wrongPassAlert = wrongPassAlert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelsariaConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root has no container layout params until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelsariaConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false; attaching, when asked for, happens through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_selsaria_connect, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelsariaConnectBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so a break leaves it naming the missing view.
    int id;
    // Every null lookup leaves this block through break, skipping the return and reaching the
    // throw.
    missingId: {
      id = R.id.btn_connect;
      CustomFontButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      ConstraintLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.password_edit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.station_wifi_password_form;
      TextInputLayout stationWifiPasswordForm = ViewBindings.findChildViewById(rootView, id);
      if (stationWifiPasswordForm == null) {
        break missingId;
      }

      id = R.id.wifiListContainer;
      // Looked up as a plain View, because only the binding built from it is kept.
      View wifiListContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiListContainer == null) {
        break missingId;
      }
      WifiNetworkItemBinding binding_wifiListContainer = WifiNetworkItemBinding.bind(wifiListContainer);

      id = R.id.wrongPassAlert;
      LinearLayout wrongPassAlert = ViewBindings.findChildViewById(rootView, id);
      if (wrongPassAlert == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new SelsariaConnectBinding((ConstraintLayout) rootView, btnConnect, passwordContainer,
          passwordEdit, stationWifiPasswordForm, binding_wifiListContainer, wrongPassAlert);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows, for
    // instance, the name of password_edit instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
