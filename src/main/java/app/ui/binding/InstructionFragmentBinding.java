/*
 * Gives typed access to the views of the instruction fragment layout, with a static inflate path
 * that builds the binding from that layout resource. A concrete subclass finds the views and
 * passes them to the protected constructor, which stores each one in a public final field. Callers
 * use the three-argument inflate, which supplies the default binding component and delegates to
 * the four-argument overload.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;

/**
 * Binding for the {@link R.layout#fragment_instruction} layout.
 */
public abstract class InstructionFragmentBinding extends ViewDataBinding {

    /**
     * Each view reference is set once by the constructor and never reassigned, so callers can read
     * it directly after inflation.
     */
    public final TextView descriptionText;
    public final CustomFontButton primaryButton;
    public final CustomFontButton secondaryButton;
    public final ImageView illustrationImage;
    public final ImageView sampleImage;
    public final TextView stepLabel;
    public final TextView headingText;
    public final TextView bodyText;
    public final TextView footerText;

    /**
     * The subclass supplies views it has already located, while the component, root and local
     * field count go unchanged to the parent binding.
     */
    protected InstructionFragmentBinding(Object component, View root, int localFieldCount,
            TextView descriptionText, CustomFontButton primaryButton, CustomFontButton secondaryButton,
            ImageView illustrationImage, ImageView sampleImage, TextView stepLabel, TextView headingText,
            TextView bodyText, TextView footerText) {
        super(component, root, localFieldCount);
        this.descriptionText = descriptionText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.illustrationImage = illustrationImage;
        this.sampleImage = sampleImage;
        this.stepLabel = stepLabel;
        this.headingText = headingText;
        this.bodyText = bodyText;
        this.footerText = footerText;
    }

    public static InstructionFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Saves callers from supplying a component by using the application-wide default one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InstructionFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // The cast holds only because inflateInternal builds the binding that belongs to the
        // layout id passed here.
        return (InstructionFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_instruction, root,
                attachToRoot, component);
    }
}
