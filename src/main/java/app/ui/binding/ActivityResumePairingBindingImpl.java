/*
 * Binds the resume-pairing screen: its root, three texts, a machine image, continue and reset
 * buttons, and an included header layout that has its own binding. The header binding is chained
 * into each step, so invalidating, checking for pending work and executing bindings all reach it
 * too. There are no variables, so a rebind clears this binding's flags and then runs the header's.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityResumePairingBindingImpl extends ActivityResumePairingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the root at 0, the header include at 1, and six id-tagged views at 2 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The header layout is included directly under the root, in slot 1.
        sIncludes.setIncludes(0, new String[] {"header_layout_login_and_registration"}, new int[] {1}, new int[] {it.zensalio.R.layout.header_layout_login_and_registration});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(it.zensalio.R.id.customFontTextView5, 2);
        sViewsWithIds.put(it.zensalio.R.id.customFontTextView4, 3);
        sViewsWithIds.put(it.zensalio.R.id.machine_image, 4);
        sViewsWithIds.put(it.zensalio.R.id.customFontTextView7, 5);
        sViewsWithIds.put(it.zensalio.R.id.button_continue, 6);
        sViewsWithIds.put(it.zensalio.R.id.button_reset, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityResumePairingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityResumePairingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (it.zensalio.widget.CustomFontButton) bindings[6]
            , (it.zensalio.widget.CustomFontButton) bindings[7]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[2]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            , (HeaderBinding) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        // Registers the header as a contained binding, so its rebind requests go through this
        // binding.
        setContainedBinding(headerInclude);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with everything dirty, the header included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header alone also counts as pending here.
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This binding's flags are cleared first, and then the header runs its pending bindings.
        executeBindingsOn(headerInclude);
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
