/*
 * Binds a list item with a frame layout, two circular images and a name text. Construction maps
 * tagged views into five slots, forwards them to the base class with the root as container, marks
 * the binding dirty and requests a rebind. executeBindings only resets mDirtyFlags, so nothing is
 * pushed to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class CountryItemBindingImpl extends CountryItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.frame_layout, 1);
    sViewsWithIds.put(R.id.country_background, 2);
    sViewsWithIds.put(R.id.country_imageview, 3);
    sViewsWithIds.put(R.id.country_name_textview, 4);
  }

  /**
   * Declared after the static block but initialized per instance, to -1, before the constructor
   * body runs.
   */
  private long mDirtyFlags = -1L;

  public CountryItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root at 0, and frame_layout, country_background, country_imageview and
    // country_name_textview at 1 to 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CountryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 2 and 3 are both CircleImageView. Their order here decides which base field gets
    // country_background, and a swap would not fail a cast.
    super(bindingComponent, root, 0
        , (CircleImageView) bindings[2]
        , (CircleImageView) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (CustomFontTextView) bindings[4]
        , (FrameLayout) bindings[1]
        );
    // Clears the root's tag after mapping, then stores this binding on the root view.
    this.container.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 1 is enough to mark pending. The flag is set before requestRebind so checks see it.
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
      // No expressions to evaluate, so only the flag is reset.
      mDirtyFlags = 0;
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // True for every id, and no value is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
