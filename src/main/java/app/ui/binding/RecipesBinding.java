/*
 * Data binding holder for fragment_recipes, made of plain widgets and of bindings of other layouts
 * such as RecipesHeaderBinding, ActionBarBinding and ListWithProgressBinding. The views of those
 * other layouts are reached through these fields. The abstract class only stores the references it
 * receives. inflate passes the layout id to the data binding library, which builds the binding and
 * returns it cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class RecipesBinding extends ViewDataBinding {
    /**
     * Field names do not follow their types: headerIcon holds a RecipesHeaderBinding and
     * actionIcon a RecipeMoodsBinding, so go by the type when locating a view.
     */
    @NonNull
    public final RecipesHeaderBinding headerIcon;
    @NonNull
    public final ActionBarBinding actionButton;
    @NonNull
    public final RecipeMoodsBinding actionIcon;
    @NonNull
    public final InputFieldBinding actionBar;
    /**
     * fifthCard is one of five fields typed ListWithProgressBinding, along with firstCard through
     * fourthCard. They are told apart only by name and constructor position.
     */
    @NonNull
    public final ListWithProgressBinding fifthCard;
    @NonNull
    public final RecyclerListBinding sectionCard;
    @NonNull
    public final OverlayLayoutBinding emptyIcon;
    @NonNull
    public final CustomFontTextView detailsText;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final CustomFontTextView emptyText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final CustomFontTextView headerText;
    @NonNull
    public final RecyclerView ingredientsList;
    @NonNull
    public final AbstractTextIconBinding listFooter;
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final ListWithProgressBinding firstCard;
    @NonNull
    public final ListWithProgressBinding fourthCard;
    @NonNull
    public final ConstraintLayout listLayout;
    @NonNull
    public final CustomFontTextView listTitle;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RecipesCountriesBinding sixthCard;
    /**
     * recipesList and ingredientsList are both RecyclerViews, filled from separate constructor
     * arguments.
     */
    @NonNull
    public final RecyclerView recipesList;
    @NonNull
    public final ListWithProgressBinding secondCard;
    @NonNull
    public final CustomFontTextView summaryText;
    @NonNull
    public final ListWithProgressBinding thirdCard;
    @NonNull
    public final ConstraintLayout summaryLayout;

    /**
     * Parameter order differs from field declaration order and must match what callers pass
     * positionally. Many parameters share a type, such as the five ListWithProgressBinding cards
     * and the CustomFontTextView texts, so a reordering would compile yet attach views to the
     * wrong fields.
     */
    protected RecipesBinding(Object bindingComponent, View view, int localFieldCount, CustomFontTextView headerText, RecipesHeaderBinding headerIcon, RecipeMoodsBinding actionIcon, InputFieldBinding actionBar, ActionBarBinding actionButton, CustomFontTextView summaryText, ConstraintLayout summaryLayout, LinearLayout detailsLayout, CustomFontTextView detailsText, CoordinatorLayout coordinatorLayout, CustomFontTextView emptyText, OverlayLayoutBinding emptyIcon, ListWithProgressBinding firstCard, RecyclerListBinding sectionCard, ListWithProgressBinding secondCard, ListWithProgressBinding thirdCard, ListWithProgressBinding fourthCard, ListWithProgressBinding fifthCard, RecipesCountriesBinding sixthCard, RecyclerView recipesList, RecyclerView ingredientsList, ConstraintLayout listLayout, CustomFontTextView listTitle, LinearLayout listContainer, AbstractTextIconBinding listFooter, LinearLayout footerLayout) {
        // The superclass receives the root view and the count of observable local fields. The rest
        // of the constructor only stores references.
        super(bindingComponent, view, localFieldCount);
        this.headerText = headerText;
        this.headerIcon = headerIcon;
        this.actionIcon = actionIcon;
        this.actionBar = actionBar;
        this.actionButton = actionButton;
        this.summaryText = summaryText;
        this.summaryLayout = summaryLayout;
        this.detailsLayout = detailsLayout;
        this.detailsText = detailsText;
        this.coordinatorLayout = coordinatorLayout;
        this.emptyText = emptyText;
        this.emptyIcon = emptyIcon;
        this.firstCard = firstCard;
        this.sectionCard = sectionCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.fifthCard = fifthCard;
        this.sixthCard = sixthCard;
        this.recipesList = recipesList;
        this.ingredientsList = ingredientsList;
        this.listLayout = listLayout;
        this.listTitle = listTitle;
        this.listContainer = listContainer;
        this.listFooter = listFooter;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static RecipesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default binding component; the overload below lets a caller supply its own.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecipesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        return (RecipesBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_recipes, viewGroup, attachToParent, bindingComponent);
    }
}
