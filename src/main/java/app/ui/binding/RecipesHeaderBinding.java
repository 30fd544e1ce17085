/*
 * Declares typed views for the recipes_header data-binding layout and binds an already-inflated
 * view to it. The static bind delegates to ViewDataBinding.bind with the layout ID, and the
 * returned binding is cast to this abstract type. The constructor stores each view passed in by
 * the concrete subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class RecipesHeaderBinding extends ViewDataBinding {
    protected RecipesHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon, CustomFontTextView title, ConstraintLayout container
        , CustomFontTextView subtitle, CustomFontTextView description
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
        this.description = description;
    }
    public final ImageView icon;
    public final CustomFontTextView title;
    public final ConstraintLayout container;
    public final CustomFontTextView subtitle;
    public final CustomFontTextView description;
    public static RecipesHeaderBinding bind(final View view) {
        // Uses DataBindingUtil's default DataBindingComponent, which is null unless one was set
        // through setDefaultComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static RecipesHeaderBinding bind(final View view,
        final Object component) {
        // The layout ID tells the data-binding framework which concrete binding class to create
        // for the view; the result is then narrowed by the cast.
        return (RecipesHeaderBinding)bind(component, view, R.layout.recipes_header);
    }
}
