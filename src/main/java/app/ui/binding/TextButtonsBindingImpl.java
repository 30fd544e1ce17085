/*
 * Links the six tagged child views of a dialog layout (app name, title, subtitle, error message,
 * first option button and an inner container) to typed superclass fields, with no variables. The
 * private constructor receives a seven-slot array from mapBindings, passes slots 1 to 6 in the
 * superclass's parameter order and keeps slot 0 as the root ConstraintLayout. One dirty-flag long,
 * guarded by the instance lock, records pending rebinds: invalidateAll sets it and schedules a
 * rebind, and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;

public class TextButtonsBindingImpl extends TextButtonsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Numbering starts at 1 because mapBindings places the root in slot 0. Six ids plus the root
    // give the array size 7.
    sViewsWithIds.put(R.id.app_name, 1);
    sViewsWithIds.put(R.id.remote_control_layout, 2);
    sViewsWithIds.put(R.id.dialog_title, 3);
    sViewsWithIds.put(R.id.dialog_subtitle, 4);
    sViewsWithIds.put(R.id.error_message, 5);
    sViewsWithIds.put(R.id.button_first_option, 6);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout8;

  public TextButtonsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private TextButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass order differs from slot order: app_name from slot 1, then the option button
    // from slot 6, the subtitle from 4, the title from 3, the error message from 5 and the
    // container from 2.
    super(bindingComponent, root, 0
        , (it.zensalio.widget.CustomFontTextView) bindings[1]
        , (it.zensalio.widget.CustomFontButton) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (it.zensalio.widget.CustomFontTextView) bindings[3]
        , (it.zensalio.widget.CustomFontTextView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        );
    this.rootLayout8 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root before registering this binding on it.
    this.rootLayout8.setTag(null);
    setRootTag(root);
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
      // The flag is read under the same lock that invalidateAll and executeBindings write it
      // under.
      return mDirtyFlags != 0;
    }
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and does not store the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
