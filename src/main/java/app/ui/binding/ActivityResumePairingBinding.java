/*
 * Holds typed references to the views of the resume-pairing activity layout and inflates that
 * layout through the data binding library. The static inflate methods get a concrete binding from
 * inflateInternal. Its constructor stores each view, and the nested header binding, in a final
 * field exactly once, and callers then read those fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class ActivityResumePairingBinding extends ViewDataBinding {
    @NonNull
    public final CustomFontButton cancelButton;
    @NonNull
    public final CustomFontButton confirmButton;
    @NonNull
    public final CustomFontTextView descriptionText;
    @NonNull
    public final HeaderBinding headerInclude;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CustomFontTextView subtitleText;
    @NonNull
    public final CustomFontTextView titleText;

    /**
     * Arguments arrive in a different order from the field declarations, with the three texts
     * before the header and image, so positional callers must follow this signature rather than
     * the field list.
     */
    protected ActivityResumePairingBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomFontButton cancelButton, CustomFontButton confirmButton, CustomFontTextView titleText, CustomFontTextView subtitleText, CustomFontTextView descriptionText, HeaderBinding headerInclude, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.descriptionText = descriptionText;
        this.headerInclude = headerInclude;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public static ActivityResumePairingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the global default component, which is null unless one was registered with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityResumePairingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attach false, the root comes back detached and without parent-derived
        // layout params.
        return (ActivityResumePairingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_resume_pairing, null, false, component);
    }
}
