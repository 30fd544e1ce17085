/*
 * Holds the action button and message text of the not-owner message fragment layout, and inflates
 * that layout via data binding, optionally into a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentNotOwnerMessageBinding extends ViewDataBinding {
    @NonNull
    public final CustomFontButton actionButton;
    @NonNull
    public final CustomFontTextView messageText;

    protected FragmentNotOwnerMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontButton actionButton, CustomFontTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    @NonNull
    public static FragmentNotOwnerMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // Uses the global default binding component, which is null unless one was registered
        // through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attach, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentNotOwnerMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach, @Nullable Object component) {
        // When root is given, it supplies the layout params, and attach true also adds the layout
        // to it. The returned binding is always the layout's own binding, not the parent's.
        return (FragmentNotOwnerMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_not_owner_message, root, attach, component);
    }
}
