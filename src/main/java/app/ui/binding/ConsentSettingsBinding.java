/*
 * Gives typed access to the account consent settings screen: a header with a title and a close
 * control, a terms checkbox with its label, a block of detail text and a header separator. bind
 * finds each of the seven children by id, in a fixed order, before building the object. It reports
 * the first one missing through an exception carrying its resource name. The inflate methods
 * create the layout and pass its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsentSettingsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView consentDetailText;

    @NonNull
    public final View headerSeparator;

    /**
     * Filled from the constructor parameter named header, whose view comes from the
     * account_details_header_cl id.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final CustomFontTextView titleText;

    @NonNull
    public final AppCompatCheckBox termsCheckBox;

    @NonNull
    public final CustomFontTextView termsText;

    /**
     * Two parameters are renamed on assignment: header goes into headerLayout and detailText into
     * consentDetailText. The parameter order follows the call at the end of bind, not the field
     * list.
     */
    private ConsentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull CustomFontTextView titleText, @NonNull ConstraintLayout header, @NonNull ImageView closeButton, @NonNull AppCompatCheckBox termsCheckBox, @NonNull CustomFontTextView termsText, @NonNull TextView detailText, @NonNull View headerSeparator) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerLayout = header;
        this.closeButton = closeButton;
        this.termsCheckBox = termsCheckBox;
        this.termsText = termsText;
        this.consentDetailText = detailText;
        this.headerSeparator = headerSeparator;
    }
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the returned root is detached and has no container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConsentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching lets parent supply layout parameters only; the root is added
        // below if requested.
        View root = inflater.inflate(R.layout.fragment_account_consent_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConsentSettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each id is recorded before its lookup, so a break leaves id pointing at the missing view
        // and the return is reached only when all seven are found.
        missingId: {
            id = R.id.account_det_title_tv;
            CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.account_details_header_cl;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.btn_close_back;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            // The checkbox and the text beside it are bound as two separate views with their own
            // ids.
            id = R.id.chk_terms;
            AppCompatCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.chk_text;
            CustomFontTextView termsText = ViewBindings.findChildViewById(rootView, id);
            if (termsText == null) {
                break missingId;
            }

            id = R.id.consent_detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            // Needs a ConstraintLayout root for this cast.
            return new ConsentSettingsBinding((ConstraintLayout) rootView, titleText, header, closeButton,
                    termsCheckBox, termsText, detailText, headerSeparator);
        }
        // Converts the failed id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
