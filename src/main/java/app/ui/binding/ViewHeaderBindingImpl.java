/*
 * Binds a header layout's tagged views to typed superclass fields, with no variables. The views
 * are a machine name, a title, a button container holding two image-and-label pairs, and the root
 * container. mapBindings fills eight slots from the id table. Unlike the sibling bindings, the
 * private constructor passes slot 0, the root ConstraintLayout, to the superclass with the other
 * seven views. A dirty-flag long under the instance lock tracks pending rebinds, set by
 * invalidateAll and cleared by executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class ViewHeaderBindingImpl extends ViewHeaderBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.machinename_textview, 1);
        sViewsWithIds.put(R.id.title_textview, 2);
        sViewsWithIds.put(R.id.btn_container, 3);
        sViewsWithIds.put(R.id.prinozo_imageview, 4);
        sViewsWithIds.put(R.id.prinozo_textview, 5);
        sViewsWithIds.put(R.id.create_imageview, 6);
        sViewsWithIds.put(R.id.create_textview, 7);
    }

    /**
     * Nonzero means a rebind is pending; the initial all-ones value is replaced with 1 by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: slot 0 for the root plus the seven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ViewHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order: the two image-and-label pairs from slots 4 to 7 with the container
        // from 3 between them, then the root from slot 0, the machine name from 1 and the title
        // from 2.
        super(bindingComponent, root, 0,
                (ImageView) bindings[4],
                (CustomFontTextView) bindings[5],
                (ConstraintLayout) bindings[3],
                (ImageView) bindings[6],
                (CustomFontTextView) bindings[7],
                (ConstraintLayout) bindings[0],
                (CustomFontTextView) bindings[1],
                (CustomFontTextView) bindings[2]
        );
        // Clears the tag on the superclass field headerContainer, then registers this binding on
        // the root.
        this.headerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings rather than running it now, so hasPendingBindings stays true
        // until it runs.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and discards the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
