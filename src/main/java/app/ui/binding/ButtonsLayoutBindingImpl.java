/*
 * Binds a layout's root ConstraintLayout and seven id-mapped views to typed fields: a cardView
 * ConstraintLayout, an image button, two text views, a login/register button, a placeholder
 * TextView and an image. mapBindings fills an eight-slot array. The private constructor casts the
 * slots in the superclass's order, keeps the root in mboundView0, registers on it and marks the
 * binding dirty. No variables or observed fields exist, so executeBindings only clears the flag
 * that invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class ButtonsLayoutBindingImpl extends app.ui.binding.ButtonsLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is left for the root, so cardView is slot 1 and is cast to ConstraintLayout.
    // imageView26 takes the last slot, 7.
    sViewsWithIds.put(R.id.cardView, 1);
    sViewsWithIds.put(R.id.appCompatImageButton, 2);
    sViewsWithIds.put(R.id.textView5, 3);
    sViewsWithIds.put(R.id.textView6, 4);
    sViewsWithIds.put(R.id.button_login_register, 5);
    sViewsWithIds.put(R.id.placeholder, 6);
    sViewsWithIds.put(R.id.imageView26, 7);
  }
  /**
   * The root, bindings[0], is not one of the views passed to the superclass, so it is held here.
   */
  private final ConstraintLayout mboundView0;

  public ButtonsLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Allocates 8 slots, the root plus seven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ButtonsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's parameter order, so appCompatImageButton (slot 2) comes
    // before cardView (slot 1). Any cast that does not match the layout throws ClassCastException.
    super(bindingComponent, root, 0
        , (AppCompatImageButton) bindings[2]
        , (CustomFontButton) bindings[5]
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[7]
        , (TextView) bindings[6]
        , (CustomFontTextView) bindings[3]
        , (CustomFontTextView) bindings[4]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag registers this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Nothing is bound, so a rebind only resets the flag under the lock shared with
        // invalidateAll.
        mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the initial all-ones value, reads as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 1 is the only bit in use, and it marks a rebind as pending.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no field change triggers a rebind.
        return false;
    }
}
