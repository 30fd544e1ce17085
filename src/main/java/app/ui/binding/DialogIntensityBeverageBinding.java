/*
 * Declares the typed fields of the intensity beverage dialog for data binding: a close button, a
 * confirm button, a title, a list and the root layout. The class is abstract; inflate goes through
 * ViewDataBinding.inflateInternal with the dialog layout, which produces a concrete binding that
 * is returned cast to this type. The three-argument inflate supplies the default data-binding
 * component to the deprecated four-argument one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class DialogIntensityBeverageBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final CustomFontButton confirmButton;

    @NonNull
    public final CustomFontTextView dialogTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The first three arguments go straight to ViewDataBinding: the component, the root view and
     * how many observable fields the binding tracks.
     */
    protected DialogIntensityBeverageBinding(@Nullable Object ambiguousComponent,
            @NonNull View view,
            int localFieldCount,
            @NonNull AppCompatImageButton closeButton,
            @NonNull CustomFontButton confirmButton,
            @NonNull CustomFontTextView dialogTitle,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout rootLayout) {
        super(ambiguousComponent, view, localFieldCount);
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.dialogTitle = dialogTitle;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static DialogIntensityBeverageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards whatever default component DataBindingUtil currently holds, which may be null.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogIntensityBeverageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object componentComponent) {
        return (DialogIntensityBeverageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_intensity_beverage, parent,
                attachToParent, componentComponent);
    }

}
