/*
 * Abstract data-binding base for the manual serial entry layout, exposing header and content
 * layouts, a progress container, three images, three labels, a status text and two button texts. A
 * subclass passes the references in through the protected constructor. inflate supplies the
 * default component to inflateWithComponent, which inflates the layout through inflateInternal
 * with the caller's parent and attach flag and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public abstract class ManualSerialEntryBinding extends ViewDataBinding {
    public final LinearLayout buttonsLayout;
    public final ConstraintLayout contentLayout;
    public final CustomFontTextView firstButtonText;
    public final ImageView firstImage;
    public final TextView firstLabel;
    public final CustomFontTextView secondButtonText;
    public final ImageView secondImage;
    public final TextView secondLabel;
    public final ConstraintLayout headerLayout;
    /**
     * Container for a progress display, separate from contentLayout.
     */
    public final FrameLayout progressContainer;
    public final TextView statusText;
    public final ImageView iconImage;
    public final CustomFontTextView titleText;
    public final TextView thirdLabel;

    /**
     * The three unnamed image parameters go to different fields. imageView becomes iconImage,
     * while imageView2 and imageView3 come after the layouts and progress container and become
     * firstImage and secondImage. Reordering them would silently swap those images.
     */
    protected ManualSerialEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, CustomFontTextView titleText, TextView statusText, ConstraintLayout headerLayout, ConstraintLayout contentLayout, FrameLayout progressContainer, ImageView imageView2, ImageView imageView3, LinearLayout buttonsLayout, TextView firstLabel, TextView secondLabel, TextView thirdLabel, CustomFontTextView firstButtonText, CustomFontTextView secondButtonText) {
        super(_bindingComponent, _root, _localFieldCount);
        // The first unnamed image is the icon, not firstImage.
        this.iconImage = imageView;
        this.titleText = titleText;
        this.statusText = statusText;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.progressContainer = progressContainer;
        // imageView2 and imageView3 fill the first and second images.
        this.firstImage = imageView2;
        this.secondImage = imageView3;
        this.buttonsLayout = buttonsLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.firstButtonText = firstButtonText;
        this.secondButtonText = secondButtonText;
    }

    public static ManualSerialEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ManualSerialEntryBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // parent and attachToParent go straight to inflateInternal, which decides whether the root
        // is added to parent.
        return (ManualSerialEntryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manual_serial_entry, parent, attachToParent, component);
    }
}
