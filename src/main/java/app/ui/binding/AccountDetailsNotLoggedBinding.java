/*
 * Gives typed access to the views of the not-logged-in account details screen, whose root is a
 * ScrollView. inflate and inflateWithGroup inflate the layout, optionally add it to a parent, and
 * hand the inflated view to bind. bind looks up each required child by ID, wraps the included
 * header in a ViewHeaderBinding, and throws as soon as one lookup fails. Callers then reach the
 * views through the public final fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class AccountDetailsNotLoggedBinding implements ViewBinding {
    public final CustomFontTextView accountTitleText;
    public final ImageView backImage;
    public final ConstraintLayout backLayout;
    public final CustomFontTextView descriptionText;
    public final ViewHeaderBinding headerBinding;
    public final ConstraintLayout headerLayout;
    public final View headerSeparator;
    public final CustomFontButton loginButton;
    /**
     * Kept private and returned only by getRoot, which narrows the ViewBinding return type to
     * ScrollView.
     */
    private final ScrollView rootScrollView;

    /**
     * Private, so bind is the only caller; bind passes only references it has already checked,
     * which makes every child field non-null.
     */
    private AccountDetailsNotLoggedBinding(ScrollView rootScrollView, CustomFontTextView accountTitleText, ConstraintLayout headerLayout, ConstraintLayout backLayout, ImageView backImage, CustomFontButton loginButton, CustomFontTextView descriptionText, ViewHeaderBinding headerBinding, View headerSeparator) {
        this.rootScrollView = rootScrollView;
        this.accountTitleText = accountTitleText;
        this.headerLayout = headerLayout;
        this.backLayout = backLayout;
        this.backImage = backImage;
        this.loginButton = loginButton;
        this.descriptionText = descriptionText;
        this.headerBinding = headerBinding;
        this.headerSeparator = headerSeparator;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootScrollView;
    }

    /**
     * Lookups run in a fixed order, and id is updated before each one, so at the throw it holds
     * the ID that failed. For example, if back_btn is found but btn_back is not, id is
     * R.id.btn_back when the exception is built. The root is cast to ScrollView only after every
     * lookup succeeds.
     */
    public static AccountDetailsNotLoggedBinding bind(View rootView) {
        View headerBinding2;
        int id = R.id.account_det_title_tv;
        CustomFontTextView accountTitleText = ViewBindings.findChildViewById(rootView, id);
        if (accountTitleText != null) {
            id = R.id.account_details_header_cl;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout != null) {
                id = R.id.back_btn;
                ConstraintLayout backLayout = ViewBindings.findChildViewById(rootView, id);
                if (backLayout != null) {
                    id = R.id.btn_back;
                    ImageView backImage = ViewBindings.findChildViewById(rootView, id);
                    if (backImage != null) {
                        id = R.id.btnLogin;
                        CustomFontButton loginButton = ViewBindings.findChildViewById(rootView, id);
                        if (loginButton != null) {
                            id = R.id.descr_tv;
                            CustomFontTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                            // The header lookup is folded into the condition, and id is assigned
                            // before the null test. A missing header therefore reports
                            // header_layout, while a missing descr_tv short-circuits the test and
                            // leaves id at descr_tv.
                            if (descriptionText != null && (headerBinding2 = ViewBindings.findChildViewById(rootView, (id = R.id.header_layout))) != null) {
                                ViewHeaderBinding headerBinding = ViewHeaderBinding.bind(headerBinding2);
                                id = R.id.headerSeparator;
                                View headerSeparator = ViewBindings.findChildViewById(rootView, id);
                                if (headerSeparator != null) {
                                    return new AccountDetailsNotLoggedBinding((ScrollView) rootView, accountTitleText, headerLayout, backLayout, backImage, loginButton, descriptionText, headerBinding, headerSeparator);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first failed lookup. getResourceName turns the numeric ID into a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AccountDetailsNotLoggedBinding inflate(LayoutInflater inflater) {
        // A null parent with no attaching means the returned root has no parent.
        return inflateWithGroup(inflater, null, false);
    }

    public static AccountDetailsNotLoggedBinding inflateWithGroup(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false and added by hand afterwards, so
        // bind always receives the inflated root rather than the parent. parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_account_details_not_logged, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
