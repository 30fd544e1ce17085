/*
 * Holds typed references to the named views of the fragment_main_brew_beverages layout so a
 * fragment can reach them without repeated findViewById calls. inflate builds the view tree and
 * hands it to bind. bind looks up every required view under the root in a fixed order, wraps the
 * included header in its own HeaderBinding, and calls the private constructor only once all
 * lookups have succeeded. If any view is missing, bind throws a NullPointerException naming the
 * first missing id, so removing or renaming one of these ids in the layout breaks binding at
 * runtime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class FragmentMainBrewBeveragesBinding implements ViewBinding {
    /**
     * The layout's top-level view, handed back by getRoot; it is the view bind received, not one
     * of the looked-up children.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CustomFontButton adjustMugSizeButton;

    @NonNull
    public final AppCompatButton backButton;

    /**
     * Not a View but the binding of an included header, built by HeaderBinding.bind from the view
     * found at R.id.baseBrewHeader; the header's own child views are reached through this object.
     */
    @NonNull
    public final HeaderBinding baseBrewHeader;

    @NonNull
    public final CustomFontTextView beverageDescription;

    /**
     * Filled from the id beverage_hint, not beverageHint; several fields here come from
     * underscored ids, so match fields to the layout by the id used in bind.
     */
    @NonNull
    public final CustomFontTextView beverageHint;

    @NonNull
    public final ImageView beverageImage;

    @NonNull
    public final CustomFontTextView beverageName;

    /**
     * Separate from beverageName and found under its own id; both are required, and neither is
     * taken from the other.
     */
    @NonNull
    public final CustomFontTextView beverageNameBottomSheet;

    @NonNull
    public final ConstraintLayout beverageParamsEditContainer;

    @NonNull
    public final RecyclerView beverageParamsList;

    /**
     * A second RecyclerView under its own id, distinct from beverageParamsList; each must be
     * present for bind to succeed.
     */
    @NonNull
    public final RecyclerView beverageParamsListEdit;

    @NonNull
    public final LinearLayout beveragePeekContainer;

    /**
     * A CoordinatorLayout found among the root's children by id, so it is a different object from
     * rootView even though both have the same type.
     */
    @NonNull
    public final CoordinatorLayout bottomSheet;

    /**
     * Declared as plain View, like coverBg and headerSeparator, so the lookup accepts any view
     * class at that id; the more specific fields instead throw ClassCastException if the layout
     * uses an incompatible class.
     */
    @NonNull
    public final View bottomSheetBackgroundCollapse;

    @NonNull
    public final View bottomSheetBackgroundExpanded;

    /**
     * Comes from button_brew_1; buttonBrew2 likewise comes from button_brew_2.
     */
    @NonNull
    public final CustomFontButton buttonBrew1;

    @NonNull
    public final CustomFontButton buttonBrew2;

    /**
     * From the id buttonContainer; buttonsLayout below comes from buttons_layout, a different
     * ConstraintLayout despite the similar name.
     */
    @NonNull
    public final ConstraintLayout buttonContainer;

    @NonNull
    public final CustomFontButton buttonReset;

    @NonNull
    public final CustomFontButton buttonSaveChanges;

    /**
     * From button_save_changes_centered, a view distinct from buttonSaveChanges; both are
     * required.
     */
    @NonNull
    public final CustomFontButton buttonSaveChangesCentered;

    @NonNull
    public final ConstraintLayout buttonsLayout;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final LinearLayout coldBrewEssenceContainer;

    @NonNull
    public final View coverBg;

    /**
     * From the id custom_beverage_indicator.
     */
    @NonNull
    public final ImageView customBeverageIndicator;

    @NonNull
    public final ImageView deleteIconButton;

    @NonNull
    public final ImageView downArrow;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final ImageView mugSizeInfoButton;

    /**
     * nextButton and backButton are AppCompatButton while most buttons here are CustomFontButton;
     * the class in the layout at each id must be compatible with the declared type.
     */
    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final ImageButton prefIconButton;

    @NonNull
    public final ConstraintLayout selectMugSizeContainer;

    @NonNull
    public final RecyclerView selectMugSizeRecyclerView;

    @NonNull
    public final CustomFontTextView selectTravelMugTextView;

    @NonNull
    public final CustomFontButton showMeButton;

    @NonNull
    public final ImageView tipsIcon;

    /**
     * Private and called only from bind after every lookup has succeeded, so each final field is
     * assigned once to a found view and never changes for the life of the binding.
     */
    private FragmentMainBrewBeveragesBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CustomFontButton adjustMugSizeButton, @NonNull AppCompatButton backButton,
            @NonNull HeaderBinding baseBrewHeader, @NonNull CustomFontTextView beverageDescription,
            @NonNull CustomFontTextView beverageHint, @NonNull ImageView beverageImage,
            @NonNull CustomFontTextView beverageName,
            @NonNull CustomFontTextView beverageNameBottomSheet,
            @NonNull ConstraintLayout beverageParamsEditContainer,
            @NonNull RecyclerView beverageParamsList, @NonNull RecyclerView beverageParamsListEdit,
            @NonNull LinearLayout beveragePeekContainer,
            @NonNull CoordinatorLayout bottomSheet,
            @NonNull View bottomSheetBackgroundCollapse,
            @NonNull View bottomSheetBackgroundExpanded, @NonNull CustomFontButton buttonBrew1,
            @NonNull CustomFontButton buttonBrew2, @NonNull ConstraintLayout buttonContainer,
            @NonNull CustomFontButton buttonReset, @NonNull CustomFontButton buttonSaveChanges,
            @NonNull CustomFontButton buttonSaveChangesCentered,
            @NonNull ConstraintLayout buttonsLayout, @NonNull ImageButton closeButton,
            @NonNull LinearLayout coldBrewEssenceContainer, @NonNull View coverBg,
            @NonNull ImageView customBeverageIndicator, @NonNull ImageView deleteIconButton,
            @NonNull ImageView downArrow, @NonNull View headerSeparator,
            @NonNull ImageView mugSizeInfoButton, @NonNull AppCompatButton nextButton,
            @NonNull ImageButton prefIconButton,
            @NonNull ConstraintLayout selectMugSizeContainer,
            @NonNull RecyclerView selectMugSizeRecyclerView,
            @NonNull CustomFontTextView selectTravelMugTextView,
            @NonNull CustomFontButton showMeButton, @NonNull ImageView tipsIcon) {
        this.rootView = rootView;
        this.adjustMugSizeButton = adjustMugSizeButton;
        this.backButton = backButton;
        this.baseBrewHeader = baseBrewHeader;
        this.beverageDescription = beverageDescription;
        this.beverageHint = beverageHint;
        this.beverageImage = beverageImage;
        this.beverageName = beverageName;
        this.beverageNameBottomSheet = beverageNameBottomSheet;
        this.beverageParamsEditContainer = beverageParamsEditContainer;
        this.beverageParamsList = beverageParamsList;
        this.beverageParamsListEdit = beverageParamsListEdit;
        this.beveragePeekContainer = beveragePeekContainer;
        this.bottomSheet = bottomSheet;
        this.bottomSheetBackgroundCollapse = bottomSheetBackgroundCollapse;
        this.bottomSheetBackgroundExpanded = bottomSheetBackgroundExpanded;
        this.buttonBrew1 = buttonBrew1;
        this.buttonBrew2 = buttonBrew2;
        this.buttonContainer = buttonContainer;
        this.buttonReset = buttonReset;
        this.buttonSaveChanges = buttonSaveChanges;
        this.buttonSaveChangesCentered = buttonSaveChangesCentered;
        this.buttonsLayout = buttonsLayout;
        this.closeButton = closeButton;
        this.coldBrewEssenceContainer = coldBrewEssenceContainer;
        this.coverBg = coverBg;
        this.customBeverageIndicator = customBeverageIndicator;
        this.deleteIconButton = deleteIconButton;
        this.downArrow = downArrow;
        this.headerSeparator = headerSeparator;
        this.mugSizeInfoButton = mugSizeInfoButton;
        this.nextButton = nextButton;
        this.prefIconButton = prefIconButton;
        this.selectMugSizeContainer = selectMugSizeContainer;
        this.selectMugSizeRecyclerView = selectMugSizeRecyclerView;
        this.selectTravelMugTextView = selectTravelMugTextView;
        this.showMeButton = showMeButton;
        this.tipsIcon = tipsIcon;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the root that was passed to bind, cast to CoordinatorLayout.
        return rootView;
    }

    @NonNull
    public static FragmentMainBrewBeveragesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout params are not resolved against a
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainBrewBeveragesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params; attaching
        // is always done separately below, and attachToParent true with a null parent makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.fragment_main_brew_beverages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainBrewBeveragesBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each step writes id before its lookup, and a missing view breaks out with
        // id still holding that view's id. The code after the block therefore reports only the
        // first missing view in lookup order, not all of them.
        missingId:
        {
            id = R.id.adjustMugSizeButton;
            CustomFontButton adjustMugSizeButton = ViewBindings.findChildViewById(rootView, id);
            if (adjustMugSizeButton == null) {
                break missingId;
            }

            id = R.id.backButton;
            AppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // The include is looked up as a plain View and then wrapped by HeaderBinding.bind;
            // that call runs before the remaining lookups, so anything it throws surfaces ahead of
            // any missing view later in this list.
            id = R.id.baseBrewHeader;
            View baseBrewHeader = ViewBindings.findChildViewById(rootView, id);
            if (baseBrewHeader == null) {
                break missingId;
            }
            // The wrapped binding, not the raw view, is what the constructor stores in
            // baseBrewHeader.
            HeaderBinding binding_baseBrewHeader = HeaderBinding.bind(baseBrewHeader);

            id = R.id.beverageDescription;
            CustomFontTextView beverageDescription = ViewBindings.findChildViewById(rootView, id);
            if (beverageDescription == null) {
                break missingId;
            }

            // Underscored id, while its neighbours use camel case; the field name beverageHint is
            // its camel-case form.
            id = R.id.beverage_hint;
            CustomFontTextView beverageHint = ViewBindings.findChildViewById(rootView, id);
            if (beverageHint == null) {
                break missingId;
            }

            id = R.id.beverageImage;
            ImageView beverageImage = ViewBindings.findChildViewById(rootView, id);
            if (beverageImage == null) {
                break missingId;
            }

            id = R.id.beverageName;
            CustomFontTextView beverageName = ViewBindings.findChildViewById(rootView, id);
            if (beverageName == null) {
                break missingId;
            }

            id = R.id.beverageNameBottomSheet;
            // A view that is present under this id but is not a CustomFontTextView fails here with
            // ClassCastException, not with the missing-view exception.
            CustomFontTextView beverageNameBottomSheet = ViewBindings.findChildViewById(rootView,
                    id);
            if (beverageNameBottomSheet == null) {
                break missingId;
            }

            id = R.id.beverageParamsEditContainer;
            ConstraintLayout beverageParamsEditContainer = ViewBindings.findChildViewById(rootView,
                    id);
            if (beverageParamsEditContainer == null) {
                break missingId;
            }

            id = R.id.beverageParamsList;
            RecyclerView beverageParamsList = ViewBindings.findChildViewById(rootView, id);
            if (beverageParamsList == null) {
                break missingId;
            }

            id = R.id.beverageParamsListEdit;
            RecyclerView beverageParamsListEdit = ViewBindings.findChildViewById(rootView, id);
            if (beverageParamsListEdit == null) {
                break missingId;
            }

            id = R.id.beveragePeekContainer;
            LinearLayout beveragePeekContainer = ViewBindings.findChildViewById(rootView, id);
            if (beveragePeekContainer == null) {
                break missingId;
            }

            id = R.id.bottomSheet;
            CoordinatorLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.bottomSheetBackgroundCollapse;
            View bottomSheetBackgroundCollapse = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetBackgroundCollapse == null) {
                break missingId;
            }

            id = R.id.bottomSheetBackgroundExpanded;
            View bottomSheetBackgroundExpanded = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetBackgroundExpanded == null) {
                break missingId;
            }

            // Example: if every earlier view is present but button_brew_1 is absent, id equals
            // R.id.button_brew_1 at the break, and the thrown message ends with that id's full
            // resource name.
            id = R.id.button_brew_1;
            CustomFontButton buttonBrew1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonBrew1 == null) {
                break missingId;
            }

            id = R.id.button_brew_2;
            CustomFontButton buttonBrew2 = ViewBindings.findChildViewById(rootView, id);
            if (buttonBrew2 == null) {
                break missingId;
            }

            id = R.id.buttonContainer;
            ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.button_reset;
            CustomFontButton buttonReset = ViewBindings.findChildViewById(rootView, id);
            if (buttonReset == null) {
                break missingId;
            }

            id = R.id.button_save_changes;
            CustomFontButton buttonSaveChanges = ViewBindings.findChildViewById(rootView, id);
            if (buttonSaveChanges == null) {
                break missingId;
            }

            id = R.id.button_save_changes_centered;
            CustomFontButton buttonSaveChangesCentered = ViewBindings.findChildViewById(rootView,
                    id);
            if (buttonSaveChangesCentered == null) {
                break missingId;
            }

            // Uses buttons_layout, not the buttonContainer id looked up earlier; swapping the two
            // would give each field the other ConstraintLayout.
            id = R.id.buttons_layout;
            ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.coldBrewEssenceContainer;
            LinearLayout coldBrewEssenceContainer = ViewBindings.findChildViewById(rootView, id);
            if (coldBrewEssenceContainer == null) {
                break missingId;
            }

            id = R.id.coverBg;
            View coverBg = ViewBindings.findChildViewById(rootView, id);
            if (coverBg == null) {
                break missingId;
            }

            id = R.id.custom_beverage_indicator;
            ImageView customBeverageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (customBeverageIndicator == null) {
                break missingId;
            }

            id = R.id.deleteIconButton;
            ImageView deleteIconButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteIconButton == null) {
                break missingId;
            }

            id = R.id.downArrow;
            ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
            if (downArrow == null) {
                break missingId;
            }

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.mugSizeInfoButton;
            ImageView mugSizeInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (mugSizeInfoButton == null) {
                break missingId;
            }

            id = R.id.nextButton;
            AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.prefIconButton;
            ImageButton prefIconButton = ViewBindings.findChildViewById(rootView, id);
            if (prefIconButton == null) {
                break missingId;
            }

            id = R.id.selectMugSizeContainer;
            ConstraintLayout selectMugSizeContainer = ViewBindings.findChildViewById(rootView, id);
            if (selectMugSizeContainer == null) {
                break missingId;
            }

            id = R.id.selectMugSizeRecyclerView;
            RecyclerView selectMugSizeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (selectMugSizeRecyclerView == null) {
                break missingId;
            }

            id = R.id.selectTravelMugTextView;
            CustomFontTextView selectTravelMugTextView = ViewBindings.findChildViewById(rootView,
                    id);
            if (selectTravelMugTextView == null) {
                break missingId;
            }

            id = R.id.showMeButton;
            CustomFontButton showMeButton = ViewBindings.findChildViewById(rootView, id);
            if (showMeButton == null) {
                break missingId;
            }

            // Last lookup; control reaches the constructor call only after it succeeds, so every
            // earlier check has passed by then.
            id = R.id.tipsIcon;
            ImageView tipsIcon = ViewBindings.findChildViewById(rootView, id);
            if (tipsIcon == null) {
                break missingId;
            }

            // The root is cast to CoordinatorLayout only here, so a wrong root type throws
            // ClassCastException even when every child view was found.
            return new FragmentMainBrewBeveragesBinding((CoordinatorLayout) rootView,
                    adjustMugSizeButton, backButton, binding_baseBrewHeader, beverageDescription,
                    beverageHint, beverageImage, beverageName, beverageNameBottomSheet,
                    beverageParamsEditContainer, beverageParamsList, beverageParamsListEdit,
                    beveragePeekContainer, bottomSheet, bottomSheetBackgroundCollapse,
                    bottomSheetBackgroundExpanded, buttonBrew1, buttonBrew2, buttonContainer,
                    buttonReset, buttonSaveChanges, buttonSaveChangesCentered, buttonsLayout,
                    closeButton, coldBrewEssenceContainer, coverBg, customBeverageIndicator,
                    deleteIconButton, downArrow, headerSeparator, mugSizeInfoButton, nextButton,
                    prefIconButton, selectMugSizeContainer, selectMugSizeRecyclerView,
                    selectTravelMugTextView, showMeButton, tipsIcon);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the message, and the method throws instead of returning null, so
        // callers never receive a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
