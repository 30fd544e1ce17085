/*
 * Caches the views of the adjust_mug_size_dialog layout, whose root is a ConstraintLayout, so
 * callers reach the size selector list, buttons, texts and images through public final fields.
 * inflate builds the tree, attaches it to parent only on request, and passes it to bind. bind
 * resolves fourteen child views by ID in declaration order and constructs the binding only when
 * all are present; otherwise it throws with the name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class AdjustMugSizeDialogBinding implements ViewBinding {

    @NonNull
    public final CustomFontTextView adjustSizeDescription;

    @NonNull
    public final CustomFontTextView beverageMugSizeTitle;

    @NonNull
    public final ConstraintLayout beverageParamsEditContainer;

    @NonNull
    public final ConstraintLayout bottomButtonsContainer;

    /**
     * Looked up under the bottomSheetBackgroundExpanded ID; the field name drops the suffix.
     */
    @NonNull
    public final View bottomSheetBackground;

    /**
     * Found under the buttonReset ID.
     */
    @NonNull
    public final CustomFontButton resetButton;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final ConstraintLayout mainContainer;

    @NonNull
    public final RecyclerView mugSizeSelector;

    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final CustomFontButton saveMugSizeButton;

    /**
     * A ScrollView child inside the ConstraintLayout root; here the root itself is not the
     * scrolling view.
     */
    @NonNull
    public final ScrollView scrollableContent;

    @NonNull
    public final ImageView sizeGuideImageView;

    /**
     * The view handed to bind, cast to ConstraintLayout and returned by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which checks every argument for null before
     * calling it.
     */
    private AdjustMugSizeDialogBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull CustomFontTextView adjustSizeDescription,
                                       @NonNull CustomFontTextView beverageMugSizeTitle,
                                       @NonNull ConstraintLayout beverageParamsEditContainer,
                                       @NonNull ConstraintLayout bottomButtonsContainer,
                                       @NonNull View bottomSheetBackground,
                                       @NonNull CustomFontButton resetButton,
                                       @NonNull ImageButton closeButton,
                                       @NonNull View headerSeparator,
                                       @NonNull ConstraintLayout mainContainer,
                                       @NonNull RecyclerView mugSizeSelector,
                                       @NonNull ImageView profileImage,
                                       @NonNull CustomFontButton saveMugSizeButton,
                                       @NonNull ScrollView scrollableContent,
                                       @NonNull ImageView sizeGuideImageView) {
        this.rootView = rootView;
        this.adjustSizeDescription = adjustSizeDescription;
        this.beverageMugSizeTitle = beverageMugSizeTitle;
        this.beverageParamsEditContainer = beverageParamsEditContainer;
        this.bottomButtonsContainer = bottomButtonsContainer;
        this.bottomSheetBackground = bottomSheetBackground;
        this.resetButton = resetButton;
        this.closeButton = closeButton;
        this.headerSeparator = headerSeparator;
        this.mainContainer = mainContainer;
        this.mugSizeSelector = mugSizeSelector;
        this.profileImage = profileImage;
        this.saveMugSizeButton = saveMugSizeButton;
        this.scrollableContent = scrollableContent;
        this.sizeGuideImageView = sizeGuideImageView;
    }

    /**
     * Only the three-argument form exists here, so callers pass a parent (or null) and the attach
     * flag explicitly. The parent is given to the inflater only for layout params; a true
     * attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static AdjustMugSizeDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adjust_mug_size_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout's own root even when it was attached, so the ConstraintLayout
        // cast in bind applies to that root and not to parent.
        return bind(root);
    }

    @NonNull
    public static AdjustMugSizeDialogBinding bind(@NonNull View rootView) {
        // Tracks the ID under test so the error path can name it after a break.
        int id;
        // Every null lookup breaks out of this block past the return. Checks run top to bottom:
        // with both closeButton and sizeGuideImageView absent, the message names closeButton
        // because it is checked first.
        missingId: {
            id = R.id.adjustSizeDescription;
            CustomFontTextView adjustSizeDescription = ViewBindings.findChildViewById(rootView, R.id.adjustSizeDescription);
            if (adjustSizeDescription == null) {
                break missingId;
            }

            id = R.id.beverageMugSizeTitle;
            CustomFontTextView beverageMugSizeTitle = ViewBindings.findChildViewById(rootView, R.id.beverageMugSizeTitle);
            if (beverageMugSizeTitle == null) {
                break missingId;
            }

            id = R.id.beverageParamsEditContainer;
            ConstraintLayout beverageParamsEditContainer = ViewBindings.findChildViewById(rootView, R.id.beverageParamsEditContainer);
            if (beverageParamsEditContainer == null) {
                break missingId;
            }

            id = R.id.bottomButtonsContainer;
            ConstraintLayout bottomButtonsContainer = ViewBindings.findChildViewById(rootView, R.id.bottomButtonsContainer);
            if (bottomButtonsContainer == null) {
                break missingId;
            }

            id = R.id.bottomSheetBackgroundExpanded;
            View bottomSheetBackground = ViewBindings.findChildViewById(rootView, R.id.bottomSheetBackgroundExpanded);
            if (bottomSheetBackground == null) {
                break missingId;
            }

            id = R.id.buttonReset;
            CustomFontButton resetButton = ViewBindings.findChildViewById(rootView, R.id.buttonReset);
            if (resetButton == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, R.id.headerSeparator);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.mainContainer;
            ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, R.id.mainContainer);
            if (mainContainer == null) {
                break missingId;
            }

            id = R.id.mugSizeSelector;
            RecyclerView mugSizeSelector = ViewBindings.findChildViewById(rootView, R.id.mugSizeSelector);
            if (mugSizeSelector == null) {
                break missingId;
            }

            id = R.id.profileImage;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, R.id.profileImage);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.saveMugSizeButton;
            CustomFontButton saveMugSizeButton = ViewBindings.findChildViewById(rootView, R.id.saveMugSizeButton);
            if (saveMugSizeButton == null) {
                break missingId;
            }

            id = R.id.scrollableContent;
            ScrollView scrollableContent = ViewBindings.findChildViewById(rootView, R.id.scrollableContent);
            if (scrollableContent == null) {
                break missingId;
            }

            id = R.id.sizeGuideImageView;
            ImageView sizeGuideImageView = ViewBindings.findChildViewById(rootView, R.id.sizeGuideImageView);
            if (sizeGuideImageView == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeed; a root that is not a
            // ConstraintLayout raises ClassCastException here instead of the missing-ID error.
            return new AdjustMugSizeDialogBinding((ConstraintLayout) rootView, adjustSizeDescription,
                    beverageMugSizeTitle, beverageParamsEditContainer, bottomButtonsContainer,
                    bottomSheetBackground, resetButton, closeButton, headerSeparator, mainContainer,
                    mugSizeSelector, profileImage, saveMugSizeButton, scrollableContent, sizeGuideImageView);
        }
        // Builds the readable package:type/entry resource name of the first missing ID for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root cast in bind, the same view the inflate path produced.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
