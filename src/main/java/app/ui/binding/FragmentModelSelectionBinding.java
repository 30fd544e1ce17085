/*
 * Abstract data-binding base for the model selection fragment layout, holding its header image,
 * texts, two image-and-label pairs and four dividers. Callers obtain a concrete instance through
 * inflate, which uses the default binding component and delegates to inflateWithComponent. That
 * method asks ViewDataBinding.inflateInternal to inflate fragment_model_selection and return the
 * binding class registered for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentModelSelectionBinding extends ViewDataBinding {

    public final ImageView headerImage;
    public final CustomFontTextView titleText;
    /**
     * Typed as a plain TextView, unlike the other text fields, which are CustomFontTextView.
     */
    public final TextView subtitleText;
    public final ImageView firstImage;
    public final CustomFontTextView firstLabel;
    public final ImageView secondImage;
    public final CustomFontTextView secondLabel;
    public final CustomFontTextView footerText;
    public final View firstDivider;
    public final View secondDivider;
    public final View thirdDivider;
    public final View fourthDivider;

    /**
     * Called by the concrete subclass: the first three arguments go to ViewDataBinding, and the
     * rest are stored unchanged.
     */
    protected FragmentModelSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView headerImage, CustomFontTextView titleText, TextView subtitleText, ImageView firstImage, CustomFontTextView firstLabel, ImageView secondImage, CustomFontTextView secondLabel, CustomFontTextView footerText, View firstDivider, View secondDivider, View thirdDivider, View fourthDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstImage = firstImage;
        this.firstLabel = firstLabel;
        this.secondImage = secondImage;
        this.secondLabel = secondLabel;
        this.footerText = footerText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
    }

    public static FragmentModelSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent returns the globally set component, which may be
        // null; inflateWithComponent takes it as a nullable argument.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentModelSelectionBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is cast to this type through the generic return type; if the layout maps to
        // another binding class, a ClassCastException surfaces here.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_model_selection, root,
                attachToRoot, component);
    }

}
