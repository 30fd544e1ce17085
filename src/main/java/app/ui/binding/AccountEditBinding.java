/*
 * Holds typed references to the views of the account edit layout, whose root is a ScrollView.
 * Callers either use an inflate overload, which ends in bind, or pass an already inflated tree
 * straight to bind. bind looks up fifteen child views by id in a fixed order, wraps the header
 * include in its own ViewHeaderBinding, and hands everything to the private constructor, so each
 * public field is set once and never changes. If any view is absent, no binding is built and a
 * NullPointerException names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountEditBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as ScrollView because bind casts the
     * passed root to that class.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ConstraintLayout accountHeaderLayout;
    @NonNull
    public final CustomFontTextView accountTitleView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView deleteAccountButton;
    @NonNull
    public final CustomFontButton saveUpdateButton;
    @NonNull
    public final CustomFontTextView changeAvatarText;
    @NonNull
    public final CustomFontTextView counterView;
    @NonNull
    public final CustomFontTextInputEditText valueInput;
    @NonNull
    public final TextInputLayout valueInputContainer;
    /**
     * Unlike the other fields this is a nested binding, not a view: bind finds the include's root
     * by id and passes it to ViewHeaderBinding.bind, and the inner views are reached through this
     * object.
     */
    @NonNull
    public final ViewHeaderBinding headerLayout;
    @NonNull
    public final View headerSeparator;
    @NonNull
    public final ImageView alertImage;
    @NonNull
    public final LinearLayout inputErrorLayout;
    @NonNull
    public final ImageView profileLogo;
    @NonNull
    public final CustomFontTextView inputErrorText;

    /**
     * Only bind calls this constructor, and only after every lookup has returned a non-null view,
     * which is what makes the NonNull markers hold.
     */
    private AccountEditBinding(@NonNull ScrollView rootView,
                               @NonNull ConstraintLayout accountHeaderLayout,
                               @NonNull CustomFontTextView accountTitleView,
                               @NonNull ImageView backButton,
                               @NonNull ImageView deleteAccountButton,
                               @NonNull CustomFontButton saveUpdateButton,
                               @NonNull CustomFontTextView changeAvatarText, @NonNull CustomFontTextView counterView,
                               @NonNull CustomFontTextInputEditText valueInput,
                               @NonNull TextInputLayout valueInputContainer, @NonNull ViewHeaderBinding headerLayout,
                               @NonNull View headerSeparator, @NonNull ImageView alertImage,
                               @NonNull LinearLayout inputErrorLayout, @NonNull ImageView profileLogo,
                               @NonNull CustomFontTextView inputErrorText) {
        this.rootView = rootView;
        this.accountHeaderLayout = accountHeaderLayout;
        this.accountTitleView = accountTitleView;
        this.backButton = backButton;
        this.deleteAccountButton = deleteAccountButton;
        this.saveUpdateButton = saveUpdateButton;
        this.changeAvatarText = changeAvatarText;
        this.counterView = counterView;
        this.valueInput = valueInput;
        this.valueInputContainer = valueInputContainer;
        this.headerLayout = headerLayout;
        this.headerSeparator = headerSeparator;
        this.alertImage = alertImage;
        this.inputErrorLayout = inputErrorLayout;
        this.profileLogo = profileLogo;
        this.inputErrorText = inputErrorText;
    }

    /**
     * Binds an already inflated tree; rootView must be a ScrollView, since the final step casts
     * it, and must contain every id looked up below.
     */
    @NonNull
    public static AccountEditBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Lookups run in the order written, so when several views are absent only the first is
        // reported: with both btn_back and counter missing, the break happens while id still holds
        // R.id.btn_back, and the message names that one. findChildViewById searches the children
        // of rootView and their descendants, never rootView itself.
        missingId:
        {
            id = R.id.account_details_header_cl;
            ConstraintLayout accountHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountHeaderLayout == null) {
                break missingId;
            }

            id = R.id.account_title_tv;
            CustomFontTextView accountTitleView = ViewBindings.findChildViewById(rootView, id);
            if (accountTitleView == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.btn_delete_account;
            ImageView deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountButton == null) {
                break missingId;
            }

            id = R.id.btn_save_update;
            CustomFontButton saveUpdateButton = ViewBindings.findChildViewById(rootView, id);
            if (saveUpdateButton == null) {
                break missingId;
            }

            id = R.id.change_avatar_tw;
            CustomFontTextView changeAvatarText = ViewBindings.findChildViewById(rootView, id);
            if (changeAvatarText == null) {
                break missingId;
            }

            id = R.id.counter;
            CustomFontTextView counterView = ViewBindings.findChildViewById(rootView, id);
            if (counterView == null) {
                break missingId;
            }

            id = R.id.editTextValue_iet;
            CustomFontTextInputEditText valueInput = ViewBindings.findChildViewById(rootView, id);
            if (valueInput == null) {
                break missingId;
            }

            id = R.id.editTextValueietContainer;
            TextInputLayout valueInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (valueInputContainer == null) {
                break missingId;
            }

            id = R.id.header_layout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // The include's root is handed to ViewHeaderBinding.bind right away, before the
            // remaining lookups, and the resulting binding, not the View, is what the constructor
            // stores.
            ViewHeaderBinding binding_headerLayout = ViewHeaderBinding.bind(headerLayout);

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.img_account_alert;
            ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
            if (alertImage == null) {
                break missingId;
            }

            id = R.id.input_error_layout;
            LinearLayout inputErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputErrorLayout == null) {
                break missingId;
            }

            id = R.id.profile_logo;
            ImageView profileLogo = ViewBindings.findChildViewById(rootView, id);
            if (profileLogo == null) {
                break missingId;
            }

            id = R.id.text_input_error;
            CustomFontTextView inputErrorText = ViewBindings.findChildViewById(rootView, id);
            if (inputErrorText == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a ScrollView, even though every child was found.
            return new AccountEditBinding((ScrollView) rootView, accountHeaderLayout, accountTitleView,
                    backButton, deleteAccountButton, saveUpdateButton, changeAvatarText, counterView,
                    valueInput, valueInputContainer, binding_headerLayout, headerSeparator, alertImage,
                    inputErrorLayout, profileLogo, inputErrorText);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:id/entry, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same as the three-argument form with no parent: the root gets no parent layout params and is
     * not attached anywhere.
     */
    @NonNull
    public static AccountEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false so the call returns the layout's own root, which bind needs,
        // rather than the parent; passing parent still lets the root take the parent's layout
        // params. Attaching is then done by hand with addView, before bind runs its lookups.
        View root = inflater.inflate(R.layout.fragment_account_edit_and_save_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same ScrollView that bind cast and stored.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
