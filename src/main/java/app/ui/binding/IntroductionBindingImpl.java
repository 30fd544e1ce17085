/*
 * Binds the introduction layout: five view IDs map to slots 1 to 5 of a six-slot array, slot 0 is
 * the root ConstraintLayout, and the typed views are handed to the superclass. Construction maps
 * the views, clears the root's tag, tags the root with this binding and then marks everything
 * dirty. The dirty flag is the only state; there are no variables or observed fields, so a rebind
 * only zeros it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class IntroductionBindingImpl extends IntroductionBinding {

    @Nullable
    private final ConstraintLayout rootLayout;
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.customFontTextView4, 1);
        sViewsWithIds.put(R.id.customFontTextView5, 2);
        sViewsWithIds.put(R.id.button_yes, 3);
        sViewsWithIds.put(R.id.button_no, 4);
        sViewsWithIds.put(R.id.btn_connect_later, 5);
    }

    public IntroductionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private IntroductionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: btn_connect_later from
        // slot 5 comes first as a TextView, and the no and yes buttons from slots 4 and 3 follow
        // it.
        super(bindingComponent, root, 0,
                (TextView) bindings[5],
                (CustomFontButton) bindings[4],
                (CustomFontButton) bindings[3],
                (CustomFontTextView) bindings[1],
                (CustomFontTextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }
    /**
     * Starts at -1; field initialisers run before the constructor body, so the invalidateAll call
     * there sets it to 1 before anything reads it.
     */
    private long mDirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable ID without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
