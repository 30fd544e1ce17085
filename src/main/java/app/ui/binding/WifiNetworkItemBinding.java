package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import w2.a_2;
import w2.b_2;

/**
 * View binding for one Wi-Fi network row; both views are required.
 */
public final class WifiNetworkItemBinding implements a_2 {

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

    @NonNull
    public static WifiNetworkItemBinding bind(@NonNull View rootView) {
        // The field names differ from the IDs: nameText comes from "name" and signalLevelIcon from
        // "signal_level".
        int id = R.ResourceIds.name;
        final CustomFontTextView nameText = (CustomFontTextView) b_2.a(rootView, R.ResourceIds.name);
        if (nameText != null) {
            id = R.ResourceIds.signal_level;
            final ImageView signalLevelIcon = (ImageView) b_2.a(rootView, R.ResourceIds.signal_level);
            if (signalLevelIcon != null) {
                // The row root must be a ConstraintLayout, or this cast throws.
                return new WifiNetworkItemBinding((ConstraintLayout)rootView, nameText, signalLevelIcon);
            }
        }
        // id holds the last lookup that was tried, which is the one that failed.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
