/*
 * Data binding class for a machine detail layout: a ConstraintLayout root with a title, an image,
 * two text views, two buttons and an inner layout. mapBindings fills an eight-slot array, the
 * constructor hands the child slots to the superclass and keeps the root privately, then marks a
 * binding pass as pending. The dirty flag is the only state, and executeBindings just clears it.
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

public class MachineDetailBinding extends MachineFoundBinding {

    @SuppressWarnings("IncludedLayouts")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 7 in order, and slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.top_layout, 2);
        sViewsWithIds.put(R.id.machine_imageview, 3);
        sViewsWithIds.put(R.id.text_machine_name, 4);
        sViewsWithIds.put(R.id.text_machine_serial, 5);
        sViewsWithIds.put(R.id.button_confirm, 6);
        sViewsWithIds.put(R.id.primaryButton, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public MachineDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots hold the root at slot 0 and the seven mapped ids. The count has to grow with
        // any new id entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MachineDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields. The slot order follows the superclass
        // parameters, so for example slot 6 comes before slot 3; the casts must keep matching
        // those parameter types.
        super(bindingComponent, root, 0
            , (it.zensalio.widget.CustomFontButton) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (it.zensalio.widget.CustomFontButton) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (it.zensalio.widget.CustomFontTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Keeps the slot-0 root in this class, since the superclass constructor receives only the
        // child views.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that data binding used to place the root at slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a pass pending, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flag under the same lock that guards hasPendingBindings and
                // executeBindings.
                dirtyFlags = 0x1L;
        }
        // Asks the data binding library to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones initial value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observed fields.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Holds no variables and returns true for every variable id.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view is updated during the pass.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
