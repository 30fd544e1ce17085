/*
 * Binds a toolbar layout variant to typed superclass fields, without variables. This variant has a
 * card container, an image button, a machine icon, two text views and an image, but no button or
 * placeholder. The public constructor maps seven slots through mapBindings, and the private one
 * passes slots 1 to 6 to the superclass and keeps slot 0 as the root. The dirtyBits long, guarded
 * by the instance lock, marks pending rebinds: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class ToolbarActionsBindingImpl extends ToolbarActionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includesTable = null;
    @Nullable
    private static final SparseIntArray viewIdTable;

    /**
     * Starts with all bits set, so the binding is pending until the first executeBindings. The
     * constructor's invalidateAll stores 1 in the meantime.
     */
    private long dirtyBits = -1;
    private final ConstraintLayout rootLayout6;

    static {
        viewIdTable = new SparseIntArray();
        // Slots 1 to 6 hold the ids. Slot 0 is the root, giving the array size 7 used below.
        viewIdTable.put(R.id.cardView, 1);
        viewIdTable.put(R.id.appCompatImageButton, 2);
        viewIdTable.put(R.id.machine_icon, 3);
        viewIdTable.put(R.id.textView5, 4);
        viewIdTable.put(R.id.textView6, 5);
        viewIdTable.put(R.id.imageView26, 6);
    }

    public ToolbarActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                includesTable, viewIdTable));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyBits = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyBits != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyBits = 1;
        }
        requestRebind();
    }

    private ToolbarActionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root,
		Object[] bindings) {
        // Superclass order: the image button from slot 2, the card from 1, the image from 6, the
        // machine icon from 3, then the text views from 4 and 5.
        super(bindingComponent, root, 0
            , (AppCompatImageButton) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[6]
            , (ImageView) bindings[3]
            , (CustomFontTextView) bindings[4]
            , (CustomFontTextView) bindings[5]
            );
		this.rootLayout6 =  (ConstraintLayout)bindings[0];
// Clears the tag that mapBindings used to find the root before this binding registers itself on
// it.
this.rootLayout6.setTag(null);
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
        return false;
    }
}
