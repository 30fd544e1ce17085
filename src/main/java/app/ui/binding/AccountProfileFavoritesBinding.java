/*
 * Keeps typed references to the views of the account profile favorites screen, so callers do not
 * repeat id lookups. inflate builds the view tree from the fragment_account_profile_favorites
 * layout, adds it to a parent if asked, and passes the root to bind. bind resolves each required
 * child by id and stops at the first one it cannot find. The included header is exposed as its own
 * ViewHeaderBinding, not as a bare view. Every field is final and set once in the private
 * constructor, so one instance always describes exactly one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountProfileFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView accountDetailsTitle;

  @NonNull
  public final ConstraintLayout detailsHeaderLayout;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the binding built from the view with id header_layout, so callers reach the header's
   * children through ViewHeaderBinding instead of searching this tree again.
   */
  @NonNull
  public final ViewHeaderBinding headerBinding;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  private AccountProfileFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView accountDetailsTitle,
      @NonNull ConstraintLayout detailsHeaderLayout, @NonNull ImageView backButton,
      @NonNull ViewHeaderBinding headerBinding, @NonNull View headerSeparator,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.accountDetailsTitle = accountDetailsTitle;
    this.detailsHeaderLayout = detailsHeaderLayout;
    this.backButton = backButton;
    this.headerBinding = headerBinding;
    this.headerSeparator = headerSeparator;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountProfileFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached to anything and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountProfileFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the inflater returns the new root, not the
    // parent. Attaching is done by the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_profile_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountProfileFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so on a break id names the view that failed. For
    // example, if btn_back is absent, the first two lookups succeed, id still holds btn_back, and
    // the exception names that resource.
    missingId: {
      id = R.id.account_det_title_tv;
      CustomFontTextView accountDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsTitle == null) {
        break missingId;
      }

      id = R.id.account_details_header_cl;
      ConstraintLayout detailsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeaderLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Builds the nested binding only after the header view was found, so ViewHeaderBinding.bind
      // never receives null from this path.
      ViewHeaderBinding binding_headerBinding = ViewHeaderBinding.bind(headerBinding);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Casts the given root to ConstraintLayout. A root of any other type fails here with
      // ClassCastException even when all seven children were found.
      return new AccountProfileFavoritesBinding((ConstraintLayout) rootView, accountDetailsTitle,
          detailsHeaderLayout, backButton, binding_headerBinding, headerSeparator, pager, tabLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
