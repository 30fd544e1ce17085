/*
 * Holds four views, a root layout, a progress bar, emptyTextTv and a RecyclerView, that a subclass
 * passes in through the protected constructor. It declares no inflate or bind methods, so
 * instances come only from a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.widget.CustomFontTextView;

public abstract class RecipesCountriesBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
     @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CustomFontTextView emptyTextTv;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Stores the views as passed; the local field count goes to ViewDataBinding.
     */
    protected RecipesCountriesBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ConstraintLayout rootLayout, ProgressBar progressBar, CustomFontTextView emptyTextTv
      , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.emptyTextTv = emptyTextTv;
        this.recyclerView = recyclerView;
    }

}
