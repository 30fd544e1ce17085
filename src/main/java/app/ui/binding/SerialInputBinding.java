/*
 * Data-binding implementation for the manual serial entry screen, rooted in a ScrollView. The
 * public constructor lets mapBindings fill a 15-slot array, slot 0 being the root and slots 1 to
 * 14 views found by id; the private constructor casts those slots into the parent's constructor
 * and keeps the root itself. With no variables or included layouts, the flag methods only record
 * whether the binding pass requested at construction has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class SerialInputBinding extends ManualSerialEntryBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_imageview, 1);
        sViewsWithIds.put(R.id.back_text, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.frame_layout, 4);
        sViewsWithIds.put(R.id.sample_code_imageview, 5);
        sViewsWithIds.put(R.id.textView11, 6);
        sViewsWithIds.put(R.id.textView9, 7);
        sViewsWithIds.put(R.id.textView10, 8);
        sViewsWithIds.put(R.id.under_text, 9);
        sViewsWithIds.put(R.id.constraintLayout, 10);
        sViewsWithIds.put(R.id.serial_input_layout, 11);
        sViewsWithIds.put(R.id.constraintLayout21, 12);
        sViewsWithIds.put(R.id.imageView29, 13);
        sViewsWithIds.put(R.id.btn_point_label, 14);
    }

    // views
    @NonNull
    private final ScrollView rootView;
    private long mDirtyFlags = -1L;

    public SerialInputBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private SerialInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parent's parameter order, not slot order: slot 14, btn_point_label,
        // goes third as a TextView, and the title and under text, slots 3 and 9, come last. The 0
        // declares no observable local fields.
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (CustomFontTextView) bindings[2],
                (TextView) bindings[14],
                (ConstraintLayout) bindings[10],
                (ConstraintLayout) bindings[12],
                (FrameLayout) bindings[4],
                (ImageView) bindings[13],
                (ImageView) bindings[5],
                (LinearLayout) bindings[11],
                (TextView) bindings[8],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (CustomFontTextView) bindings[3],
                (CustomFontTextView) bindings[9]
        );
        this.rootView = (ScrollView) bindings[0];
        // Drops the tag mapBindings used to locate the root; setRootTag then attaches this binding
        // to the root view, and invalidateAll schedules the first pass.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and returns true without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
