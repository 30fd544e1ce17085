/*
 * View binding for activity_create_beverage. inflate and inflateWithParent build the layout, then
 * bind finds the header include and the fragment container beneath the root and wraps them, with
 * the header wrapped by HeaderBinding.bind. The header is looked up first, and a missing view ends
 * in an exception naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class CreateBeverageBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final HeaderBinding header;
    @NonNull
    private final ConstraintLayout rootView;

    private CreateBeverageBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.header = header;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateBeverageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static CreateBeverageBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with false so the inflater can use it for layout parameters without
        // attaching. Attaching happens explicitly below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_create_beverage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateBeverageBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up. If the header exists but the container does not, id
        // is switched to fragmentContainer before the message is built.
        int id = R.id.baseCreateHeader;
        View headerView = ViewBindings.findChildViewById(rootView, R.id.baseCreateHeader);
        if (headerView != null) {
            HeaderBinding header = HeaderBinding.bind(headerView);
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
            if (fragmentContainer != null) {
                // The root is cast to ConstraintLayout, so the layout's top element must be one or
                // the cast fails.
                return new CreateBeverageBinding((ConstraintLayout) rootView, header, fragmentContainer);
            }
            id = R.id.fragmentContainer;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
