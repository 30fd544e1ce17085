/*
 * Holds direct references to the views of the fragment_account_add_profile layout so callers avoid
 * repeated lookups. inflate creates the view tree, adds it to a parent only on request, and hands
 * it to bind. bind looks up each required child by ID in a fixed order and builds the instance
 * only when every lookup succeeds; otherwise it throws, naming the first ID that was not found.
 * The included header is wrapped in its own ViewHeaderBinding, and getRoot returns the outer
 * ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public final class AccountAddProfileBinding implements ViewBinding {

    @NonNull
    public final CustomFontTextView accountTitle;

    @NonNull
    public final ConstraintLayout detailsHeader;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final CustomFontButton saveButton;

    @NonNull
    public final RecyclerView colorsList;

    @NonNull
    public final CustomFontTextInputEditText nameInput;

    @NonNull
    public final TextInputLayout nameInputLayout;

    /**
     * Binding for the included header, built by ViewHeaderBinding.bind from the view found under
     * header_layout rather than the raw view itself.
     */
    @NonNull
    public final ViewHeaderBinding headerBinding;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final ConstraintLayout profileContainer;

    @NonNull
    public final RecyclerView profileList;

    @NonNull
    public final CustomFontTextView selectColorText;

    /**
     * The root passed to bind, cast to ScrollView and exposed only through getRoot.
     */
    private final ScrollView scrollRoot;

    private AccountAddProfileBinding(@NonNull ScrollView scrollRoot, @NonNull CustomFontTextView accountTitle,
                                     @NonNull ConstraintLayout detailsHeader, @NonNull ImageView backButton,
                                     @NonNull CustomFontButton saveButton, @NonNull RecyclerView colorsList,
                                     @NonNull CustomFontTextInputEditText nameInput,
                                     @NonNull TextInputLayout nameInputLayout,
                                     @NonNull ViewHeaderBinding headerBinding,
                                     @NonNull View headerSeparator, @NonNull ConstraintLayout profileContainer,
                                     @NonNull RecyclerView profileList,
                                     @NonNull CustomFontTextView selectColorText) {
        this.scrollRoot = scrollRoot;
        this.accountTitle = accountTitle;
        this.detailsHeader = detailsHeader;
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.colorsList = colorsList;
        this.nameInput = nameInput;
        this.nameInputLayout = nameInputLayout;
        this.headerBinding = headerBinding;
        this.headerSeparator = headerSeparator;
        this.profileContainer = profileContainer;
        this.profileList = profileList;
        this.selectColorText = selectColorText;
    }

    @NonNull
    public static AccountAddProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: with no parent, the layout is inflated without parent layout
        // params and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountAddProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater so it uses parent only to build layout params and
        // returns the layout's own root, which bind needs. Attaching is done separately below;
        // with attachToParent true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.fragment_account_add_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountAddProfileBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still names the view that was missing.
        int id;
        // Labelled block: any failed lookup breaks out of it, skipping the return, and falls
        // through to the error path below. The lookups run in this order, so if
        // account_det_title_tv and btn_save_profile are both absent, only account_det_title_tv is
        // reported.
        missingId: {
            id = R.id.account_det_title_tv;
            CustomFontTextView accountTitle = ViewBindings.findChildViewById(rootView, R.id.account_det_title_tv);
            if (accountTitle == null) {
                break missingId;
            }

            id = R.id.account_details_header_cl;
            ConstraintLayout detailsHeader = ViewBindings.findChildViewById(rootView, R.id.account_details_header_cl);
            if (detailsHeader == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.btn_back);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.btn_save_profile;
            CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, R.id.btn_save_profile);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.colors_rw;
            RecyclerView colorsList = ViewBindings.findChildViewById(rootView, R.id.colors_rw);
            if (colorsList == null) {
                break missingId;
            }

            id = R.id.editTextNameValue_iet;
            CustomFontTextInputEditText nameInput = ViewBindings.findChildViewById(rootView, R.id.editTextNameValue_iet);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.editTextNameValueietContainer;
            TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, R.id.editTextNameValueietContainer);
            if (nameInputLayout == null) {
                break missingId;
            }

            id = R.id.header_layout;
            // This local named headerBinding is the plain view of the included layout; the next
            // step converts it into the ViewHeaderBinding stored in the field of the same name.
            View headerBinding = ViewBindings.findChildViewById(rootView, R.id.header_layout);
            if (headerBinding == null) {
                break missingId;
            }

            // Runs before the remaining lookups, so anything this call raises surfaces before
            // headerSeparator, profile_container, profile_rw or select_color_text are checked.
            ViewHeaderBinding header = ViewHeaderBinding.bind(headerBinding);

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, R.id.headerSeparator);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.profile_container;
            ConstraintLayout profileContainer = ViewBindings.findChildViewById(rootView, R.id.profile_container);
            if (profileContainer == null) {
                break missingId;
            }

            id = R.id.profile_rw;
            RecyclerView profileList = ViewBindings.findChildViewById(rootView, R.id.profile_rw);
            if (profileList == null) {
                break missingId;
            }

            id = R.id.select_color_text;
            CustomFontTextView selectColorText = ViewBindings.findChildViewById(rootView, R.id.select_color_text);
            if (selectColorText == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the cast throws ClassCastException
            // if the given root is not a ScrollView.
            return new AccountAddProfileBinding((ScrollView) rootView, accountTitle, detailsHeader,
                    backButton, saveButton, colorsList, nameInput, nameInputLayout,
                    header, headerSeparator, profileContainer, profileList,
                    selectColorText);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message;
        // this path is reached only through a break, so id is always the one that was just
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same ScrollView instance bind received.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return scrollRoot;
    }
}
