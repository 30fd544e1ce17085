/*
 * Binds the fragment_machine_settings_pin layout, a ScrollView holding eleven children: images, a
 * machine header, a separator, two ConstraintLayouts, an input row and three text views. inflate
 * always routes through bind, which resolves the children by id in a fixed order, wrapping the
 * header in its own ViewHeaderMachineBinding. Construction happens only once every lookup
 * succeeds; the first null result ends the chain and throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class FragmentRalviTecPinBinding implements ViewBinding {
    @NonNull
    public final ImageView btnBack;
    /**
     * A nested binding wrapping the view found under header_layout, rather than the raw view.
     */
    @NonNull
    public final ViewHeaderMachineBinding headerLayout;
    /**
     * Typed as plain View, so any widget class in the layout satisfies the lookup.
     */
    @NonNull
    public final View headerSeparator;
    @NonNull
    public final ImageView imgInfo;
    @NonNull
    public final ImageView imgWrongPin;
    @NonNull
    public final ConstraintLayout machinePinHeaderCl;
    @NonNull
    public final ConstraintLayout pinContainer;
    @NonNull
    public final LinearLayout pinInputLayout;
    @NonNull
    public final CustomFontTextView showTimeTitleTv;
    @NonNull
    public final CustomFontTextView textInfo;
    @NonNull
    public final CustomFontTextView textTitle;
    /**
     * The root is a ScrollView, unlike the ConstraintLayout roots of the other view bindings here,
     * so getRoot returns that type.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Parameter order fixes which found view lands in which field; bind must pass them in exactly
     * this sequence, since several share a type and a swap would still compile.
     */
    private FragmentRalviTecPinBinding(@NonNull ScrollView rootView2, @NonNull ImageView imageView, @NonNull ViewHeaderMachineBinding viewHeaderMachineBinding, @NonNull View view, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull LinearLayout linearLayout, @NonNull CustomFontTextView customFontTextView, @NonNull CustomFontTextView customFontTextView2, @NonNull CustomFontTextView customFontTextView3) {
        this.rootView = rootView2;
        this.btnBack = imageView;
        this.headerLayout = viewHeaderMachineBinding;
        this.headerSeparator = view;
        this.imgInfo = imageView2;
        this.imgWrongPin = imageView3;
        this.machinePinHeaderCl = constraintLayout;
        this.pinContainer = constraintLayout2;
        this.pinInputLayout = linearLayout;
        this.showTimeTitleTv = customFontTextView;
        this.textInfo = customFontTextView2;
        this.textTitle = customFontTextView3;
    }

    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentRalviTecPinBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: no parent layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRalviTecPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned root as the inflated ScrollView and only borrows the parent's
        // layout params; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_machine_settings_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRalviTecPinBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        int i = R.id.btn_back;
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.header_layout;
            // Looked up as a generic View and then wrapped by ViewHeaderMachineBinding.bind before
            // the remaining lookups continue.
            View findChildViewById = ViewBindings.findChildViewById(view, i);
            if (findChildViewById != null) {
                ViewHeaderMachineBinding bind = ViewHeaderMachineBinding.bind(findChildViewById);
                i = R.id.headerSeparator;
                View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                if (findChildViewById2 != null) {
                    i = R.id.img_info;
                    ImageView imageView2 = ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = R.id.img_wrong_pin;
                        ImageView imageView3 = ViewBindings.findChildViewById(view, i);
                        if (imageView3 != null) {
                            i = R.id.machine_pin_header_cl;
                            // machine_pin_header_cl and pinContainer are both ConstraintLayouts;
                            // the order of these two lookups matches the constructor's two
                            // ConstraintLayout parameters.
                            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, i);
                            if (constraintLayout != null) {
                                i = R.id.pinContainer;
                                ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(view, i);
                                if (constraintLayout2 != null) {
                                    i = R.id.pin_input_layout;
                                    LinearLayout linearLayout = ViewBindings.findChildViewById(view, i);
                                    if (linearLayout != null) {
                                        i = R.id.show_time_title_tv;
                                        CustomFontTextView customFontTextView = ViewBindings.findChildViewById(view, i);
                                        if (customFontTextView != null) {
                                            i = R.id.text_info;
                                            CustomFontTextView customFontTextView2 = ViewBindings.findChildViewById(view, i);
                                            if (customFontTextView2 != null) {
                                                i = R.id.text_title;
                                                CustomFontTextView customFontTextView3 = ViewBindings.findChildViewById(view, i);
                                                if (customFontTextView3 != null) {
                                                    // Reached only with all eleven lookups non-null; the
                                                    // cast to ScrollView throws ClassCastException if
                                                    // bind is given a different root type.
                                                    return new FragmentRalviTecPinBinding((ScrollView) view, imageView, bind, findChildViewById2, imageView2, imageView3, constraintLayout, constraintLayout2, linearLayout, customFontTextView, customFontTextView2, customFontTextView3);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the failed lookup: if text_info is absent, the message names text_info
        // and text_title is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
