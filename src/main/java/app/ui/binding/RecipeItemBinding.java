/*
 * Gives typed view access to a recipe list item whose root is a CardView. inflate creates the tree
 * unattached, optionally adds it to the parent, and passes it to bind. bind casts the root, then
 * finds the favorite button, image, inner layout and title by id, throwing with the name of the
 * first missing one. The root is stored twice: privately to back getRoot() and publicly as
 * cardView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;

import it.zensalio.widget.CustomFontTextView;

/**
 * Use the {@link #inflate} method to
 * bind to the layout for type {@link RecipeItemBinding}.
 */
public final class RecipeItemBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Same object as cardView; this private copy backs getRoot().
     */
    @NonNull
    private final CardView rootCardView;

    /**
     * Not a child lookup: bind sets this to the root view itself.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageButton favoriteIndicator;

    @NonNull
    public final ImageView recipeImage;

    @NonNull
    public final ConstraintLayout recipeItemLayout;

    @NonNull
    public final CustomFontTextView recipeTitle;

    private RecipeItemBinding(@NonNull CardView rootCardView, @NonNull CardView cardView
        , @NonNull ImageButton favoriteIndicator, @NonNull ImageView recipeImage
        , @NonNull ConstraintLayout recipeItemLayout, @NonNull CustomFontTextView recipeTitle
    ) {
        this.rootCardView = rootCardView;
        this.cardView = cardView;
        this.favoriteIndicator = favoriteIndicator;
        this.recipeImage = recipeImage;
        this.recipeItemLayout = recipeItemLayout;
        this.recipeTitle = recipeTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootCardView;
    }

    @NonNull
    public static RecipeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes layout params from parent when parent is non-null, even though attachment
        // is decided separately below.
        View root = inflater.inflate(R.layout.recipe_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecipeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup and outside the null checks, so a root of another
            // type raises ClassCastException instead of the missing-view error.
            CardView cardView = (CardView) rootView;

            id = R.id.favorite_indicator_imageview;
            ImageButton favoriteIndicator = ViewBindings.findChildViewById(rootView, id);
            if (favoriteIndicator == null) {
                break missingId;
            }

            id = R.id.recipe_imageview;
            ImageView recipeImage = ViewBindings.findChildViewById(rootView, id);
            if (recipeImage == null) {
                break missingId;
            }

            id = R.id.recipe_item_layout;
            ConstraintLayout recipeItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (recipeItemLayout == null) {
                break missingId;
            }

            id = R.id.recipe_title_textview;
            CustomFontTextView recipeTitle = ViewBindings.findChildViewById(rootView, id);
            if (recipeTitle == null) {
                break missingId;
            }

            return new RecipeItemBinding(cardView, cardView, favoriteIndicator
                , recipeImage, recipeItemLayout, recipeTitle);
        }
        // For example, with no recipe_title_textview in the tree, id still holds that id and the
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
