/*
 * Holds direct references to the views of the expanded bottom-sheet layout: a close button, a
 * frame that hosts fragment content, a header separator and a title. A caller either inflates the
 * layout with an inflate method, which hands the new root to bind, or calls bind on a root it
 * already has. bind resolves every child by id before building the object, so a returned binding
 * never has a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetExpandedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final CustomFontTextView title;

    private BottomSheetExpandedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull FrameLayout fragmentContainer, @NonNull View headerSeparator, @NonNull CustomFontTextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.fragmentContainer = fragmentContainer;
        this.headerSeparator = headerSeparator;
        this.title = title;
    }
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container and stays detached;
        // the caller must add getRoot() somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attaching, so parent only supplies layout parameters;
        // the view is added by hand below when asked.
        View root = inflater.inflate(R.layout.dialog_zensalio_bottom_sheet_expanded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetExpandedBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each lookup writes its id first, so a break out of this block leaves id naming the view
        // that failed. The return is reached only when all four lookups succeed.
        missingId: {
            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout.
            return new BottomSheetExpandedBinding((ConstraintLayout) rootView, closeButton, fragmentContainer, headerSeparator, title);
        }
        // The numeric id is turned into its full resource name so the message says which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
