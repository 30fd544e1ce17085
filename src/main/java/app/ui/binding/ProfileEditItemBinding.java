/*
 * Gives a profile edit row typed access to its edit icon, icon, text and content layout. inflate
 * builds profile_edit_rw_item and passes the root to bind, which looks up three children by id.
 * contentLayout is not looked up: it is the root view itself, so it and getRoot return the same
 * object. If any looked-up view is missing, bind throws with its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class ProfileEditItemBinding implements ViewBinding {
    /**
     * Same ConstraintLayout that contentLayout holds; both are set from rootView in bind.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView editIcon;

    @NonNull
    public final ImageView icon;

    /**
     * Refers to the root layout, not a child, so changes made through it apply to the whole row.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CustomFontTextView profileText;

    /**
     * Private so every instance goes through bind; the root and contentLayout arguments are the
     * same object.
     */
    private ProfileEditItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView editIcon,
            @NonNull ImageView icon,
            @NonNull ConstraintLayout contentLayout,
            @NonNull CustomFontTextView profileText) {
        this.root = root;
        this.editIcon = editIcon;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.profileText = profileText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Performs three id lookups and one cast; a root that is not a ConstraintLayout causes a
     * ClassCastException on the cast.
     */
    @NonNull
    public static ProfileEditItemBinding bind(@NonNull View rootView) {
        int id = R.id.btn_edit_profile_iw;
        // A failed lookup leaves this labeled block early, skipping the return and reaching the
        // throw.
        missingId: {
            ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
            if (editIcon == null) {
                break missingId;
            }

            id = R.id.icon_iw;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // No null check is needed here, because rootView is non-null and is used directly
            // instead of being searched for.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // id changes only before real lookups, so the contentLayout step never becomes the id
            // reported.
            id = R.id.profile_tw;
            CustomFontTextView profileText = ViewBindings.findChildViewById(rootView, id);
            if (profileText == null) {
                break missingId;
            }

            return new ProfileEditItemBinding((ConstraintLayout) rootView, editIcon, icon,
                    contentLayout, profileText);
        }
        // Reports the saved id by resource name, so the message names the view that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));


    }

    /**
     * The only inflate form, so callers always choose the parent and whether to attach.
     */
    @NonNull
    public static ProfileEditItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the row's root, which bind needs, instead of the parent.
        View root = inflater.inflate(R.layout.profile_edit_rw_item, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
