/*
 * Abstract data-binding base for the switching machine dialog layout, holding seven public view
 * references that a subclass passes up through the protected constructor. Callers get an instance
 * through inflate, which inflates dialog_switching_machine via the data-binding library and casts
 * the binding it produces to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class SwitchingMachineDialogBinding extends ViewDataBinding {

    @NonNull
    public final CustomFontTextView titleTextView;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final ConstraintLayout buttonContainer;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final CustomFontTextView nameTextView;
    @NonNull
    public final CustomFontTextView subtitleTextView;

    /**
     * The first three arguments go straight to ViewDataBinding; the views are stored unchecked, so
     * their NonNull markers hold only if the subclass passes non-null views.
     */
    protected SwitchingMachineDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            CustomFontTextView titleTextView,
                                            LinearLayout contentContainer,
                                            ConstraintLayout buttonContainer,
                                            ImageView leftIcon,
                                            ImageView rightIcon,
                                            CustomFontTextView nameTextView,
                                            CustomFontTextView subtitleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTextView = titleTextView;
        this.contentContainer = contentContainer;
        this.buttonContainer = buttonContainer;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.nameTextView = nameTextView;
        this.subtitleTextView = subtitleTextView;
    }

    public static SwitchingMachineDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Uses the library's default DataBindingComponent, which is null when none has been set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SwitchingMachineDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent,
                                                        @Nullable Object component) {
        // inflateInternal inflates the layout, attaching it to parent only when attachToParent is
        // true, and returns the binding the library created for that layout; the cast fails if
        // that binding is not a subclass of this type.
        return (SwitchingMachineDialogBinding) inflateInternal(inflater, R.layout.dialog_switching_machine, parent, attachToParent, component);
    }
}
