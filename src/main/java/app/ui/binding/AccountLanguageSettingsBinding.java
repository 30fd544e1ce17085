/*
 * Gives typed access to the views of the fragment_account_language_settings layout. A caller
 * either inflates the layout through one of the two inflate methods or hands an already inflated
 * root to bind. Both routes end in bind, which looks up seven required child views by id and
 * throws a NullPointerException naming the first one it cannot find. The resulting object keeps
 * the root and every view in final fields, so it stays tied to the view tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class AccountLanguageSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomFontTextView accountDetailsTitle;

    @NonNull
    public final ConstraintLayout accountDetailsHeader;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final CustomFontButton chooseLanguageButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final RecyclerView languageList;

    /**
     * Private, so instances come only from bind, after every view has passed its null check.
     */
    private AccountLanguageSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomFontTextView accountDetailsTitle,
            @NonNull ConstraintLayout accountDetailsHeader,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull CustomFontButton chooseLanguageButton, @NonNull ImageView closeButton,
            @NonNull View headerSeparator, @NonNull RecyclerView languageList) {
        this.rootView = rootView;
        this.accountDetailsTitle = accountDetailsTitle;
        this.accountDetailsHeader = accountDetailsHeader;
        this.bottomLayout = bottomLayout;
        this.chooseLanguageButton = chooseLanguageButton;
        this.closeButton = closeButton;
        this.headerSeparator = headerSeparator;
        this.languageList = languageList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the layout parameters declared on the layout's
        // root, so the caller must supply them when adding the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountLanguageSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root;
        // attaching is done by hand below, so an attachToParent of true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_account_language_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountLanguageSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break out of this block leaves id
        // on the missing view; for example, if btn_choose_lang is absent, the first three lookups
        // succeed, id holds that button's id, and the message names it.
        missingId: {
            id = R.id.account_det_title_tv;
            CustomFontTextView accountDetailsTitle = ViewBindings.findChildViewById(rootView, id);
            if (accountDetailsTitle == null) {
                break missingId;
            }

            id = R.id.account_details_header_cl;
            ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
            if (accountDetailsHeader == null) {
                break missingId;
            }

            id = R.id.bottom_constraint;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.btn_choose_lang;
            CustomFontButton chooseLanguageButton = ViewBindings.findChildViewById(rootView, id);
            if (chooseLanguageButton == null) {
                break missingId;
            }

            id = R.id.btn_close_back;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.language_rw;
            RecyclerView languageList = ViewBindings.findChildViewById(rootView, id);
            if (languageList == null) {
                break missingId;
            }

            // The cast requires the bound root itself to be a ConstraintLayout, otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            return new AccountLanguageSettingsBinding((ConstraintLayout) rootView,
                    accountDetailsTitle, accountDetailsHeader, bottomLayout, chooseLanguageButton,
                    closeButton, headerSeparator, languageList);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
