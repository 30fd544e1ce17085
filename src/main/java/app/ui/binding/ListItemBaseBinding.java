/*
 * Abstract data-binding base for a list row made of a title, subtitle, icon, message and root
 * layout, which a subclass passes in through the constructor and which are exposed as public final
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontTextView;

public abstract class ListItemBaseBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final CustomFontTextView messageText;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleText;
    public final CustomFontTextView titleText;

    /**
     * Parameters arrive in the order title, subtitle, icon, root layout, message, which differs
     * from the field order.
     */
    protected ListItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontTextView titleText, TextView subtitleText, ImageView iconImage, ConstraintLayout rootLayout, CustomFontTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }
}
