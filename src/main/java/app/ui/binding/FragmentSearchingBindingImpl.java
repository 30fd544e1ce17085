/*
 * Data binding for the machine search screen, which includes the login-and-registration header as
 * a nested binding. The static tables describe a 16-slot array: slot 0 is the root, slot 1 the
 * included header, and slots 2 to 15 the tagged views. The header is registered as a contained
 * binding, and each rebind step here is passed on to it. invalidateAll invalidates it too,
 * hasPendingBindings also asks it, and executeBindings runs its bindings after clearing this
 * binding's flags. This layout binds no expressions of its own, so handling the header is all a
 * rebind does here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class FragmentSearchingBindingImpl extends FragmentSearchingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The size 16 matches the slot count passed to mapBindings. setIncludes says the view at slot
    // 0 holds one include tagged header_layout_login_and_registration, whose binding goes in slot
    // 1 and is built from that layout.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    sIncludes.setIncludes(0, new String[] {"header_layout_login_and_registration"}, new int[] {1}, new int[] {R.layout.header_layout_login_and_registration});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressLayout, 2);
    sViewsWithIds.put(R.id.text, 3);
    sViewsWithIds.put(R.id.flipperid, 4);
    sViewsWithIds.put(R.id.resultsLayout, 5);
    sViewsWithIds.put(R.id.resultText, 6);
    sViewsWithIds.put(R.id.viewPager, 7);
    sViewsWithIds.put(R.id.noResultsLayout, 8);
    sViewsWithIds.put(R.id.imageView28, 9);
    sViewsWithIds.put(R.id.no_machine_found_message, 10);
    sViewsWithIds.put(R.id.imageView27, 11);
    sViewsWithIds.put(R.id.no_machine_found_suggestion, 12);
    sViewsWithIds.put(R.id.button_search, 13);
    sViewsWithIds.put(R.id.button_have_not, 14);
    sViewsWithIds.put(R.id.btn_connect_later, 15);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public FragmentSearchingBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 slots: the root, the included header and fourteen mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private FragmentSearchingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count handed to the base class. The views follow their slots above,
    // and bindings[1] holds the included header's binding, cast to HeaderBinding.
    super(bindingComponent, root, 1
        , (TextView) bindings[15]
        , (CustomFontButton) bindings[14]
        , (CustomFontButton) bindings[13]
        , (ViewFlipper) bindings[4]
        , (HeaderBinding) bindings[1]
        , (ImageView) bindings[11]
        , (ImageView) bindings[9]
        , (CustomFontTextView) bindings[10]
        , (CustomFontTextView) bindings[12]
        , (ConstraintLayout) bindings[8]
        , (ConstraintLayout) bindings[2]
        , (CustomFontTextView) bindings[6]
        , (ConstraintLayout) bindings[5]
        , (CustomFontTextView) bindings[3]
        , (ViewPager) bindings[7]
        );
    // Links header to this binding as its container. It must come after super, because header is
    // only set from bindings[1] there.
    this.setContainedBinding(this.header);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This binding marks bit 2 instead of bit 1, but any nonzero value still reads as pending.
        mDirtyFlags = 2;
    }
    // The header is invalidated as well, so both bindings are rebound together.
    this.header.invalidateAll();
    this.requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Even when this binding has no changes, a pending header change keeps the whole binding
    // pending.
    if (this.header.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The header's bindings are run from here, after this binding's own flags are cleared.
    ViewDataBinding.executeBindingsOn(this.header);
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
