/*
 * Holds typed references to the views of the machine show-time settings screen using plain view
 * binding, with a ScrollView as the root. inflate builds the tree and passes it to bind. bind
 * resolves eleven required children in a fixed order and throws on the first missing one. The
 * included machine header is wrapped in its own ViewHeaderMachineBinding, so its views are reached
 * through headerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RalviTecShowTimeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final CustomFontTextView actualTimeClockValue;

  @NonNull
  public final CustomFontTextView actualTimeTw;

  @NonNull
  public final CustomFontTextView beepFunctionTv;

  @NonNull
  public final ImageView btnBack;

  /**
   * Nested binding for the included machine header, created by ViewHeaderMachineBinding.bind on
   * the view found under R.id.header_layout.
   */
  @NonNull
  public final ViewHeaderMachineBinding headerLayout;

  /**
   * Typed only as View because nothing beyond the base view API is exposed for it.
   */
  @NonNull
  public final View headerSeparator;

  @NonNull
  public final CustomFontTextView showTimeTitleTv;

  @NonNull
  public final SwitchCompat showtimeToggle;

  @NonNull
  public final CustomFontTextView toggleValue;

  /**
   * Bound from the id view, so the field name differs from its resource id.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private so that instances come only from bind, after all eleven lookups have succeeded.
   */
  private RalviTecShowTimeBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout accountDetailsHeader,
      @NonNull CustomFontTextView actualTimeClockValue, @NonNull CustomFontTextView actualTimeTw,
      @NonNull CustomFontTextView beepFunctionTv, @NonNull ImageView btnBack,
      @NonNull ViewHeaderMachineBinding headerLayout, @NonNull View headerSeparator,
      @NonNull CustomFontTextView showTimeTitleTv, @NonNull SwitchCompat showtimeToggle,
      @NonNull CustomFontTextView toggleValue, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.accountDetailsHeader = accountDetailsHeader;
    this.actualTimeClockValue = actualTimeClockValue;
    this.actualTimeTw = actualTimeTw;
    this.beepFunctionTv = beepFunctionTv;
    this.btnBack = btnBack;
    this.headerLayout = headerLayout;
    this.headerSeparator = headerSeparator;
    this.showTimeTitleTv = showTimeTitleTv;
    this.showtimeToggle = showtimeToggle;
    this.toggleValue = toggleValue;
    this.viewDivider = viewDivider;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root receives no container layout parameters and is not attached.
   */
  @NonNull
  public static RalviTecShowTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RalviTecShowTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. The check below does that, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_machine_settings_show_time, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup assigns id first, so a break leaves id naming the missing view. For example, if
   * every view up to btn_back is found but header_layout is absent, the exception reports the
   * header_layout resource, and none of the later ids are checked.
   */
  @NonNull
  public static RalviTecShowTimeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the throw below and skips the constructor call.
    missingId: {
      // The lookup uses the account_details_header_cl id, but the view is stored as
      // accountDetailsHeader.
      id = R.id.account_details_header_cl;
      ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.actual_time_clock_value;
      CustomFontTextView actualTimeClockValue = ViewBindings.findChildViewById(rootView, id);
      if (actualTimeClockValue == null) {
        break missingId;
      }

      id = R.id.actual_time_tw;
      CustomFontTextView actualTimeTw = ViewBindings.findChildViewById(rootView, id);
      if (actualTimeTw == null) {
        break missingId;
      }

      id = R.id.beep_function_tv;
      CustomFontTextView beepFunctionTv = ViewBindings.findChildViewById(rootView, id);
      if (beepFunctionTv == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The include is found as a plain View before being wrapped, because its own children are
      // resolved by the nested binding.
      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // May throw on its own if a view required by the header layout is absent. That happens
      // before the lookups below run.
      ViewHeaderMachineBinding binding_headerLayout = ViewHeaderMachineBinding.bind(headerLayout);

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.show_time_title_tv;
      CustomFontTextView showTimeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (showTimeTitleTv == null) {
        break missingId;
      }

      id = R.id.showtime_toggle;
      SwitchCompat showtimeToggle = ViewBindings.findChildViewById(rootView, id);
      if (showtimeToggle == null) {
        break missingId;
      }

      id = R.id.toggle_value;
      CustomFontTextView toggleValue = ViewBindings.findChildViewById(rootView, id);
      if (toggleValue == null) {
        break missingId;
      }

      // The resource id is simply view. The local name viewDivider is what callers see.
      id = R.id.view;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast requires the layout root to be a
      // ScrollView, or a ClassCastException is thrown.
      return new RalviTecShowTimeBinding((ScrollView) rootView, accountDetailsHeader,
          actualTimeClockValue, actualTimeTw, beepFunctionTv, btnBack, binding_headerLayout,
          headerSeparator, showTimeTitleTv, showtimeToggle, toggleValue, viewDivider);
    }
    // Resolves the numeric id to its resource name so the message points at the right entry in the
    // layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
