/*
 * Data binding for a three-step layout whose views carry no binding expressions, so the binding
 * only locates views and tracks whether a rebind is pending. The static table assigns seventeen
 * view ids to slots 1 to 17. The public constructor has mapBindings walk the inflated tree into an
 * 18-slot array, with slot 0 the root, and the private constructor passes those slots to the
 * parent class. Construction ends with invalidateAll, which sets the dirty flag and requests a
 * rebind. executeBindings then only clears the flag, because there is nothing to write into the
 * views.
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

public class FragmentLayoutBindingImpl extends FragmentLayoutBinding {

    /**
     * Null because the layout declares no included layouts, so mapBindings creates no nested
     * bindings.
     */
    @SuppressWarnings("IncludedLayouts")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the slot in the bindings array where mapBindings stores the view with that
        // id. The numbers must stay unique and below the 18 passed to mapBindings.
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
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one slot for the root plus the seventeen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks a view by its slot number from sViewsWithIds, so bindings[14] is
        // bottom_layout and bindings[5] is brew. Changing a slot number above means changing the
        // matching index here. The 0 is the number of observed local fields, and there are none.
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
            , (it.zensalio.widget.CustomFontTextView) bindings[7]
            , (it.zensalio.widget.CustomFontTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the marker the binding layout left on it. setRootTag
        // then tags the root with this binding so the binding can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses. Any nonzero value makes
                // hasPendingBindings report true until executeBindings resets it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
