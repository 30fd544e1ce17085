/*
 * Abstract data-binding base for a toolbar with a back button, one action button, an icon, a
 * label, and a title and subtitle inside a container. It holds only the view references: a
 * subclass provides them in constructor order, and ViewDataBinding receives the component, root
 * and local field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class ToolbarActionBinding extends ViewDataBinding {

    public final AppCompatImageButton backButton;
    public final CustomFontButton actionButton;
    public final ConstraintLayout container;
    public final ImageView iconImage;
    /**
     * label is a plain TextView, while titleText and subtitleText use CustomFontTextView.
     */
    public final TextView label;
    public final CustomFontTextView titleText;
    public final CustomFontTextView subtitleText;

    protected ToolbarActionBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton backButton, CustomFontButton actionButton, ConstraintLayout container, ImageView iconImage, TextView label, CustomFontTextView titleText, CustomFontTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.container = container;
        this.iconImage = iconImage;
        this.label = label;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
