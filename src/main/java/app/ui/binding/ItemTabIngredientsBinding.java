/*
 * Binds the item_tab_ingredients layout: a ConstraintLayout root holding a frame layout, a
 * material card, two images and a name text view. inflate creates the view tree and passes it to
 * bind, which resolves the five children by id in a fixed order and builds the binding only if all
 * are present; the first one missing ends the search with a NullPointerException naming its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class ItemTabIngredientsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout coffeIngredientButton;
    @NonNull
    public final MaterialCardView ingredientCard;
    @NonNull
    public final ImageView ingredientEditState;
    @NonNull
    public final ImageView ingredientIcon;
    @NonNull
    public final CustomFontTextView ingredientName;
    /**
     * Private and returned through getRoot, which satisfies the ViewBinding interface with the
     * narrower ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Both ImageViews share a type, so the order ingredientEditState then ingredientIcon must
     * match between bind and this constructor.
     */
    private ItemTabIngredientsBinding(@NonNull ConstraintLayout rootView2, @NonNull FrameLayout frameLayout, @NonNull MaterialCardView materialCardView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull CustomFontTextView customFontTextView) {
        this.rootView = rootView2;
        this.coffeIngredientButton = frameLayout;
        this.ingredientCard = materialCardView;
        this.ingredientEditState = imageView;
        this.ingredientIcon = imageView2;
        this.ingredientName = customFontTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemTabIngredientsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // No parent attachment during inflation, only the parent's layout params; attachToParent
        // true then adds the view by hand and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_tab_ingredients, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTabIngredientsBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        // i always holds the id of the view being looked up, so the error names the missing one
        int i = R.id.coffeIngredientButton;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = R.id.ingredientCard;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(view, i);
            if (materialCardView != null) {
                i = R.id.ingredientEditState;
                ImageView imageView = ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.ingredientIcon;
                    ImageView imageView2 = ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.ingredientName;
                        CustomFontTextView customFontTextView = ViewBindings.findChildViewById(view, i);
                        if (customFontTextView != null) {
                            // Only reached once all five lookups succeeded; a root that is not a
                            // ConstraintLayout fails the cast with ClassCastException.
                            return new ItemTabIngredientsBinding((ConstraintLayout) view, frameLayout, materialCardView, imageView, imageView2, customFontTextView);
                        }
                    }
                }
            }
        }
        // Example: if ingredientIcon is missing, the first three lookups pass, i equals
        // R.id.ingredientIcon, and getResourceName turns it into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
