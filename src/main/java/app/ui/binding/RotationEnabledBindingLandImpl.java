/*
 * A second RotationEnabledBinding implementation, for a layout variant whose id table numbers the
 * image view and the close button the other way round. The constructor maps nine slots through
 * mapBindings, passes slots 1 to 8 to the superclass and keeps slot 0, the root LinearLayout.
 * Pending rebinds are tracked by one dirty-flag long under the instance lock: invalidateAll sets
 * it and schedules a rebind, and executeBindings clears it without changing any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class RotationEnabledBindingLandImpl extends RotationEnabledBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recipe_image_layout, 1);
    // Here the image view takes slot 2 and the close button takes slot 3, the reverse of
    // RotationEnabledBindingImpl. The constructor therefore reads them from swapped indices while
    // passing them in the same argument positions.
    sViewsWithIds.put(R.id.recipe_image_imageview, 2);
    sViewsWithIds.put(R.id.image_close_button, 3);
    sViewsWithIds.put(R.id.image_name_textview, 4);
    sViewsWithIds.put(R.id.recipe_video_layout, 5);
    sViewsWithIds.put(R.id.video_close_button, 6);
    sViewsWithIds.put(R.id.video_player_view, 7);
    sViewsWithIds.put(R.id.video_player_controls, 8);
  }
  private final LinearLayout mboundView0;

  public RotationEnabledBindingLandImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private RotationEnabledBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageButton) bindings[3]
        , (CustomFontTextView) bindings[4]
        , (ImageView) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[5]
        , (AppCompatImageButton) bindings[6]
        , (PlayerControlView) bindings[8]
        , (StyledPlayerView) bindings[7]
        );
    // Slot 0 is the root LinearLayout. It is kept here instead of being passed to the superclass,
    // and its tag is cleared right after.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers this binding on the root so a lookup of that view returns this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and discards the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
