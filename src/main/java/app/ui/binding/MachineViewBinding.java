/*
 * Data binding holder for fragment_machine_view, with an icon, title and description texts, a
 * selection radio button and the root layout. All four inflate overloads end in inflateInternal
 * for that layout. The two without a parent inflate detached, and the two without a component use
 * the library default.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class MachineViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final CustomFontTextView descriptionText;
    @NonNull
    public final RadioButton selectRadio;
    @NonNull
    public final CustomFontTextView titleText;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Callers pass the widgets positionally and each is stored by name. titleText and
     * descriptionText share a type, so a swap between them would compile.
     */
    protected MachineViewBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout rootLayout, ImageView iconView,
                                 CustomFontTextView titleText, CustomFontTextView descriptionText,
                                 RadioButton selectRadio) {
        super(bindingComponent, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.selectRadio = selectRadio;
    }

    @NonNull
    public static MachineViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Shortcut for the detached form with the default component.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MachineViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MachineViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        return (MachineViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_machine_view, viewGroup, attachToParent, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MachineViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the root view is inflated detached, without layout
        // parameters from any parent.
        return (MachineViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_machine_view, null, false, bindingComponent);
    }
}
