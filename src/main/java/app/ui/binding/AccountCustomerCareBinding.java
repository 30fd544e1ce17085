/*
 * Gives typed access to the views of the fragment_account_customer_care layout. inflate builds the
 * view tree and hands its root to bind. bind looks up fourteen children by ID in a fixed order and
 * binds the included header layout as a nested ViewHeaderBinding. Only after every lookup succeeds
 * does it create the instance through the private constructor. If any lookup fails, bind throws a
 * NullPointerException that names the missing ID, so a returned instance holds a non-null
 * reference in every field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class AccountCustomerCareBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. bind casts the view it receives
   * to ConstraintLayout, so the layout's root must be one, or binding fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView titleText;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CustomFontTextView callButton;

  @NonNull
  public final CustomFontTextView descriptionText;

  /**
   * Holds the view with ID guideline1, while startGuideline below holds guideline2. The pairing of
   * field names and IDs is fixed in bind, not by name.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline startGuideline;

  /**
   * Nested binding for the included header_layout. It is built by ViewHeaderBinding.bind on the
   * found view, so the header's own views are reached through this object rather than through
   * fields here.
   */
  @NonNull
  public final ViewHeaderBinding headerBinding;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final CustomFontTextView infoText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final CustomFontTextView numberText;

  @NonNull
  public final ConstraintLayout pageContainer;

  /**
   * Only bind calls this, after all lookups have succeeded. Several parameters share a type (five
   * CustomFontTextView, three ImageView), so swapping two arguments in the call would still
   * compile and would silently point fields at the wrong views.
   */
  private AccountCustomerCareBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView titleText,
      @NonNull ConstraintLayout accountDetailsHeader, @NonNull ImageView backButton,
      @NonNull CustomFontTextView callButton, @NonNull CustomFontTextView descriptionText,
      @NonNull Guideline endGuideline, @NonNull Guideline startGuideline,
      @NonNull ViewHeaderBinding headerBinding, @NonNull View headerSeparator,
      @NonNull ImageView infoIcon, @NonNull CustomFontTextView infoText,
      @NonNull ImageView logoImage, @NonNull CustomFontTextView numberText,
      @NonNull ConstraintLayout pageContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.accountDetailsHeader = accountDetailsHeader;
    this.backButton = backButton;
    this.callButton = callButton;
    this.descriptionText = descriptionText;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.headerBinding = headerBinding;
    this.headerSeparator = headerSeparator;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.logoImage = logoImage;
    this.numberText = numberText;
    this.pageContainer = pageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCustomerCareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container. Use the
    // three-argument form when the root will live in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCustomerCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent can still supply layout params, then adds the
    // view by hand. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_customer_care, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCustomerCareBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks out with id still set to the view that was
    // missing. For example, if btn_call is absent, the block exits right after id = R.id.btn_call
    // and the throw below names that resource. A complete tree returns from inside the block and
    // never reaches the throw.
    missingId: {
      id = R.id.account_det_title_tv;
      CustomFontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.account_det_title_tv);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, R.id.account_details_header_cl);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_call;
      CustomFontTextView callButton = ViewBindings.findChildViewById(rootView, R.id.btn_call);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.descr_tv;
      CustomFontTextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.descr_tv);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, R.id.guideline1);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, R.id.guideline2);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout);
      if (headerLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root view is known to exist. The raw header
      // view is not kept; the constructor receives only the binding.
      ViewHeaderBinding binding_headerLayout = ViewHeaderBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, R.id.headerSeparator);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.info_iv;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, R.id.info_iv);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_tv;
      CustomFontTextView infoText = ViewBindings.findChildViewById(rootView, R.id.info_tv);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, R.id.logo_iv);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.number_tv;
      CustomFontTextView numberText = ViewBindings.findChildViewById(rootView, R.id.number_tv);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.page_container;
      ConstraintLayout pageContainer = ViewBindings.findChildViewById(rootView, R.id.page_container);
      if (pageContainer == null) {
        break missingId;
      }

      return new AccountCustomerCareBinding((ConstraintLayout) rootView, titleText,
          accountDetailsHeader, backButton, callButton, descriptionText, endGuideline,
          startGuideline, binding_headerLayout, headerSeparator, infoIcon, infoText, logoImage,
          numberText, pageContainer);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. This
    // lookup runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
