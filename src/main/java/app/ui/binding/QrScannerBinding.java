/*
 * Data binding implementation of QrScannerBaseBinding for a layout rooted in a ScrollView.
 * mapBindings fills a fifteen-slot array: the ScrollView in slot 0 and fourteen ID-tagged views in
 * slots 1 to 14. These include the CompoundBarcodeView scanner from the ZXing Android Embedded
 * library. The constructor hands the fourteen inner views to the superclass in its own parameter
 * order and keeps the root in a private field. The dirty flag is set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings, with no variables to apply.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class QrScannerBinding extends QrScannerBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers and superclass parameter order differ. For example, btn_add_manually is
        // slot 14 but the third superclass argument, so each cast in the constructor must read the
        // slot given here.
        sViewsWithIds.put(R.id.back_imageview, 1);
        sViewsWithIds.put(R.id.back_text, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.frame_layout, 4);
        sViewsWithIds.put(R.id.sample_code_imageview, 5);
        sViewsWithIds.put(R.id.textView11, 6);
        sViewsWithIds.put(R.id.textView9, 7);
        sViewsWithIds.put(R.id.textView10, 8);
        sViewsWithIds.put(R.id.under_text, 9);
        sViewsWithIds.put(R.id.camera_layout, 10);
        sViewsWithIds.put(R.id.qr_scanner, 11);
        sViewsWithIds.put(R.id.button_activate_camera, 12);
        sViewsWithIds.put(R.id.constraintLayout25, 13);
        sViewsWithIds.put(R.id.btn_add_manually, 14);
    }

    /**
     * Root of the layout, taken from slot 0. It is kept here because the superclass receives only
     * the fourteen inner views.
     */
    @NonNull
    private final ScrollView scrollView;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public QrScannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one slot for the root plus the fourteen IDs above. Adding an ID means extending
        // both this count and the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private QrScannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameters, not the slot order. Each cast must match the
        // class the layout creates for that ID, or construction fails with ClassCastException;
        // btn_add_manually, for instance, is taken as a plain TextView.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]   // back_imageview
                , (CustomFontTextView) bindings[2]  // back_text
                , (TextView) bindings[14]  // btn_add_manually
                , (CustomFontButton) bindings[12]  // button_activate_camera
                , (ConstraintLayout) bindings[10]  // camera_layout
                , (ConstraintLayout) bindings[13]  // constraintLayout25
                , (FrameLayout) bindings[4]  // frame_layout
                , (CompoundBarcodeView) bindings[11]  // qr_scanner
                , (ImageView) bindings[5]  // sample_code_imageview
                , (TextView) bindings[8]  // textView10
                , (TextView) bindings[6]  // textView11
                , (TextView) bindings[7]  // textView9
                , (CustomFontTextView) bindings[3]  // title_text
                , (CustomFontTextView) bindings[9]  // under_text
        );


        // The root's plain tag is cleared before setRootTag ties the root to this binding.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);


        setRootTag(root);
        // Runs after every field is assigned, setting the flag to 1 and requesting the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind just resets the flag to 0 under the same lock used when
        // setting it.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
