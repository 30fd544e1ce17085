/*
 * Abstract data-binding base for the country selection bottom modal, exposing its close and
 * confirm buttons, country list, title and three layouts. A subclass for this layout passes the
 * view references in through the protected constructor. inflate supplies the default binding
 * component to inflateWithComponent, which inflates the layout through
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class CountrySelectionModalBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final CustomFontButton confirmButton;
    public final ListView countryList;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout searchLayout;
    public final CustomFontTextView titleText;

    /**
     * The constructor order is bottomLayout, confirmButton, countryList, closeButton, titleText,
     * searchLayout, contentLayout, which differs from the field order.
     */
    protected CountrySelectionModalBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottomLayout, CustomFontButton confirmButton, ListView countryList, ImageButton closeButton, CustomFontTextView titleText, ConstraintLayout searchLayout, ConstraintLayout contentLayout) {
        // The superclass keeps the binding component and the root, along with the count of
        // observable local fields it tracks for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.confirmButton = confirmButton;
        this.countryList = countryList;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.searchLayout = searchLayout;
        this.contentLayout = contentLayout;
    }

    public static CountrySelectionModalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the app-wide default component from DataBindingUtil, so callers do not need to
        // supply one.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CountrySelectionModalBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // parent and attachToParent are passed straight through to inflateInternal. The cast fails
        // with ClassCastException if the binding produced for this layout is not a subclass of
        // this type.
        return (CountrySelectionModalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_country_selection_modal_bottom, parent, attachToParent, component);
    }
}
