/*
 * Declares typed fields for the model-machine card layout, a card with a title, an image and a
 * subtitle, under the data binding library, which supplies the concrete subclass. Both inflate
 * forms reach ViewDataBinding.inflateInternal for fragment_model_machine, which returns a binding
 * of this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract, so callers get an instance only through inflate or the data binding library, never
 * through new.
 */
public abstract class ModelMachineBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;

    @NonNull
    public final CustomFontTextView titleView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final CustomFontTextView subtitleView;


    /**
     * Protected and called only from a subclass; _localFieldCount tells ViewDataBinding how many
     * observable fields to track.
     */
    protected ModelMachineBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            CardView cardView,
            CustomFontTextView titleView,
            ImageView imageView,
            CustomFontTextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
    }

    /**
     * Supplies DataBindingUtil's default component, so it behaves like the four-argument form with
     * that component.
     */
    @NonNull
    public static ModelMachineBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ModelMachineBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot,
                                              @Nullable Object component) {
        // inflateInternal inflates the layout with the given root and attachToRoot and returns the
        // binding the library maps to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_model_machine, root, attachToRoot, component);
    }
}
