/*
 * Concrete data binding for a machine card layout that keeps no variables or observed fields. The
 * public constructor has ViewDataBinding.mapBindings collect the root and the eleven ids in
 * viewIdTable into a twelve-slot array. The private constructor then casts each slot into the
 * matching superclass argument. Binding work comes down to one dirty flag: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports it, all under
 * the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class MachineCardBinding extends FragmentMachineCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includesTable = null;
    @Nullable
    private static final SparseIntArray viewIdTable;

    /**
     * Starts at -1, which is nonzero, so hasPendingBindings() returns true from construction until
     * executeBindings() first runs.
     */
    private long dirtyBits = -1;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for
        // the root, so the values start at 1 and the array size is 12.
        viewIdTable = new SparseIntArray();
        viewIdTable.put(R.id.delete_machine_imageview, 1);
        viewIdTable.put(R.id.machine_layout, 2);
        viewIdTable.put(R.id.machine_imageview, 3);
        viewIdTable.put(R.id.status_textview, 4);
        viewIdTable.put(R.id.sharing_feedback_icon, 5);
        viewIdTable.put(R.id.machine_name, 6);
        viewIdTable.put(R.id.machine_text, 7);
        viewIdTable.put(R.id.buttonsLayout, 8);
        viewIdTable.put(R.id.btn_disconnect, 9);
        viewIdTable.put(R.id.space, 10);
        viewIdTable.put(R.id.btn_wakeup, 11);
    }

    public MachineCardBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // 12 covers slot 0 plus the eleven mapped ids; with includesTable null, no included
        // layouts are bound.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12,
                includesTable, viewIdTable));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag once pending work has run, so hasPendingBindings() reports nothing pending until invalidateAll()
            // is called again.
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
            // Setting 1 marks everything dirty; requestRebind() then schedules the rebind.
            dirtyBits = 1;
        }
        requestRebind();
    }

    private MachineCardBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root,
		Object[] bindings) {
        // The 0 is the local field count handed to ViewDataBinding. Each cast must match the view
        // type at its slot; for example, slot 9 from btn_disconnect becomes the first
        // CustomFontButton.
        super(bindingComponent, root, 0
            , (CustomFontButton) bindings[9]
            , (CustomFontButton) bindings[11]
            , (LinearLayout) bindings[8]
            , (CardView) bindings[0]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (FrameLayout) bindings[2]
            , (CustomFontTextView) bindings[6]
            , (CustomFontTextView) bindings[7]
            , (ImageView) bindings[5]
            , (Space) bindings[10]
            , (CustomFontTextView) bindings[4]
            );
		cardView.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty and asks for a first rebind as soon as the views are wired.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this returns false for every change, so no rebind is triggered
        // from here.
        return false;
    }
}
