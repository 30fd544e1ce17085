/*
 * Data binding for a dialog with a close button and hot and cold titles; it has no variables or
 * observed fields, so binding only tracks a dirty flag. The constructor maps the tagged views into
 * a four-slot array, passes them to HotColdDialogBinding, tags the root with this binding and
 * schedules a first rebind, after which executeBindings just clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class HotColdTitlesBinding extends HotColdDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts
            sIncludes = null;

    /**
     * Maps view IDs to slots in the array filled by mapBindings; slot 0 is kept for the root
     * layout, so three IDs need four slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.closeImageView, 1);
        sViewsWithIds.put(R.id.hot_title_textview, 2);
        sViewsWithIds.put(R.id.cold_title_textview, 3);
    }

    /**
     * Starts with all bits set so hasPendingBindings is true until the first executeBindings;
     * invalidateAll in the constructor overwrites it with 1.
     */
    private long mDirtyFlags = -1L;

    public HotColdTitlesBinding(@NonNull DataBindingComponent bindingComponent,
                                @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HotColdTitlesBinding(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
                , (it.zensalio.widget.CustomFontTextView) bindings[3]
                , (it.zensalio.widget.CustomFontTextView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // Clears the tag on the root layout once mapping is done; setRootTag then stores this
        // binding on root so it can be found from the view.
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
        // Called outside the lock; requestRebind schedules executeBindings instead of running it
        // right away.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag: with no variables, there are no view values to write.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable as handled without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change ever triggers a
        // rebind.
        return false;
    }
}
