/*
 * Binds a scanning screen's views to typed fields: a ScrollView root, a CompoundBarcodeView inside
 * a camera layout, title and hint texts, a sample-code image and two buttons. Construction fills a
 * fourteen-slot array through mapBindings, casts the slots in the superclass's order, registers
 * the binding on the root and marks it dirty. Nothing is bound from variables, so a rebind only
 * clears dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Data binding implementation for the scanner screen layout.
 */
public class BarcodeLabelScanBindingImpl extends BarcodeLabelScanBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  /**
   * Gives the slot index for each id; the root holds slot 0. R.id.back_imageview is slot 1 and
   * R.id.btn_add_manually is slot 13.
   */
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Records a pending rebind and is guarded by synchronized(this). It is -1 during construction, 1
   * after invalidateAll and 0 after executeBindings.
   */
  private long dirtyFlags;
  
  private final ScrollView scrollRoot;
  
  static {
    sIncludes = null;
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
    sViewsWithIds.put(R.id.camera_layout, 10);
    sViewsWithIds.put(R.id.qr_scanner, 11);
    sViewsWithIds.put(R.id.button_activate_camera, 12);
    sViewsWithIds.put(R.id.btn_add_manually, 13);
  }
  
  public BarcodeLabelScanBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Allocates 14 slots, the ScrollView root plus the 13 ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  
  private BarcodeLabelScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's parameter order, not slot order. For example, bindings[13]
    // (btn_add_manually) comes third and is cast to TextView. A cast that does not match the
    // layout throws ClassCastException.
    super(bindingComponent, root, 0, (ImageView)bindings[1], (CustomFontTextView)bindings[2], (TextView)bindings[13], (CustomFontButton)bindings[12], (ConstraintLayout)bindings[10], (FrameLayout)bindings[4], (CompoundBarcodeView)bindings[11], (ImageView)bindings[5], (TextView)bindings[8], (TextView)bindings[6], (TextView)bindings[7], (CustomFontTextView)bindings[3], (CustomFontTextView)bindings[9]);
    // Starts at all ones, and the invalidateAll call below lowers it to 1; both values count as
    // pending.
    this.dirtyFlags = -1L;
    this.scrollRoot = (ScrollView)bindings[0];
    // Clears the root's tag before setRootTag registers this binding on the root view.
    this.scrollRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No expressions are bound, so executing only resets the flag under the lock that the other
      // flag methods share.
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero value counts as pending, including the initial -1.
      return (this.dirtyFlags != 0L);
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    } 
    // Called after the lock is released, once the flag is already set, so the scheduled rebind
    // finds the binding dirty.
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and reports success without keeping the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change triggers a rebind.
        return false;
    }
}
