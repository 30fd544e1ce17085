/*
 * Wraps the add_profile_color_item layout, exposing its root ConstraintLayout and the circle
 * ImageView as typed fields. inflate builds the tree and passes it to bind, which looks the child
 * up and fails fast if it is absent.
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

public final class AddProfileColorItemBinding implements ViewBinding {
    @NonNull
    public final ImageView circleImageView;
    @NonNull
    private final ConstraintLayout rootView;

    private AddProfileColorItemBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView imageView) {
        this.rootView = rootView2;
        this.circleImageView = imageView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AddProfileColorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the returned root as the item itself while still using the
        // parent for layout params; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.add_profile_color_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddProfileColorItemBinding bind(@NonNull View rootView2) {
        int i = R.id.circle_image_view;
        ImageView imageView = ViewBindings.findChildViewById(rootView2, i);
        if (imageView != null) {
            // The root is cast to ConstraintLayout, so binding any other root type throws
            // ClassCastException.
            return new AddProfileColorItemBinding((ConstraintLayout) rootView2, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
