/*
 * Connects the views of the manual serial entry screen to the parent binding and tracks whether a
 * rebind is pending. A static table gives each view id a slot, mapBindings fills an array from it,
 * and the constructor casts each slot and passes it to the superclass. No variables or observed
 * fields are bound, so a rebind only clears the dirty state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

/**
 * Data binding implementation for the manual serial input screen layout.
 */
public class SerialInputScreenBinding extends BoxManualSerialEntryBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  /**
   * Maps each view resource id to its slot in the bindings array. Slot 0 is taken by the root
   * ScrollView, which has no id here. The casts in the private constructor rely on these indices,
   * so changing a slot means changing the matching cast.
   */
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * A nonzero value means a rebind is pending. It is read and written only under
   * synchronized(this).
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
    sViewsWithIds.put(R.id.under_text, 8);
    sViewsWithIds.put(R.id.constraintLayout, 9);
    sViewsWithIds.put(R.id.serial_input_layout, 10);
    sViewsWithIds.put(R.id.constraintLayout21, 11);
    sViewsWithIds.put(R.id.imageView29, 12);
    sViewsWithIds.put(R.id.btn_point_label, 13);
  }
  
  public SerialInputScreenBinding(DataBindingComponent bindingComponent, View root) {
    // A count of 14 covers slots 0 through 13, one more than the highest index in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  
  private SerialInputScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView)bindings[1], (CustomFontTextView)bindings[2], (TextView)bindings[13], (ConstraintLayout)bindings[9], (ConstraintLayout)bindings[11], (FrameLayout)bindings[4], (ImageView)bindings[12], (ImageView)bindings[5], (LinearLayout)bindings[10], (TextView)bindings[6], (TextView)bindings[7], (CustomFontTextView)bindings[3], (CustomFontTextView)bindings[8]);
    // Starts with every bit set until invalidateAll lowers it to 1.
    this.dirtyFlags = -1L;
    this.scrollRoot = (ScrollView)bindings[0];
    this.scrollRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    // No expressions need evaluating, so a rebind only marks the binding clean.
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.dirtyFlags != 0L);
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    } 
    // The rebind is requested after the lock is released.
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and ignores the value passed in.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change is never reported.
        return false;
    }
}
