/*
 * Data binding holder for the ingredient_item layout, exposing a name text, a value text, a
 * guideline and the root ConstraintLayout. inflate creates the layout through the library and
 * casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class IngredientItemBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final CustomFontTextView nameText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CustomFontTextView valueText;

    /**
     * Fields are assigned from the arguments by name. nameText and valueText share a type, so a
     * caller that swaps them still compiles but shows the name in the value slot.
     */
    protected IngredientItemBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout rootLayout, Guideline guideline, CustomFontTextView nameText, CustomFontTextView valueText) {
        super(bindingComponent, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.nameText = nameText;
        this.valueText = valueText;
    }

    @NonNull
    public static IngredientItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Delegates with the library's default component, so callers need not supply one.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IngredientItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The result of inflateInternal for ingredient_item is cast to this abstract type.
        return (IngredientItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ingredient_item, viewGroup, attachToParent, bindingComponent);
    }
}
