/*
 * Binds the account FAQ content layout, whose root is a NestedScrollView, to typed fields for the
 * header area, the related FAQ list and its title, and a FrameLayout container. The one-argument
 * inflate delegates with no parent and no attach; the three-argument form inflates unattached,
 * optionally adds the root to the parent, and then calls bind. bind checks nine child ids in a
 * fixed order. For header_layout it builds a nested ViewHeaderBinding from that subtree, so the
 * header field is a binding of its own rather than a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

import it.zensalio.widget.CustomFontTextView;

/**
 * Use the {@link #inflate} method to
 * bind to the layout for type {@link FaqContentBinding}.
 */
public final class FaqContentBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout accountSettingsHeader;

    @NonNull
    public final ImageView backButton;

    /**
     * Built by ViewHeaderBinding.bind from the header_layout subtree; callers reach the header's
     * children through it.
     */
    @NonNull
    public final ViewHeaderBinding header;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final RecyclerView relatedFaqs;

    @NonNull
    public final TextView relatedTitle;

    @NonNull
    public final CustomFontTextView settingsDetailTitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout webViewContainer;

    /**
     * getRoot() returns this, and bind fills it by casting rootView, so the layout must start with
     * a NestedScrollView.
     */
    private final NestedScrollView rootView;

    private FaqContentBinding(@NonNull NestedScrollView rootView
        , @NonNull ConstraintLayout accountSettingsHeader, @NonNull ImageView backButton
        , @NonNull ViewHeaderBinding header, @NonNull View headerSeparator
        , @NonNull RecyclerView relatedFaqs, @NonNull TextView relatedTitle
        , @NonNull CustomFontTextView settingsDetailTitle, @NonNull TextView title
        , @NonNull FrameLayout webViewContainer
    ) {
        this.rootView = rootView;
        this.accountSettingsHeader = accountSettingsHeader;
        this.backButton = backButton;
        this.header = header;
        this.headerSeparator = headerSeparator;
        this.relatedFaqs = relatedFaqs;
        this.relatedTitle = relatedTitle;
        this.settingsDetailTitle = settingsDetailTitle;
        this.title = title;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FaqContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach, so the root's layout attributes are
        // not turned into layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaqContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout params here; the root is added to it in the
        // next step, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_account_faq_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaqContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.account_settings_header_cl;
            ConstraintLayout accountSettingsHeader = ViewBindings.findChildViewById(rootView, id);
            if (accountSettingsHeader == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.header_layout;
            // Fetched as a plain View, since only its subtree is needed to build the nested
            // binding below.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so it happens even if a later id such as
            // relatedFaqs turns out to be missing.
            ViewHeaderBinding binding_header = ViewHeaderBinding.bind(header);

            id = R.id.headerSeparator;
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.relatedFaqs;
            RecyclerView relatedFaqs = ViewBindings.findChildViewById(rootView, id);
            if (relatedFaqs == null) {
                break missingId;
            }

            id = R.id.relatedTitle;
            TextView relatedTitle = ViewBindings.findChildViewById(rootView, id);
            if (relatedTitle == null) {
                break missingId;
            }

            id = R.id.settings_det_title_tv;
            CustomFontTextView settingsDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (settingsDetailTitle == null) {
                break missingId;
            }

            // R.id.title is also used by other layouts; the lookup searches only under this
            // root.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.webViewContainer;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            // The constructor receives the nested header binding, not the header view found above.
            return new FaqContentBinding((NestedScrollView) rootView, accountSettingsHeader
                , backButton, binding_header, headerSeparator, relatedFaqs, relatedTitle
                , settingsDetailTitle, title, webViewContainer);
        }
        // id holds whichever lookup failed; for example, a missing webViewContainer puts that id's
        // resource name into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
