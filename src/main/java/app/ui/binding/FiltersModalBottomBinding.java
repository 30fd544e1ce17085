/*
 * Binds the fragment_filters_modal_bottom layout, whose ConstraintLayout root holds a
 * RecyclerView, buttons, text and container views. inflate creates the tree without attaching it,
 * adds it to the parent only when asked, and passes it to bind. bind checks nine required children
 * in a fixed order. It either returns a binding that holds all of them or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class FiltersModalBottomBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;
    public final ConstraintLayout bottomButtonsContainer;
    /**
     * Looked up by R.id.bottomSheetBackgroundExpanded; the field name drops the Expanded suffix.
     */
    public final View bottomSheetBackground;
    /**
     * Found under R.id.buttonReset, so the field name and the ID name differ.
     */
    public final CustomFontButton resetButton;
    public final ImageButton closeButton;
    /**
     * Only the RecyclerView itself is bound; no layout manager or adapter is set on it here.
     */
    public final RecyclerView filtersGroupsRecyclerView;
    public final View headerSeparator;
    public final ConstraintLayout recipesFiltersContainer;
    public final CustomFontTextView recipesFiltersTitle;
    public final CustomFontButton saveFiltersButton;

    private FiltersModalBottomBinding(ConstraintLayout rootLayout
            , ConstraintLayout bottomButtonsContainer
            , View bottomSheetBackground
            , CustomFontButton resetButton
            , ImageButton closeButton
            , RecyclerView filtersGroupsRecyclerView
            , View headerSeparator
            , ConstraintLayout recipesFiltersContainer
            , CustomFontTextView recipesFiltersTitle
            , CustomFontButton saveFiltersButton
    ) {
        this.rootLayout = rootLayout;
        this.bottomButtonsContainer = bottomButtonsContainer;
        this.bottomSheetBackground = bottomSheetBackground;
        this.resetButton = resetButton;
        this.closeButton = closeButton;
        this.filtersGroupsRecyclerView = filtersGroupsRecyclerView;
        this.headerSeparator = headerSeparator;
        this.recipesFiltersContainer = recipesFiltersContainer;
        this.recipesFiltersTitle = recipesFiltersTitle;
        this.saveFiltersButton = saveFiltersButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Only a three-argument inflate is offered, and root may be null only when attachToRoot is
     * false, since addView is called on it otherwise.
     */
    public static FiltersModalBottomBinding inflate(LayoutInflater layoutInflater
            , ViewGroup root
            , boolean attachToRoot
    ) {
        // Inflating with false returns the layout root itself, which bind later casts to
        // ConstraintLayout.
        final View view = layoutInflater.inflate(R.layout.fragment_filters_modal_bottom, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * The nine lookups are nested so each runs only after the previous one succeeded; id always
     * holds the ID of the latest attempt.
     */
    public static FiltersModalBottomBinding bind(View view) {
        int id;
        id = R.id.bottomButtonsContainer;
        final ConstraintLayout bottomButtonsContainer = ViewBindings.findChildViewById(view, id);
        if (bottomButtonsContainer != null) {
            id = R.id.bottomSheetBackgroundExpanded;
            final View bottomSheetBackground = ViewBindings.findChildViewById(view, id);
            if (bottomSheetBackground != null) {
                id = R.id.buttonReset;
                final CustomFontButton resetButton = ViewBindings.findChildViewById(view, id);
                if (resetButton != null) {
                    id = R.id.closeButton;
                    final ImageButton closeButton = ViewBindings.findChildViewById(view, id);
                    if (closeButton != null) {
                        id = R.id.filtersGroupsRecyclerView;
                        final RecyclerView filtersGroupsRecyclerView = ViewBindings.findChildViewById(view, id);
                        if (filtersGroupsRecyclerView != null) {
                            id = R.id.headerSeparator;
                            final View headerSeparator = ViewBindings.findChildViewById(view, id);
                            if (headerSeparator != null) {
                                id = R.id.recipesFiltersContainer;
                                final ConstraintLayout recipesFiltersContainer = ViewBindings.findChildViewById(view, id);
                                if (recipesFiltersContainer != null) {
                                    id = R.id.recipesFiltersTitle;
                                    final CustomFontTextView recipesFiltersTitle = ViewBindings.findChildViewById(view, id);
                                    if (recipesFiltersTitle != null) {
                                        id = R.id.saveFiltersButton;
                                        final CustomFontButton saveFiltersButton = ViewBindings.findChildViewById(view, id);
                                        if (saveFiltersButton != null) {
                                            // The cast of the root throws ClassCastException if
                                            // the layout's root is not a ConstraintLayout.
                                            return new FiltersModalBottomBinding((ConstraintLayout) view
                                                    , bottomButtonsContainer
                                                    , bottomSheetBackground
                                                    , resetButton
                                                    , closeButton
                                                    , filtersGroupsRecyclerView
                                                    , headerSeparator
                                                    , recipesFiltersContainer
                                                    , recipesFiltersTitle
                                                    , saveFiltersButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if closeButton is missing, the first three lookups pass and id is left at
        // R.id.closeButton. getResourceName turns that ID into its full package:type/name string
        // for the message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
