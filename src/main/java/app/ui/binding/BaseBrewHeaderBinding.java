/*
 * Gives typed access to a header layout's close button and subtitle. inflate always inflates
 * detached, attaches to the parent by hand when asked, then delegates to bind. bind looks up each
 * required child by id in turn and stops at the first one missing, throwing an exception that
 * names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

/**
 * View binding for the brewing screens' header: a subtitle and a close button.
 */
public final class BaseBrewHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageButton closeBtn;
    @NonNull
    public final CustomFontTextView subtitle;

    /**
     * The constructor is private, so instances come only from bind, after both lookups have
     * returned non-null views.
     */
    private BaseBrewHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeBtn, @NonNull CustomFontTextView subtitle) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.subtitle = subtitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BaseBrewHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout's own root rather than parent, which is
        // what bind expects.
        View root = inflater.inflate(R.layout.base_brew_header, parent, false);
        if (attachToParent) {
            // This branch requires a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseBrewHeaderBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the exception names the lookup that failed. For
        // example, if close_btn is found but subtitle is not, the message reports subtitle's
        // resource name.
        int id = R.id.close_btn;
        ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
        if (closeBtn != null) {
            id = R.id.subtitle;
            CustomFontTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle != null) {
                // The cast requires the bound view to be a ConstraintLayout; any other root throws
                // ClassCastException.
                return new BaseBrewHeaderBinding((ConstraintLayout) rootView, closeBtn, subtitle);
            }
        }
        // Reached when either lookup returns null. getResourceName turns the int id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
