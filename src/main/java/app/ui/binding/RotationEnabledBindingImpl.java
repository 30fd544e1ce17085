/*
 * Binds a layout with an image panel and a video panel, made up of a player view and its controls,
 * to typed superclass fields, and holds no variables. The public constructor builds a nine-slot
 * array from the id table through mapBindings. The private constructor passes slots 1 to 8 to the
 * superclass and keeps slot 0, the root LinearLayout. A dirty-flag long under the instance lock
 * tracks pending rebinds: invalidateAll sets it to 1 and requests a rebind, and executeBindings
 * resets it to 0 without touching any view.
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

public class RotationEnabledBindingImpl extends RotationEnabledBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // Maps child view ids to their slots in the bindings array.
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recipe_image_layout, 1);
        sViewsWithIds.put(R.id.image_close_button, 2);
        sViewsWithIds.put(R.id.recipe_image_imageview, 3);
        sViewsWithIds.put(R.id.image_name_textview, 4);
        sViewsWithIds.put(R.id.recipe_video_layout, 5);
        sViewsWithIds.put(R.id.video_close_button, 6);
        sViewsWithIds.put(R.id.video_player_view, 7);
        sViewsWithIds.put(R.id.video_player_controls, 8);
    }

    // views
    private final LinearLayout recipeMediaRoot;

    /**
     * Every bit starts set, so the binding already counts as pending before invalidateAll
     * overwrites the value with 1.
     */
    private long mDirtyFlags = -1L;

    public RotationEnabledBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: slot 0 for the root plus the eight ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private RotationEnabledBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor, not the slot order. The first view passed
        // is bindings[2], the image_close_button slot, and the controls from slot 8 come before
        // the player view from slot 7.
        super(bindingComponent, root, 0, (AppCompatImageButton) bindings[2], (CustomFontTextView) bindings[4], (ImageView) bindings[3], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[5], (AppCompatImageButton) bindings[6], (PlayerControlView) bindings[8], (StyledPlayerView) bindings[7]);
        recipeMediaRoot = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root.
        recipeMediaRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change ever leads to a rebind.
        return false;
    }
}
