/*
 * Wraps the fragment_machine_settings_coffee_temperature layout in a typed holder. inflate builds
 * the view tree without attaching it, adds it to the parent only when asked, and then hands the
 * root to bind. bind looks up each required child by ID and returns a binding only when all of
 * them are found; otherwise it throws, naming the missing ID. The included header view is wrapped
 * in its own ViewHeaderMachineBinding. The root must be a ScrollView, because bind casts the
 * passed view to that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class CoffeeTemperatureSettingsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the return type to ScrollView.
     */
    private final ScrollView rootLayout;
    public final ConstraintLayout accountDetailsHeader;
    public final CustomFontTextView autOnTitle;
    public final ImageView backButton;
    public final CustomFontTextView coffeeTempValue;
    public final CustomFontTextView editButton;
    public final ViewHeaderMachineBinding headerLayout;
    public final View headerSeparator;

    /**
     * Private, so instances come only from bind, after every child lookup has returned non-null.
     */
    private CoffeeTemperatureSettingsBinding(ScrollView rootLayout
            , ConstraintLayout accountDetailsHeader
            , CustomFontTextView autOnTitle
            , ImageView backButton
            , CustomFontTextView coffeeTempValue
            , CustomFontTextView editButton
            , ViewHeaderMachineBinding headerLayout
            , View headerSeparator
    ) {
        this.rootLayout = rootLayout;
        this.accountDetailsHeader = accountDetailsHeader;
        this.autOnTitle = autOnTitle;
        this.backButton = backButton;
        this.coffeeTempValue = coffeeTempValue;
        this.editButton = editButton;
        this.headerLayout = headerLayout;
        this.headerSeparator = headerSeparator;
    }

    @Override
    public ScrollView getRoot() {
        return rootLayout;
    }

    /**
     * Passes a null parent and false, so the view is inflated without parent layout params and is
     * not attached anywhere.
     */
    public static CoffeeTemperatureSettingsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static CoffeeTemperatureSettingsBinding inflate(LayoutInflater layoutInflater
            , ViewGroup root
            , boolean attachToRoot
    ) {
        // Always inflates with false so the call returns the layout's own root rather than the
        // parent; attaching is done separately below, so bind always receives that root.
        final View view = layoutInflater.inflate(R.layout.fragment_machine_settings_coffee_temperature, root, false);
        if (attachToRoot) {
            // When attachToRoot is true, root must not be null, since addView is called on it
            // here.
            root.addView(view);
        }
        return bind(view);
    }

    public static CoffeeTemperatureSettingsBinding bind(View view) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the ID of the
        // first missing view for the error message.
        int id;
        id = R.id.account_details_header_cl;
        final ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(view, id);
        if (accountDetailsHeader != null) {
            id = R.id.aut_on_title_tv;
            final CustomFontTextView autOnTitle = ViewBindings.findChildViewById(view, id);
            if (autOnTitle != null) {
                id = R.id.btn_back;
                final ImageView backButton = ViewBindings.findChildViewById(view, id);
                if (backButton != null) {
                    id = R.id.coffee_temp_value_tv;
                    final CustomFontTextView coffeeTempValue = ViewBindings.findChildViewById(view, id);
                    if (coffeeTempValue != null) {
                        id = R.id.editBtn;
                        final CustomFontTextView editButton = ViewBindings.findChildViewById(view, id);
                        if (editButton != null) {
                            id = R.id.header_layout;
                            final View headerLayout = ViewBindings.findChildViewById(view, id);
                            if (headerLayout != null) {
                                // The include's root is wrapped in its own binding class, so views
                                // inside the included layout are reached through headerLayout
                                // rather than through fields of this class.
                                final ViewHeaderMachineBinding headerLayoutBinding = ViewHeaderMachineBinding.bind(headerLayout);
                                id = R.id.headerSeparator;
                                final View headerSeparator = ViewBindings.findChildViewById(view, id);
                                if (headerSeparator != null) {
                                    // The cast throws ClassCastException if the passed view is not
                                    // a ScrollView.
                                    return new CoffeeTemperatureSettingsBinding((ScrollView) view
                                            , accountDetailsHeader
                                            , autOnTitle
                                            , backButton
                                            , coffeeTempValue
                                            , editButton
                                            , headerLayoutBinding
                                            , headerSeparator);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; e.g. if btn_back is absent, id still holds
        // R.id.btn_back and the message names that resource.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
