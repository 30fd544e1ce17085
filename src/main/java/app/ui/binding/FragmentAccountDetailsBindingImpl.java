/*
 * Binds the account details screen. Seventeen id'd views (a scroll view, three constraint layouts,
 * six text views, three image views, two plain views and two buttons) are mapped once into an
 * eighteen-slot array and passed to FragmentAccountDetailsBinding. The layout binds no variables,
 * so the dirty flag only tells hasPendingBindings whether executeBindings has run since the last
 * invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class FragmentAccountDetailsBindingImpl extends FragmentAccountDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes ;
    // view id -> index in the mapped bindings array
    @NonNull
    private static final SparseIntArray sViewsWithIds ;
    static {
        // There are no included layouts, so every view is reached either by id through
        // sViewsWithIds or as the root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.top_layout, 3);
        sViewsWithIds.put(R.id.first_step, 4);
        sViewsWithIds.put(R.id.brew, 5);
        sViewsWithIds.put(R.id.view3, 6);
        sViewsWithIds.put(R.id.second_step, 7);
        sViewsWithIds.put(R.id.crema, 8);
        sViewsWithIds.put(R.id.view4, 9);
        sViewsWithIds.put(R.id.third_step, 10);
        sViewsWithIds.put(R.id.flavour, 11);
        sViewsWithIds.put(R.id.brew_title, 12);
        sViewsWithIds.put(R.id.brew_message, 13);
        sViewsWithIds.put(R.id.bottom_layout, 14);
        sViewsWithIds.put(R.id.btn_back2, 15);
        sViewsWithIds.put(R.id.info_button, 16);
        sViewsWithIds.put(R.id.btn_next, 17);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll sets it to 1 and executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public FragmentAccountDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The highest slot is 17, so mapBindings needs 18 entries once the root is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentAccountDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order. bottom_layout maps to
        // slot 14, so bindings[14] is the first view passed, and brew at slot 5 comes second.
        // Moving an id to another slot means changing the matching index here as well.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (it.zensalio.widget.CustomFontTextView) bindings[5]
                , (it.zensalio.widget.CustomFontTextView) bindings[13]
                , (it.zensalio.widget.CustomFontTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatButton) bindings[15]
                , (androidx.appcompat.widget.AppCompatButton) bindings[17]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (it.zensalio.widget.CustomFontTextView) bindings[8]
                , (android.widget.ImageView) bindings[4]
                , (it.zensalio.widget.CustomFontTextView) bindings[11]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ScrollView) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (it.zensalio.widget.CustomFontTextView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.view.View) bindings[6]
                , (android.view.View) bindings[9]
                );
        // The root, at slot 0, is kept in this class instead of being passed to the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag so getTag() is free for app code. setRootTag then stores
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so clearing the flag completes the pass.
            dirtyFlags = 0 ;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id without storing a value, because no binding expression reads one.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field marks this binding dirty, which fits the 0 local
        // fields passed to the superclass.
        return false;
    }
}
