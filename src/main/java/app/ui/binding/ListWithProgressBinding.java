/*
 * Holds typed references to a list screen made of a container, an image, a title, a progress bar
 * and a RecyclerView. A subclass supplies the views once through the protected constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.widget.CustomFontTextView;

public abstract class ListWithProgressBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CustomFontTextView titleText;

    /**
     * Parameters run image, container, title, progress bar, recycler, which differs from the field
     * declaration order, so positional callers must match this list.
     */
    protected ListWithProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ConstraintLayout container, CustomFontTextView titleText, ProgressBar progressBar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
