/*
 * Binds the already-paired screen through the data binding runtime. A static table gives each view
 * with an id a slot, mapBindings fills an 11-slot array from the inflated tree, and the private
 * constructor casts those slots into the superclass's view fields. The binding has no variables or
 * observed fields, so its dirty flag only records whether the single rebind requested at
 * construction has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class AlreadyPairedBinding extends MachineAlreadyPairedBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers start at 1 because slot 0 holds the root ScrollView; the size 11 passed to
        // mapBindings covers slots 0 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView29, 1);
        sViewsWithIds.put(R.id.already_paired_text, 2);
        sViewsWithIds.put(R.id.top_layout, 3);
        sViewsWithIds.put(R.id.machine_imageview, 4);
        sViewsWithIds.put(R.id.text_machine_name, 5);
        sViewsWithIds.put(R.id.text_machine_serial, 6);
        sViewsWithIds.put(R.id.what_to_do_text, 7);
        sViewsWithIds.put(R.id.button_confirm, 8);
        sViewsWithIds.put(R.id.button_retry, 9);
        sViewsWithIds.put(R.id.btn_connect_later, 10);
    }

    // views
    @NonNull
    private final ScrollView root;
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public AlreadyPairedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AlreadyPairedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing is observed. The views are passed in the superclass's
        // argument order, not slot order: slot 2 (already_paired_text) comes first and slot 10
        // (btn_connect_later) second.
        super(bindingComponent, root, 0
                , (CustomFontTextView) bindings[2]
                , (TextView) bindings[10]
                , (CustomFontButton) bindings[8]
                , (CustomFontButton) bindings[9]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (ConstraintLayout) bindings[3]
                , (CustomFontTextView) bindings[7]
        );
        this.root = (ScrollView) bindings[0];
        // Clears the tag that mapBindings read from the root, then setRootTag lets the root view
        // lead back to this binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks one pending rebind; requestRebind schedules executeBindings, which resets the
            // flag to 0 so hasPendingBindings turns false.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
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
