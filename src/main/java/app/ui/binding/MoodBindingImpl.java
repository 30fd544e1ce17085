/*
 * Concrete binding for the mood picker layout: it locates the greeting text and five image and
 * label pairs by ID and passes them to its superclass. The layout binds no variables and observes
 * no fields, so dirty-flag tracking only drives one rebind pass that does nothing beyond clearing
 * the flags.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.zensalio.R;

public class MoodBindingImpl extends RecipeMoodsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the array produced by mapBindings. Slot 0 is left for the
     * root ConstraintLayout, giving 12 slots in all.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.greeting_textview, 1);
        sViewsWithIds.put(R.id.mood_healthy_imageview, 2);
        sViewsWithIds.put(R.id.mood_healthy_textview, 3);
        sViewsWithIds.put(R.id.mood_energy_imageview, 4);
        sViewsWithIds.put(R.id.mood_energy_textview, 5);
        sViewsWithIds.put(R.id.mood_yummy_imageview, 6);
        sViewsWithIds.put(R.id.mood_yummy_textview, 7);
        sViewsWithIds.put(R.id.mood_relax_imageview, 8);
        sViewsWithIds.put(R.id.mood_relax_textview, 9);
        sViewsWithIds.put(R.id.mood_joy_imageview, 10);
        sViewsWithIds.put(R.id.mood_joy_textview, 11);
    }

    public MoodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass parameter order, not slot order: slot 1 comes first, then
     * slots 4 and 5, then 2 and 3. Each cast must therefore match the type of the parameter at
     * that position.
     */
    private MoodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (it.zensalio.widget.CustomFontTextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (it.zensalio.widget.CustomFontTextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (it.zensalio.widget.CustomFontTextView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (it.zensalio.widget.CustomFontTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tag the binding runtime placed on the root view during mapping, before
        // setRootTag records this binding on the root.
        this.rootLayout.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No expressions exist, so a rebind only resets the flags, and hasPendingBindings reports
     * false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
