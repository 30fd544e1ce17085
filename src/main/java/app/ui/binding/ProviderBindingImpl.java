/*
 * Binds the provider layout's seven views, including a WebView, a ProgressBar and two ImageViews,
 * and keeps no data variables. mapBindings fills an eight-slot array from the id table, and the
 * private constructor gives slots 1 to 7 to the parent while keeping slot 0 as the root.
 * invalidateAll marks a rebind as pending, and executeBindings only clears that mark, so the
 * binding never changes what the views show.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class ProviderBindingImpl extends ProviderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;


    static {
        sViewsWithIds.put(R.id.login_completed_layout, 1);
        sViewsWithIds.put(R.id.constraintLayout20, 2);
        sViewsWithIds.put(R.id.imageViewLoading, 3);
        sViewsWithIds.put(R.id.imageViewComplete, 4);
        sViewsWithIds.put(R.id.textView4, 5);
        sViewsWithIds.put(R.id.progress, 6);
        sViewsWithIds.put(R.id.webview, 7);
    }

    public ProviderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProviderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not the table: the first argument is slot
        // 2 (constraintLayout20) and the last is slot 7 (webview).
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            , (android.webkit.WebView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
        // Asks the library to schedule executeBindings; here that only resets the flag to 0.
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
        // Returning false means no field change ever requests a rebind, consistent with the local
        // field count of 0 passed to the parent.
        return false;
    }
}
