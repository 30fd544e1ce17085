/*
 * Abstract data-binding base for an overlay layout with left, right and close icons, a title, and
 * a top and a bottom container, kept as public final fields set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontTextView;

public abstract class OverlayLayoutBinding extends ViewDataBinding {

    public final ImageView leftIcon;
    public final ConstraintLayout topContainer;
    public final ImageView rightIcon;
    public final ConstraintLayout bottomContainer;
    public final CustomFontTextView titleText;
    public final ImageView closeIcon;

    /**
     * The parameter named container is stored in bottomContainer; argument order, not parameter
     * names, decides which view lands in which field.
     */
    protected OverlayLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftIcon, ConstraintLayout topContainer, ImageView rightIcon, ConstraintLayout container, CustomFontTextView titleText, ImageView closeIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.topContainer = topContainer;
        this.rightIcon = rightIcon;
        this.bottomContainer = container;
        this.titleText = titleText;
        this.closeIcon = closeIcon;
    }

}
