/*
 * Binds the finish-registration screen. Twenty-three id'd views, including password and
 * confirm-password input fields, two checkboxes, two alert rows and the register and back buttons,
 * are mapped once into a 24-slot array and passed to FragmentFinishRegistrationBinding. No
 * variables are bound, so the dirty flag only records whether a rebind is pending.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.zensalio.R;

public class FragmentFinishRegistrationBindingImpl extends FragmentFinishRegistrationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 23. Slot 0 is the root, which the constructor keeps as rootLayout9.
        sViewsWithIds.put(R.id.layout_alert, 1);
        sViewsWithIds.put(R.id.img_alert, 2);
        sViewsWithIds.put(R.id.tv_alert, 3);
        sViewsWithIds.put(R.id.top_layout, 4);
        sViewsWithIds.put(R.id.first_step, 5);
        sViewsWithIds.put(R.id.user, 6);
        sViewsWithIds.put(R.id.view3, 7);
        sViewsWithIds.put(R.id.second_step, 8);
        sViewsWithIds.put(R.id.confirm, 9);
        sViewsWithIds.put(R.id.text_input_layout_password, 10);
        sViewsWithIds.put(R.id.edit_text_password, 11);
        sViewsWithIds.put(R.id.text_input_layout_confirm_password, 12);
        sViewsWithIds.put(R.id.edit_text_confirm_password, 13);
        sViewsWithIds.put(R.id.layout_confirm_alert, 14);
        sViewsWithIds.put(R.id.img_confirm_alert, 15);
        sViewsWithIds.put(R.id.tv_confirm_alert, 16);
        sViewsWithIds.put(R.id.chk_terms, 17);
        sViewsWithIds.put(R.id.toc_text, 18);
        sViewsWithIds.put(R.id.chk_privacy, 19);
        sViewsWithIds.put(R.id.privacy_text, 20);
        sViewsWithIds.put(R.id.bottom_layout, 21);
        sViewsWithIds.put(R.id.btn_register3, 22);
        sViewsWithIds.put(R.id.btn_back, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout9;

    public FragmentFinishRegistrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root plus the 23 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentFinishRegistrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view arguments follow the superclass parameter order: bottom_layout at slot 21 goes
        // first, btn_back at slot 23 second, and btn_register3 at slot 22 third.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatButton) bindings[23]
            , (it.zensalio.widget.CustomFontButton) bindings[22]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[19]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[17]
            , (it.zensalio.widget.CustomFontTextView) bindings[9]
            , (it.zensalio.widget.CustomFontTextInputEditText) bindings[13]
            , (it.zensalio.widget.CustomFontTextInputEditText) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (it.zensalio.widget.CustomFontTextView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (it.zensalio.widget.CustomFontTextView) bindings[3]
            , (it.zensalio.widget.CustomFontTextView) bindings[16]
            , (it.zensalio.widget.CustomFontTextView) bindings[6]
            , (android.view.View) bindings[7]
            );
        // The root stays in this class. Its binding tag is cleared so getTag() is free for app
        // code, and setRootTag stores this binding on the root view.
        this.rootLayout9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout9.setTag(null);
        setRootTag(root);
        // mDirtyFlags is declared further down, but its all-bits initializer runs right after
        // super returns, before this call lowers the flag to 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a rebind as pending until executeBindings clears it.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so resetting the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id without storing it, because no expression reads a variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field can mark this binding dirty, which fits the 0
        // local fields passed to the superclass.
        return false;
    }
}
