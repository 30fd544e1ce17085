/*
 * Binds the registration layout's twenty-two views, including scroll, input and alert views, and
 * keeps no data variables. mapBindings fills a twenty-three-slot array from the id table. The
 * private constructor then hands slots 1 to 22 to the parent in the parent's parameter order and
 * keeps slot 0 as the root layout. invalidateAll marks a rebind as pending, and executeBindings
 * only clears that mark, so binding never changes any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public class RegisterBindingImpl extends RegisterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includesTable = null;
    @Nullable
    private static final SparseIntArray viewIdTable;

    /**
     * Starts at -1, with all bits set, so hasPendingBindings is true until the first
     * executeBindings.
     */
    private long dirtyBits = -1;
    /**
     * The root layout from slot 0, kept here rather than passed to the parent.
     */
    private final ConstraintLayout rootLayout5;

    static {
        viewIdTable = new SparseIntArray();
        viewIdTable.put(R.id.scrollView, 1);
        viewIdTable.put(R.id.contentLayout, 2);
        viewIdTable.put(R.id.top_layout, 3);
        viewIdTable.put(R.id.first_step, 4);
        viewIdTable.put(R.id.user, 5);
        viewIdTable.put(R.id.view3, 6);
        viewIdTable.put(R.id.second_step, 7);
        viewIdTable.put(R.id.confirm, 8);
        viewIdTable.put(R.id.icon_user, 9);
        viewIdTable.put(R.id.register_layout_text, 10);
        viewIdTable.put(R.id.text_input_layout_country, 11);
        viewIdTable.put(R.id.edit_text_country, 12);
        viewIdTable.put(R.id.text_input_layout_email, 13);
        viewIdTable.put(R.id.edit_text_email, 14);
        viewIdTable.put(R.id.layout_email_alert, 15);
        viewIdTable.put(R.id.img_email_alert, 16);
        viewIdTable.put(R.id.tv_email_alert, 17);
        viewIdTable.put(R.id.layout_existing_account, 18);
        viewIdTable.put(R.id.img_account_alert, 19);
        viewIdTable.put(R.id.tv_account_alert, 20);
        viewIdTable.put(R.id.bottom_layout, 21);
        viewIdTable.put(R.id.btn_next, 22);
    }

    public RegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // 23 is the array size: the highest table slot, 22, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23,
                includesTable, viewIdTable));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole rebind; no expressions are evaluated.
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
            // Any nonzero value makes hasPendingBindings() return true; only the value 1 is ever set here.
            dirtyBits = 1;
        }
        requestRebind();
    }

    private RegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root,
		Object[] bindings) {
        // Arguments follow the parent's parameter order, not the table: the first is slot 21
        // (bottom_layout), the second slot 22 (btn_next) and the last slot 6 (view3), cast to a
        // plain View. Any change to the table must be matched here by index.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[21]
            , (AppCompatButton) bindings[22]
            , (CustomFontTextView) bindings[8]
            , (ConstraintLayout) bindings[2]
            , (CustomFontTextInputEditText) bindings[12]
            , (TextInputEditText) bindings[14]
            , (CustomFontTextView) bindings[4]
            , (ImageView) bindings[9]
            , (ImageView) bindings[19]
            , (ImageView) bindings[16]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[18]
            , (CustomFontTextView) bindings[10]
            , (ScrollView) bindings[1]
            , (CustomFontTextView) bindings[7]
            , (TextInputLayout) bindings[11]
            , (TextInputLayout) bindings[13]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[20]
            , (CustomFontTextView) bindings[17]
            , (CustomFontTextView) bindings[5]
            , (View) bindings[6]
            );
		// Slot 0 is cast to ConstraintLayout, so the layout's root must be one; its tag, used by
		// mapBindings, is then cleared.
		this.rootLayout5 =  (ConstraintLayout)bindings[0];
this.rootLayout5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no observed field triggers a rebind; the parent was told there are 0
        // local fields.
        return false;
    }
}
