/*
 * Data binding for the Wi-Fi password layout with its step views, message texts, password field
 * and connect and back buttons; it has no variables or observed fields. Its constructor maps
 * fourteen IDs plus the root into a fifteen-slot array and passes the typed views to
 * FragmentWifiPasswordBinding. It then stores itself as the root's tag and schedules a first
 * rebind, which only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class WifiPasswordBinding extends FragmentWifiPasswordBinding  {

    private static final ViewDataBinding.IncludedLayouts
            sIncludes = null;

    /**
     * Slots 1 to 14 map to view IDs; slot 0 is the root, which gives the 15 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.first_step, 2);
        sViewsWithIds.put(R.id.user, 3);
        sViewsWithIds.put(R.id.view3, 4);
        sViewsWithIds.put(R.id.second_step, 5);
        sViewsWithIds.put(R.id.confirm, 6);
        sViewsWithIds.put(R.id.img_wrong_password, 7);
        sViewsWithIds.put(R.id.text_message, 8);
        sViewsWithIds.put(R.id.text_wifi_ssid, 9);
        sViewsWithIds.put(R.id.text_input_layout_password, 10);
        sViewsWithIds.put(R.id.edit_text_password, 11);
        sViewsWithIds.put(R.id.bottom_layout, 12);
        sViewsWithIds.put(R.id.btn_connect, 13);
        sViewsWithIds.put(R.id.btn_back, 14);
    }

    /**
     * All bits are set at construction, so hasPendingBindings returns true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public WifiPasswordBinding(@NonNull DataBindingComponent bindingComponent,
                               @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private WifiPasswordBinding(DataBindingComponent bindingComponent,
                                View root,
                                Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order: bindings[12]
        // (bottom_layout) comes first and the root, slot 0, is fifth. Each cast must match the
        // view type in the layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (androidx.appcompat.widget.AppCompatButton) bindings[14]
                , (it.zensalio.widget.CustomFontButton) bindings[13]
                , (it.zensalio.widget.CustomFontTextView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (it.zensalio.widget.CustomFontTextInputEditText) bindings[11]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (it.zensalio.widget.CustomFontTextView) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[10]
                , (it.zensalio.widget.CustomFontTextView) bindings[8]
                , (it.zensalio.widget.CustomFontTextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (it.zensalio.widget.CustomFontTextView) bindings[3]
                , (android.view.View) bindings[4]
        );
        // Clears the tag on inputSection; setRootTag then records this binding on root.
        this.inputSection.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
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
        // Requested outside the lock, so the rebind request does not hold it.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to views; clearing the flag is the whole binding pass.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable ID is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change triggers a rebind.
        return false;
    }
}
