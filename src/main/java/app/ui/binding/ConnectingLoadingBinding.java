/*
 * Data-binding class for a loading layout: a root ConstraintLayout, an image and a text, all
 * passed up to LoadingDialogBinding. The public constructor maps the layout's views into a
 * three-slot array, and the private one hands them to the superclass and marks everything dirty.
 * executeBindings only clears the dirty flags, since it sets nothing on any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class ConnectingLoadingBinding extends LoadingDialogBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps view ids to array slots: loadingImage to 1 and connecting_text to 2; slot 0 is left for
    * the root, which the private constructor casts to ConstraintLayout.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // Non-zero while bindings are still pending.
   private long dirtyFlags;

   static {
      sViewsWithIds.put(R.id.loadingImage, 1);
      sViewsWithIds.put(R.id.connecting_text, 2);
   }

   public ConnectingLoadingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // 3 is the array size: the root plus the two id-mapped views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   private ConnectingLoadingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] boundViews) {
      super(bindingComponent, root, 0, (CustomFontTextView)boundViews[2], (ImageView)boundViews[1], (ConstraintLayout)boundViews[0]);
      // -1 sets every bit dirty until invalidateAll narrows the flags to 1.
      this.dirtyFlags = -1L;
      this.rootLayout.setTag(null);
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
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
