/*
 * Finds the dialog's views by id once, at construction, and hands them to ErrorDialogBinding. The
 * layout binds no variables, so the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings just clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class ErrorDialogBindingImpl extends ErrorDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // View ids mapped to their slot in the mapped bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers index the array built by mapBindings. The root has no entry here and ends
        // up at slot 0, which the private constructor reads as the root layout.
        sparseIntArray.put(R.id.remote_control_layout, 1);
        sparseIntArray.put(R.id.dialog_title, 2);
        sparseIntArray.put(R.id.dialogMessage, 3);
        sparseIntArray.put(R.id.imageView31, 4);
        sparseIntArray.put(R.id.dialogTips, 5);
        sparseIntArray.put(R.id.button_first_option, 6);
        sparseIntArray.put(R.id.button_second_option, 7);
    }

    public ErrorDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Eight slots: the root at 0 plus the seven ids mapped above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flag is the whole rebind.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value reads as pending. requestRebind then schedules a pass that runs
            // executeBindings, which clears the flag again.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ErrorDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts follow the slot numbers in sViewsWithIds, reordered to the superclass
        // parameter list. For example, button_first_option is slot 6 and is passed first.
        super(bindingComponent, view, 0, (CustomFontButton) bindings[6], (CustomFontButton) bindings[7], (CustomFontTextView) bindings[3], (CustomFontTextView) bindings[5], (CustomFontTextView) bindings[2], (ImageView) bindings[4], (ConstraintLayout) bindings[1]);
        // Setting -1 turns on every bit, so the binding counts as pending from the start.
        // invalidateAll below lowers the flag to 1.
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout2 = constraintLayout;
        // Clears the binding tag the layout places on the root, so getTag() is free for app code.
        // setRootTag then stores this binding on the view, so it can be found from the view.
        constraintLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
