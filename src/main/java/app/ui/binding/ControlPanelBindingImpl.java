/*
 * Binds a dialog layout with a close image button, a title, a body text and two buttons.
 * Construction maps the tagged views into six slots, forwards them to the base class and requests
 * a rebind. Rebinding only clears dirtyFlags, since the class has no variables. The flag is shared
 * across threads and always accessed under this object's lock.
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

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class ControlPanelBindingImpl extends ControlPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    /**
     * Starts at -1. Non-zero means a rebind is pending.
     */
    private long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.appCompatImageButton, 1);
        viewIds.put(R.id.title_dialog, 2);
        viewIds.put(R.id.body_dialog, 3);
        viewIds.put(R.id.primaryButton, 4);
        viewIds.put(R.id.secondButton, 5);
    }

    public ControlPanelBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, and the five ids at 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true for either -1 or 1, and false only after executeBindings has run.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set before requestRebind so hasPendingBindings is true until the scheduled rebind
            // clears it.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private ControlPanelBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageButton) bindings[1]
                , (CustomFontTextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (CustomFontButton) bindings[4]
                , (CustomFontButton) bindings[5]
                , (CustomFontTextView) bindings[2]
        );
        // Drops the root's inflation tag after mapping. setRootTag then records this binding on
        // the root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
