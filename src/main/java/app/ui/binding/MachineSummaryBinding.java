/*
 * Data binding for a small machine summary layout, using a single dirty flag in place of real
 * binding work. mapBindings fills a four-slot array with the root card and three mapped ids, and
 * the private constructor hands those to the superclass. invalidateAll, executeBindings and
 * hasPendingBindings share the flag under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class MachineSummaryBinding extends ModelMachineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includesTable = null;
    @Nullable
    private static final SparseIntArray viewIdTable;

    /**
     * -1 at construction means pending; executeBindings() sets 0 and invalidateAll() sets 1, and
     * hasPendingBindings() only tests zero versus nonzero.
     */
    private long dirtyBits = -1;

    static {
        viewIdTable = new SparseIntArray();
        // The values are slots 1 to 3; slot 0 holds the root CardView, which gives the size 4
        // passed to mapBindings.
        viewIdTable.put(R.id.machine_layout, 1);
        viewIdTable.put(R.id.machine, 2);
        viewIdTable.put(R.id.machine_text, 3);
    }

    public MachineSummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includesTable, viewIdTable));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that invalidateAll() uses, so both threads see one
            // consistent flag.
            dirtyBits = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyBits != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyBits = 1;
        }
        // Rebinding is requested only after the flag is set under the lock, so a concurrent executeBindings()
        // cannot hide it.
        requestRebind();
    }

    private MachineSummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root,
		Object[] bindings) {
        // Slot order matters here: slot 2 (machine) goes to the first text view argument and slot
        // 1 (machine_layout) to the ImageView argument, following the superclass parameter order.
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (CustomFontTextView) bindings[2]
            , (ImageView) bindings[1]
            , (CustomFontTextView) bindings[3]
            );
		// The root tag is cleared once lookup is done, before setRootTag(root) attaches this binding to the
		// root.
		cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and discards the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
