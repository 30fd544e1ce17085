/*
 * Wraps an already inflated description item, exposing its description text, image and title as
 * typed fields; there is no inflate method, so callers pass a view built elsewhere to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class DescriptionItemBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final CustomFontTextView description;

    @NonNull
    public final ImageView image;

    @NonNull
    public final CustomFontTextView title;

    /**
     * Top view of the tree and the value of getRoot(); bind fills it by casting rootView to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    private DescriptionItemBinding(@NonNull ConstraintLayout rootLayout
        , @NonNull CustomFontTextView description, @NonNull ImageView image
        , @NonNull CustomFontTextView title
    ) {
        this.rootLayout = rootLayout;
        this.description = description;
        this.image = image;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DescriptionItemBinding bind(@NonNull View rootView) {
        int id;
        // Looks up descr, img and title in that order; the first absent one breaks out with id
        // still set to it, and the code after the block turns that id into a resource name for the
        // NullPointerException message.
        missingId: {
            id = R.id.descr;
            CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast runs only after all three children were found, so a root of another type
            // raises ClassCastException here rather than the missing-view error.
            return new DescriptionItemBinding((ConstraintLayout) rootView, description, image
                , title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
