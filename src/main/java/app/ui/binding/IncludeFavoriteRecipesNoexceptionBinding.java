/*
 * View binding for the no-favourite-recipes layout that exposes only its root ConstraintLayout.
 * inflate inflates include_favorite_recipes_noexception and hands the view to bind, which just
 * wraps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.zensalio.R;

/**
 * View binding for the "no favourite recipes" block; it holds only its root.
 */
public final class IncludeFavoriteRecipesNoexceptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private IncludeFavoriteRecipesNoexceptionBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IncludeFavoriteRecipesNoexceptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that parent only supplies layout params. The view is added
        // afterwards when attachToParent is true, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.include_favorite_recipes_noexception, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeFavoriteRecipesNoexceptionBinding bind(@NonNull View rootView) {
        // No child views are looked up, so this never reports a missing view. It throws
        // ClassCastException if the root is not a ConstraintLayout.
        return new IncludeFavoriteRecipesNoexceptionBinding((ConstraintLayout) rootView);
    }
}
