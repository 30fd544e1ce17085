/*
 * A data-binding implementation of an edit-value screen that embeds the view_header layout as an
 * included binding. mapBindings fills fourteen slots: slot 0 is the ScrollView root, slot 1 is the
 * ConstraintLayout holding the include, slot 2 is the header's binding, and slots 3 to 13 are the
 * views in sViewsWithIds. The constructor hands these to FragmentEditInfoBinding, registers the
 * header as a contained binding and invalidates. Each dirty-flag method then also acts on
 * includedLayout, so the header is invalidated, reports pending work and executes together with
 * this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public class EditValueBinding extends FragmentEditInfoBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same fourteen slots as the bindings array. The include tagged view_header
        // inside the view at slot 1 is inflated from R.layout.view_header, and its binding is
        // placed in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(
                1, new String[] {"view_header"}, new int[] {2}, new int[] {R.layout.view_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_name_header_cl, 3);
        sViewsWithIds.put(R.id.btn_back, 4);
        sViewsWithIds.put(R.id.account_det_title_tv, 5);
        sViewsWithIds.put(R.id.headerSeparator, 6);
        sViewsWithIds.put(R.id.editTextValueietContainer, 7);
        sViewsWithIds.put(R.id.editTextValue_iet, 8);
        sViewsWithIds.put(R.id.counter, 9);
        sViewsWithIds.put(R.id.confirm_modification_container, 10);
        sViewsWithIds.put(R.id.check_logo_iw, 11);
        sViewsWithIds.put(R.id.modification_succeed_check_tw, 12);
        sViewsWithIds.put(R.id.btn_saveInfo, 13);
    }
    // views
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public EditValueBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private EditValueBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the superclass parameters. bindings[2] holds a
        // ViewHeaderBinding rather than a view, because the include entry above puts the child
        // binding in that slot.
        super(bindingComponent, root, 1
                , (CustomFontTextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (CustomFontButton) bindings[13]
                , (android.widget.ImageView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (CustomFontTextView) bindings[9]
                , (CustomFontTextInputEditText) bindings[8]
                , (TextInputLayout) bindings[7]
                , (ViewHeaderBinding) bindings[2]
                , (android.view.View) bindings[6]
                , (CustomFontTextView) bindings[12]
        );
        // Runs after super has assigned includedLayout; it links the header binding to this one as
        // its container.
        this.setContainedBinding(this.includedLayout);
        scrollView = (ScrollView) bindings[0];
        scrollView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[1];
        rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings after this binding's own flags are cleared, since the
        // header has its own dirty state.
        executeBindingsOn(includedLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is still pending if the header has unexecuted bindings, even when this binding's
        // own flags are clear.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        // Invalidates the header before requesting a rebind, so the next executeBindings pass
        // refreshes both.
        includedLayout.invalidateAll();
        requestRebind();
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
