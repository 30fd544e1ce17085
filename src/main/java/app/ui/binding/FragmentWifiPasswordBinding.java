/*
 * Abstract data binding for the fragment_wifi_password layout, holding fifteen public view
 * references set once by the constructor. Subclasses pass the resolved views in through the
 * protected constructor; the static inflate methods go through ViewDataBinding.inflateInternal,
 * which lets the data binding library build the concrete binding for the layout and cast it to
 * this type. The short overload supplies the default component from DataBindingUtil.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextInputEditText;
import it.zensalio.widget.CustomFontTextView;

public abstract class FragmentWifiPasswordBinding extends ViewDataBinding {
    public final ConstraintLayout bottomSection;
    public final AppCompatButton backButton;
    public final CustomFontButton actionButton;
    public final CustomFontTextView bottomDescription;
    public final ConstraintLayout inputSection;
    public final CustomFontTextInputEditText passwordText;
    public final ImageView visibilityToggle;
    public final ImageView wifiIcon;
    public final CustomFontTextView inputDescription;
    public final TextInputLayout passwordInputLayout;
    public final CustomFontTextView subtitleText;
    public final CustomFontTextView titleText;
    public final ConstraintLayout titleSection;
    public final CustomFontTextView topDescription;
    public final View divider;

    /**
     * _localFieldCount goes to ViewDataBinding and sizes its observed-field tracking; the fifteen
     * views follow in the same order as the field declarations, so subclasses must pass them in
     * that order.
     */
    protected FragmentWifiPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottomSection, AppCompatButton backButton, CustomFontButton actionButton, CustomFontTextView bottomDescription, ConstraintLayout inputSection, CustomFontTextInputEditText passwordText, ImageView visibilityToggle, ImageView wifiIcon, CustomFontTextView inputDescription, TextInputLayout passwordInputLayout, CustomFontTextView subtitleText, CustomFontTextView titleText, ConstraintLayout titleSection, CustomFontTextView topDescription, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSection = bottomSection;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.bottomDescription = bottomDescription;
        this.inputSection = inputSection;
        this.passwordText = passwordText;
        this.visibilityToggle = visibilityToggle;
        this.wifiIcon = wifiIcon;
        this.inputDescription = inputDescription;
        this.passwordInputLayout = passwordInputLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.titleSection = titleSection;
        this.topDescription = topDescription;
        this.divider = divider;
    }

    @NonNull
    public static FragmentWifiPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil currently holds, which is null if none
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentWifiPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Unlike the view binding classes, attaching is delegated to inflateInternal via
        // attachToRoot; the cast relies on the binding registered for this layout being a subclass
        // of this type.
        return (FragmentWifiPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wifi_password, root, attachToRoot, component);
    }
}
