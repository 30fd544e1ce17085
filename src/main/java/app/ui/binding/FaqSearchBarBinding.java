/*
 * Declares the data-binding holder for the FAQ search bar layout, exposing its text input,
 * constraint layout and input layout. A concrete subclass supplies the three views through the
 * protected constructor. The static bind methods ask the data-binding library to build that
 * instance for a given view and cast it back to this type.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextInputEditText;

public abstract class FaqSearchBarBinding extends ViewDataBinding {

    @NonNull public final CustomFontTextInputEditText editTextSearch;

    @NonNull public final ConstraintLayout searchBarLayout;

    @NonNull public final TextInputLayout searchInputLayout;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged; the three views are stored exactly
     * as given.
     */
    protected FaqSearchBarBinding(Object obj, View view, int localFieldCount, CustomFontTextInputEditText customFontTextInputEditText, ConstraintLayout constraintLayout, TextInputLayout textInputLayout) {
        super(obj, view, localFieldCount);
        this.editTextSearch = customFontTextInputEditText;
        this.searchBarLayout = constraintLayout;
        this.searchInputLayout = textInputLayout;
    }

    public static FaqSearchBarBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FaqSearchBarBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // The library picks the binding class registered for R.layout.view_faq_search_bar, and the
        // cast succeeds only if that class extends this one; obj is the binding component and may
        // be null.
        return (FaqSearchBarBinding) ViewDataBinding.bind(obj, view, R.layout.view_faq_search_bar);
    }
}
