/*
 * Holds six views of a screen layout (title, subtitle and caption text, an action button, an empty
 * label and the root constraint layout) as final public fields, set once by the protected
 * constructor that concrete subclasses call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class AbstractScreenBinding extends ViewDataBinding {
    @NonNull
    public final CustomFontTextView titleText;
    @NonNull
    public final CustomFontButton actionButton;
    @NonNull
    public final TextView emptyLabel;
    @NonNull
    public final CustomFontTextView subtitleText;
    @NonNull
    public final CustomFontTextView captionText;
    @NonNull
    public final ConstraintLayout rootLayout;

    protected AbstractScreenBinding(Object bindingComponent, View root, int localFieldCount,
            CustomFontTextView titleText, CustomFontButton actionButton, TextView emptyLabel,
            CustomFontTextView subtitleText, CustomFontTextView captionText,
            ConstraintLayout rootLayout) {
        // ViewDataBinding receives the root and localFieldCount, which is the number of observable
        // fields a subclass tracks; the views are then kept here and never reassigned.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.emptyLabel = emptyLabel;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.rootLayout = rootLayout;
    }
}
