package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import it.zensalio.R;

/**
 * Abstract data-binding base for the login-and-registration activity layout, exposing the root
 * ConstraintLayout, a fragment container and the toolbar as a nested HeaderBinding. inflate
 * supplies the default component, and inflateWithComponent inflates the layout through
 * inflateInternal and casts it to this type.
 */
public abstract class LoginAndRegistrationActivityBinding extends ViewDataBinding {
    public final FragmentContainerView fragmentContainer;
    public final ConstraintLayout rootLayout;
    public final HeaderBinding toolbarBinding;

    public static LoginAndRegistrationActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoginAndRegistrationActivityBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        // No parent is given and nothing is attached, so the returned binding's root starts out
        // detached.
        return (LoginAndRegistrationActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_login_and_registration, null, false, obj);
    }

    /**
     * Parameters map in order to toolbarBinding, rootLayout and fragmentContainer; the superclass
     * keeps the component, root and observed-field count.
     */
    protected LoginAndRegistrationActivityBinding(Object obj, View view, int i, HeaderBinding headerBinding, ConstraintLayout constraintLayout, FragmentContainerView fragmentContainerView) {
        super(obj, view, i);
        this.toolbarBinding = headerBinding;
        this.rootLayout = constraintLayout;
        this.fragmentContainer = fragmentContainerView;
    }
}
