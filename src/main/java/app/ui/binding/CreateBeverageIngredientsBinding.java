/*
 * Gives the ingredient-choosing screen typed access to its views: two tab titles, a TabLayout, a
 * ViewPager2 for ingredient parameters, an ingredients container, and an image with a message.
 * inflate builds fragment_create_beverage_choose_ingredients and passes the root to bind. bind
 * finds each child by id in a fixed order and builds the binding only if all of them exist;
 * otherwise it throws and names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class CreateBeverageIngredientsBinding implements ViewBinding {
    /**
     * Layout root, exposed only through getRoot; bind casts the root view to ConstraintLayout to
     * fill it.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Found under the id customFontTextView8; the field name, not the id, is what callers use.
     */
    @NonNull
    public final CustomFontTextView tabTitle1;

    @NonNull
    public final CustomFontTextView tabTitle2;

    /**
     * ViewPager2 looked up under the id ingredientParamsList.
     */
    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final ConstraintLayout ingredientsContainer;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * The image and message below come from the ids third_element_selected_image and
     * third_element_selected_message.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final CustomFontTextView message;

    /**
     * Private so that only bind, after checking every view, can create an instance.
     */
    private CreateBeverageIngredientsBinding(
            @NonNull ConstraintLayout root,
            @NonNull CustomFontTextView tabTitle1,
            @NonNull CustomFontTextView tabTitle2,
            @NonNull ViewPager2 pager,
            @NonNull ConstraintLayout ingredientsContainer,
            @NonNull TabLayout tabLayout,
            @NonNull ImageView image,
            @NonNull CustomFontTextView message) {
        this.root = root;
        this.tabTitle1 = tabTitle1;
        this.tabTitle2 = tabTitle2;
        this.pager = pager;
        this.ingredientsContainer = ingredientsContainer;
        this.tabLayout = tabLayout;
        this.image = image;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Throws a NullPointerException naming the first missing id, and a ClassCastException if the
     * root is not a ConstraintLayout or a found view has a different type from its field.
     */
    @NonNull
    public static CreateBeverageIngredientsBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after an early break it still holds the id that
        // failed; if customFontTextView9 is missing, the message names that one.
        int id = R.id.customFontTextView8;
        // Leaving this labeled block early skips the return and reaches the throw; only the return
        // path produces a binding.
        missingId: {
            CustomFontTextView tabTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tabTitle1 == null) {
                break missingId;
            }

            id = R.id.customFontTextView9;
            CustomFontTextView tabTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tabTitle2 == null) {
                break missingId;
            }

            id = R.id.ingredientParamsList;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.ingredients_container;
            ConstraintLayout ingredientsContainer = ViewBindings.findChildViewById(rootView, id);
            if (ingredientsContainer == null) {
                break missingId;
            }

            id = R.id.ingredientsTabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.third_element_selected_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.third_element_selected_message;
            CustomFontTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The root view is cast, not searched for, and becomes the value getRoot returns.
            return new CreateBeverageIngredientsBinding((ConstraintLayout) rootView, tabTitle1, tabTitle2,
                    pager, ingredientsContainer, tabLayout, image, message);
        }
        // Builds the message from the resource name of the saved id, which makes the missing view
        // readable in a crash report.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));


    }

    /**
     * Inflates with no parent and no attachment, as the three-argument form does with null and
     * false.
     */
    @NonNull
    public static CreateBeverageIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateBeverageIngredientsBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the inflated root itself; attachment,
        // if requested, happens separately below.
        View root = inflater.inflate(R.layout.fragment_create_beverage_choose_ingredients, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing view still throws even if the root was
        // already added to the parent.
        return bind(root);
    }

}
