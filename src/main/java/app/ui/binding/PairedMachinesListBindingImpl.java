/*
 * Binds the paired machines list layout to its views without evaluating any data expressions. The
 * id table assigns eleven view ids to slots 1 to 11 of the array that mapBindings fills. The
 * private constructor casts those slots into the parent's view fields and then calls
 * invalidateAll. From then on the dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class PairedMachinesListBindingImpl extends PairedMachinesListBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each id maps to a slot in the bindings array. Slot 0 is not listed and is read as the root
     * layout, so the count 12 passed to mapBindings must stay one above the highest slot, 11.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_title, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.btn_connect_later, 4);
        sViewsWithIds.put(R.id.reconnection_bt_while_scan, 5);
        sViewsWithIds.put(R.id.headerSeparator, 6);
        sViewsWithIds.put(R.id.progressLayout, 7);
        sViewsWithIds.put(R.id.text_title_reconnection, 8);
        sViewsWithIds.put(R.id.away, 9);
        sViewsWithIds.put(R.id.loading_animation, 10);
        sViewsWithIds.put(R.id.btn_connect_later_reconnection, 11);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public PairedMachinesListBindingImpl(DataBindingComponent d, View root) {
        this(d, root, mapBindings(d, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private PairedMachinesListBindingImpl(DataBindingComponent d, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; for example,
        // the second argument is slot 4, btn_connect_later. The 0 is the local field count, so no
        // observable fields are tracked, which matches onFieldChange returning false.
        super(d, root, 0
                , (CustomFontTextView) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[11]
                , (View) bindings[6]
                , (ProgressBar) bindings[3]
                , (ImageView) bindings[10]
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[5]
                , (CustomFontTextView) bindings[1]
                , (CustomFontTextView) bindings[8]
                , (ViewPager) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root, then setRootTag attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled while storing nothing, since no binding step here
        // reads a variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
