/*
 * Data binding class for a banner overlay layout with no bound variables or observed fields. The
 * constructor maps the inflated tree into a six-slot array, passes the slots to the superclass,
 * then schedules a first binding pass. A single dirty flag records whether a pass is pending, and
 * executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class BannerBinding extends OverlayLayoutBinding {

    @SuppressWarnings("IncludedLayouts")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot indexes in the array that mapBindings fills. Slot 0 is missing from
     * this map because it is located through its view tag instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_container, 1);
        sViewsWithIds.put(R.id.background_overlay, 2);
        sViewsWithIds.put(R.id.banner_imageview, 3);
        sViewsWithIds.put(R.id.close_imageview, 4);
        sViewsWithIds.put(R.id.banner_textview, 5);
    }

    public BannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the slot count: slot 0 from the tag plus the five ids mapped above. Adding a
        // mapped view needs both a new entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. The casts pick slots in the order the
        // superclass constructor's parameters expect, not in slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the tag that data binding used to locate slot 0, so the view's tag is free for
        // other use.
        this.bottomContainer.setTag(null);
        setRootTag(root);
        // Starts with a binding pass pending, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit under the lock, so a concurrent executeBindings cannot
                // be halfway through clearing the flag at the same moment.
                dirtyFlags = 0x1L;
        }
        // Asks the data binding library to schedule executeBindings; the flag above is what that
        // pass later clears.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a pass is pending, including the all-ones initial value the
            // field holds before invalidateAll first runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed, matching the zero local field count passed to
        // the superclass.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports every variable id as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass: no view properties are written here.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
