/*
 * Binds the fragment_machine_settings_statistic layout, rooted in a ScrollView, to typed fields.
 * The inflate overloads inflate the layout detached, optionally add it to a parent, then call
 * bind. bind finds six required children in order and wraps the included header in a
 * ViewHeaderMachineBinding. The first missing view stops bind with a NullPointerException naming
 * its id.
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

public final class RalviTecStatisticBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds a nested binding over the header_layout view rather than the view itself.
   */
  @NonNull
  public final ViewHeaderMachineBinding headerLayout;

  @NonNull
  public final View headerSeparator;

  /**
   * A ConstraintLayout child found by id, separate from the ScrollView root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout parentRoot;

  @NonNull
  public final CustomFontTextView statisticTitle;

  @NonNull
  public final RecyclerView statisticsList;

  /**
   * Private, so it is reached only from bind once all six lookups succeed.
   */
  private RalviTecStatisticBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout accountDetailsHeader, @NonNull ImageView backButton,
      @NonNull ViewHeaderMachineBinding headerLayout, @NonNull View headerSeparator,
      @NonNull ConstraintLayout parentRoot, @NonNull CustomFontTextView statisticTitle,
      @NonNull RecyclerView statisticsList) {
    this.rootView = rootView;
    this.accountDetailsHeader = accountDetailsHeader;
    this.backButton = backButton;
    this.headerLayout = headerLayout;
    this.headerSeparator = headerSeparator;
    this.parentRoot = parentRoot;
    this.statisticTitle = statisticTitle;
    this.statisticsList = statisticsList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RalviTecStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RalviTecStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and addView below
    // does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_machine_settings_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalviTecStatisticBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the listed order, and the first null jumps past the return with id naming
    // that view. For example, a missing statisticsRw is reported only after the other five were
    // found.
    missingId: {
      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutView == null) {
        break missingId;
      }
      // Bound right after its view is found, so any exception from ViewHeaderMachineBinding.bind
      // propagates before the later ids are checked.
      ViewHeaderMachineBinding headerLayout = ViewHeaderMachineBinding.bind(headerLayoutView);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.parentRoot;
      ConstraintLayout parentRoot = ViewBindings.findChildViewById(rootView, id);
      if (parentRoot == null) {
        break missingId;
      }

      id = R.id.statistic_title_tv;
      CustomFontTextView statisticTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticTitle == null) {
        break missingId;
      }

      id = R.id.statisticsRw;
      RecyclerView statisticsList = ViewBindings.findChildViewById(rootView, id);
      if (statisticsList == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView.
      return new RalviTecStatisticBinding((ScrollView) rootView, accountDetailsHeader,
          backButton, headerLayout, headerSeparator, parentRoot, statisticTitle, statisticsList);
    }
    // The resource name, not the raw integer, goes into the message, so the absent view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
