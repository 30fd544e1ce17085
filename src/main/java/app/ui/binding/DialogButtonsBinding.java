/*
 * Holds typed references to a back button, two buttons, their two labels and the ConstraintLayout
 * containing them. A subclass supplies the views once through the protected constructor, and they
 * stay fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class DialogButtonsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final CustomFontButton firstButton;
    @NonNull
    public final CustomFontTextView firstLabel;
    @NonNull
    public final CustomFontButton secondButton;
    @NonNull
    public final CustomFontTextView secondLabel;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Here both buttons precede both labels and rootLayout comes last, whereas the fields
     * interleave each button with its label, so callers must follow this parameter order.
     */
    protected DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton backButton, CustomFontButton firstButton, CustomFontButton secondButton, CustomFontTextView firstLabel, CustomFontTextView secondLabel, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.rootLayout = rootLayout;
    }
}
