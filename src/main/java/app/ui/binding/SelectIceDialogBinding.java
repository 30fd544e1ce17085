/*
 * Abstract data binding base for the dialog_create_beverage_select_ice layout, holding its title,
 * subtitle, description, ice options list and two buttons as public final fields. A subclass
 * supplies the views to the protected constructor. The static inflate methods go through
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the matching concrete
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class SelectIceDialogBinding extends ViewDataBinding {
    @NonNull
    public final CustomFontButton actionButton;
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final CustomFontTextView descriptionTextView;
    @NonNull
    public final RecyclerView iceOptionsList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final CustomFontTextView subtitleTextView;
    @NonNull
    public final CustomFontTextView titleTextView;

    /**
     * The parameter order differs from the field order (the close button comes first, then the
     * action button). Values are assigned by name, so callers must follow this signature, not the
     * field list.
     */
    protected SelectIceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     AppCompatImageButton closeButton, CustomFontButton actionButton,
                                     CustomFontTextView descriptionTextView, CustomFontTextView subtitleTextView,
                                     CustomFontTextView titleTextView, RecyclerView iceOptionsList,
                                     androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.descriptionTextView = descriptionTextView;
        this.iceOptionsList = iceOptionsList;
        this.rootLayout = rootLayout;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public static SelectIceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever DataBindingUtil currently holds as its default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SelectIceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal both inflates and binds, and it handles attachToRoot itself rather than
        // attaching manually as the view binding classes do.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_create_beverage_select_ice, root, attachToRoot, component);
    }
}
