/*
 * Concrete data binding for the login screen. The static table gives each view id a slot, and the
 * public constructor has the library fill a 14-slot array by walking the inflated tree. The
 * private constructor then casts those slots into the view fields declared by
 * LoginOrRegisterBinding. No variables or expressions are bound, so the dirty flags only record
 * whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class LoginBinding extends LoginOrRegisterBinding {

    /**
     * Null, so mapBindings treats no child as an included layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // View ids mapped to their slot in the mapped bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Read and written only inside synchronized blocks on this binding.
     */
    private long mDirtyFlags;
    @NonNull
    private final ScrollView rootScrollView;

    static {
        // Slot 0 is left for the root ScrollView, so ids take slots 1 to 13, and mapBindings gets
        // 14 as the array size to cover them all.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.icon_user, 1);
        sparseIntArray.put(R.id.constraintLayout18, 2);
        sparseIntArray.put(R.id.btn_login, 3);
        sparseIntArray.put(R.id.btn_register, 4);
        sparseIntArray.put(R.id.btn_enter_no_registration, 5);
        sparseIntArray.put(R.id.customer_service_text2, 6);
        sparseIntArray.put(R.id.login_with_social_text, 7);
        sparseIntArray.put(R.id.constraintLayout19, 8);
        sparseIntArray.put(R.id.social_facebook, 9);
        sparseIntArray.put(R.id.social_google, 10);
        sparseIntArray.put(R.id.social_twitter, 11);
        sparseIntArray.put(R.id.social_apple, 12);
        sparseIntArray.put(R.id.social_we_chat, 13);
    }

    public LoginBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a rebind does here, after which hasPendingBindings reports
        // false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private LoginBinding(DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // Each cast index must match the slot in sViewsWithIds. For example, bindings[3] is
        // btn_login and bindings[4] is btn_register as CustomFontButton, and bindings[1] is the
        // icon_user ImageView.
        super(bindingComponent, view, 0, (TextView) bindings[5], (CustomFontButton) bindings[3], (CustomFontButton) bindings[4], (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[8], (CustomFontTextView) bindings[6], (ImageView) bindings[1], (CustomFontTextView) bindings[7], (ImageView) bindings[12], (ImageView) bindings[9], (ImageView) bindings[10], (ImageView) bindings[11], (ImageView) bindings[13]);
        // All bits set marks everything dirty until invalidateAll below sets the flags to 1 and
        // requests a rebind.
        this.mDirtyFlags = -1;
        ScrollView scrollView = (ScrollView) bindings[0];
        this.rootScrollView = scrollView;
        // Clears the root's plain tag, then setRootTag attaches this binding to the view.
        scrollView.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, since the superclass got a count of 0, so a field change
        // never marks anything dirty.
        return false;
    }
}
