/*
 * Binds a two-view list item layout: an image and a name text inside a root constraint layout.
 * Construction maps the tagged views into a three-slot array, passes them to the base class and
 * requests a rebind. The rebind only clears dirtyBits, since there are no variables or observed
 * fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class ChefItemBindingImpl extends ChefItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includesTable = null;
    @Nullable
    private static final SparseIntArray viewIdTable;

    /**
     * Starts as -1 (all bits set). Any non-zero value means bindings are pending, and the field is
     * guarded by this object's lock.
     */
    private long dirtyBits = -1;

    static {
        viewIdTable = new SparseIntArray();
        viewIdTable.put(R.id.chef_imageview, 1);
        viewIdTable.put(R.id.chef_name_textview, 2);
    }

    public ChefItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // The array size is 3: slot 0 is the root, and slots 1 and 2 come from viewIdTable.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                includesTable, viewIdTable));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
            // Narrows the flag to 1, still non-zero, before scheduling the rebind that clears it.
            dirtyBits = 1;
        }
        requestRebind();
    }

    private ChefItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root,
		Object[] bindings) {
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (CustomFontTextView) bindings[2]
            );
		this.rootLayout.setTag(null);
        // Stores this binding on the root so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
