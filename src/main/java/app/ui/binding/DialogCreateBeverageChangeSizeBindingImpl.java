/*
 * Binds a dialog layout with a close button, a title, a message, a link text, a RecyclerView and a
 * confirm button. Construction maps seven slots, forwards them in the base parameter order and
 * requests a rebind. executeBindings only resets mDirtyFlags, with every flag access synchronized
 * on this.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class DialogCreateBeverageChangeSizeBindingImpl extends DialogCreateBeverageChangeSizeBinding {
    /**
     * IncludedLayouts resolves as the nested type inherited from ViewDataBinding. It is null
     * because the layout includes nothing.
     */
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * -1 until invalidateAll sets 1. Non-zero means pending.
     */
    private long mDirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.closeButton, 1);
        viewsWithIds.put(R.id.dialogTitle, 2);
        viewsWithIds.put(R.id.dialogMessage, 3);
        viewsWithIds.put(R.id.selectionViewPager, 4);
        viewsWithIds.put(R.id.confirmButton, 5);
        viewsWithIds.put(R.id.dialogLink, 6);
    }

    public DialogCreateBeverageChangeSizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, and the six ids at 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns inside the lock, so the value seen is the latest write.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set before requestRebind so hasPendingBindings stays true until the rebind clears
            // it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private DialogCreateBeverageChangeSizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Order is slots 1, 5, 6, 3, 2, 0, 4. The three text views (dialogLink, dialogMessage,
        // dialogTitle) share a type, so a slip here would not be caught by a cast.
        super(bindingComponent, root, 0, (AppCompatImageButton) bindings[1], (CustomFontButton) bindings[5], (CustomFontTextView) bindings[6], (CustomFontTextView) bindings[3], (CustomFontTextView) bindings[2], (ConstraintLayout) bindings[0], (RecyclerView) bindings[4]);
        // The root from slot 0 is rootLayout. Its tag is cleared before setRootTag stores this
        // binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is reported as accepted, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
