/*
 * Binds the grind step layout: a grinder selection view, a title and subtitle, and an info icon
 * with its hint text. inflate builds the layout and passes its root to bind. bind looks up all
 * five children by id before constructing, so a returned instance has every field set, and a
 * missing id ends with an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.striker.homerecipe.prinozo.view.creation.GrinderSelectView;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrinoZoGrindBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A custom selector view; this class only holds the reference and does not configure it.
     */
    @NonNull
    public final GrinderSelectView grinderSelectView;

    @NonNull
    public final TextView infoHint;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final CustomFontTextView subTitle;

    @NonNull
    public final CustomFontTextView title;

    private PrinoZoGrindBinding(@NonNull ConstraintLayout rootView, @NonNull GrinderSelectView grinderSelectView, @NonNull TextView infoHint, @NonNull ImageView infoIcon, @NonNull CustomFontTextView subTitle, @NonNull CustomFontTextView title) {
        this.rootView = rootView;
        this.grinderSelectView = grinderSelectView;
        this.infoHint = infoHint;
        this.infoIcon = infoIcon;
        this.subTitle = subTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrinoZoGrindBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinoZoGrindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached; parent, if any, only shapes the layout parameters until
        // the root is added below.
        View root = inflater.inflate(R.layout.fragment_bean_adapt_grind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrinoZoGrindBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Every lookup sets id first, so leaving the block early keeps the id of the missing view
        // for the message.
        missingId: {
            id = R.id.grinderSelectView;
            GrinderSelectView grinderSelectView = ViewBindings.findChildViewById(rootView, id);
            if (grinderSelectView == null) {
                break missingId;
            }

            id = R.id.info_hint;
            TextView infoHint = ViewBindings.findChildViewById(rootView, id);
            if (infoHint == null) {
                break missingId;
            }

            id = R.id.info_icon;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            // subTitle and title use camel-case ids while the info views use underscored ones;
            // each must match the layout exactly.
            id = R.id.subTitle;
            CustomFontTextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Requires the layout root to be a ConstraintLayout.
            return new PrinoZoGrindBinding((ConstraintLayout) rootView, grinderSelectView, infoHint, infoIcon,
                    subTitle, title);
        }
        // Turns the id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
