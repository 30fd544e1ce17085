/*
 * Declares the typed view fields of a data-binding layout. The class is abstract, so a concrete
 * subclass does the lookups and passes the found views to this constructor. The constructor also
 * forwards the binding component, the root view and the local field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class ControlPanelBinding extends ViewDataBinding {
    /**
     * Each view argument is stored unchanged in its final field; no null check is made here.
     */
    protected ControlPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageButton backButton, CustomFontTextView titleText
        , ConstraintLayout container, CustomFontButton leftButton, CustomFontButton rightButton
        , CustomFontTextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleText = titleText;
        this.container = container;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.statusText = statusText;
    }
    public final AppCompatImageButton backButton;
    public final CustomFontTextView titleText;
    public final ConstraintLayout container;
    public final CustomFontButton leftButton;
    public final CustomFontButton rightButton;
    public final CustomFontTextView statusText;
}
