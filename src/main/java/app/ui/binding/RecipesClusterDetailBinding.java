/*
 * Gives typed access to the views of the fragment_recipes_cluster_detail layout, whose root is a
 * LinearLayout. inflate builds the tree and passes it to bind, which looks up each required view
 * under the root in a fixed order and turns the two included layouts into their own binding
 * objects. The private constructor runs only when every lookup succeeds. Otherwise bind throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class RecipesClusterDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backImageview;

    @NonNull
    public final ImageView clusterHeaderImage;

    @NonNull
    public final CustomFontTextView clusterHeaderName;

    /**
     * A nested binding rather than a view: it is built from the view at R.id.externalClusterBody,
     * and that layout's children are reached through it.
     */
    @NonNull
    public final RecipesClusterBodyBinding externalClusterBody;

    /**
     * Nested binding built from the view at R.id.external_header, which is an underscored id,
     * unlike externalClusterBody.
     */
    @NonNull
    public final RecipesHeaderBinding externalHeader;

    @NonNull
    public final LinearLayout fixedHeaderLayout;

    @NonNull
    public final View headerSeparator;

    @NonNull
    public final ImageView hotColdSwitchImageview;

    private RecipesClusterDetailBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView backImageview, @NonNull ImageView clusterHeaderImage,
            @NonNull CustomFontTextView clusterHeaderName,
            @NonNull RecipesClusterBodyBinding externalClusterBody,
            @NonNull RecipesHeaderBinding externalHeader,
            @NonNull LinearLayout fixedHeaderLayout,
            @NonNull View headerSeparator,
            @NonNull ImageView hotColdSwitchImageview) {
        this.rootView = rootView;
        this.backImageview = backImageview;
        this.clusterHeaderImage = clusterHeaderImage;
        this.clusterHeaderName = clusterHeaderName;
        this.externalClusterBody = externalClusterBody;
        this.externalHeader = externalHeader;
        this.fixedHeaderLayout = fixedHeaderLayout;
        this.headerSeparator = headerSeparator;
        this.hotColdSwitchImageview = hotColdSwitchImageview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecipesClusterDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root receives no container layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecipesClusterDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done once below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_recipes_cluster_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecipesClusterDetailBinding bind(@NonNull View rootView) {
        int id;
        // Every step sets id before its lookup, so breaking out leaves id at the missing view. For
        // example, if back_imageview and clusterHeaderImage are found but clusterHeaderName is
        // not, the message names clusterHeaderName.
        missingId:
        {
            id = R.id.back_imageview;
            ImageView backImageview = ViewBindings.findChildViewById(rootView, id);
            if (backImageview == null) {
                break missingId;
            }

            id = R.id.clusterHeaderImage;
            ImageView clusterHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (clusterHeaderImage == null) {
                break missingId;
            }

            id = R.id.clusterHeaderName;
            CustomFontTextView clusterHeaderName = ViewBindings.findChildViewById(rootView, id);
            if (clusterHeaderName == null) {
                break missingId;
            }

            id = R.id.externalClusterBody;
            View externalClusterBody = ViewBindings.findChildViewById(rootView, id);
            if (externalClusterBody == null) {
                break missingId;
            }
            // The included view is bound by its own binding class before the remaining lookups, so
            // anything that call throws propagates from here before external_header is checked.
            RecipesClusterBodyBinding binding_externalClusterBody = RecipesClusterBodyBinding.bind(externalClusterBody);

            id = R.id.external_header;
            View externalHeader = ViewBindings.findChildViewById(rootView, id);
            if (externalHeader == null) {
                break missingId;
            }
            RecipesHeaderBinding binding_externalHeader = RecipesHeaderBinding.bind(externalHeader);

            id = R.id.fixed_header_layout;
            LinearLayout fixedHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (fixedHeaderLayout == null) {
                break missingId;
            }

            id = R.id.header_separator;
            // Typed as View, so any view class at header_separator satisfies the lookup; the typed
            // locals instead throw ClassCastException if the layout's class is incompatible.
            View headerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (headerSeparator == null) {
                break missingId;
            }

            id = R.id.hotColdSwitchImageview;
            ImageView hotColdSwitchImageview = ViewBindings.findChildViewById(rootView, id);
            if (hotColdSwitchImageview == null) {
                break missingId;
            }

            // Casts the root to LinearLayout only after all children were found, so a root of
            // another type fails here.
            return new RecipesClusterDetailBinding((LinearLayout) rootView, backImageview,
                    clusterHeaderImage, clusterHeaderName, binding_externalClusterBody,
                    binding_externalHeader, fixedHeaderLayout, headerSeparator,
                    hotColdSwitchImageview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
