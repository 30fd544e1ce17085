/*
 * Gives typed access to the second connection attempt dialog, whose root ConstraintLayout holds
 * two buttons, an info image, an included header, and main, info and title texts. inflate inflates
 * the layout detached, optionally adds it to a parent, and calls bind. bind resolves the children
 * by ID in a fixed order, wraps the included header in a HeaderBinding, and throws on the first
 * missing view. The resulting object exposes those views as public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class SecondConnectionAttemptBinding implements ViewBinding {
    public final HeaderBinding headerBinding;
    public final ImageView infoImage;
    public final CustomFontTextView infoText;
    public final CustomFontTextView mainText;
    public final CustomFontButton negativeButton;
    public final CustomFontButton positiveButton;
    /**
     * Private and returned by getRoot; contentLayout refers to the same view.
     */
    private final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout;
    public final CustomFontTextView titleText;

    /**
     * Private; bind calls it only after every lookup has succeeded, so all child fields are
     * non-null.
     */
    private SecondConnectionAttemptBinding(ConstraintLayout rootLayout, CustomFontButton positiveButton, CustomFontButton negativeButton, ImageView infoImage, HeaderBinding headerBinding, ConstraintLayout contentLayout, CustomFontTextView mainText, CustomFontTextView infoText, CustomFontTextView titleText) {
        this.rootLayout = rootLayout;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.infoImage = infoImage;
        this.headerBinding = headerBinding;
        this.contentLayout = contentLayout;
        this.mainText = mainText;
        this.infoText = infoText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Lookups run in the order button1, button2, img_info, includeHeader, mainText, text_info,
     * titleText. id always holds the ID being tried, so the message names the first one missing.
     * For example, with every view present except text_info, id is R.id.text_info at the throw.
     */
    public static SecondConnectionAttemptBinding bind(View rootView) {
        View headerBinding2;
        int id = R.id.button1;
        CustomFontButton positiveButton = ViewBindings.findChildViewById(rootView, id);
        if (positiveButton != null) {
            id = R.id.button2;
            CustomFontButton negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton != null) {
                id = R.id.img_info;
                ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
                // The header lookup sits inside the condition, and id is assigned before the null
                // check. A missing header reports includeHeader, while a missing img_info
                // short-circuits the check and reports img_info.
                if (infoImage != null && (headerBinding2 = ViewBindings.findChildViewById(rootView, (id = R.id.includeHeader))) != null) {
                    // The included header view is wrapped in its own binding, which performs its
                    // own lookups and can throw on its own.
                    HeaderBinding headerBinding = HeaderBinding.bind(headerBinding2);
                    // Cast before the text lookups, so a root of another type fails with
                    // ClassCastException before any later ID is checked.
                    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                    id = R.id.mainText;
                    CustomFontTextView mainText = ViewBindings.findChildViewById(rootView, id);
                    if (mainText != null) {
                        id = R.id.text_info;
                        CustomFontTextView infoText = ViewBindings.findChildViewById(rootView, id);
                        if (infoText != null) {
                            id = R.id.titleText;
                            CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                return new SecondConnectionAttemptBinding(contentLayout, positiveButton, negativeButton, infoImage, headerBinding, contentLayout, mainText, infoText, titleText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup; getResourceName turns the numeric ID into a
        // readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SecondConnectionAttemptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_second_connection_attempt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
