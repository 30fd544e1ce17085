/*
 * Data binding for a header layout with back and close buttons, a title and a subtitle, none bound
 * to expressions. mapBindings puts the root LinearLayout in slot 0 and the four tagged views in
 * slots 1 to 4. The private constructor passes the children to the parent class in reverse slot
 * order. After construction, invalidateAll sets a single dirty bit and executeBindings only clears
 * it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class HeaderLayoutBindingImpl extends HeaderLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    private final android.widget.LinearLayout rootLayout;


    static {
        sViewsWithIds.put(R.id.header_back_btn, 1);
        sViewsWithIds.put(R.id.common_header_title, 2);
        sViewsWithIds.put(R.id.common_header_subtitle, 3);
        sViewsWithIds.put(R.id.close_btn, 4);
    }

    public HeaderLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root plus the ids in slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeaderLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[4] is close_btn and bindings[1] is header_back_btn. Both are ImageButtons, so
        // swapped indexes would still compile but connect the wrong button. The same holds for the
        // title at slot 2 and the subtitle at slot 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // runs the synch of the bindings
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
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
