/*
 * Gives typed access to the fragment_bean_adapt_selection layout, whose root ConstraintLayout
 * holds a subtitle, a title, a ScrollView and a RecyclerView. inflate and inflateWithGroup inflate
 * the layout detached, add it to the parent when asked, and pass it to bind. bind looks up each
 * child by ID in a fixed order and throws, naming the first missing ID. Callers then use the
 * public fields, with getRoot returning the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class PrinoZoSelectionBinding implements ViewBinding {
    public final CustomFontTextView prinoZoSubTitle;
    public final CustomFontTextView prinoZoTitle;
    public final ConstraintLayout contentLayout;
    /**
     * Private and returned only by getRoot; it is the same object as contentLayout.
     */
    private final ConstraintLayout rootLayout;
    public final ScrollView scrollView;
    public final RecyclerView selectionList;

    /**
     * Private; only bind calls it, after every lookup has succeeded, so no field is null.
     */
    private PrinoZoSelectionBinding(ConstraintLayout rootLayout, CustomFontTextView prinoZoSubTitle, CustomFontTextView prinoZoTitle, ConstraintLayout contentLayout, ScrollView scrollView, RecyclerView selectionList) {
        this.rootLayout = rootLayout;
        this.prinoZoSubTitle = prinoZoSubTitle;
        this.prinoZoTitle = prinoZoTitle;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.selectionList = selectionList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * id holds the ID of the current lookup, so the message names the failing view. For example,
     * if prinoZoSubTitle and prinoZoTitle are found but scrollView is missing, id is
     * R.id.scrollView at the throw.
     */
    public static PrinoZoSelectionBinding bind(View rootView) {
        int id = R.id.prinoZoSubTitle;
        CustomFontTextView prinoZoSubTitle = ViewBindings.findChildViewById(rootView, id);
        if (prinoZoSubTitle != null) {
            id = R.id.prinoZoTitle;
            CustomFontTextView prinoZoTitle = ViewBindings.findChildViewById(rootView, id);
            if (prinoZoTitle != null) {
                // The cast runs after the two title lookups but before the scrollView lookup. A
                // root that is not a ConstraintLayout therefore fails with ClassCastException
                // here, even if later views are also missing.
                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                id = R.id.scrollView;
                ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    id = R.id.selectionList;
                    RecyclerView selectionList = ViewBindings.findChildViewById(rootView, id);
                    if (selectionList != null) {
                        // The root is passed twice, filling both rootLayout and contentLayout.
                        return new PrinoZoSelectionBinding(contentLayout, prinoZoSubTitle, prinoZoTitle, contentLayout, scrollView, selectionList);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static PrinoZoSelectionBinding inflate(LayoutInflater inflater) {
        // A null parent with no attaching leaves the root detached.
        return inflateWithGroup(inflater, null, false);
    }

    public static PrinoZoSelectionBinding inflateWithGroup(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached and added manually, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_bean_adapt_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
