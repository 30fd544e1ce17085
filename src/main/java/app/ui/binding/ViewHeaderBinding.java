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

/**
 * Base binding for the view_header layout, holding its eight views.
 */
public abstract class ViewHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView headerBackImage;
    @NonNull
    public final CustomFontTextView headerTitle;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ImageView headerIcon;
    @NonNull
    public final CustomFontTextView headerSubtitle;
    @NonNull
    public final ConstraintLayout headerContainer;
    @NonNull
    public final CustomFontTextView headerStatus;
    @NonNull
    public final CustomFontTextView headerCaption;

    protected ViewHeaderBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView headerBackImage, CustomFontTextView headerTitle,
            ConstraintLayout headerLayout, ImageView headerIcon, CustomFontTextView headerSubtitle,
            ConstraintLayout headerContainer, CustomFontTextView headerStatus,
            CustomFontTextView headerCaption) {
        super(bindingComponent, root, localFieldCount);
        this.headerBackImage = headerBackImage;
        this.headerTitle = headerTitle;
        this.headerLayout = headerLayout;
        this.headerIcon = headerIcon;
        this.headerSubtitle = headerSubtitle;
        this.headerContainer = headerContainer;
        this.headerStatus = headerStatus;
        this.headerCaption = headerCaption;
    }

    @NonNull
    public static ViewHeaderBinding bind(@NonNull View view) {
        // Uses the app-wide default binding component.
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewHeaderBinding bindInternal(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Fails with a cast error if the view was not inflated from view_header; the concrete
        // class is picked by the data binding mapper.
        return (ViewHeaderBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.view_header);
    }

}
