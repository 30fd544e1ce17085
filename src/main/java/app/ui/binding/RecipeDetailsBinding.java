/*
 * Inflates the recipe details screen, or wraps one already inflated, and exposes typed references
 * to its views. These include text fields, images, section layouts, two RecyclerViews, a
 * NestedScrollView and a nested binding for the header block. Both inflate overloads end in bind,
 * the only place an instance is built. bind looks up each child by id in a fixed order, stops at
 * the first one absent and throws, naming its resource. When every lookup succeeds, bind casts the
 * root to CoordinatorLayout and passes all references to the private constructor, so a binding
 * never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecipeDetailsBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to CoordinatorLayout; getRoot returns this same object.
     */
    @NonNull private final CoordinatorLayout rootView;

    /**
     * Each public field is final and set once in the constructor, so it keeps pointing at the view
     * found at bind time even if the hierarchy is later changed.
     */
    @NonNull public final ConstraintLayout authorAndCountryLayout;

    @NonNull public final ImageView backImageView;

    @NonNull public final CustomFontTextView backSectionTextView;

    @NonNull public final ImageView backgroundOverlay;

    @NonNull public final ConstraintLayout bannerContainer;

    /**
     * Typed as the third-party CircleImageView rather than a plain ImageView, as is flagImageView.
     */
    @NonNull public final CircleImageView chefImageView;

    /**
     * The only text field typed as plain TextView; all other text fields are CustomFontTextView,
     * so that widget's own methods are not available here without a cast.
     */
    @NonNull public final TextView chefTextView;

    @NonNull public final ImageView closeImageView;

    @NonNull public final CustomFontTextView complexityLabelTextView;

    @NonNull public final CustomFontTextView complexityTextView;

    @NonNull public final LinearLayout contentLayout;

    @NonNull public final CustomFontTextView countryTextView;

    /**
     * Bound from country_textview2, a view separate from countryTextView; both must exist in the
     * layout.
     */
    @NonNull public final CustomFontTextView countryTextView2;

    @NonNull public final ImageView dot1ImageView;

    @NonNull public final ImageView dot2ImageView;

    @NonNull public final CustomFontTextView durationTextView;

    /**
     * Holds a nested binding, not a view: bind finds the external_header view and wraps it with
     * RecipesHeaderBinding.bind, so the header's own children are reached through this object.
     */
    @NonNull public final RecipesHeaderBinding externalHeader;

    /**
     * Despite the name, the type is ImageButton; if the layout declares a different class under
     * favorite_imageview, the implicit cast in bind throws ClassCastException.
     */
    @NonNull public final ImageButton favoriteImageView;

    @NonNull public final CircleImageView flagImageView;

    /**
     * Bound from the id ingredients_cl, so a missing-view message names ingredients_cl rather than
     * this field.
     */
    @NonNull public final ConstraintLayout ingredientsLayout;

    @NonNull public final CustomFontTextView ingredientsLabelTextView;

    @NonNull public final CustomFontTextView listenTextView;

    /**
     * Named mainLayout but typed NestedScrollView, and it is a child found by id, not the
     * CoordinatorLayout root.
     */
    @NonNull public final NestedScrollView mainLayout;

    @NonNull public final ImageView micImageView;

    @NonNull public final ImageView playImageView;

    @NonNull public final ConstraintLayout podcastLayout;

    @NonNull public final CustomFontTextView preparationLabelTextView;

    @NonNull public final CustomFontTextView preparationTextView;

    @NonNull public final ImageView recipeHeroImageView;

    @NonNull public final CustomFontTextView recipeTitleTextView;

    @NonNull public final ConstraintLayout recipeVideoLayout;

    /**
     * Both RecyclerViews are handed over as found; no adapter or layout manager is set here, so
     * callers must configure them before any items appear.
     */
    @NonNull public final RecyclerView recyclerViewIngredients;

    @NonNull public final RecyclerView recyclerViewSteps;

    @NonNull public final CustomFontTextView sizeLabelTextView;

    @NonNull public final CustomFontTextView sizeTextView;

    @NonNull public final ConstraintLayout stepsHeaderLayout;

    @NonNull public final CustomFontTextView stepsLabelTextView;

    @NonNull public final CustomFontTextView temperatureTextView;

    @NonNull public final CustomFontTextView tipsContentTextView;

    @NonNull public final ImageView tipsImageView;

    @NonNull public final ConstraintLayout tipsLayout;

    @NonNull public final CustomFontTextView tipsTitleTextView;

    @NonNull public final ImageView videoThumbImageView;

    /**
     * Private so that instances only come from bind; the parameters mirror the public fields one
     * to one, and each is assigned without further checks.
     */
    private RecipeDetailsBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull ConstraintLayout authorAndCountryLayout,
            @NonNull ImageView backImageView,
            @NonNull CustomFontTextView backSectionTextView,
            @NonNull ImageView backgroundOverlay,
            @NonNull ConstraintLayout bannerContainer,
            @NonNull CircleImageView chefImageView,
            @NonNull TextView chefTextView,
            @NonNull ImageView closeImageView,
            @NonNull CustomFontTextView complexityLabelTextView,
            @NonNull CustomFontTextView complexityTextView,
            @NonNull LinearLayout contentLayout,
            @NonNull CustomFontTextView countryTextView,
            @NonNull CustomFontTextView countryTextView2,
            @NonNull ImageView dot1ImageView,
            @NonNull ImageView dot2ImageView,
            @NonNull CustomFontTextView durationTextView,
            @NonNull RecipesHeaderBinding externalHeader,
            @NonNull ImageButton favoriteImageView,
            @NonNull CircleImageView flagImageView,
            @NonNull ConstraintLayout ingredientsLayout,
            @NonNull CustomFontTextView ingredientsLabelTextView,
            @NonNull CustomFontTextView listenTextView,
            @NonNull NestedScrollView mainLayout,
            @NonNull ImageView micImageView,
            @NonNull ImageView playImageView,
            @NonNull ConstraintLayout podcastLayout,
            @NonNull CustomFontTextView preparationLabelTextView,
            @NonNull CustomFontTextView preparationTextView,
            @NonNull ImageView recipeHeroImageView,
            @NonNull CustomFontTextView recipeTitleTextView,
            @NonNull ConstraintLayout recipeVideoLayout,
            @NonNull RecyclerView recyclerViewIngredients,
            @NonNull RecyclerView recyclerViewSteps,
            @NonNull CustomFontTextView sizeLabelTextView,
            @NonNull CustomFontTextView sizeTextView,
            @NonNull ConstraintLayout stepsHeaderLayout,
            @NonNull CustomFontTextView stepsLabelTextView,
            @NonNull CustomFontTextView temperatureTextView,
            @NonNull CustomFontTextView tipsContentTextView,
            @NonNull ImageView tipsImageView,
            @NonNull ConstraintLayout tipsLayout,
            @NonNull CustomFontTextView tipsTitleTextView,
            @NonNull ImageView videoThumbImageView) {
        this.rootView = rootView;
        this.authorAndCountryLayout = authorAndCountryLayout;
        this.backImageView = backImageView;
        this.backSectionTextView = backSectionTextView;
        this.backgroundOverlay = backgroundOverlay;
        this.bannerContainer = bannerContainer;
        this.chefImageView = chefImageView;
        this.chefTextView = chefTextView;
        this.closeImageView = closeImageView;
        this.complexityLabelTextView = complexityLabelTextView;
        this.complexityTextView = complexityTextView;
        this.contentLayout = contentLayout;
        this.countryTextView = countryTextView;
        this.countryTextView2 = countryTextView2;
        this.dot1ImageView = dot1ImageView;
        this.dot2ImageView = dot2ImageView;
        this.durationTextView = durationTextView;
        this.externalHeader = externalHeader;
        this.favoriteImageView = favoriteImageView;
        this.flagImageView = flagImageView;
        this.ingredientsLayout = ingredientsLayout;
        this.ingredientsLabelTextView = ingredientsLabelTextView;
        this.listenTextView = listenTextView;
        this.mainLayout = mainLayout;
        this.micImageView = micImageView;
        this.playImageView = playImageView;
        this.podcastLayout = podcastLayout;
        this.preparationLabelTextView = preparationLabelTextView;
        this.preparationTextView = preparationTextView;
        this.recipeHeroImageView = recipeHeroImageView;
        this.recipeTitleTextView = recipeTitleTextView;
        this.recipeVideoLayout = recipeVideoLayout;
        this.recyclerViewIngredients = recyclerViewIngredients;
        this.recyclerViewSteps = recyclerViewSteps;
        this.sizeLabelTextView = sizeLabelTextView;
        this.sizeTextView = sizeTextView;
        this.stepsHeaderLayout = stepsHeaderLayout;
        this.stepsLabelTextView = stepsLabelTextView;
        this.temperatureTextView = temperatureTextView;
        this.tipsContentTextView = tipsContentTextView;
        this.tipsImageView = tipsImageView;
        this.tipsLayout = tipsLayout;
        this.tipsTitleTextView = tipsTitleTextView;
        this.videoThumbImageView = videoThumbImageView;
    }

    /**
     * Returns the same root object that bind received, typed as CoordinatorLayout.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root gets no parent-derived layout
     * params.
     */
    @NonNull
    public static RecipeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecipeDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout root itself; with
        // true it would return parent, and bind would search parent and cast it to
        // CoordinatorLayout.
        View view = inflater.inflate(R.layout.fragment_recipe_details, parent, false);
        // Attaching happens only after inflation, and only when asked; parent must then be
        // non-null because addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // If a required view is missing, this throws after the view may already have been added to
        // parent.
        return bind(view);
    }

    /**
     * Resolves every child below rootView; rootView's own id is never matched.
     */
    @NonNull
    public static RecipeDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each step sets id before its lookup so that, on a break, id still names the view that
        // was not found; no later step runs after a break.
        missingId: {
            // Example: if author_and_country_layout is present but back_imageview is absent, the
            // second step breaks with id set to R.id.back_imageview, and the message ends with
            // that resource's name.
            id = R.id.author_and_country_layout;
            ConstraintLayout authorAndCountryLayout = ViewBindings.findChildViewById(rootView, id);
            if (authorAndCountryLayout == null) {
                break missingId;
            }

            id = R.id.back_imageview;
            ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
            if (backImageView == null) {
                break missingId;
            }

            id = R.id.back_section_textview;
            CustomFontTextView backSectionTextView = ViewBindings.findChildViewById(rootView, id);
            if (backSectionTextView == null) {
                break missingId;
            }

            id = R.id.background_overlay;
            ImageView backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
            if (backgroundOverlay == null) {
                break missingId;
            }

            id = R.id.banner_container;
            ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.chef_imageview;
            CircleImageView chefImageView = ViewBindings.findChildViewById(rootView, id);
            if (chefImageView == null) {
                break missingId;
            }

            id = R.id.chef_textview;
            // The generic lookup is cast to TextView here, so any TextView subclass declared under
            // chef_textview is accepted.
            TextView chefTextView = ViewBindings.findChildViewById(rootView, id);
            if (chefTextView == null) {
                break missingId;
            }

            id = R.id.close_imageview;
            ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeImageView == null) {
                break missingId;
            }

            id = R.id.complexity_label_textview;
            CustomFontTextView complexityLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (complexityLabelTextView == null) {
                break missingId;
            }

            id = R.id.complexity_textview;
            CustomFontTextView complexityTextView = ViewBindings.findChildViewById(rootView, id);
            if (complexityTextView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.country_textview;
            CustomFontTextView countryTextView = ViewBindings.findChildViewById(rootView, id);
            if (countryTextView == null) {
                break missingId;
            }

            id = R.id.country_textview2;
            CustomFontTextView countryTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (countryTextView2 == null) {
                break missingId;
            }

            id = R.id.dot1_imageview;
            ImageView dot1ImageView = ViewBindings.findChildViewById(rootView, id);
            if (dot1ImageView == null) {
                break missingId;
            }

            id = R.id.dot2_imageview;
            ImageView dot2ImageView = ViewBindings.findChildViewById(rootView, id);
            if (dot2ImageView == null) {
                break missingId;
            }

            id = R.id.duration_textview;
            CustomFontTextView durationTextView = ViewBindings.findChildViewById(rootView, id);
            if (durationTextView == null) {
                break missingId;
            }

            id = R.id.external_header;
            // Looked up as a plain View, because the field stores a binding for this subtree
            // rather than the view itself.
            View externalHeader = ViewBindings.findChildViewById(rootView, id);
            if (externalHeader == null) {
                break missingId;
            }
            // Wrapping happens before the remaining lookups, so any failure inside
            // RecipesHeaderBinding.bind surfaces before the views after external_header are
            // checked; the local id is left unchanged by this call.
            RecipesHeaderBinding binding_externalHeader = RecipesHeaderBinding.bind(externalHeader);

            id = R.id.favorite_imageview;
            ImageButton favoriteImageView = ViewBindings.findChildViewById(rootView, id);
            if (favoriteImageView == null) {
                break missingId;
            }

            // A view under flag_imageview must be a CircleImageView or subclass; a plain ImageView
            // passes the null check and then fails the implicit cast.
            id = R.id.flag_imageview;
            CircleImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
            if (flagImageView == null) {
                break missingId;
            }

            // The id ingredients_cl differs from the field name ingredientsLayout, so searching
            // the layouts by field name will not find it.
            id = R.id.ingredients_cl;
            ConstraintLayout ingredientsLayout = ViewBindings.findChildViewById(rootView, id);
            if (ingredientsLayout == null) {
                break missingId;
            }

            id = R.id.ingredients_label_textview;
            CustomFontTextView ingredientsLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (ingredientsLabelTextView == null) {
                break missingId;
            }

            id = R.id.listen_textview;
            CustomFontTextView listenTextView = ViewBindings.findChildViewById(rootView, id);
            if (listenTextView == null) {
                break missingId;
            }

            // The id mainLayout is camel case, unlike the other snake case ids, and must match the
            // layout exactly.
            id = R.id.mainLayout;
            NestedScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.mic_imageview;
            ImageView micImageView = ViewBindings.findChildViewById(rootView, id);
            if (micImageView == null) {
                break missingId;
            }

            id = R.id.play_imageview;
            ImageView playImageView = ViewBindings.findChildViewById(rootView, id);
            if (playImageView == null) {
                break missingId;
            }

            id = R.id.podcast_layout;
            ConstraintLayout podcastLayout = ViewBindings.findChildViewById(rootView, id);
            if (podcastLayout == null) {
                break missingId;
            }

            id = R.id.preparation_label_textview;
            CustomFontTextView preparationLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (preparationLabelTextView == null) {
                break missingId;
            }

            id = R.id.preparation_textview;
            CustomFontTextView preparationTextView = ViewBindings.findChildViewById(rootView, id);
            if (preparationTextView == null) {
                break missingId;
            }

            id = R.id.recipe_hero_imageview;
            ImageView recipeHeroImageView = ViewBindings.findChildViewById(rootView, id);
            if (recipeHeroImageView == null) {
                break missingId;
            }

            id = R.id.recipe_title_textview;
            CustomFontTextView recipeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (recipeTitleTextView == null) {
                break missingId;
            }

            id = R.id.recipe_video_layout;
            ConstraintLayout recipeVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (recipeVideoLayout == null) {
                break missingId;
            }

            // Both list views are required, so a layout variant that lacks either one makes bind
            // throw.
            id = R.id.recycler_view_ingredients;
            RecyclerView recyclerViewIngredients = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewIngredients == null) {
                break missingId;
            }

            id = R.id.recycler_view_steps;
            RecyclerView recyclerViewSteps = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewSteps == null) {
                break missingId;
            }

            id = R.id.size_label_textview;
            CustomFontTextView sizeLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sizeLabelTextView == null) {
                break missingId;
            }

            id = R.id.size_textview;
            CustomFontTextView sizeTextView = ViewBindings.findChildViewById(rootView, id);
            if (sizeTextView == null) {
                break missingId;
            }

            id = R.id.steps_header_layout;
            ConstraintLayout stepsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (stepsHeaderLayout == null) {
                break missingId;
            }

            id = R.id.steps_label_textview;
            CustomFontTextView stepsLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (stepsLabelTextView == null) {
                break missingId;
            }

            id = R.id.temperature_textview;
            CustomFontTextView temperatureTextView = ViewBindings.findChildViewById(rootView, id);
            if (temperatureTextView == null) {
                break missingId;
            }

            id = R.id.tips_content_textview;
            CustomFontTextView tipsContentTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipsContentTextView == null) {
                break missingId;
            }

            id = R.id.tips_imageview;
            ImageView tipsImageView = ViewBindings.findChildViewById(rootView, id);
            if (tipsImageView == null) {
                break missingId;
            }

            id = R.id.tips_layout;
            ConstraintLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipsLayout == null) {
                break missingId;
            }

            id = R.id.tips_title_textview;
            CustomFontTextView tipsTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipsTitleTextView == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every required id was found.
            id = R.id.video_thumb_imageview;
            ImageView videoThumbImageView = ViewBindings.findChildViewById(rootView, id);
            if (videoThumbImageView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, with binding_externalHeader
            // filling the externalHeader slot. The cast throws ClassCastException if the layout
            // root is not a CoordinatorLayout, even though all children were found.
            return new RecipeDetailsBinding((CoordinatorLayout) rootView, authorAndCountryLayout,
                    backImageView, backSectionTextView, backgroundOverlay, bannerContainer,
                    chefImageView, chefTextView, closeImageView, complexityLabelTextView,
                    complexityTextView, contentLayout, countryTextView, countryTextView2, dot1ImageView,
                    dot2ImageView, durationTextView, binding_externalHeader, favoriteImageView,
                    flagImageView, ingredientsLayout, ingredientsLabelTextView, listenTextView,
                    mainLayout, micImageView, playImageView, podcastLayout,
                    preparationLabelTextView, preparationTextView, recipeHeroImageView,
                    recipeTitleTextView, recipeVideoLayout, recyclerViewIngredients,
                    recyclerViewSteps, sizeLabelTextView, sizeTextView, stepsHeaderLayout,
                    stepsLabelTextView, temperatureTextView, tipsContentTextView, tipsImageView,
                    tipsLayout, tipsTitleTextView, videoThumbImageView);
        }
        // Uses the resource name so the message shows, for example, a name ending in
        // id/ingredients_cl rather than a raw integer. getResourceName throws
        // Resources.NotFoundException for an id the resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
