/*
 * Declares the typed view fields for the chef_item layout under the data binding library, which
 * provides the concrete subclass. Callers use either inflate method, and both reach
 * ViewDataBinding.inflateInternal, which inflates the layout and returns a binding of this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class ChefItemBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CustomFontTextView nameText;


    /**
     * Protected because only a subclass builds this; _localFieldCount goes to ViewDataBinding as
     * the number of observable fields it tracks for this layout.
     */
    protected ChefItemBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            CircleImageView avatarImage,
            ConstraintLayout rootLayout,
            CustomFontTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.nameText = nameText;
    }

    /**
     * Uses DataBindingUtil's default component, so callers without their own binding component get
     * the same result as the four-argument form.
     */
    @NonNull
    public static ChefItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChefItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot,
                                          @Nullable Object component) {
        // inflateInternal inflates chef_item, honoring root and attachToRoot, and returns the
        // binding the library maps to that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.chef_item, root, attachToRoot, component);
    }
}
