/*
 * Binds a ScrollView-rooted profile-edit screen: a title, a header ConstraintLayout, a back icon,
 * an included header, a separator view and a RecyclerView. bind walks the children in a fixed
 * order and wraps the included header in its own ViewHeaderBinding. Only then does it build this
 * holder, so the nested binding is ready when the outer one is returned. A missing child ends the
 * walk with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class FragmentAccountEditProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView accountDetailsTitle;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the nested binding for the included header, not the header view itself.
   */
  @NonNull
  public final ViewHeaderBinding headerLayout;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final RecyclerView profileList;

  private FragmentAccountEditProfileBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView accountDetailsTitle,
      @NonNull ConstraintLayout accountDetailsHeader, @NonNull ImageView backButton,
      @NonNull ViewHeaderBinding headerLayout, @NonNull View headerSeparator,
      @NonNull RecyclerView profileList) {
    this.rootView = rootView;
    this.accountDetailsTitle = accountDetailsTitle;
    this.accountDetailsHeader = accountDetailsHeader;
    this.backButton = backButton;
    this.headerLayout = headerLayout;
    this.headerSeparator = headerSeparator;
    this.profileList = profileList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_account_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountEditProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_det_title_tv;
      CustomFontTextView accountDetailsTitle = ViewBindings.findChildViewById(rootView, R.id.account_det_title_tv);
      if (accountDetailsTitle == null) {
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

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout);
      // The included view is null-checked first, so a missing header is reported by this block's
      // missing-view error instead of reaching the nested bind as null.
      if (headerLayout == null) {
        break missingId;
      }
      // Runs before the separator and list lookups, so anything this call throws surfaces ahead of
      // a missing-view error for those later children.
      ViewHeaderBinding binding__header_layout = ViewHeaderBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, R.id.headerSeparator);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.profile_rw;
      RecyclerView profileList = ViewBindings.findChildViewById(rootView, R.id.profile_rw);
      if (profileList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView.
      return new FragmentAccountEditProfileBinding((ScrollView) rootView, accountDetailsTitle,
          accountDetailsHeader, backButton, binding__header_layout, headerSeparator, profileList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
