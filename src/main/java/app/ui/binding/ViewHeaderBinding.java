/*
 * Abstract data binding type for the view_header layout, holding its image, text and container
 * views as public final fields set once through the constructor. bind resolves the binding through
 * the data binding runtime with the default component and casts the result to this type, so
 * R.layout.view_header must map to a subclass of it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class ViewHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView prinozoImageview;
    @NonNull
    public final CustomFontTextView prinozoTextview;
    @NonNull
    public final ConstraintLayout btnContainer;
    @NonNull
    public final ImageView createImageview;
    @NonNull
    public final CustomFontTextView createTextview;
    @NonNull
    public final ConstraintLayout headerContainer;
    @NonNull
    public final CustomFontTextView machinenameTextview;
    @NonNull
    public final CustomFontTextView titleTextview;

    /**
     * localFieldCount is the number of observable fields the concrete binding tracks; the super
     * call must come first, then the views are stored as given.
     */
    protected ViewHeaderBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView prinozoImageview, CustomFontTextView prinozoTextview,
            ConstraintLayout btnContainer, ImageView createImageview, CustomFontTextView createTextview,
            ConstraintLayout headerContainer, CustomFontTextView machinenameTextview,
            CustomFontTextView titleTextview) {
        super(bindingComponent, root, localFieldCount);
        this.prinozoImageview = prinozoImageview;
        this.prinozoTextview = prinozoTextview;
        this.btnContainer = btnContainer;
        this.createImageview = createImageview;
        this.createTextview = createTextview;
        this.headerContainer = headerContainer;
        this.machinenameTextview = machinenameTextview;
        this.titleTextview = titleTextview;
    }

    @NonNull
    public static ViewHeaderBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component, so a component set there applies to this
        // binding.
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewHeaderBinding bindInternal(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Finds the binding registered for R.layout.view_header and casts it to this type; it is
        // marked @Deprecated, which leaves bind as the non-deprecated entry point.
        return (ViewHeaderBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.view_header);
    }

}
