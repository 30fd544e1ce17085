/*
 * Abstract data binding base for the model selection activity layout, exposing a nested header
 * binding as toolbar, the root ConstraintLayout and a fragment container. Instances come from
 * ViewDataBinding.inflateInternal, which both inflate methods reach. The fields are set once by
 * the protected constructor that subclasses call.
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

/**
 * Use the {@link #inflate} method to
 * bind to the layout for type {@link ModelSelectionBinding}.
 */
public abstract class ModelSelectionBinding extends ViewDataBinding {

    @NonNull
    public final HeaderBinding toolbar;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    protected ModelSelectionBinding(Object bindingComponent, View root, int localFieldCount
        , HeaderBinding toolbar, ConstraintLayout rootLayout, FragmentContainerView fragmentContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ModelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever default component was registered with DataBindingUtil, which is null if
        // none was set.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated()
    @NonNull
    public static ModelSelectionBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching; the cast assumes inflateInternal returns
        // a binding of this type for this layout.
        return (ModelSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_model_selection, null, false, bindingComponent);
    }
}
