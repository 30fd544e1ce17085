/*
 * Abstract data-binding base for the registration verification fragment, with a confirm button, a
 * message text and a logo image. inflate supplies the default binding component and delegates to
 * inflateWithComponent. That method inflates fragment_registration_verification via
 * ViewDataBinding.inflateInternal and returns the concrete binding for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class RegistrationVerificationBinding extends ViewDataBinding {

    public final CustomFontButton confirmButton;
    public final CustomFontTextView messageText;
    public final ImageView logoImage;

    /**
     * The parameters message and imageView28 are stored as messageText and logoImage, in that
     * order.
     */
    protected RegistrationVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontButton confirmButton, CustomFontTextView message, ImageView imageView28) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.messageText = message;
        this.logoImage = imageView28;
    }

    public static RegistrationVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RegistrationVerificationBinding inflateWithComponent(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal both inflates and binds, so the fields are populated when the result is
        // returned.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_registration_verification, root
                , attachToRoot, component);
    }

}
