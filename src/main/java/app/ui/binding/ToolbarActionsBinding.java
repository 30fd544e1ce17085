/*
 * Declares the typed views of a toolbar with a back button, two images and two texts inside a
 * ConstraintLayout, as a data binding base type. No inflate or bind method is declared here, so
 * instances come only from a subclass or from the data binding library.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract with only a protected constructor, so every instance is some subclass that supplies the
 * six views.
 */
public abstract class ToolbarActionsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final CustomFontTextView firstText;

    @NonNull
    public final CustomFontTextView secondText;


    /**
     * Views are stored in argument order, so a subclass must pass them in the same order as the
     * fields they fill.
     */
    protected ToolbarActionsBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            AppCompatImageButton backButton,
            ConstraintLayout rootLayout,
            ImageView firstImage,
            ImageView secondImage,
            CustomFontTextView firstText,
            CustomFontTextView secondText) {
        // _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks
        // for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
