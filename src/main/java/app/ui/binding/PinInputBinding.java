/*
 * Concrete binding for the PIN input layout, built on BluetoothPinFragmentBinding. The static
 * tables describe one included header layout and six views found by ID. mapBindings uses them to
 * fill an eight-slot array from which the constructor picks each view. The inherited header
 * binding is registered as contained, and every invalidate, execute and pending check is forwarded
 * to it after this binding's own flag is handled.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class PinInputBinding extends BluetoothPinFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    /**
     * All bits set at start, so the binding is pending until its first execution.
     */
    private long pendingFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        // Eight slots: 0 is the root, 1 the included header, and 2 to 7 the views listed below.
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts = layouts;
        // Declares that slot 0 (the root) includes header_layout_login_and_registration, whose
        // binding goes into slot 1.
        layouts.setIncludes(0, new String[]{"header_layout_login_and_registration"}, new int[]{1}, new int[]{R.layout.header_layout_login_and_registration});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.img_wrong_pin, 2);
        sparseIntArray.put(R.id.text_title, 3);
        sparseIntArray.put(R.id.constraintLayout6, 4);
        sparseIntArray.put(R.id.pin_input_layout, 5);
        sparseIntArray.put(R.id.img_info, 6);
        sparseIntArray.put(R.id.text_info, 7);
    }

    public PinInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private PinInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked by index, not in order. For example, bindings[4] is constraintLayout6,
        // bindings[6] is img_info and bindings[1] is the header binding. One observed local field
        // is declared.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[4], (ImageView) bindings[6], (ImageView) bindings[2], (HeaderBinding) bindings[1], (LinearLayout) bindings[5], (CustomFontTextView) bindings[7], (CustomFontTextView) bindings[3]);
        // Registers the nested header binding so it follows this binding's lifecycle and owner.
        setContainedBinding(this.bluetoothPinHeader);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // The root tag is cleared before setRootTag ties the root view to this binding.
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0L;
        }
        // After this binding's own flags are cleared, the included header runs its pending
        // bindings too.
        ViewDataBinding.executeBindingsOn(this.bluetoothPinHeader);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A clear flag here still falls through to the header check below, so either binding
            // being dirty reports true.
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        // Read outside the lock, since it belongs to the nested binding.
        if (this.bluetoothPinHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2L;
        }
        // The header is invalidated as well, so a later execution refreshes both.
        this.bluetoothPinHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable ID is reported as accepted without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Although one local field is declared, no change is ever acted on.
        return false;
    }
}
