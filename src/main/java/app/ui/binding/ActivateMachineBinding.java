/*
 * A data-binding implementation for a machine activation layout that declares no variables.
 * mapBindings fills an eight-slot array: slot 0 is the root ScrollView and slots 1 to 7 are the
 * views registered in sViewsWithIds. The private constructor passes those slots to the
 * FragmentMachineSelectedBinding superclass in its parameter order. The dirty flag only records
 * whether a rebind is pending, because executeBindings sets no values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class ActivateMachineBinding extends FragmentMachineSelectedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array. The casts in the constructor must use
     * the same slot numbers, or the wrong view lands in a superclass field.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.machine_imageview, 2);
        sViewsWithIds.put(R.id.text_machine_name, 3);
        sViewsWithIds.put(R.id.text_message, 4);
        sViewsWithIds.put(R.id.activate_instructions, 5);
        sViewsWithIds.put(R.id.button_continue, 6);
        sViewsWithIds.put(R.id.btn_read_manual, 7);
    }
    // views
    @NonNull
    private final ScrollView scrollView;

    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces this with 1.
     */
    private long mDirtyFlags = -1L;

    public ActivateMachineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: the root in slot 0 plus the seven IDs mapped to slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivateMachineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since this layout observes no fields.
        super(bindingComponent, root, 0
                , (CustomFontTextView) bindings[5]
                , (TextView) bindings[7]
                , (CustomFontButton) bindings[6]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (CustomFontTextView) bindings[4]
                , (ConstraintLayout) bindings[1]
        );
        scrollView = (ScrollView) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view, so the
        // binding can later be found from that view.
        scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the same lock the other flag methods use; there are no
        // expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed fields whose change could require a rebind.
        return false;
    }
}
