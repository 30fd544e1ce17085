/*
 * Abstract data binding base for the dialog_zensalio_error layout. The concrete class comes from
 * the data binding library when inflate calls inflateInternal. Seven views arrive through the
 * constructor and are annotated non-null. Six more are found with findViewById on the root and
 * stay null when the inflated tree has no view with that ID. Both inflate variants inflate without
 * a parent and without attaching.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public abstract class ZensalioErrorDialogBinding extends ViewDataBinding {
  @NonNull
  public final CustomFontButton contactAssistanceButton;

  @NonNull
  public final CustomFontButton cta;

  @NonNull
  public final CustomFontTextView dialogMessage;

  @NonNull
  public final CustomFontTextView dialogSubtitle;

  @NonNull
  public final CustomFontTextView dialogTitle;

  @NonNull
  public final ImageView dialogTypeImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Found with findViewById after the superclass constructor runs. It is null if the root's tree
   * has no imageView31, so callers must check it, as with the five fields below.
   */
  public final ImageView imageView31;

  public final CustomFontTextView titleText;

  public final CustomFontTextView subtitleText;

  public final CustomFontTextView dialogTips;

  public final CustomFontButton positiveButton;

  public final CustomFontButton buttonSecondOption;

  protected ZensalioErrorDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomFontButton contactAssistanceButton, CustomFontButton cta,
      CustomFontTextView dialogMessage, CustomFontTextView dialogSubtitle,
      CustomFontTextView dialogTitle, ImageView dialogTypeImage, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactAssistanceButton = contactAssistanceButton;
    this.cta = cta;
    this.dialogMessage = dialogMessage;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.dialogTypeImage = dialogTypeImage;
    this.rootLayout = rootLayout;
    // Each lookup searches the whole tree under _root, so a view with that ID at any depth is
    // found.
    this.imageView31 = _root.findViewById(R.id.imageView31);
    this.titleText = _root.findViewById(R.id.title_text);
    this.subtitleText = _root.findViewById(R.id.subtitle_text);
    this.dialogTips = _root.findViewById(R.id.dialog_tips);
    this.positiveButton = _root.findViewById(R.id.positive_button);
    this.buttonSecondOption = _root.findViewById(R.id.button_second_option);
  }

  @NonNull
  public static ZensalioErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component currently set in DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZensalioErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root has no parent layout params.
    // The component argument is passed to the library unchanged.
    return ViewDataBinding.<ZensalioErrorDialogBinding>inflateInternal(inflater, R.layout.dialog_zensalio_error, null, false, component);
  }
}
