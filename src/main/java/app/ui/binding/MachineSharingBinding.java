/*
 * Binds the machine-sharing screen's layout to a plain view-binding object, without data binding.
 * inflate builds the view tree from fragment_machine_sharing and hands it to bind, which looks up
 * seventeen required descendants by id. bind wraps the included header view in its own
 * ViewHeaderMachineBinding and passes everything to the private constructor. The root must be a
 * ConstraintLayout, and a missing view stops construction with an exception naming that id, so the
 * constructor only receives views that were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class MachineSharingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final CustomFontButton addUserButton;

  @NonNull
  public final CustomFontTextView authOnTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView connectedUsersList;

  /**
   * Holds a nested binding for the included header rather than the raw included view, so the
   * header's children are reached through that object.
   */
  @NonNull
  public final ViewHeaderMachineBinding headerLayout;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final CustomFontTextView infoText;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final CustomFontTextView noSharedMachineFoundText;

  @NonNull
  public final CustomFontTextView peopleConnectedText;

  @NonNull
  public final View separator;

  @NonNull
  public final CustomFontTextView textBack;

  /**
   * Only bind calls this, after every lookup has succeeded. Parameters are in alphabetical order
   * of field name, not declaration order, and the call in bind must match it.
   */
  private MachineSharingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountDetailsHeader, @NonNull CustomFontButton addUserButton,
      @NonNull CustomFontTextView authOnTitle, @NonNull ImageView backButton,
      @NonNull RecyclerView connectedUsersList, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull LinearLayout header,
      @NonNull ViewHeaderMachineBinding headerLayout, @NonNull View headerSeparator,
      @NonNull CustomFontTextView infoText, @NonNull ConstraintLayout layoutHeader,
      @NonNull ConstraintLayout mainLayout,
      @NonNull CustomFontTextView noSharedMachineFoundText,
      @NonNull CustomFontTextView peopleConnectedText, @NonNull View separator,
      @NonNull CustomFontTextView textBack) {
    this.rootView = rootView;
    this.accountDetailsHeader = accountDetailsHeader;
    this.addUserButton = addUserButton;
    this.authOnTitle = authOnTitle;
    this.backButton = backButton;
    this.connectedUsersList = connectedUsersList;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.header = header;
    this.headerLayout = headerLayout;
    this.headerSeparator = headerSeparator;
    this.infoText = infoText;
    this.layoutHeader = layoutHeader;
    this.mainLayout = mainLayout;
    this.noSharedMachineFoundText = noSharedMachineFoundText;
    this.peopleConnectedText = peopleConnectedText;
    this.separator = separator;
    this.textBack = textBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MachineSharingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no LayoutParams until
    // the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MachineSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true, so parent only
    // supplies LayoutParams and the view is added explicitly below. A non-null parent is required
    // whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_machine_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MachineSharingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // A break leaves this labeled block as soon as a lookup returns null, skipping the return;
    // control then reaches the throw with id still holding the failed lookup. For example, if
    // btn_back is absent, the four earlier lookups succeed, id becomes R.id.btn_back, the break
    // fires and the message names that id. Later ids are never checked, so only the first missing
    // view in this order is reported.
    missingId: {
      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.addUserButton;
      CustomFontButton addUserButton = ViewBindings.findChildViewById(rootView, id);
      if (addUserButton == null) {
        break missingId;
      }

      id = R.id.aut_on_title_tv;
      CustomFontTextView authOnTitle = ViewBindings.findChildViewById(rootView, id);
      if (authOnTitle == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.connectedUsersRecyclerView;
      RecyclerView connectedUsersList = ViewBindings.findChildViewById(rootView, id);
      if (connectedUsersList == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The nested binding is created right after the included view is found and before the
      // remaining lookups, so anything it throws takes precedence over a later missing id.
      ViewHeaderMachineBinding binding_headerLayout = ViewHeaderMachineBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.infoText;
      CustomFontTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.noSharedMachineFoundText;
      CustomFontTextView noSharedMachineFoundText = ViewBindings.findChildViewById(rootView, id);
      if (noSharedMachineFoundText == null) {
        break missingId;
      }

      id = R.id.people_connected_text;
      CustomFontTextView peopleConnectedText = ViewBindings.findChildViewById(rootView, id);
      if (peopleConnectedText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text_back;
      CustomFontTextView textBack = ViewBindings.findChildViewById(rootView, id);
      if (textBack == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type raises
      // ClassCastException here instead of the missing-view exception.
      return new MachineSharingBinding((ConstraintLayout) rootView, accountDetailsHeader,
          addUserButton, authOnTitle, backButton, connectedUsersList, guideline1, guideline2,
          header, binding_headerLayout, headerSeparator, infoText, layoutHeader, mainLayout,
          noSharedMachineFoundText, peopleConnectedText, separator, textBack);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
