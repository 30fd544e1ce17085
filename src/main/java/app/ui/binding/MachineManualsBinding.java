/*
 * Binds the views of the fragment_machine_manuals layout, among them a WebView, header areas,
 * guidelines and back controls. inflate builds the tree and passes its root to bind. bind finds
 * eleven required children in a set order, wraps the header_layout child in a
 * ViewHeaderMachineBinding, and throws a NullPointerException naming the first id it cannot find.
 * The finished object holds the root ConstraintLayout and eleven other references in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class MachineManualsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout accountDetailsHeader;

    @NonNull
    public final CustomFontTextView authOnTitle;

    @NonNull
    public final ImageView backButton;

    /**
     * startGuideline and endGuideline are the views with ids guideline1 and guideline2.
     */
    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline endGuideline;

    /**
     * header is the LinearLayout with id header, separate from headerBinding, which wraps the view
     * with id header_layout.
     */
    @NonNull
    public final LinearLayout header;

    /**
     * Keeps only the wrapper; the header_layout view itself is not stored here.
     */
    @NonNull
    public final ViewHeaderMachineBinding headerBinding;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final CustomFontTextView backText;

    /**
     * The WebView is stored as found; this binding applies no settings to it and loads nothing
     * into it.
     */
    @NonNull
    public final WebView manualWebView;

    @NonNull
    public final ImageButton webViewBackButton;

    /**
     * Private, so every instance comes from bind with all views checked.
     */
    private MachineManualsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout accountDetailsHeader, @NonNull CustomFontTextView authOnTitle,
            @NonNull ImageView backButton, @NonNull Guideline startGuideline,
            @NonNull Guideline endGuideline, @NonNull LinearLayout header,
            @NonNull ViewHeaderMachineBinding headerBinding, @NonNull View headerSeparator,
            @NonNull CustomFontTextView backText,
            @NonNull WebView manualWebView, @NonNull ImageButton webViewBackButton) {
        this.rootView = rootView;
        this.accountDetailsHeader = accountDetailsHeader;
        this.authOnTitle = authOnTitle;
        this.backButton = backButton;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.header = header;
        this.headerBinding = headerBinding;
        this.headerSeparator = headerSeparator;
        this.backText = backText;
        this.manualWebView = manualWebView;
        this.webViewBackButton = webViewBackButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MachineManualsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MachineManualsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the inflated root its layout parameters; adding it to the parent
        // happens only below, and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_machine_manuals, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MachineManualsBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so the throw after this block can name
        // the view that stopped it; if guideline2 is missing, five lookups have run and the
        // message names guideline2.
        missingId: {
            id = R.id.account_details_header_cl;
            ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
            if (accountDetailsHeader == null) {
                break missingId;
            }

            id = R.id.aut_on_title_tv;
            CustomFontTextView authOnTitle = ViewBindings.findChildViewById(rootView, id);
            if (authOnTitle == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.guideline1;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.header_layout;
            View headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            // Reached only with a non-null headerLayout; the lookups after it, from
            // headerSeparator on, run only once ViewHeaderMachineBinding.bind has returned.
            ViewHeaderMachineBinding headerBinding = ViewHeaderMachineBinding.bind(headerLayout);

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.text_back;
            CustomFontTextView backText = ViewBindings.findChildViewById(rootView, id);
            if (backText == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView manualWebView = ViewBindings.findChildViewById(rootView, id);
            if (manualWebView == null) {
                break missingId;
            }

            id = R.id.webViewBackBtn;
            ImageButton webViewBackButton = ViewBindings.findChildViewById(rootView, id);
            if (webViewBackButton == null) {
                break missingId;
            }

            // The cast makes a root that is not a ConstraintLayout fail with a ClassCastException
            // even when every child was found.
            return new MachineManualsBinding((ConstraintLayout) rootView, accountDetailsHeader,
                    authOnTitle, backButton, startGuideline, endGuideline, header, headerBinding,
                    headerSeparator, backText, manualWebView, webViewBackButton);
        }
        // Turns the numeric id into its full resource name, so the failure names the layout entry
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
