/*
 * Binds a layout with an image and three text views (hint, subtitle and title) under a
 * ConstraintLayout root, inflating R.layout.fragment_bean_adapt_brew. inflate builds the tree and
 * delegates to bind, which looks up beverageImage, brewHint, subTitle and title in that order and
 * constructs the binding only if all four exist; otherwise it throws a NullPointerException naming
 * the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class FragmentPrinoZoBrewBinding implements ViewBinding {
    @NonNull
    public final ImageView beverageImage;
    @NonNull
    public final CustomFontTextView brewHint;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CustomFontTextView subTitle;
    @NonNull
    public final CustomFontTextView title;

    private FragmentPrinoZoBrewBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageView imageView, @NonNull CustomFontTextView customFontTextView, @NonNull CustomFontTextView customFontTextView2, @NonNull CustomFontTextView customFontTextView3) {
        this.rootView = rootView2;
        this.beverageImage = imageView;
        this.brewHint = customFontTextView;
        this.subTitle = customFontTextView2;
        this.title = customFontTextView3;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPrinoZoBrewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets default layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrinoZoBrewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent provide layout params without attaching; attaching is done
        // by hand below and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_bean_adapt_brew, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrinoZoBrewBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        // i is reassigned before each lookup so the final throw reports whichever id was being
        // searched when the chain stopped.
        int i = R.id.beverageImage;
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.brewHint;
            CustomFontTextView customFontTextView = ViewBindings.findChildViewById(view, i);
            if (customFontTextView != null) {
                i = R.id.subTitle;
                CustomFontTextView customFontTextView2 = ViewBindings.findChildViewById(view, i);
                if (customFontTextView2 != null) {
                    i = R.id.title;
                    CustomFontTextView customFontTextView3 = ViewBindings.findChildViewById(view, i);
                    if (customFontTextView3 != null) {
                        // The three text views are passed as hint, subTitle, title, matching the
                        // constructor's field assignments; a root that is not a ConstraintLayout
                        // fails the cast.
                        return new FragmentPrinoZoBrewBinding((ConstraintLayout) view, imageView, customFontTextView, customFontTextView2, customFontTextView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
