/*
 * Binds the error dialog's type image, title, subtitle, message and two buttons to typed
 * superclass fields. mapBindings fills seven slots from the id table. The private constructor
 * passes all seven slots to the superclass, slot 0, the root ConstraintLayout, included, and keeps
 * no view field of its own. A single dirty-flag long under the instance lock marks pending
 * rebinds: invalidateAll sets it and requests a rebind, and executeBindings clears it without
 * changing any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

/**
 * Data-binding implementation of the error dialog layout; it binds views only and holds no variables.
 */
public class ZensalioErrorDialogBindingImpl extends ZensalioErrorDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 6 and the root takes slot 0, so mapBindings receives a size of
        // 7.
        sViewsWithIds.put(R.id.dialog_type_image, 1);
        sViewsWithIds.put(R.id.dialog_title, 2);
        sViewsWithIds.put(R.id.dialog_subtitle, 3);
        sViewsWithIds.put(R.id.dialog_message, 4);
        sViewsWithIds.put(R.id.cta, 5);
        sViewsWithIds.put(R.id.contact_assistance_button, 6);
    }

    public ZensalioErrorDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ZensalioErrorDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order runs in reverse slot order: the contact_assistance_button from slot 6,
        // cta from 5, then the message, subtitle, title and image, and finally the root from slot
        // 0.
        super(bindingComponent, root, 0
            , (it.zensalio.widget.CustomFontButton) bindings[6]
            , (it.zensalio.widget.CustomFontButton) bindings[5]
            , (it.zensalio.widget.CustomFontTextView) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Registers this binding on the root so a later lookup for that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id and does not keep the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 1, and both
     * count as pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
