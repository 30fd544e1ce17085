/*
 * Data binding implementation for a model selection layout with a ConstraintLayout root and twelve
 * child views. mapBindings fills a 13-slot array from the id map, and the constructor passes the
 * child slots to the superclass while keeping the root in a private field. A single dirty flag
 * records a pending pass, and executeBindings only clears it, because no variables or observed
 * fields exist.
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

public class FragmentModelSelectionBindingImpl extends FragmentModelSelectionBinding {

    @SuppressWarnings("IncludedLayouts")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each id maps to its slot in the bindings array. Slots 1 to 12 are filled by id, and slot 0
     * holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.view1, 2);
        sViewsWithIds.put(R.id.label_link_text, 3);
        sViewsWithIds.put(R.id.label_link_imageview, 4);
        sViewsWithIds.put(R.id.view2, 5);
        sViewsWithIds.put(R.id.display_link_text, 6);
        sViewsWithIds.put(R.id.display_link_imageview, 7);
        sViewsWithIds.put(R.id.view3, 8);
        sViewsWithIds.put(R.id.box_link_text, 9);
        sViewsWithIds.put(R.id.box_link_imageview, 10);
        sViewsWithIds.put(R.id.view4, 11);
        // The twelve ids use slots 1 to 12 in sequence, which is why mapBindings below is told 13
        // slots.
        sViewsWithIds.put(R.id.btn_cant_find, 12);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentModelSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers slot 0 for the root plus the twelve mapped views. Mapping another view needs a
        // new entry above and a higher count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentModelSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields. Slots are passed in the order of the superclass
        // parameters: for example slot 10 comes first and slot 1 eighth, so each cast must match
        // the type and position that constructor expects.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (it.zensalio.widget.CustomFontTextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (it.zensalio.widget.CustomFontTextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]
            );
        // The root sits in slot 0 and is kept only here rather than handed to the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that data binding used to place the root at slot 0, so the view's tag is
        // free.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks a pass as pending, so hasPendingBindings returns true until executeBindings first
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only flag bit under the lock that also guards the reads and the clear.
                dirtyFlags = 0x1L;
        }
        // Asks the data binding library to schedule executeBindings, which later resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means pending, which also covers the all-ones starting value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no fields are observed; the local field count passed above is 0.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps no variable and reports every variable id as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag and writes nothing to any view.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
