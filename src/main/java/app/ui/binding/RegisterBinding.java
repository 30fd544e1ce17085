/*
 * Declares the typed views of the registration form for the data binding library, which supplies
 * the concrete subclass. The fields cover the form and footer layouts, two text inputs with their
 * TextInputLayouts, alert rows with their icons and texts, and the register button. Both inflate
 * forms reach ViewDataBinding.inflateInternal for fragment_register and return a binding of this
 * type. Views are assigned to fields by argument position.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract; instances come from inflate or the data binding library, never from new.
 */
public abstract class RegisterBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatButton registerButton;

    @NonNull
    public final CustomFontTextView titleText;

    @NonNull
    public final ConstraintLayout formLayout;

    /**
     * Filled from the constructor's emailInput parameter; the field name, not the parameter name,
     * says how callers reach this view.
     */
    @NonNull
    public final CustomFontTextInputEditText countryEditText;

    /**
     * Filled from the passwordInput parameter and typed as a plain TextInputEditText, unlike
     * countryEditText.
     */
    @NonNull
    public final TextInputEditText emailEditText;

    @NonNull
    public final CustomFontTextView helperText;

    @NonNull
    public final ImageView firstImage;

    /**
     * imgAccountAlert and imgEmailAlert come from the secondImage and thirdImage parameters, in
     * that order.
     */
    @NonNull
    public final ImageView imgAccountAlert;

    @NonNull
    public final ImageView imgEmailAlert;

    /**
     * layoutEmailAlert and layoutExistingAccount come from the firstRow and secondRow parameters.
     */
    @NonNull
    public final LinearLayout layoutEmailAlert;

    @NonNull
    public final LinearLayout layoutExistingAccount;

    @NonNull
    public final CustomFontTextView labelText;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final CustomFontTextView submitLabel;

    /**
     * countryInputLayout and emailInputLayout come from the emailLayout and passwordLayout
     * parameters, in that order.
     */
    @NonNull
    public final TextInputLayout countryInputLayout;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * tvAccountAlert comes from errorText and tvEmailAlert from hintText; the two alert texts have
     * different view types.
     */
    @NonNull
    public final TextView tvAccountAlert;

    @NonNull
    public final CustomFontTextView tvEmailAlert;

    @NonNull
    public final CustomFontTextView footerText;

    @NonNull
    public final View divider;


    /**
     * Each argument is stored in the field at the same position whatever the parameter is called;
     * for example, the fifth view argument becomes countryEditText. A subclass must pass the views
     * in this exact order.
     */
    protected RegisterBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ConstraintLayout rootLayout,
            AppCompatButton registerButton,
            CustomFontTextView titleText,
            ConstraintLayout formLayout,
            CustomFontTextInputEditText emailInput,
            TextInputEditText passwordInput,
            CustomFontTextView helperText,
            ImageView firstImage,
            ImageView secondImage,
            ImageView thirdImage,
            LinearLayout firstRow,
            LinearLayout secondRow,
            CustomFontTextView labelText,
            ScrollView scrollView,
            CustomFontTextView submitLabel,
            TextInputLayout emailLayout,
            TextInputLayout passwordLayout,
            ConstraintLayout footerLayout,
            TextView errorText,
            CustomFontTextView hintText,
            CustomFontTextView footerText,
            View divider) {
        // _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.registerButton = registerButton;
        this.titleText = titleText;
        this.formLayout = formLayout;
        this.countryEditText = emailInput;
        this.emailEditText = passwordInput;
        this.helperText = helperText;
        this.firstImage = firstImage;
        this.imgAccountAlert = secondImage;
        this.imgEmailAlert = thirdImage;
        this.layoutEmailAlert = firstRow;
        this.layoutExistingAccount = secondRow;
        this.labelText = labelText;
        this.scrollView = scrollView;
        this.submitLabel = submitLabel;
        this.countryInputLayout = emailLayout;
        this.emailInputLayout = passwordLayout;
        this.footerLayout = footerLayout;
        this.tvAccountAlert = errorText;
        this.tvEmailAlert = hintText;
        this.footerText = footerText;
        this.divider = divider;
    }

    /**
     * Supplies DataBindingUtil's default component, so it matches the four-argument form called
     * with that component.
     */
    @NonNull
    public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root,
                                          boolean attachToRoot,
                                          @Nullable Object component) {
        // inflateInternal inflates fragment_register with the given root and attachToRoot and
        // returns the binding the library maps to that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register, root, attachToRoot, component);
    }
}
