/*
 * Data-binding implementation for the country selection modal: the public constructor maps the
 * inflated tree into an eight-slot array and the private one spreads those slots into the parent's
 * constructor. With no bound variables, the dirty-flag methods only track whether the one binding
 * pass requested at construction has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Binding for the country selection modal. It has seven id-mapped views. The root is kept here
 * because the parent's layout fields hold the bottom, middle and top layouts, not the root.
 */
public class CountrySelectionBinding extends CountrySelectionModalBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so ids
     * take slots 1 to 7 and the array size is 8.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.common_header_title, 2);
        sViewsWithIds.put(R.id.close_btn, 3);
        sViewsWithIds.put(R.id.middle_layout, 4);
        sViewsWithIds.put(R.id.choices_listview, 5);
        sViewsWithIds.put(R.id.bottom_layout, 6);
        sViewsWithIds.put(R.id.btn_confirm_country, 7);
    }

    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public CountrySelectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CountrySelectionBinding(@Nullable DataBindingComponent bindingComponent, View root,
                                    @NonNull Object[] bindings) {
        // Slots are picked by index to fit the parent's parameter order: slot 6, the bottom
        // layout, goes first and slot 1, the top layout, last. The 0 declares no observable local
        // fields.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[6],
                (CustomFontButton) bindings[7],
                (ListView) bindings[5],
                (ImageButton) bindings[3],
                (CustomFontTextView) bindings[2],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root; setRootTag then tags the root with
        // this binding so it can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the flag that invalidateAll set.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
