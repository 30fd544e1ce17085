/*
 * Abstract data-binding base exposing seventeen views of a screen layout as public final fields:
 * three containers, seven texts, two buttons, two icons, a scroll container and two dividers. A
 * subclass passes the binding component, root view and index to ViewDataBinding, then passes every
 * view reference. The constructor stores these in order with no checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentLayoutBinding extends ViewDataBinding {

    public final ConstraintLayout rootContainer;
    public final CustomFontTextView titleText;
    public final CustomFontTextView subtitleText;
    public final CustomFontTextView descriptionText;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final ConstraintLayout contentContainer;
    public final CustomFontTextView valueText;
    public final ImageView leftIcon;
    public final CustomFontTextView labelText;
    public final ImageView rightIcon;
    public final ScrollView scrollContainer;
    public final CustomFontTextView footerText;
    public final CustomFontTextView noteText;
    public final ConstraintLayout footerContainer;
    /**
     * The two dividers are typed as plain View, so only generic View methods apply to them.
     */
    public final View firstDivider;
    public final View secondDivider;

    /**
     * The third argument, named index here, is the local field count that ViewDataBinding uses to
     * size its tracking of observed fields. The fields from rootContainer onward are stored
     * exactly as passed, so a null argument yields a null field.
     */
    protected FragmentLayoutBinding(Object _bindingComponent, View root, int index, ConstraintLayout rootContainer, CustomFontTextView titleText, CustomFontTextView subtitleText, CustomFontTextView descriptionText, AppCompatButton primaryButton, AppCompatButton secondaryButton, ConstraintLayout contentContainer, CustomFontTextView valueText, ImageView leftIcon, CustomFontTextView labelText, ImageView rightIcon, ScrollView scrollContainer, CustomFontTextView footerText, CustomFontTextView noteText, ConstraintLayout footerContainer, View firstDivider, View secondDivider) {
        super(_bindingComponent, root, index);
        this.rootContainer = rootContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentContainer = contentContainer;
        this.valueText = valueText;
        this.leftIcon = leftIcon;
        this.labelText = labelText;
        this.rightIcon = rightIcon;
        this.scrollContainer = scrollContainer;
        this.footerText = footerText;
        this.noteText = noteText;
        this.footerContainer = footerContainer;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
    }

}
