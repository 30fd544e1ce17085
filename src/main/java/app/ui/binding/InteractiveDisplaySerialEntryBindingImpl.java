/*
 * Binds the serial-entry screen inside a ScrollView root: fourteen view IDs map to slots 1 to 14
 * of a fifteen-slot array, and slot 0 is the ScrollView kept in scrollRoot. The typed views go to
 * the superclass in its own parameter order. The root is then tagged with this binding and a
 * rebind is requested. With no variables or observed fields, the dirty flag is the only state:
 * invalidateAll sets it, hasPendingBindings tests it and executeBindings zeros it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class InteractiveDisplaySerialEntryBindingImpl extends InteractiveDisplaySerialEntryBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    private final android.widget.ScrollView scrollRoot;


    static {
        sViewsWithIds.put(R.id.back_imageview, 1);
        sViewsWithIds.put(R.id.back_text, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.wifi_title, 4);
        sViewsWithIds.put(R.id.wifi_settings, 5);
        sViewsWithIds.put(R.id.bt_title, 6);
        sViewsWithIds.put(R.id.bt_connect, 7);
        sViewsWithIds.put(R.id.imageView30, 8);
        sViewsWithIds.put(R.id.bt_bluetooth, 9);
        sViewsWithIds.put(R.id.non_conn_title, 10);
        sViewsWithIds.put(R.id.non_conn_settings, 11);
        sViewsWithIds.put(R.id.under_text, 12);
        sViewsWithIds.put(R.id.constraintLayout, 13);
        sViewsWithIds.put(R.id.serial_input_layout, 14);
    }

    public InteractiveDisplaySerialEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, one per mapped ID plus slot 0 for the root; for example
        // R.id.serial_input_layout lands in slot 14 and is passed on as the LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private InteractiveDisplaySerialEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (it.zensalio.widget.CustomFontTextView) bindings[2]
            , (it.zensalio.widget.CustomFontTextView) bindings[9]
            , (it.zensalio.widget.CustomFontTextView) bindings[7]
            , (it.zensalio.widget.CustomFontTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (it.zensalio.widget.CustomFontTextView) bindings[11]
            , (it.zensalio.widget.CustomFontTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[12]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            , (it.zensalio.widget.CustomFontTextView) bindings[4]
            );
        // Slot 0 is the root view; the cast throws ClassCastException if the layout's root is not
        // a ScrollView.
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        // runs the synch of the bindings
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending; 1 replaces the initial all-bits value.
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

    /**
     * Nothing is bound to the views, so a rebind only clears the flag. The field declared below
     * starts with all bits set and is initialised before the constructor body runs, so the
     * invalidateAll call there overwrites it with 1.
     */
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
        // Reports every variable ID as accepted without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
