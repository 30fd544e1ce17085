/*
 * Gives the beverage activity's layout a typed reference to its single fragment container. inflate
 * builds activity_main_beverage and passes the root to bind, which finds the container by id; if
 * it is missing, bind throws instead of returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class MainBeverageBinding implements ViewBinding {
    /**
     * The layout's FrameLayout root, exposed only through getRoot.
     */
    @NonNull
    private final FrameLayout root;

    /**
     * Container found under the id brewNavHostFragmet, spelled as it is in the resources.
     */
    @NonNull
    public final FragmentContainerView navHost;

    private MainBeverageBinding(@NonNull FrameLayout root, @NonNull FragmentContainerView navHost) {
        this.root = root;
        this.navHost = navHost;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Needs both a FrameLayout root and a FragmentContainerView under that id; a different root
     * type causes a ClassCastException at the cast below.
     */
    @NonNull
    public static MainBeverageBinding bind(@NonNull View rootView) {
        int id = R.id.brewNavHostFragmet;
        // With one lookup the labeled block has one early exit, which leads to the throw after it.
        missingId: {
            FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
            if (navHost == null) {
                break missingId;
            }

            return new MainBeverageBinding((FrameLayout) rootView, navHost);
        }
        // id still holds the container's id, so the message names it by resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));


    }

    /**
     * Inflates with no parent and no attachment, the form an activity uses before calling
     * setContentView with getRoot.
     */
    @NonNull
    public static MainBeverageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBeverageBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root, which bind needs, instead of the
        // parent.
        View root = inflater.inflate(R.layout.activity_main_beverage, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
