/*
 * Data binding for a remote control layout made of two nested ConstraintLayout sections, each with
 * titles, text and buttons. mapBindings fills an eleven-slot array from the root plus ten mapped
 * ids. The private constructor passes the ten mapped views to the superclass and keeps the root
 * ConstraintLayout in its own private field. A single dirty flag shared by invalidateAll,
 * executeBindings and hasPendingBindings under the object's lock stands in for binding work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class RemoteControlBinding extends RemoteControlBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includesTable = null;
    @Nullable
    private static final SparseIntArray viewIdTable;

    /**
     * -1 at construction, so hasPendingBindings() returns true until executeBindings() runs.
     */
    private long dirtyBits = -1;
    /**
     * Filled from slot 0 of the mapped array; the superclass constructor is not given the root.
     */
    private final ConstraintLayout rootLayout;

    static {
        // Ten ids mapped to slots 1 to 10, plus slot 0 for the root, give the size 11 below.
        viewIdTable = new SparseIntArray();
        viewIdTable.put(R.id.remote_control_layout, 1);
        viewIdTable.put(R.id.dialog_title, 2);
        viewIdTable.put(R.id.pair_machine, 3);
        viewIdTable.put(R.id.turn_on_text, 4);
        viewIdTable.put(R.id.button_turn_on, 5);
        viewIdTable.put(R.id.button_keep_off, 6);
        viewIdTable.put(R.id.no_remote_control_layout, 7);
        viewIdTable.put(R.id.dialog_title2, 8);
        viewIdTable.put(R.id.turn_on_text2, 9);
        viewIdTable.put(R.id.button_going_back, 10);
    }

    public RemoteControlBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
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
            dirtyBits = 1;
        }
        // Called outside the synchronized block, after the flag is already set for
        // hasPendingBindings() to see.
        requestRebind();
    }

    private RemoteControlBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root,
		Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 10
        // (button_going_back) comes first, then slots 6 and 5.
        super(bindingComponent, root, 0
            , (CustomFontButton) bindings[10]
            , (CustomFontButton) bindings[6]
            , (CustomFontButton) bindings[5]
            , (CustomFontTextView) bindings[2]
            , (CustomFontTextView) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (CustomFontTextView) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (CustomFontTextView) bindings[4]
            , (CustomFontTextView) bindings[9]
            );
		// The root in slot 0 stays private here and has its tag cleared before setRootTag(root).
		this.rootLayout =  (ConstraintLayout)bindings[0];
this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and its value discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
