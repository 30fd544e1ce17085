/*
 * Concrete data binding for a search input with a filter control. Six ids map to the text input
 * layout, the edit text, a close button, a filter frame and two filter images, with a
 * ConstraintLayout root. The binding passes all of them to the superclass. With no variables or
 * observed fields, its only state is a dirty flag that invalidateAll sets, executeBindings clears
 * and hasPendingBindings reads.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextInputEditText;

public class SearchBarFilterBinding extends InputFieldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot assignments: root 0, then text input layout 1, edit text 2, close button 3, filter
        // frame 4, filter image 5 and active-filter image 6.
        SearchBarFilterBinding.sViewsWithIds.put(R.id.text_input_layout_search, 1);
        SearchBarFilterBinding.sViewsWithIds.put(R.id.edit_text_search, 2);
        SearchBarFilterBinding.sViewsWithIds.put(R.id.close_btn, 3);
        SearchBarFilterBinding.sViewsWithIds.put(R.id.filter_button_layout, 4);
        SearchBarFilterBinding.sViewsWithIds.put(R.id.filter_imageview, 5);
        SearchBarFilterBinding.sViewsWithIds.put(R.id.filter_active_imageview, 6);
    }

    public SearchBarFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 7 covers slots 0 through 6. Mapping any further id requires raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SearchBarFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass arguments are taken out of slot order: close button 3, edit text 2,
        // active-filter image 6, frame 4, filter image 5, root 0, input layout 1. Each cast must
        // stay aligned with both the id map and the superclass parameter order.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (CustomFontTextInputEditText) bindings[2], (ImageView) bindings[6], (FrameLayout) bindings[4], (ImageView) bindings[5], (ConstraintLayout) bindings[0], (TextInputLayout) bindings[1]);
        // -1 sets every bit, so a rebind is pending from construction onward.
        this.mDirtyFlags = -1;
        // Clears the binding tag on the inherited inputContainer field so application code can use
        // it. setRootTag then links the root view to this binding.
        this.inputContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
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
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // requestRebind schedules executeBindings rather than running it at once, so
        // hasPendingBindings stays true until that pass runs.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and discarded, since the layout defines none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this never asks for a rebind.
        return false;
    }
}
