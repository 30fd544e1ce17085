/*
 * Data binding implementation of MachineItemBaseBinding for a layout whose root is a CardView.
 * mapBindings fills a four-slot array: the card in slot 0, and the image, title text and inner
 * ConstraintLayout in slots 1 to 3. The three inner views go to the superclass, while the card
 * root is kept in a private field here. mDirtyFlags records a pending rebind, which
 * executeBindings clears without binding any values.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class MachineItemBinding extends MachineItemBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // supported_machine_item_layout takes slot 1 yet is the last superclass argument. The
        // constructor casts by slot number, not by position.
        sViewsWithIds.put(R.id.supported_machine_item_layout, 1);
        sViewsWithIds.put(R.id.machine_imageview, 2);
        sViewsWithIds.put(R.id.recipe_title_textview, 3);
    }

    /**
     * The root card, kept here because the superclass constructor takes only the three inner
     * views. It is the same object as the root passed in, since mapBindings puts the root in slot
     * 0.
     */
    @NonNull
    private final CardView cardView;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public MachineItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers slot 0 for the root and slots 1 to 3 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MachineItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]  // machine_imageview
                , (CustomFontTextView) bindings[3]  // recipe_title_textview
                , (ConstraintLayout) bindings[1]  // supported_machine_item_layout
        );

        this.cardView = (CardView) bindings[0];
        // The card's plain tag is cleared before setRootTag ties the root to this binding.
        this.cardView.setTag(null);

        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind once every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
