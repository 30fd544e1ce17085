/*
 * Binds the views of the barcode label scan layout, one of which is a CompoundBarcodeView from the
 * journeyapps scanner library. The two inflate methods always inflate with no parent and without
 * attaching. The first only adds the default binding component before passing to the second. The
 * protected constructor takes every view by position and keeps it in a final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

/**
 * Abstract data binding base. Instances come from inflateInternal, and callers then work with the
 * scanner view, its frame and the text views around it through the public fields.
 */
public abstract class BarcodeLabelScanBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final CustomFontButton cancelButton;

  @NonNull
  public final FrameLayout scannerFrame;

  @NonNull
  public final CustomFontTextView errorText;

  @NonNull
  public final ImageView flashIcon;

  @NonNull
  public final CustomFontTextView resultText;

  @NonNull
  public final TextView hintText1;

  @NonNull
  public final TextView hintText2;

  @NonNull
  public final TextView hintText3;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  @NonNull
  public final CustomFontTextView titleText;

  /**
   * Thirteen views are passed in a fixed order that is not the order of the field declarations, so
   * callers must match this parameter list one position at a time. The binding component, root
   * view and local field count go to ViewDataBinding before any field is set.
   */
  protected BarcodeLabelScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, CustomFontTextView titleText, TextView instructionText,
      CustomFontButton cancelButton, ConstraintLayout container, FrameLayout scannerFrame,
      CompoundBarcodeView barcodeView, ImageView flashIcon, TextView hintText1, TextView hintText2,
      TextView hintText3, CustomFontTextView resultText, CustomFontTextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.titleText = titleText;
    this.instructionText = instructionText;
    this.cancelButton = cancelButton;
    this.container = container;
    this.scannerFrame = scannerFrame;
    this.barcodeView = barcodeView;
    this.flashIcon = flashIcon;
    this.hintText1 = hintText1;
    this.hintText2 = hintText2;
    this.hintText3 = hintText3;
    this.resultText = resultText;
    this.errorText = errorText;
  }

  /**
   * The layout is inflated with the default binding component and is left detached, so the caller
   * must place the returned root, for example as a fragment's view.
   */
  @NonNull
  public static BarcodeLabelScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent is always null and attaching is always false, so no container layout parameters are
   * applied to the scan layout's root.
   */
  @NonNull
  @Deprecated
  public static BarcodeLabelScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_barcode_label_scan, null, false, component);
  }
}
