/*
 * Declares the fourteen views of fragment_qr_label_scan, among them a CompoundBarcodeView, as
 * public final fields that a concrete subclass fills through the protected constructor. The static
 * inflate and bind methods are how callers obtain an instance. Each one goes through the library's
 * default binding component, which decides which subclass to build for the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

import it.zensalio.R;

/**
 * Base of the fragment_qr_label_scan binding: the views its layout binds.
 */
public abstract class QrScannerBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImageview;

  @NonNull
  public final CustomFontTextView backText;

  @NonNull
  public final TextView btnAddManually;

  @NonNull
  public final CustomFontButton buttonActivateCamera;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final ConstraintLayout constraintLayout25;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final CompoundBarcodeView qrScanner;

  @NonNull
  public final ImageView sampleCodeImageview;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final CustomFontTextView underText;

  /**
   * Stores each view exactly as passed, so the subclass must line up each mapped slot with the
   * right parameter; a swap there silently puts the wrong view in a field. _localFieldCount goes
   * to ViewDataBinding to size its tracking of observable fields.
   */
  protected QrScannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImageview, CustomFontTextView backText, TextView btnAddManually, CustomFontButton buttonActivateCamera, ConstraintLayout cameraLayout, ConstraintLayout constraintLayout25, FrameLayout frameLayout, CompoundBarcodeView qrScanner, ImageView sampleCodeImageview, TextView textView10, TextView textView11, TextView textView9, CustomFontTextView titleText, CustomFontTextView underText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImageview = backImageview;
    this.backText = backText;
    this.btnAddManually = btnAddManually;
    this.buttonActivateCamera = buttonActivateCamera;
    this.cameraLayout = cameraLayout;
    this.constraintLayout25 = constraintLayout25;
    this.frameLayout = frameLayout;
    this.qrScanner = qrScanner;
    this.sampleCodeImageview = sampleCodeImageview;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView9 = textView9;
    this.titleText = titleText;
    this.underText = underText;
  }

  @NonNull
  public static QrScannerBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it; with true it is added.
    return ViewDataBinding.<QrScannerBaseBinding>inflateInternal(inflater, R.layout.fragment_qr_label_scan, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static QrScannerBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the first overload with no parent and attachToRoot false, so the returned root view
    // is detached and has no parent-derived layout parameters.
    return ViewDataBinding.<QrScannerBaseBinding>inflateInternal(inflater, R.layout.fragment_qr_label_scan, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static QrScannerBaseBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_qr_label_scan layout. The cast succeeds only when
    // the binding the library builds or finds for it is a subclass of this class.
    return (QrScannerBaseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_qr_label_scan);
  }
}
