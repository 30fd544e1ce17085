/*
 * Binds a layout with two texts and two buttons under a constraint-layout root, with no variables.
 * The public constructor maps tagged views into a five-slot array and forwards them to the base
 * class. It then raises the dirty flag and requests a rebind, whose only work is to clear that
 * flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public class CodeNotValidBindingImpl extends CodeNotValidBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Created by the field initializer, which runs before the static block below in textual order,
    * so the put calls see a non-null table.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // Non-zero while bindings are still pending.
   private long dirtyFlags;
   private final ConstraintLayout rootView;

   static {
      sViewsWithIds.put(R.id.interesting_text, 1);
      sViewsWithIds.put(R.id.try_another_text, 2);
      sViewsWithIds.put(R.id.primaryButton, 3);
      sViewsWithIds.put(R.id.button_explore, 4);
   }

   public CodeNotValidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // Five slots: the root at 0, and the four ids at 1 to 4.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   private CodeNotValidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] boundViews) {
      // Base order differs from slot order: slot 4 (button_explore) first, then 1, 3 and 2. The
      // two buttons share a type, so swapping them would not fail a cast.
      super(bindingComponent, root, 0, (CustomFontButton)boundViews[4], (CustomFontTextView)boundViews[1], (CustomFontButton)boundViews[3], (CustomFontTextView)boundViews[2]);
      this.dirtyFlags = -1L;
      this.rootView = (ConstraintLayout)boundViews[0];
      this.rootView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         // Any non-zero value, whether 1 or -1, counts as pending.
         if(this.dirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Flag first, then requestRebind, so the pending state is visible before the rebind is
         // scheduled.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
