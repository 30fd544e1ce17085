/*
 * Abstract data binding base for the pairing activity layout. It holds the included toolbar and
 * footer bindings, the root layout and a fragment container, all set once by the protected
 * constructor. The static inflate methods create the layout through
 * ViewDataBinding.inflateInternal and cast the result, so the concrete subclass is chosen by the
 * data binding library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import it.zensalio.R;

public abstract class PairingActivityBinding extends ViewDataBinding {

    @NonNull
    public final HeaderBinding includedToolbar;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final AbstractScreenBinding includedFooter;

    /**
     * Only subclasses call this. They pass localFieldCount for the observed fields and the already
     * resolved views; the included layouts arrive as their own bindings.
     */
    protected PairingActivityBinding(Object bindingComponent,
            View root,
            int localFieldCount,
            HeaderBinding includedToolbar,
            ConstraintLayout rootLayout,
            FragmentContainerView fragmentContainer,
            AbstractScreenBinding includedFooter) {
        // Hands the component, root and field count to ViewDataBinding before the view fields are
        // stored.
        super(bindingComponent, root, localFieldCount);
        this.includedToolbar = includedToolbar;
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.includedFooter = includedFooter;
    }

    @NonNull
    public static PairingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component. It delegates to the deprecated overload, so
        // both paths inflate the same way.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PairingActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates R.layout.activity_pairing with no parent and no attachment. The cast assumes
        // the library returns a binding of this type for that layout.
        return (PairingActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_pairing,
                null, false, bindingComponent);
    }
}
