/*
 * Binds an info item layout with a title, description and image, looking each one up under the
 * root and failing fast if any is missing. bind is the only way to create instances and there is
 * no inflate method, so the caller inflates the view and passes its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class ItemInfoBinding implements ViewBinding {

    @NonNull
    public final CustomFontTextView descriptionText;

    @NonNull
    public final ImageView imageView;

    /**
     * Returned by getRoot; filled by casting the view passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final CustomFontTextView titleText;

    /**
     * Private: bind is the only path, so all three child fields are non-null by construction.
     */
    private ItemInfoBinding(@NonNull ConstraintLayout rootLayout, @NonNull CustomFontTextView descriptionText
            , @NonNull ImageView imageView, @NonNull CustomFontTextView titleText) {
        this.rootLayout = rootLayout;
        this.descriptionText = descriptionText;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemInfoBinding bind(@NonNull View rootView) {
        // id holds the first view that could not be found
        int id;
        // Lookups run in the order descr, img, title. id is reassigned before each search, so the
        // exception reports the first absent id.
        missingId: {
            id = R.id.descr;
            CustomFontTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast assumes the root element is a ConstraintLayout; any other root type throws
            // ClassCastException rather than the missing-view error.
            return new ItemInfoBinding((ConstraintLayout) rootView, descriptionText, imageView,
                    titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
