/*
 * Binds the fragment_account_choose_new_profile layout to typed references: its titles, back and
 * save buttons, header container, separator, pager container and profile RecyclerView, plus a
 * nested ViewHeaderBinding. Callers use inflate, which inflates the layout and passes the root to
 * bind, or they call bind on a view that is already inflated. bind looks up each child by id in a
 * fixed order. It builds the instance only when every lookup succeeds and throws on the first id
 * it cannot find, so every public field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontButton;
import it.zensalio.widget.CustomFontTextView;

public final class AccountChooseProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView accountDetailsTitle;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CustomFontButton saveButton;

  @NonNull
  public final CustomFontTextView chooseTitle;

  /**
   * A nested binding built by ViewHeaderBinding.bind from the view with id header_layout, rather
   * than the raw view itself.
   */
  @NonNull
  public final ViewHeaderBinding header;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ConstraintLayout pagerContainer;

  @NonNull
  public final RecyclerView profileList;

  private AccountChooseProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView accountDetailsTitle, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView backButton, @NonNull CustomFontButton saveButton,
      @NonNull CustomFontTextView chooseTitle, @NonNull ViewHeaderBinding header,
      @NonNull View headerSeparator, @NonNull ConstraintLayout pagerContainer,
      @NonNull RecyclerView profileList) {
    this.rootView = rootView;
    this.accountDetailsTitle = accountDetailsTitle;
    this.headerLayout = headerLayout;
    this.backButton = backButton;
    this.saveButton = saveButton;
    this.chooseTitle = chooseTitle;
    this.header = header;
    this.headerSeparator = headerSeparator;
    this.pagerContainer = pagerContainer;
    this.profileList = profileList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountChooseProfileBinding bind(@NonNull View view) {
    // Set before each lookup so that after a break it still holds the id that failed; the code
    // after the block turns it into a resource name for the error message.
    int id;
    // The labeled block gives one failure exit: any missing view breaks past the return to the
    // throw below, and reaching the return means all nine lookups succeeded.
    missingId: {
      id = R.id.account_det_title_tv;
      // The result type comes from the variable, so a view with this id but of another type fails
      // with ClassCastException rather than the missing-view exception.
      CustomFontTextView accountDetailsTitle = ViewBindings.findChildViewById(view, id);
      if (accountDetailsTitle == null) {
        break missingId;
      }

      id = R.id.account_details_header_cl;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(view, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_save;
      CustomFontButton saveButton = ViewBindings.findChildViewById(view, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.choose_title_tv;
      CustomFontTextView chooseTitle = ViewBindings.findChildViewById(view, id);
      if (chooseTitle == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View header = ViewBindings.findChildViewById(view, id);
      if (header == null) {
        break missingId;
      }
      // Called only after the null check, so the nested binding always receives a real view.
      ViewHeaderBinding headerBinding = ViewHeaderBinding.bind(header);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(view, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.pager_container;
      ConstraintLayout pagerContainer = ViewBindings.findChildViewById(view, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.profile_rw;
      RecyclerView profileList = ViewBindings.findChildViewById(view, id);
      if (profileList == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top view is
      // any other type.
      return new AccountChooseProfileBinding((ConstraintLayout) view, accountDetailsTitle,
          headerLayout, backButton, saveButton, chooseTitle, headerBinding, headerSeparator,
          pagerContainer, profileList);
    }
    // getResourceName gives the full resource name rather than the integer, so a missing btn_save
    // is reported by that name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AccountChooseProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountChooseProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true LayoutInflater
    // returns the parent instead of the new root, and bind needs the root; the root is then added
    // by hand.
    View root = inflater.inflate(R.layout.fragment_account_choose_new_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
