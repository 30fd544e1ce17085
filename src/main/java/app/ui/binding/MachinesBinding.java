/*
 * Data-binding implementation for the machines screen, rooted in a ScrollView. The public
 * constructor has mapBindings fill a 26-slot array: slot 0 is the root, slot 1 a LinearLayout
 * hosting two included layouts whose bindings land in slots 2 and 3, and slots 4 to 25 come from
 * view ids. The private constructor casts these slots into the parent's constructor, keeps slots 0
 * and 1 itself, and links the inherited toolbarBinding and bottomBinding so invalidation, pending
 * checks and binding passes reach them too.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import it.zensalio.R;
import it.zensalio.widget.CirclePageIndicatorWithBiggerCircle;
import it.zensalio.widget.CustomFontTextView;

public class MachinesBinding extends MachineFragmentBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Sized to all 26 slots; setIncludes says the view in slot 1 contains the two listed
        // layouts, whose bindings go to slots 2 and 3, each inflated from the matching layout id.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(1, new String[] {"view_header_machine", "view_tab_machines_not_found"}, new int[] {2, 3}, new int[] {it.zensalio.R.layout.view_header_machine, it.zensalio.R.layout.view_tab_machines_not_found});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 3 are absent: slot 1 is found by its binding tag and slots 2 and 3 through
        // the include table, so id mapping starts at 4.
        sViewsWithIds.put(R.id.machines_list_layout, 4);
        sViewsWithIds.put(R.id.machines_viewpager, 5);
        sViewsWithIds.put(R.id.pager_indicator, 6);
        sViewsWithIds.put(R.id.loading, 7);
        sViewsWithIds.put(R.id.machines_status_layout, 8);
        sViewsWithIds.put(R.id.sharing_container_cl, 9);
        sViewsWithIds.put(R.id.icon_sharing_iw, 10);
        sViewsWithIds.put(R.id.sharing_title_tv, 11);
        sViewsWithIds.put(R.id.icon_sharing_notification_iw, 12);
        sViewsWithIds.put(R.id.machine_counter, 13);
        sViewsWithIds.put(R.id.sharing_subtitle_tv, 14);
        sViewsWithIds.put(R.id.btn_go_to_sharing, 15);
        sViewsWithIds.put(R.id.settings_container_cl, 16);
        sViewsWithIds.put(R.id.icon_iw, 17);
        sViewsWithIds.put(R.id.settings_title_tv, 18);
        sViewsWithIds.put(R.id.settings_subtitle_tv, 19);
        sViewsWithIds.put(R.id.btn_go_to_settings, 20);
        sViewsWithIds.put(R.id.manuals_container_cl, 21);
        sViewsWithIds.put(R.id.icon_manuals_iw, 22);
        sViewsWithIds.put(R.id.manuals_title_tv, 23);
        sViewsWithIds.put(R.id.manuals_subtitle_tv, 24);
        sViewsWithIds.put(R.id.btn_go_to_manuals, 25);
    }


    private long mDirtyFlags = -1L;

    private final ScrollView rootView;
    private final LinearLayout statusLayout;


    public MachinesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 26, sIncludes, sViewsWithIds));
    }

    private MachinesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count; slots are taken out of order to fit the parent's
        // parameter list, with slot 2 cast to ViewHeaderMachineBinding and slot 3 to
        // ButtonImageTextBinding.
        super(bindingComponent, root, 2,
                (ImageView) bindings[25],
                (ImageView) bindings[20],
                (ImageView) bindings[15],
                (ViewHeaderMachineBinding) bindings[2],
                (ImageView) bindings[17],
                (ImageView) bindings[22],
                (ImageView) bindings[10],
                (ConstraintLayout) bindings[12],
                (ConstraintLayout) bindings[7],
                (CustomFontTextView) bindings[13],
                (ConstraintLayout) bindings[4],
                (ButtonImageTextBinding) bindings[3],
                (LinearLayout) bindings[8],
                (ViewPager) bindings[5],
                (ConstraintLayout) bindings[21],
                (CustomFontTextView) bindings[24],
                (CustomFontTextView) bindings[23],
                (CirclePageIndicatorWithBiggerCircle) bindings[6],
                (ConstraintLayout) bindings[16],
                (CustomFontTextView) bindings[19],
                (CustomFontTextView) bindings[18],
                (ConstraintLayout) bindings[9],
                (CustomFontTextView) bindings[14],
                (CustomFontTextView) bindings[11]
        );
        // Marks this binding as the container of each child, so a rebind requested by a child is
        // passed up to this binding.
        setContainedBinding(toolbarBinding);
        setContainedBinding(bottomBinding);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        this.statusLayout = (LinearLayout) bindings[1];
        this.statusLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Children run their own pending passes after this binding clears its flag; this binding
        // sets no values itself.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
        ViewDataBinding.executeBindingsOn(bottomBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 4L rather than the 1L used by the bindings here without local fields; both
            // children are invalidated too, so the next pass refreshes the includes as well.
            mDirtyFlags = 4L;
        }
        toolbarBinding.invalidateAll();
        bottomBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock covers only this binding's flag; the children are asked afterwards, so pending
        // work in either include also counts as pending here.
        synchronized (this) {
            if (mDirtyFlags != 0L)
                return true;
        }
        if (toolbarBinding.hasPendingBindings())
            return true;
        if (bottomBinding.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so the id and value are ignored and true is returned for any call.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
