/*
 * Binds the views of the fragment_beverage_brewing layout: a background view, an included header,
 * a circular progress bar, two circular status images, four text views and a stop button.
 * Inflation and binding work as in the other view bindings here: inflate delegates to bind, which
 * checks each required view in a fixed order and throws on the first that is missing. The header
 * differs from the rest, because its root view is found by id and then wrapped in a HeaderBinding,
 * and only that wrapper is kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CircleProgressBar;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class BeverageBrewingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View backgroundView;

    /**
     * Wraps the included view found under baseBrewHeader; the plain View itself is not kept as a
     * field.
     */
    @NonNull
    public final HeaderBinding header;

    @NonNull
    public final CircleProgressBar progressBar;

    @NonNull
    public final CircleImageView statusImage;

    @NonNull
    public final CircleImageView statusImageBean;

    @NonNull
    public final CustomFontTextView nameText;

    @NonNull
    public final CustomFontTextView phaseText;

    @NonNull
    public final CustomFontTextView progressPercentageText;

    @NonNull
    public final CustomFontTextView rememberCupText;

    @NonNull
    public final CustomFontButton stopButton;

    private BeverageBrewingBinding(@NonNull ConstraintLayout rootView,
            @NonNull View backgroundView, @NonNull HeaderBinding header,
            @NonNull CircleProgressBar progressBar, @NonNull CircleImageView statusImage,
            @NonNull CircleImageView statusImageBean, @NonNull CustomFontTextView nameText,
            @NonNull CustomFontTextView phaseText,
            @NonNull CustomFontTextView progressPercentageText,
            @NonNull CustomFontTextView rememberCupText, @NonNull CustomFontButton stopButton) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.header = header;
        this.progressBar = progressBar;
        this.statusImage = statusImage;
        this.statusImageBean = statusImageBean;
        this.nameText = nameText;
        this.phaseText = phaseText;
        this.progressPercentageText = progressPercentageText;
        this.rememberCupText = rememberCupText;
        this.stopButton = stopButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BeverageBrewingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BeverageBrewingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so layout parameters come from parent when one is given; an
        // attachToParent of true then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_beverage_brewing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BeverageBrewingBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup so that the throw after this block reports whichever
        // view broke the chain; views that come after a missing one are never looked up.
        missingId: {
            id = R.id.backgroundFromBean;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.baseBrewHeader;
            View baseBrewHeader = ViewBindings.findChildViewById(rootView, id);
            if (baseBrewHeader == null) {
                break missingId;
            }
            // Runs only after the null check, so HeaderBinding.bind never receives null; the
            // lookups from the progress bar onward happen only after it returns.
            HeaderBinding header = HeaderBinding.bind(baseBrewHeader);

            id = R.id.beverage_dispensing_progressbar;
            CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.beverage_dispensing_status_image;
            CircleImageView statusImage = ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.beverage_dispensing_status_image_bean;
            CircleImageView statusImageBean = ViewBindings.findChildViewById(rootView, id);
            if (statusImageBean == null) {
                break missingId;
            }

            id = R.id.nameBrewBeverage;
            CustomFontTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.phaseBrewBeverage;
            CustomFontTextView phaseText = ViewBindings.findChildViewById(rootView, id);
            if (phaseText == null) {
                break missingId;
            }

            id = R.id.progressPercentageBrewBeverage;
            CustomFontTextView progressPercentageText = ViewBindings.findChildViewById(rootView, id);
            if (progressPercentageText == null) {
                break missingId;
            }

            id = R.id.rememberCupTips;
            CustomFontTextView rememberCupText = ViewBindings.findChildViewById(rootView, id);
            if (rememberCupText == null) {
                break missingId;
            }

            id = R.id.stopButton;
            CustomFontButton stopButton = ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            // Argument order must match the private constructor exactly, because several
            // parameters share a type: the four CustomFontTextView views, or the two
            // CircleImageView views, could be swapped without a compile error.
            return new BeverageBrewingBinding((ConstraintLayout) rootView, backgroundView, header,
                    progressBar, statusImage, statusImageBean, nameText, phaseText,
                    progressPercentageText, rememberCupText, stopButton);
        }
        // Example: if rememberCupTips is missing, id holds that id here and the exception message
        // ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
