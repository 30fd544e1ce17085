/*
 * Holds typed references to a panel with a back button and two labelled buttons inside a
 * ConstraintLayout. A subclass passes the views to the protected constructor, which stores each
 * one in a final field for direct access.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class ButtonPanelBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final CustomFontButton firstButton;
    @NonNull
    public final CustomFontButton secondButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CustomFontTextView firstLabel;
    @NonNull
    public final CustomFontTextView secondLabel;

    /**
     * Argument order puts rootLayout between secondButton and firstLabel, unlike the field
     * declarations, so positional callers must match this signature exactly.
     */
    protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton backButton, CustomFontButton firstButton, CustomFontButton secondButton, ConstraintLayout rootLayout, CustomFontTextView firstLabel, CustomFontTextView secondLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.rootLayout = rootLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}
