/*
 * Abstract data-binding base for a layout with a chip group, two chips, two containers, two
 * dividers and four titled lists, each exposed as a public final field. A concrete subclass
 * supplies the views and the binding component. The three leading constructor arguments go
 * straight to ViewDataBinding, which owns the root and the tracking of observed fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import it.zensalio.widget.CustomFontTextView;

public abstract class ChipListLayoutBinding extends ViewDataBinding {

    public final ChipGroup chipGroup;
    public final ConstraintLayout firstContainer;
    public final View firstDivider;
    public final View secondDivider;
    public final RecyclerView firstList;
    public final CustomFontTextView firstTitle;
    public final ConstraintLayout secondContainer;
    public final RecyclerView secondList;
    public final CustomFontTextView secondTitle;
    public final Chip firstChip;
    public final RecyclerView thirdList;
    public final CustomFontTextView thirdTitle;
    public final Chip secondChip;
    public final CustomFontTextView fourthTitle;
    public final RecyclerView fourthList;

    /**
     * _localFieldCount tells ViewDataBinding how many observed fields the subclass tracks. The
     * remaining arguments are stored as given with no null check, so a null argument yields a null
     * field.
     */
    protected ChipListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ChipGroup chipGroup, ConstraintLayout firstContainer, View firstDivider, View secondDivider, RecyclerView firstList, CustomFontTextView firstTitle, ConstraintLayout secondContainer, RecyclerView secondList, CustomFontTextView secondTitle, Chip firstChip, RecyclerView thirdList, CustomFontTextView thirdTitle, Chip secondChip, CustomFontTextView fourthTitle, RecyclerView fourthList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = chipGroup;
        this.firstContainer = firstContainer;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.firstList = firstList;
        this.firstTitle = firstTitle;
        this.secondContainer = secondContainer;
        this.secondList = secondList;
        this.secondTitle = secondTitle;
        this.firstChip = firstChip;
        this.thirdList = thirdList;
        this.thirdTitle = thirdTitle;
        this.secondChip = secondChip;
        this.fourthTitle = fourthTitle;
        this.fourthList = fourthList;
    }

}
