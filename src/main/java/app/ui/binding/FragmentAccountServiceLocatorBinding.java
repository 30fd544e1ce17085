/*
 * Binds the account service locator fragment layout. inflate builds the view tree from the layout
 * resource, then bind finds the header layout, close button, separator, title and web view by id
 * and wraps them in an immutable holder. The root must itself be a ConstraintLayout, because bind
 * casts it. A missing child aborts construction with an exception that names the first id not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAccountServiceLocatorBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final CustomFontTextView titleText;

    @NonNull
    public final WebView webView;

    private FragmentAccountServiceLocatorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout headerLayout, @NonNull ImageView closeButton, @NonNull View headerSeparator, @NonNull CustomFontTextView titleText, @NonNull WebView webView) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.closeButton = closeButton;
        this.headerSeparator = headerSeparator;
        this.titleText = titleText;
        this.webView = webView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAccountServiceLocatorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params and stays
        // detached.
        return FragmentAccountServiceLocatorBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountServiceLocatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attach false lets the parent supply matching layout
        // params, yet inflate still returns the layout's own root rather than the parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.fragment_account_service_locator, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws a NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountServiceLocatorBinding bind(@NonNull View rootView) {
        // id always names the view currently being looked up, so when a lookup returns null the
        // nested checks fall through with id still pointing at that view.
        int id = R.id.account_service_locator_header_cl;
        final ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.account_service_locator_header_cl);
        if (headerLayout != null) {
            id = R.id.btn_close_back;
            final ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.btn_close_back);
            if (closeButton != null) {
                id = R.id.headerSeparator;
                final View headerSeparator = ViewBindings.findChildViewById(rootView, R.id.headerSeparator);
                if (headerSeparator != null) {
                    id = R.id.service_locator_title_tv;
                    final CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.service_locator_title_tv);
                    if (titleText != null) {
                        id = R.id.webView;
                        final WebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
                        if (webView != null) {
                            // A root that is not a ConstraintLayout fails this cast with
                            // ClassCastException instead of the missing-view exception.
                            return new FragmentAccountServiceLocatorBinding((ConstraintLayout)rootView, headerLayout, closeButton, headerSeparator, titleText, webView);
                        }
                    }
                }
            }
        }
        // Example: if the header and close button are found but the separator is not, id equals
        // R.id.headerSeparator and the message ends with its full resource name, in the form
        // package:id/headerSeparator.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
