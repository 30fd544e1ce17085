/*
 * Abstract data-binding base for the machine found screen, exposing its two buttons, image, three
 * texts and content layout. inflate fills in the default binding component and forwards to
 * inflateWithComponent. That method inflates fragment_machine_found through
 * ViewDataBinding.inflateInternal and returns the layout's concrete binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class MachineFoundBinding extends ViewDataBinding {

    @NonNull
    public final CustomFontButton primaryButton;

    @NonNull
    public final ImageView machineImage;

    @NonNull
    public final CustomFontButton secondaryButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final CustomFontTextView statusText;

    @NonNull
    public final ConstraintLayout contentLayout;

    protected MachineFoundBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontButton primaryButton, ImageView machineImage, CustomFontButton secondaryButton, TextView titleText, TextView descriptionText, CustomFontTextView statusText, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.machineImage = machineImage;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static MachineFoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Calls the deprecated overload with the global default component, so callers never pass
        // one themselves.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MachineFoundBinding inflateWithComponent(@NonNull LayoutInflater inflater,
  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Delegates inflation and view lookup to ViewDataBinding, using the fragment_machine_found
        // layout id.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_machine_found, root, attachToRoot, component);
    }

}
