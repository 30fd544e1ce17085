/*
 * Holds the single toggle button of the item_single_filter data-binding layout and inflates that
 * layout, letting ViewDataBinding create the concrete binding that is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomToggleButton;

public abstract class SingleFilterItemBinding extends ViewDataBinding {
    protected SingleFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomToggleButton toggleButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggleButton = toggleButton;
    }
    public final CustomToggleButton toggleButton;
    /**
     * Delegates with the default DataBindingComponent, so callers need not pass one.
     */
    public static SingleFilterItemBinding inflate(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static SingleFilterItemBinding inflateWithComponent(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot,
            final Object component) {
        // inflateInternal inflates item_single_filter into root according to attachToRoot and
        // returns its binding, which the cast narrows to this type.
        return (SingleFilterItemBinding)inflateInternal(inflater, R.layout.item_single_filter, root, attachToRoot, component);
    }
}
