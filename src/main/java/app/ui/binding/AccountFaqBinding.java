/*
 * Wraps the FAQ screen's layout so callers get typed references to its views instead of looking
 * each one up. inflate builds the layout from fragment_account_faq and hands its root to bind.
 * bind finds every required child by id, wraps the header, search bar and no-results sections in
 * their own bindings, and stores them all in the public fields. If any view is absent, bind throws
 * at once and no binding is created, so a fully built instance never holds null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class AccountFaqBinding implements ViewBinding {
    /**
     * Root of the layout, private and reachable only through getRoot; it is typed as
     * NestedScrollView because bind casts the root view to that class.
     */
    @NonNull
    private final NestedScrollView rootScroll;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final CustomFontTextView categoriesTitle;

    @NonNull
    public final CustomFontTextView frequentlyTitle;

    /**
     * Binding for an included sub-layout, built by ViewHeaderBinding.bind from the view with id
     * header_layout rather than a plain view reference.
     */
    @NonNull
    public final ViewHeaderBinding header;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final CustomFontTextView machinesTitle;

    /**
     * Binding for the included no-results section, created by FaqSearchNoResultBinding.bind from
     * the view with id no_results_layout.
     */
    @NonNull
    public final FaqSearchNoResultBinding noResultsLayout;

    @NonNull
    public final RecyclerView results;

    @NonNull
    public final FaqSearchBarBinding searchBar;

    @NonNull
    public final CustomFontTextView settingsTitle;

    @NonNull
    public final ViewPager viewPagerCategories;

    @NonNull
    public final ViewPager viewPagerMachines;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private AccountFaqBinding(
            @NonNull NestedScrollView rootScroll,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ImageView backButton,
            @NonNull CustomFontTextView categoriesTitle,
            @NonNull CustomFontTextView frequentlyTitle,
            @NonNull ViewHeaderBinding header,
            @NonNull View headerSeparator,
            @NonNull CustomFontTextView machinesTitle,
            @NonNull FaqSearchNoResultBinding noResults,
            @NonNull RecyclerView results,
            @NonNull FaqSearchBarBinding searchBar,
            @NonNull CustomFontTextView settingsTitle,
            @NonNull ViewPager categoriesPager,
            @NonNull ViewPager machinesPager) {
        this.rootScroll = rootScroll;
        this.headerLayout = headerLayout;
        this.backButton = backButton;
        this.categoriesTitle = categoriesTitle;
        this.frequentlyTitle = frequentlyTitle;
        this.header = header;
        this.headerSeparator = headerSeparator;
        this.machinesTitle = machinesTitle;
        this.noResultsLayout = noResults;
        this.results = results;
        this.searchBar = searchBar;
        this.settingsTitle = settingsTitle;
        this.viewPagerCategories = categoriesPager;
        this.viewPagerMachines = machinesPager;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootScroll;
    }

    /**
     * Looks up each child in a fixed order and stops at the first one missing. A
     * ClassCastException follows if rootView is not a NestedScrollView or if a found view has a
     * different type from its field.
     */
    @NonNull
    public static AccountFaqBinding bind(@NonNull View rootView) {
        // id always holds the id being searched for, so when the block is left early it still
        // names the view that was missing and the exception message can report it.
        int id = R.id.account_settings_header_cl;
        // Each failed lookup breaks out of this labeled block and skips the return, which lands on
        // the throw below; only a fully successful pass reaches the constructor.
        missingId: {
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.categoriesTitle;
            CustomFontTextView categoriesTitle = ViewBindings.findChildViewById(rootView, id);
            if (categoriesTitle == null) {
                break missingId;
            }

            id = R.id.frequentlyTitle;
            CustomFontTextView frequentlyTitle = ViewBindings.findChildViewById(rootView, id);
            if (frequentlyTitle == null) {
                break missingId;
            }

            id = R.id.header_layout;
            View header_layout = ViewBindings.findChildViewById(rootView, id);
            if (header_layout == null) {
                break missingId;
            }
            // The included layout is bound only after its container is found; any missing view
            // inside it makes ViewHeaderBinding.bind fail on its own.
            ViewHeaderBinding header = ViewHeaderBinding.bind(header_layout);

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.machinesTitle;
            CustomFontTextView machinesTitle = ViewBindings.findChildViewById(rootView, id);
            if (machinesTitle == null) {
                break missingId;
            }

            id = R.id.no_results_layout;
            View no_results_layout = ViewBindings.findChildViewById(rootView, id);
            if (no_results_layout == null) {
                break missingId;
            }
            FaqSearchNoResultBinding noResults = FaqSearchNoResultBinding.bind(no_results_layout);

            id = R.id.results;
            RecyclerView results = ViewBindings.findChildViewById(rootView, id);
            if (results == null) {
                break missingId;
            }

            id = R.id.search_bar;
            View search_bar = ViewBindings.findChildViewById(rootView, id);
            if (search_bar == null) {
                break missingId;
            }
            FaqSearchBarBinding searchBar = FaqSearchBarBinding.bind(search_bar);

            id = R.id.settings_det_title_tv;
            CustomFontTextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
            if (settingsTitle == null) {
                break missingId;
            }

            id = R.id.viewPagerCategories;
            ViewPager categoriesPager = ViewBindings.findChildViewById(rootView, id);
            if (categoriesPager == null) {
                break missingId;
            }

            id = R.id.viewPagerMachines;
            ViewPager machinesPager = ViewBindings.findChildViewById(rootView, id);
            if (machinesPager == null) {
                break missingId;
            }

            // The root itself is never looked up by id; it is cast directly and becomes the value
            // getRoot returns.
            return new AccountFaqBinding((NestedScrollView) rootView, headerLayout, backButton,
                    categoriesTitle, frequentlyTitle, header, headerSeparator, machinesTitle, noResults,
                    results, searchBar, settingsTitle, categoriesPager, machinesPager);
        }
        // getResourceName turns the saved id into its resource name, so the message names the
        // exact missing view rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));


    }

    /**
     * Convenience form with no parent; the inflated root has no layout params from a parent and is
     * not attached anywhere.
     */
    @NonNull
    public static AccountFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountFaqBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // bind needs; the parent is still used to build layout params.
        View root = inflater.inflate(R.layout.fragment_account_faq, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before bind runs, so a missing view throws only after the root is
        // already in the parent.
        return bind(root);
    }

}
