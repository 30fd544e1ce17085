/*
 * Binds one Wi-Fi network row. bind finds the name text and the signal-level icon below a
 * ConstraintLayout root and returns an immutable holder, or throws naming the first missing id.
 * There is no inflate method here, so callers inflate the row themselves and pass its root to
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WifiNetworkItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomFontTextView nameText;

    @NonNull
    public final ImageView signalLevelIcon;

    private WifiNetworkItemBinding(@NonNull ConstraintLayout rootView, @NonNull CustomFontTextView nameText, @NonNull ImageView signalLevelIcon) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.signalLevelIcon = signalLevelIcon;
    }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

    @NonNull
    public static WifiNetworkItemBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. Example: if the name is found but signal_level is not,
        // id ends as R.id.signal_level and the message reports that resource name.
        int id = R.id.name;
        final CustomFontTextView nameText = ViewBindings.findChildViewById(rootView, R.id.name);
        if (nameText != null) {
            id = R.id.signal_level;
            final ImageView signalLevelIcon = ViewBindings.findChildViewById(rootView, R.id.signal_level);
            if (signalLevelIcon != null) {
                // A root that is not a ConstraintLayout throws ClassCastException here rather than
                // the missing-view exception.
                return new WifiNetworkItemBinding((ConstraintLayout)rootView, nameText, signalLevelIcon);
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null. A missing view always ends in this NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
