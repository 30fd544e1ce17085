/*
 * Holds typed references to the views of a layout rooted in a CoordinatorLayout, built only
 * through bind from an already inflated tree. bind finds four children by id, reuses the root
 * itself as the coordinatorLayout field, and passes all of them to the private constructor; if any
 * lookup fails it throws instead. getRoot returns the root, the same object as coordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LanguageSelectionBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final LinearLayout bottomLanguage;
    /**
     * Same object as rootView, exposed publicly under its own name.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ListView choicesListview;
    @NonNull
    public final FloatingActionButton languageFabView;
    @NonNull
    public final CustomFontTextView selectionLanguageTitle;

    private LanguageSelectionBinding(@NonNull CoordinatorLayout rootView,
                                     @NonNull LinearLayout bottomLanguage,
                                     @NonNull CoordinatorLayout coordinatorLayout,
                                     @NonNull ListView choicesListview,
                                     @NonNull FloatingActionButton languageFabView,
                                     @NonNull CustomFontTextView selectionLanguageTitle) {
        this.rootView = rootView;
        this.bottomLanguage = bottomLanguage;
        this.coordinatorLayout = coordinatorLayout;
        this.choicesListview = choicesListview;
        this.languageFabView = languageFabView;
        this.selectionLanguageTitle = selectionLanguageTitle;
    }

    /**
     * rootView must be a CoordinatorLayout, since it is cast twice below, and must contain the
     * four looked-up ids.
     */
    @NonNull
    public static LanguageSelectionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId:
        {
            id = R.id.bottom_language;
            LinearLayout bottomLanguage = ViewBindings.findChildViewById(rootView, id);
            if (bottomLanguage == null) {
                break missingId;
            }

            // The root is taken directly because findChildViewById searches only below rootView
            // and would never match the root itself; this cast runs after the first lookup, so a
            // wrong root type surfaces only once bottom_language has been found.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.choices_listview;
            ListView choicesListview = ViewBindings.findChildViewById(rootView, id);
            if (choicesListview == null) {
                break missingId;
            }

            id = R.id.language_fab_view;
            FloatingActionButton languageFabView = ViewBindings.findChildViewById(rootView, id);
            if (languageFabView == null) {
                break missingId;
            }

            id = R.id.selection_language_title;
            CustomFontTextView selectionLanguageTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectionLanguageTitle == null) {
                break missingId;
            }

            return new LanguageSelectionBinding((CoordinatorLayout) rootView, bottomLanguage,
                    coordinatorLayout, choicesListview, languageFabView, selectionLanguageTitle);
        }
        // Reached only through a break, with id holding the first id whose lookup returned null; a
        // missing language_fab_view, for example, yields a message naming that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }


}
