/*
 * Abstract data-binding base for a navigation bar layout with a back button, two action buttons, a
 * container, a title and a subtitle, each exposed as a public final field. Subclasses pass the
 * binding component, root and local field count on to ViewDataBinding, and the six views are
 * stored as given. The @NonNull on the fields is not checked in the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class NavigationBarBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final CustomFontButton primaryButton;

    @NonNull
    public final CustomFontButton secondaryButton;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CustomFontTextView titleText;

    @NonNull
    public final CustomFontTextView subtitleText;

    protected NavigationBarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton backButton, CustomFontButton primaryButton, CustomFontButton secondaryButton, ConstraintLayout container, CustomFontTextView titleText, CustomFontTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
