/*
 * Binds the countries list layout through the data-binding runtime. A title text, a loading bar
 * and a list go to array slots 1 to 3, with the root in slot 0, and are then passed to the base
 * class. The layout has no variables, so its rebind only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public class CountriesListBinding extends RecipesCountriesBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.countries_textview, 1);
    sViewsWithIds.put(R.id.countries_loader, 2);
    sViewsWithIds.put(R.id.recycler_view_countries, 3);
  }

  public CountriesListBinding(DataBindingComponent bindingComponent, View root) {
    // There are four slots: index 0 for the root and 1 to 3 from the table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CountriesListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ProgressBar) bindings[2]
        , (CustomFontTextView) bindings[1]
        , (RecyclerView) bindings[3]
        );
    // The root tag is cleared and replaced with a reference to this binding. invalidateAll then
    // sets the flag to 1 and requests the first rebind.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
