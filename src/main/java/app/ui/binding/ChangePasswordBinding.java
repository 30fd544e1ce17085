/*
 * Binds the change-password screen: a scrolling root holding a header with back and save buttons,
 * and three password fields (current, new, confirm). Each field has an edit text, its
 * TextInputLayout wrapper, and a check row made of a container, an icon and a text. bind looks up
 * twenty-two children by id in a fixed order and wraps the included header view in its own
 * ViewHeaderBinding. Only then does it build the object, so every field is set once construction
 * succeeds. The inflate methods create the layout and feed its root to bind; the first absent id
 * stops binding with an exception that names it.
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

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangePasswordBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final CustomFontButton saveButton;

    /**
     * The ConstraintLayout found by the screen-specific header id. It is distinct from header,
     * which wraps the separately included header_layout view.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout confirmPasswordCheckContainer;

    @NonNull
    public final CustomFontTextView confirmPasswordCheckTw;

    @NonNull
    public final CustomFontTextInputEditText confirmPasswordInput;

    @NonNull
    public final TextInputLayout confirmPasswordLayout;

    @NonNull
    public final ConstraintLayout currentPasswordCheckContainer;

    @NonNull
    public final CustomFontTextView currentPasswordCheckTw;

    @NonNull
    public final CustomFontTextInputEditText currentPasswordInput;

    @NonNull
    public final TextInputLayout currentPasswordLayout;

    /**
     * A nested binding over the included header rather than the bare view; the view is passed
     * through ViewHeaderBinding.bind while binding.
     */
    @NonNull
    public final ViewHeaderBinding header;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final ConstraintLayout newPasswordCheckContainer;

    @NonNull
    public final CustomFontTextView newPasswordCheckTw;

    @NonNull
    public final CustomFontTextInputEditText newPasswordInput;

    @NonNull
    public final TextInputLayout newPasswordLayout;

    @NonNull
    public final CustomFontTextView newPasswordRulesTw;

    /**
     * The constructor stores the confirm-field check icon here, the current-password icon in
     * checkLogoIw and the new-password icon in checkLogoNewPassIw. Parameter and field names
     * therefore do not match for these three.
     */
    @NonNull
    public final ImageView checkLogoCfPassIw;

    @NonNull
    public final ImageView checkLogoIw;

    @NonNull
    public final ImageView checkLogoNewPassIw;

    @NonNull
    public final CustomFontTextView titleText;

    /**
     * Arguments arrive in the order bind looks the views up, not the field declaration order, and
     * several are renamed on assignment (confirmPasswordCheckText becomes confirmPasswordCheckTw,
     * for example). A new view needs a matching parameter, assignment and position in the call at
     * the end of bind.
     */
    private ChangePasswordBinding(@NonNull ScrollView rootView, @NonNull CustomFontTextView titleText, @NonNull ImageView backButton, @NonNull CustomFontButton saveButton, @NonNull ConstraintLayout headerLayout, @NonNull ImageView confirmPasswordCheckIcon, @NonNull ImageView currentPasswordCheckIcon, @NonNull ImageView newPasswordCheckIcon, @NonNull ConstraintLayout confirmPasswordCheckContainer, @NonNull CustomFontTextView confirmPasswordCheckText, @NonNull CustomFontTextInputEditText confirmPasswordInput, @NonNull TextInputLayout confirmPasswordLayout, @NonNull ConstraintLayout currentPasswordCheckContainer, @NonNull CustomFontTextView currentPasswordCheckText, @NonNull CustomFontTextInputEditText currentPasswordInput, @NonNull TextInputLayout currentPasswordLayout, @NonNull ViewHeaderBinding header, @NonNull View headerSeparator, @NonNull ConstraintLayout newPasswordCheckContainer, @NonNull CustomFontTextView newPasswordCheckText, @NonNull CustomFontTextInputEditText newPasswordInput, @NonNull TextInputLayout newPasswordLayout, @NonNull CustomFontTextView newPasswordRulesText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.headerLayout = headerLayout;
        this.checkLogoCfPassIw = confirmPasswordCheckIcon;
        this.checkLogoIw = currentPasswordCheckIcon;
        this.checkLogoNewPassIw = newPasswordCheckIcon;
        this.confirmPasswordCheckContainer = confirmPasswordCheckContainer;
        this.confirmPasswordCheckTw = confirmPasswordCheckText;
        this.confirmPasswordInput = confirmPasswordInput;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.currentPasswordCheckContainer = currentPasswordCheckContainer;
        this.currentPasswordCheckTw = currentPasswordCheckText;
        this.currentPasswordInput = currentPasswordInput;
        this.currentPasswordLayout = currentPasswordLayout;
        this.header = header;
        this.headerSeparator = headerSeparator;
        this.newPasswordCheckContainer = newPasswordCheckContainer;
        this.newPasswordCheckTw = newPasswordCheckText;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordLayout = newPasswordLayout;
        this.newPasswordRulesTw = newPasswordRulesText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root is created detached and without container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so parent only supplies layout parameters, then adds the root by hand
        // when attachToParent is set.
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePasswordBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Every lookup stores its id before searching, so breaking out leaves id set to the first
        // view not found. The return at the end is reached only when all twenty-two lookups
        // succeed.
        missingId: {
            // The consent settings binding uses this same title id. The search only covers
            // descendants of this root, so that other layout plays no part here.
            id = R.id.account_det_title_tv;
            CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.btn_save_pass;
            CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // This header container id differs from header_layout, which is looked up further
            // down. The two end up in headerLayout and header respectively.
            id = R.id.change_password_header_cl;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // The three check icons are looked up together, before the per-field containers, in
            // confirm, current, new order.
            id = R.id.check_logo_cf_pass_iw;
            ImageView confirmPasswordCheckIcon = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordCheckIcon == null) {
                break missingId;
            }

            id = R.id.check_logo_iw;
            ImageView currentPasswordCheckIcon = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordCheckIcon == null) {
                break missingId;
            }

            id = R.id.check_logo_new_pass_iw;
            ImageView newPasswordCheckIcon = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordCheckIcon == null) {
                break missingId;
            }

            id = R.id.confirm_password_check_container;
            ConstraintLayout confirmPasswordCheckContainer = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordCheckContainer == null) {
                break missingId;
            }

            id = R.id.confirm_password_check_tw;
            CustomFontTextView confirmPasswordCheckText = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordCheckText == null) {
                break missingId;
            }

            // Each password field is resolved as its edit text (the _et id) and then its
            // TextInputLayout (the _il id), kept as two separate fields.
            id = R.id.confirm_password_et;
            CustomFontTextInputEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInput == null) {
                break missingId;
            }

            id = R.id.confirm_password_il;
            TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordLayout == null) {
                break missingId;
            }

            id = R.id.current_password_check_container;
            ConstraintLayout currentPasswordCheckContainer = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordCheckContainer == null) {
                break missingId;
            }

            id = R.id.current_password_check_tw;
            CustomFontTextView currentPasswordCheckText = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordCheckText == null) {
                break missingId;
            }

            id = R.id.current_password_et;
            CustomFontTextInputEditText currentPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordInput == null) {
                break missingId;
            }

            id = R.id.current_password_il;
            TextInputLayout currentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordLayout == null) {
                break missingId;
            }

            // The header is fetched as a plain View because it is an included layout; its typed
            // binding is made from it in the next step.
            id = R.id.header_layout;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The included header is converted to its own binding before the remaining lookups
            // continue; the untyped view itself is not kept.
            ViewHeaderBinding header_ = ViewHeaderBinding.bind(header);
            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.new_password_check_container;
            ConstraintLayout newPasswordCheckContainer = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordCheckContainer == null) {
                break missingId;
            }

            id = R.id.new_password_check_tw;
            CustomFontTextView newPasswordCheckText = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordCheckText == null) {
                break missingId;
            }

            id = R.id.new_password_et;
            CustomFontTextInputEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = R.id.new_password_il;
            TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordLayout == null) {
                break missingId;
            }

            // The rules text is the last lookup; getting past it means every required view exists.
            id = R.id.new_password_rules_tw;
            CustomFontTextView newPasswordRulesText = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordRulesText == null) {
                break missingId;
            }

            // The root must be a ScrollView for this cast. Many neighbouring parameters share a
            // type, so this argument order must match the private constructor's parameter list
            // exactly or views would be swapped silently.
            return new ChangePasswordBinding((ScrollView) rootView, titleText, backButton, saveButton, headerLayout,
                    confirmPasswordCheckIcon, currentPasswordCheckIcon, newPasswordCheckIcon,
                    confirmPasswordCheckContainer, confirmPasswordCheckText, confirmPasswordInput,
                    confirmPasswordLayout, currentPasswordCheckContainer, currentPasswordCheckText,
                    currentPasswordInput, currentPasswordLayout, header_, headerSeparator,
                    newPasswordCheckContainer, newPasswordCheckText, newPasswordInput, newPasswordLayout,
                    newPasswordRulesText);
        }
        // Resolves the failed numeric id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
