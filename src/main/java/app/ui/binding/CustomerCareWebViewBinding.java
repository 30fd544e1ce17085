/*
 * View binding for fragment_account_customer_care_web_view, holding a title, a header layout with
 * close button and separator, a WebView and a progress bar. The inflate methods build the layout
 * and hand the root to bind. bind finds each of the six child views in a fixed order and
 * constructs the binding only when all are present. Otherwise it throws with the resource name of
 * the first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

public final class CustomerCareWebViewBinding implements ViewBinding {
    @NonNull
    public final TextView title;
    /**
     * Returned by getRoot. bind casts the inflated root to ConstraintLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final WebView webView;
    @NonNull
    public final View headerSeparator;
    @NonNull
    public final ProgressBar progressBar;

    private CustomerCareWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
            @NonNull ConstraintLayout headerLayout, @NonNull ImageView closeButton,
            @NonNull WebView webView, @NonNull View headerSeparator, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.title = title;
        this.headerLayout = headerLayout;
        this.closeButton = closeButton;
        this.webView = webView;
        this.headerSeparator = headerSeparator;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomerCareWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static CustomerCareWebViewBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching, so layout parameters come from the
        // parent. The explicit addView below requires a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_account_customer_care_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomerCareWebViewBinding bind(@NonNull View rootView) {
        // Each lookup sets id before searching, so on failure id holds the first missing view. For
        // example, if the title and header are found but close_btn is absent, control skips the
        // inner blocks and the exception names close_btn.
        int id = R.id.account_det_title_tv;
        // findChildViewById searches below rootView, not rootView itself, and casts its result to
        // the declared type. A view with this id but a different class throws ClassCastException.
        TextView titleView = ViewBindings.findChildViewById(rootView, R.id.account_det_title_tv);
        if (titleView != null) {

            id = R.id.account_details_header_cl;
            ConstraintLayout layoutView = ViewBindings.findChildViewById(rootView, R.id.account_details_header_cl);
            if (layoutView != null) {

                id = R.id.close_btn;
                ImageView btnView = ViewBindings.findChildViewById(rootView, R.id.close_btn);
                if (btnView != null) {

                    id = R.id.customer_service_web_view;
                    WebView webView = ViewBindings.findChildViewById(rootView, R.id.customer_service_web_view);
                    if (webView != null) {

                        id = R.id.headerSeparator;
                        View headerSeparatorView = ViewBindings.findChildViewById(rootView, R.id.headerSeparator);
                        if (headerSeparatorView != null) {

                            id = R.id.progress_bar;
                            ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                            if (progressBarView != null) {
                                return new CustomerCareWebViewBinding((ConstraintLayout) rootView,
                                        titleView, layoutView,
                                        btnView, webView,
                                        headerSeparatorView, progressBarView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The NullPointerException message is built
        // from the full resource name of the id left in place.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
