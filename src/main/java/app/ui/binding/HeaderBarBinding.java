/*
 * Abstract data binding holding four header views that a subclass supplies once through the
 * protected constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontTextView;

public abstract class HeaderBarBinding extends ViewDataBinding {
    public final AppCompatImageButton backButton;
    public final ConstraintLayout headerLayout;
    public final CustomFontTextView subtitleText;
    public final CustomFontTextView titleText;

    /**
     * Constructor order differs from field order: the button, then subtitle, then title, then the
     * layout, so a caller swapping the two text views would still compile.
     */
    protected HeaderBarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton appCompatImageButton, CustomFontTextView customFontTextView, CustomFontTextView customFontTextView2, ConstraintLayout constraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = appCompatImageButton;
        this.subtitleText = customFontTextView;
        this.titleText = customFontTextView2;
        this.headerLayout = constraintLayout;
    }
}
