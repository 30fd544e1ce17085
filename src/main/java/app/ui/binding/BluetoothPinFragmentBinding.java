/*
 * Data-binding holder for the bluetooth_pin_fragment layout, giving typed access to the layout's
 * views and to the binding of its included header. The constructor stores each reference once, and
 * the final fields keep them fixed for the binding's life. The public inflate overloads only add
 * DataBindingUtil's default component and route to the deprecated variants. Those pass the layout
 * id to ViewDataBinding.inflateInternal and cast its result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class BluetoothPinFragmentBinding extends ViewDataBinding {
    public final HeaderBinding bluetoothPinHeader;
    public final ImageView leftImage;
    public final LinearLayout pinContainer;
    public final ImageView rightImage;
    public final ConstraintLayout rootLayout;
    public final CustomFontTextView subtitleTextView;
    public final CustomFontTextView titleTextView;

    /**
     * Arguments arrive in a different order from the field declarations: the root comes first, and
     * the header binding sits between the two images and the pin container. Callers must follow
     * this parameter order, not the order the fields are declared in.
     */
    protected BluetoothPinFragmentBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, HeaderBinding headerBinding, LinearLayout linearLayout, CustomFontTextView customFontTextView, CustomFontTextView customFontTextView2) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.leftImage = imageView;
        this.rightImage = imageView2;
        this.bluetoothPinHeader = headerBinding;
        this.pinContainer = linearLayout;
        this.titleTextView = customFontTextView;
        this.subtitleTextView = customFontTextView2;
    }

    public static BluetoothPinFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * viewGroup supplies the layout params for the inflated root, and z decides whether the root
     * is also attached to it.
     */
    public static BluetoothPinFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflateInGroup(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BluetoothPinFragmentBinding inflateInGroup(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (BluetoothPinFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bluetooth_pin_fragment, viewGroup, z, obj);
    }

    @Deprecated
    public static BluetoothPinFragmentBinding inflateWithComponent(LayoutInflater layoutInflater, Object obj) {
        // Behaves like inflateInGroup with a null parent and no attaching, so the result carries
        // no parent-derived layout params.
        return (BluetoothPinFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bluetooth_pin_fragment, null, false, obj);
    }
}
