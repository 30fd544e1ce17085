/*
 * Binds the fragment_brewing_completed layout into typed fields: two buttons, an icon, a title and
 * a nested header binding, all under a ConstraintLayout root. Both inflate overloads end in bind,
 * which resolves each child by id in a fixed order and builds the object only when every one is
 * found. The first missing id stops the chain and is reported by its resource name in a
 * NullPointerException.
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
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class FragmentBrewingCompletedBinding implements ViewBinding {
    @NonNull
    public final CustomFontButton backToBeverageBtn;
    /**
     * Holds a nested binding rather than a raw view, built in bind from the view with id
     * baseBrewHeader.
     */
    @NonNull
    public final BaseBrewHeaderBinding baseBrewHeader;
    @NonNull
    public final ImageView beverageIcon;
    @NonNull
    public final CustomFontTextView beverageTitle;
    @NonNull
    public final CustomFontButton restartBrewingButton;
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentBrewingCompletedBinding(@NonNull ConstraintLayout rootView2, @NonNull CustomFontButton customFontButton, @NonNull BaseBrewHeaderBinding base_brew_header, @NonNull ImageView imageView, @NonNull CustomFontTextView customFontTextView, @NonNull CustomFontButton customFontButton2) {
        this.rootView = rootView2;
        this.backToBeverageBtn = customFontButton;
        this.baseBrewHeader = base_brew_header;
        this.beverageIcon = imageView;
        this.beverageTitle = customFontTextView;
        this.restartBrewingButton = customFontButton2;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentBrewingCompletedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBrewingCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False here lets the parent supply layout params without attaching; attaching is done by
        // hand below and requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_brewing_completed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBrewingCompletedBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        int i = R.id.backToBeverageBtn;
        CustomFontButton customFontButton = ViewBindings.findChildViewById(view, i);
        if (customFontButton != null) {
            i = R.id.baseBrewHeader;
            // Looked up as a plain View and handed to BaseBrewHeaderBinding.bind to build the
            // nested header binding.
            View findChildViewById = ViewBindings.findChildViewById(view, i);
            if (findChildViewById != null) {
                BaseBrewHeaderBinding header = BaseBrewHeaderBinding.bind(findChildViewById);
                i = R.id.beverageIcon;
                ImageView imageView = ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.beverageTitle;
                    CustomFontTextView customFontTextView = ViewBindings.findChildViewById(view, i);
                    if (customFontTextView != null) {
                        i = R.id.restartBrewingButton;
                        CustomFontButton customFontButton2 = ViewBindings.findChildViewById(view, i);
                        if (customFontButton2 != null) {
                            // Argument order follows the constructor: back button, header, icon,
                            // title, restart button; the root cast fails with ClassCastException
                            // for a root that is not a ConstraintLayout.
                            return new FragmentBrewingCompletedBinding((ConstraintLayout) view, customFontButton, header, imageView, customFontTextView, customFontButton2);
                        }
                    }
                }
            }
        }
        // Reached on any null lookup; i still holds the id that failed, so a missing beverageTitle
        // is named here even though the earlier lookups succeeded.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
