/*
 * Holds typed references to the views of the activity_scan layout, so callers reach them as fields
 * instead of repeating id lookups. Both inflate overloads read the layout and hand its root to
 * bind. bind resolves each required child by id in a fixed order, wraps three included sub-layouts
 * in their own binding classes, and stops at the first id it cannot find. The instance keeps the
 * root as a CoordinatorLayout and returns it from getRoot, which is the view a caller attaches to
 * a window or parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class ActivityScanBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to CoordinatorLayout, so a layout
   * with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Binding for the included language-selection sub-layout, built by LanguageSelectionBinding.bind
   * on the view with id bottomLanguageLayout.
   */
  @NonNull
  public final LanguageSelectionBinding bottomLanguage;

  @NonNull
  public final CustomFontTextView headerSubtitle;

  @NonNull
  public final CommonHeaderBinding2 includeHeader;

  @NonNull
  public final NoMachinesFoundBinding layoutNoMachineConnected;

  @NonNull
  public final CustomFontTextView machineHintInfo;

  @NonNull
  public final SwipeRefreshLayout machineListSwipeRefresh;

  @NonNull
  public final GridView machinesGridview;

  @NonNull
  public final ConstraintLayout machinesListLayout;

  /**
   * Private so that instances come only from bind, after every argument has been found and is
   * non-null.
   */
  private ActivityScanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LanguageSelectionBinding bottomLanguage,
      @NonNull CustomFontTextView headerSubtitle,
      @NonNull CommonHeaderBinding2 includeHeader,
      @NonNull NoMachinesFoundBinding layoutNoMachineConnected,
      @NonNull CustomFontTextView machineHintInfo,
      @NonNull SwipeRefreshLayout machineListSwipeRefresh, @NonNull GridView machinesGridview,
      @NonNull ConstraintLayout machinesListLayout) {
    this.rootView = rootView;
    this.bottomLanguage = bottomLanguage;
    this.headerSubtitle = headerSubtitle;
    this.includeHeader = includeHeader;
    this.layoutNoMachineConnected = layoutNoMachineConnected;
    this.machineHintInfo = machineHintInfo;
    this.machineListSwipeRefresh = machineListSwipeRefresh;
    this.machinesGridview = machinesGridview;
    this.machinesListLayout = machinesListLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the tree is inflated detached, and the caller must add getRoot to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is what bind needs; attaching is then done by hand. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labelled block past the return, leaving id set to the
    // view that was not found. For example, if machine_hint_info is absent, the four lookups
    // before it succeed, id is left at R.id.machine_hint_info, and no later lookup runs.
    missingId: {
      id = R.id.bottomLanguageLayout;
      View bottomLanguage = ViewBindings.findChildViewById(rootView, id);
      if (bottomLanguage == null) {
        break missingId;
      }
      // The lookup searches descendants of rootView, and the included sub-layout is then bound
      // separately; its own bind can throw if a view inside it is missing.
      LanguageSelectionBinding bindingBottomLanguage = LanguageSelectionBinding.bind(bottomLanguage);

      id = R.id.header_subtitle;
      CustomFontTextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.includeHeader;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      CommonHeaderBinding2 bindingIncludeHeader = CommonHeaderBinding2.bind(includeHeader);

      id = R.id.layout_no_machine_connected;
      View layoutNoMachineConnected = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoMachineConnected == null) {
        break missingId;
      }
      NoMachinesFoundBinding bindingLayoutNoMachineConnected = NoMachinesFoundBinding.bind(layoutNoMachineConnected);

      id = R.id.machine_hint_info;
      CustomFontTextView machineHintInfo = ViewBindings.findChildViewById(rootView, id);
      if (machineHintInfo == null) {
        break missingId;
      }

      id = R.id.machineListSwipeRefresh;
      SwipeRefreshLayout machineListSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (machineListSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.machines_gridview;
      GridView machinesGridview = ViewBindings.findChildViewById(rootView, id);
      if (machinesGridview == null) {
        break missingId;
      }

      id = R.id.machines_list_layout;
      ConstraintLayout machinesListLayout = ViewBindings.findChildViewById(rootView, id);
      if (machinesListLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every @NonNull field receives a non-null
      // view.
      return new ActivityScanBinding((CoordinatorLayout) rootView, bindingBottomLanguage,
          headerSubtitle, bindingIncludeHeader, bindingLayoutNoMachineConnected, machineHintInfo,
          machineListSwipeRefresh, machinesGridview, machinesListLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
