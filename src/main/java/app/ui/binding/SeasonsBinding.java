/*
 * Data binding for a layout with a greeting plus an image and a label for each of the four
 * seasons; it declares no variables or observed fields. The constructor fills a ten-slot array
 * from the ID map, hands the slots to ActionBarBinding, stores itself as the root's tag and
 * requests a first rebind. executeBindings then only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class SeasonsBinding extends ActionBarBinding  {

    private static final ViewDataBinding.IncludedLayouts
            sIncludes = null;

    /**
     * Nine view IDs map to slots 1 to 9; slot 0 is the root, hence the array size of 10 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.season_greeting_textview, 1);
        sViewsWithIds.put(R.id.season_spring_imageview, 2);
        sViewsWithIds.put(R.id.season_spring_textview, 3);
        sViewsWithIds.put(R.id.season_summer_imageview, 4);
        sViewsWithIds.put(R.id.season_summer_textview, 5);
        sViewsWithIds.put(R.id.season_autumn_imageview, 6);
        sViewsWithIds.put(R.id.season_autumn_textview, 7);
        sViewsWithIds.put(R.id.season_winter_imageview, 8);
        sViewsWithIds.put(R.id.season_winter_textview, 9);
    }

    /**
     * All bits are set until the first executeBindings, so the binding reports pending work from
     * construction.
     */
    private long mDirtyFlags = -1L;

    public SeasonsBinding(@NonNull DataBindingComponent bindingComponent,
                          @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SeasonsBinding(DataBindingComponent bindingComponent,
                           View root,
                           Object[] bindings) {
        // Slots are passed in the superclass constructor's parameter order, not slot order: the
        // first view argument is slot 6 (season_autumn_imageview), and slot 0, the root
        // ConstraintLayout, comes last.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (it.zensalio.widget.CustomFontTextView) bindings[7]
                , (it.zensalio.widget.CustomFontTextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (it.zensalio.widget.CustomFontTextView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (it.zensalio.widget.CustomFontTextView) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (it.zensalio.widget.CustomFontTextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // Removes the tag from the root layout after mapping; setRootTag then attaches this
        // binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind runs outside the lock and defers executeBindings instead of calling it
        // directly.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable ID without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes never request a rebind.
        return false;
    }
}
