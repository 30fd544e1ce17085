/*
 * Maps a step item layout's views into one array and passes them, by slot, to the StepItemBinding
 * constructor. sViewsWithIds assigns slots 1 to 18 to view ids, and slot 0 is passed as the root
 * ConstraintLayout. This class stores no variable and tracks no field change, so the dirty flag
 * only records whether a rebind was requested. The flag starts with all bits set; invalidateAll
 * sets it to 1 and schedules a rebind, and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class StepBinding extends StepItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * All 64 bits are set, so hasPendingBindings reports true from construction, even before
   * invalidateAll runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public StepBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // 19 is the array size, covering slot 0 plus the 18 slots in sViewsWithIds; sIncludes is null,
    // so no included layouts are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private StepBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // Each cast reads the slot that sViewsWithIds gave that view, in the order StepItemBinding's
    // constructor expects. For example, aroma_container is slot 12 and goes first, while
    // step_title_textview at slot 1 comes last but one. Changing either this list or the table
    // without the other breaks the casts.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[12]
        , (ImageView) bindings[13]
        , (CustomFontTextView) bindings[11]
        , (ExpandableLayout) bindings[10]
        , (CustomFontTextView) bindings[14]
        , (CustomFontTextView) bindings[15]
        , (CustomFontButton) bindings[6]
        , (ConstraintLayout) bindings[7]
        , (ImageView) bindings[9]
        , (CustomFontTextView) bindings[8]
        , (ImageView) bindings[16]
        , (CustomFontTextView) bindings[17]
        , (CustomFontTextView) bindings[18]
        , (FrameLayout) bindings[2]
        , (ImageView) bindings[3]
        , (CustomFontTextView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (CustomFontTextView) bindings[1]
        , (ImageView) bindings[4]
    );
    // stepFooter is a StepItemBinding field set from one of the slots above; its tag is cleared
    // only after mapBindings has finished reading tags.
    this.stepFooter.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Flag changes take the instance lock so that hasPendingBindings and executeBindings see a
    // consistent value.
    synchronized(this) {
        mDirtyFlags = 0x1l;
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

  @Override
  protected void executeBindings() {
    synchronized (this) {
        // No values are bound here; clearing the flag is the only effect, and hasPendingBindings
        // then returns false until the next invalidateAll.
        mDirtyFlags = 0x0l;
    }
  }

  static {
        sIncludes = null
        ;
        // Maps each view id to its slot in the array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.step_title_textview, 1);
        sViewsWithIds.put(R.id.step_image_framelayout, 2);
        sViewsWithIds.put(R.id.step_image_imageview, 3);
        sViewsWithIds.put(R.id.zoom_imageview, 4);
        sViewsWithIds.put(R.id.step_instruction_textview, 5);
        sViewsWithIds.put(R.id.btn_brew, 6);
        sViewsWithIds.put(R.id.espresso_settings_layout, 7);
        sViewsWithIds.put(R.id.expand_settings_textview, 8);
        sViewsWithIds.put(R.id.expand_arrow_imageview, 9);
        sViewsWithIds.put(R.id.aroma_size_layout, 10);
        sViewsWithIds.put(R.id.aroma_instruction_textview, 11);
        sViewsWithIds.put(R.id.aroma_container, 12);
        sViewsWithIds.put(R.id.aroma_imageview, 13);
        sViewsWithIds.put(R.id.aroma_textview, 14);
        sViewsWithIds.put(R.id.aroma_value_textview, 15);
        sViewsWithIds.put(R.id.size_imageview, 16);
        sViewsWithIds.put(R.id.size_textview, 17);
        sViewsWithIds.put(R.id.size_value_textview, 18);
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and returns true without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable field is registered, so this never asks for
        // a rebind.
        return false;
    }
}
