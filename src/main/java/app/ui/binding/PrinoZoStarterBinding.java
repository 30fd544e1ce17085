/*
 * Holds typed references to the four views of a starter layout rooted in a ConstraintLayout. The
 * inflate overloads inflate fragment_bean_adapt_starter and end in bind, which can also be called
 * on a tree inflated elsewhere. bind finds a button, a description text, an icon and a title by id
 * and builds the binding only when all four exist; otherwise it throws a NullPointerException
 * naming the first missing id.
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
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrinoZoStarterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomFontButton beginButton;
    @NonNull
    public final CustomFontTextView descriptionText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final CustomFontTextView titleText;

    private PrinoZoStarterBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull CustomFontButton beginButton,
                                    @NonNull CustomFontTextView descriptionText, @NonNull ImageView iconImage,
                                    @NonNull CustomFontTextView titleText) {
        this.rootView = rootView;
        this.beginButton = beginButton;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    /**
     * Lookups run in the order beginBtn, descrTv, iconIv, titleTv; with both iconIv and titleTv
     * absent, id stops at R.id.iconIv and only that name is reported.
     */
    @NonNull
    public static PrinoZoStarterBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId:
        {
            id = R.id.beginBtn;
            CustomFontButton beginButton = ViewBindings.findChildViewById(rootView, id);
            if (beginButton == null) {
                break missingId;
            }

            id = R.id.descrTv;
            CustomFontTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.iconIv;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.titleTv;
            CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ConstraintLayout fails with
            // ClassCastException only after all four lookups succeed.
            return new PrinoZoStarterBinding((ConstraintLayout) rootView, beginButton,
                    descriptionText, iconImage, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    @NonNull
    public static PrinoZoStarterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrinoZoStarterBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's own root comes back for bind; any attaching is
        // done just below with addView, before the lookups run.
        View root = inflater.inflate(R.layout.fragment_bean_adapt_starter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
