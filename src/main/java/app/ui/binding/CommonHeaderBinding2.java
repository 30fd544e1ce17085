/*
 * Wraps an already inflated header view and exposes typed references to its close button, subtitle
 * and title children. Only bind creates an instance. It looks up each child by id in a fixed order
 * and throws, naming the first id that is absent; otherwise it casts the root to LinearLayout and
 * passes all four views to the private constructor. No inflate method exists here, so callers must
 * inflate the header themselves before calling bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonHeaderBinding2 implements ViewBinding {
    /**
     * The view passed to bind, kept as the LinearLayout it was cast to; getRoot returns this same
     * object.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageButton closeButton;

    @NonNull public final CustomFontTextView commonHeaderSubtitle;

    @NonNull public final CustomFontTextView commonHeaderTitle;

    /**
     * Private so that instances only come from bind, which has already checked every view for
     * null.
     */
    private CommonHeaderBinding2(
            @NonNull LinearLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull CustomFontTextView commonHeaderSubtitle,
            @NonNull CustomFontTextView commonHeaderTitle) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.commonHeaderSubtitle = commonHeaderSubtitle;
        this.commonHeaderTitle = commonHeaderTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Searches below rootView, so rootView's own id is never matched.
     */
    @NonNull
    public static CommonHeaderBinding2 bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.close_btn;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.common_header_subtitle;
            CustomFontTextView commonHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (commonHeaderSubtitle == null) {
                break missingId;
            }

            id = R.id.common_header_title;
            CustomFontTextView commonHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (commonHeaderTitle == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a LinearLayout, even after
            // all three lookups have succeeded.
            return new CommonHeaderBinding2((LinearLayout) rootView, closeButton, commonHeaderSubtitle,
                    commonHeaderTitle);
        }
        // Example: with close_btn present and common_header_subtitle absent, id still holds the
        // subtitle id, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
