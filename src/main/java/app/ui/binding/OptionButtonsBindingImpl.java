/*
 * Binds an option-button layout with the same five view IDs and slots as NavigationBarBindingImpl:
 * slot 0 is the root ConstraintLayout, and slots 1 to 5 hold the image button, two text views and
 * the yes and no buttons. Once the typed views reach the superclass, the inherited buttonBar
 * view's tag is cleared, the root is tagged with this binding and a rebind is requested. The dirty
 * flag is the only state; a rebind updates no view and only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class OptionButtonsBindingImpl extends OptionButtonsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appCompatImageButton, 1);
    sViewsWithIds.put(R.id.textView5, 2);
    sViewsWithIds.put(R.id.textView6, 3);
    sViewsWithIds.put(R.id.button_yes, 4);
    sViewsWithIds.put(R.id.button_no, 5);
  }

  /**
   * -1 marks the binding pending from the start; the invalidateAll call in the constructor
   * replaces it with 1.
   */
  private long mDirtyFlags = -1L;

  public OptionButtonsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private OptionButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageButton) bindings[1]
        , (CustomFontButton) bindings[5]
        , (CustomFontButton) bindings[4]
        , (ConstraintLayout) bindings[0]
        , (CustomFontTextView) bindings[2]
        , (CustomFontTextView) bindings[3]
        );
    this.buttonBar.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    this.requestRebind();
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable ID is reported as accepted; nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
