/*
 * Data binding holder for the part_recipies_cluster_body layout. It exposes a toolbar binding, a
 * title, a progress bar, a RecyclerView, and a footer with its text and button bindings. It offers
 * only bind, which wraps a view tree that is already inflated, and no inflate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class RecipesClusterBodyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final AbstractTextIconBinding footerButtons;
    @NonNull
    public final CustomFontTextView footerText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final InputFieldBinding toolbar;
    @NonNull
    public final CustomFontTextView titleText;

    /**
     * footerText and titleText share a type and are stored by name, so callers must pass them in
     * this parameter order.
     */
    protected RecipesClusterBodyBinding(Object bindingComponent, View view, int localFieldCount, InputFieldBinding toolbar, CustomFontTextView titleText, ProgressBar progressBar, RecyclerView recyclerView, LinearLayout footerLayout, CustomFontTextView footerText, AbstractTextIconBinding footerButtons) {
        super(bindingComponent, view, localFieldCount);
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerButtons = footerButtons;
    }

    @NonNull
    public static RecipesClusterBodyBinding bind(@NonNull View view) {
        // Delegates with the library's default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecipesClusterBodyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding to create for the existing view, and the
        // result is cast to this type.
        return (RecipesClusterBodyBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.part_recipies_cluster_body);
    }
}
