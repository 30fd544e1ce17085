/*
 * Abstract data-binding base for a PIN dialog, exposing a back button, primary and secondary
 * buttons, a header layout, a title and an info text. A subclass passes these references in
 * through the protected constructor, and the superclass keeps the component, root and
 * observed-field count.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class PinDialogBaseBinding extends ViewDataBinding {
    public final AppCompatImageButton backButton;
    public final ConstraintLayout headerLayout;
    public final CustomFontTextView infoText;
    public final CustomFontButton primaryButton;
    public final CustomFontButton secondaryButton;
    public final CustomFontTextView titleText;

    /**
     * Parameters map in order to backButton, primaryButton, secondaryButton, headerLayout,
     * titleText and infoText. The two buttons and the two texts are told apart only by position,
     * so swapping them swaps the fields.
     */
    protected PinDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton appCompatImageButton, CustomFontButton customFontButton, CustomFontButton customFontButton2, ConstraintLayout constraintLayout, CustomFontTextView customFontTextView, CustomFontTextView customFontTextView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = appCompatImageButton;
        this.primaryButton = customFontButton;
        this.secondaryButton = customFontButton2;
        this.headerLayout = constraintLayout;
        this.titleText = customFontTextView;
        this.infoText = customFontTextView2;
    }
}
