/*
 * Typed holder for the views of the beverage_set_detail_item layout, built on the data binding
 * library, with one public field for each widget it exposes. The static inflate methods create
 * that layout and return the binding for it. The abstract class only declares and stores the
 * fields. The instance returned by inflate comes from the library's lookup for the layout id, and
 * the cast to this type relies on that lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.ComboSeekBar;
import it.zensalio.widget.CustomFontTextView;

public abstract class BeverageSetDetailItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView beverageImage;
    @NonNull
    public final CustomFontTextView beverageSubtitle;
    @NonNull
    public final CustomFontTextView beverageTitle;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final ImageView iconExtra;
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final RadioGroup optionGroup;
    @NonNull
    public final RadioButton radioOff;
    @NonNull
    public final RadioButton radioOn;
    @NonNull
    public final ComboSeekBar strengthSeekBar;

    /**
     * Called by a concrete subclass with the widgets it located, and each argument is stored
     * unchanged in the field of the same name. Callers must keep to this order because several
     * parameters share the type ImageView, so a swap would still compile.
     */
    protected BeverageSetDetailItemBinding(Object bindingComponent, View view, int localFieldCount, ImageView iconLeft, ImageView iconRight, RadioButton radioOn, RadioButton radioOff, ImageView iconExtra, CustomFontTextView beverageTitle, ImageView beverageImage, RadioGroup optionGroup, LinearLayout detailLayout, ComboSeekBar strengthSeekBar, CustomFontTextView beverageSubtitle, ImageView infoIcon) {
        super(bindingComponent, view, localFieldCount);
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.radioOn = radioOn;
        this.radioOff = radioOff;
        this.iconExtra = iconExtra;
        this.beverageTitle = beverageTitle;
        this.beverageImage = beverageImage;
        this.optionGroup = optionGroup;
        this.detailLayout = detailLayout;
        this.strengthSeekBar = strengthSeekBar;
        this.beverageSubtitle = beverageSubtitle;
        this.infoIcon = infoIcon;
    }

    @NonNull
    public static BeverageSetDetailItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Supplies the library's default binding component, so callers that have no custom
        // component need not pass one.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BeverageSetDetailItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The layout id picks which binding the library creates, and the result is cast to this
        // abstract type before it is returned.
        return (BeverageSetDetailItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.beverage_set_detail_item, viewGroup, attachToParent, bindingComponent);
    }
}
