/*
 * Binds the header title, close button, two inner containers and a WebView of a layout to typed
 * superclass fields, without variables. mapBindings fills six slots from the id table. The private
 * constructor passes slots 1 to 5 in superclass parameter order and keeps slot 0, whose tag it
 * clears before registering itself on the root. A single dirty-flag long under the instance lock
 * marks pending rebinds: invalidateAll sets it, and executeBindings clears it without touching
 * views.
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

public class TocModalBottomBindingImpl extends TocModalBottomBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The view with id top_layout is slot 1 and goes to the superclass. The local field topLayout
    // instead holds slot 0, the root.
    sViewsWithIds.put(R.id.top_layout, 1);
    sViewsWithIds.put(R.id.common_header_title, 2);
    sViewsWithIds.put(R.id.close_btn, 3);
    sViewsWithIds.put(R.id.middle_layout, 4);
    sViewsWithIds.put(R.id.webview, 5);
  }
  // views
  @NonNull
  private final ConstraintLayout topLayout;

  public TocModalBottomBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private TocModalBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The close button from slot 3 comes first, then the title from 2, middle_layout from 4,
    // top_layout from 1 and the WebView from 5.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[3]
        , (it.zensalio.widget.CustomFontTextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.webkit.WebView) bindings[5]
        );
    this.topLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.topLayout.setTag(null);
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
      // Pending means any nonzero value, including the initial all-ones value.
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
        // Returns true for every variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
