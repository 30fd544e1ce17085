/*
 * Gives typed access to the add-account circle item, whose root ConstraintLayout holds one
 * required image. inflate inflates the layout, optionally attaches it to a parent, and passes it
 * to bind. bind finds the image by ID and throws, naming that ID, if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class AddAccountCircleItemBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;
    public final ImageView profileImage;
    private final ConstraintLayout rootLayout;

    private AddAccountCircleItemBinding(ConstraintLayout rootLayout, ImageView profileImage, ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.profileImage = profileImage;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    public static AddAccountCircleItemBinding bind(View rootView) {
        int id = R.id.add_profile_iw;
        ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
        if (profileImage != null) {
            // The root serves as both rootLayout and contentLayout, so the two fields refer to the
            // same view object.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            return new AddAccountCircleItemBinding(contentLayout, profileImage, contentLayout);
        }
        // Only the image lookup can fail, so the message always names add_profile_iw.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * The layout is inflated detached and added manually, so parent must be non-null when
     * attachToParent is true.
     */
    public static AddAccountCircleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_add_account_circle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
