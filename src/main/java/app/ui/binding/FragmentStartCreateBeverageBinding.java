/*
 * Binds the start-create-beverage fragment layout: two MaterialCardView backgrounds, each paired
 * by name with an image, a title and a subtitle, plus a heading, a select label, a tips text and
 * an info icon. inflate builds the view tree. bind then looks up all twelve children by id in a
 * fixed order and, only when every one is present, wraps them with the ConstraintLayout root in an
 * immutable holder. A missing child stops construction with an exception naming that child. The
 * binding keeps no state beyond these view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentStartCreateBeverageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * MaterialCardView type gives callers the card API, such as stroke, checked state and corner
     * radius, on the two option backgrounds without casting.
     */
    @NonNull
    public final MaterialCardView createBeverageScratchBackground;

    @NonNull
    public final CustomFontTextView createBeverageSelectLabel;

    @NonNull
    public final MaterialCardView createBeverageStandardBackground;

    @NonNull
    public final CustomFontTextView createBeverageTips;

    @NonNull
    public final CustomFontTextView createBeverageTitle;

    @NonNull
    public final CustomFontTextView createScratchSubTitle;

    @NonNull
    public final CustomFontTextView createScratchTitle;

    @NonNull
    public final CustomFontTextView createStandardSubTitle;

    @NonNull
    public final CustomFontTextView createStandardTitle;

    @NonNull
    public final ImageView imgCreateScratch;

    @NonNull
    public final ImageView imgCreateStandard;

    @NonNull
    public final ImageView infoIcon;

    /**
     * Private, so bind is the only way to build an instance, and every instance therefore holds
     * all twelve views non-null.
     */
    private FragmentStartCreateBeverageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView createBeverageScratchBackground, @NonNull CustomFontTextView createBeverageSelectLabel, @NonNull MaterialCardView createBeverageStandardBackground, @NonNull CustomFontTextView createBeverageTips, @NonNull CustomFontTextView createBeverageTitle, @NonNull CustomFontTextView createScratchSubTitle, @NonNull CustomFontTextView createScratchTitle, @NonNull CustomFontTextView createStandardSubTitle, @NonNull CustomFontTextView createStandardTitle, @NonNull ImageView imgCreateScratch, @NonNull ImageView imgCreateStandard, @NonNull ImageView infoIcon) {
        this.rootView = rootView;
        this.createBeverageScratchBackground = createBeverageScratchBackground;
        this.createBeverageSelectLabel = createBeverageSelectLabel;
        this.createBeverageStandardBackground = createBeverageStandardBackground;
        this.createBeverageTips = createBeverageTips;
        this.createBeverageTitle = createBeverageTitle;
        this.createScratchSubTitle = createScratchSubTitle;
        this.createScratchTitle = createScratchTitle;
        this.createStandardSubTitle = createStandardSubTitle;
        this.createStandardTitle = createStandardTitle;
        this.imgCreateScratch = imgCreateScratch;
        this.imgCreateStandard = imgCreateStandard;
        this.infoIcon = infoIcon;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentStartCreateBeverageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so the root carries no parent-derived layout
        // params.
        return FragmentStartCreateBeverageBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStartCreateBeverageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach false gives the root the parent's layout params
        // while still returning the root itself, which bind requires. Attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.fragment_start_create_beverage, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true. Otherwise this call
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStartCreateBeverageBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after any failed check it holds exactly the id
        // whose view was missing.
        int id = R.id.createBeverageScratchBackground;
        // findChildViewById searches only the descendants of rootView, so the root's own id never
        // matches. A view found with the right id but an incompatible class fails the assignment
        // with ClassCastException.
        final MaterialCardView createBeverageScratchBackground = ViewBindings.findChildViewById(rootView, R.id.createBeverageScratchBackground);
        if (createBeverageScratchBackground != null) {
            // Lookups run in this fixed sequence, and the sequence decides which id gets reported.
            // If both createBeverageTips and infoIcon are absent, the tips check fails first, the
            // later lookups never run, and the message names createBeverageTips.
            id = R.id.createBeverageSelectLabel;
            final CustomFontTextView createBeverageSelectLabel = ViewBindings.findChildViewById(rootView, R.id.createBeverageSelectLabel);
            if (createBeverageSelectLabel != null) {
                id = R.id.createBeverageStandardBackground;
                final MaterialCardView createBeverageStandardBackground = ViewBindings.findChildViewById(rootView, R.id.createBeverageStandardBackground);
                if (createBeverageStandardBackground != null) {
                    id = R.id.createBeverageTips;
                    final CustomFontTextView createBeverageTips = ViewBindings.findChildViewById(rootView, R.id.createBeverageTips);
                    if (createBeverageTips != null) {
                        id = R.id.createBeverageTitle;
                        final CustomFontTextView createBeverageTitle = ViewBindings.findChildViewById(rootView, R.id.createBeverageTitle);
                        if (createBeverageTitle != null) {
                            id = R.id.createScratchSubTitle;
                            final CustomFontTextView createScratchSubTitle = ViewBindings.findChildViewById(rootView, R.id.createScratchSubTitle);
                            if (createScratchSubTitle != null) {
                                id = R.id.createScratchTitle;
                                final CustomFontTextView createScratchTitle = ViewBindings.findChildViewById(rootView, R.id.createScratchTitle);
                                if (createScratchTitle != null) {
                                    id = R.id.createStandardSubTitle;
                                    final CustomFontTextView createStandardSubTitle = ViewBindings.findChildViewById(rootView, R.id.createStandardSubTitle);
                                    if (createStandardSubTitle != null) {
                                        id = R.id.createStandardTitle;
                                        final CustomFontTextView createStandardTitle = ViewBindings.findChildViewById(rootView, R.id.createStandardTitle);
                                        if (createStandardTitle != null) {
                                            // The three ImageViews are checked last, so a layout
                                            // missing any text view is reported before any missing
                                            // image.
                                            id = R.id.imgCreateScratch;
                                            final ImageView imgCreateScratch = ViewBindings.findChildViewById(rootView, R.id.imgCreateScratch);
                                            if (imgCreateScratch != null) {
                                                id = R.id.imgCreateStandard;
                                                final ImageView imgCreateStandard = ViewBindings.findChildViewById(rootView, R.id.imgCreateStandard);
                                                if (imgCreateStandard != null) {
                                                    id = R.id.infoIcon;
                                                    final ImageView infoIcon = ViewBindings.findChildViewById(rootView, R.id.infoIcon);
                                                    if (infoIcon != null) {
                                                        // Reached only when all twelve lookups succeed. The
                                                        // root cast fails with ClassCastException if the
                                                        // layout's root is not a ConstraintLayout.
                                                        return new FragmentStartCreateBeverageBinding((ConstraintLayout)rootView, createBeverageScratchBackground, createBeverageSelectLabel, createBeverageStandardBackground, createBeverageTips, createBeverageTitle, createScratchSubTitle, createScratchTitle, createStandardSubTitle, createStandardTitle, imgCreateScratch, imgCreateStandard, infoIcon);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view present except createStandardTitle, the nested checks stop at
        // that lookup, id equals R.id.createStandardTitle, and the message ends with that
        // resource's package:id/createStandardTitle name.
        final String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null. A broken layout always surfaces as a NullPointerException
        // carrying the resource name, so callers should not test the result for null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
