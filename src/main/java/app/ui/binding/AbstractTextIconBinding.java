/*
 * Base data binding type for a layout with a title text, an icon image and a ConstraintLayout
 * container. Subclasses pass the three views to the constructor, which stores them in public final
 * fields that callers use directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontTextView;

public abstract class AbstractTextIconBinding extends ViewDataBinding {
    // views
    @NonNull
    public final CustomFontTextView titleText;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView iconImage;

    protected AbstractTextIconBinding(Object bindingComponent, View root, int localFieldCount, CustomFontTextView titleText, ConstraintLayout container, ImageView iconImage) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.container = container;
        this.iconImage = iconImage;
    }

}
