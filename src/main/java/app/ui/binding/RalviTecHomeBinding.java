/*
 * Maps the fragment_machine_settings_home layout, whose root is a ScrollView, onto final fields
 * that carry the views' concrete types, so callers need no findViewById calls or casts. Both
 * inflate overloads end in bind. bind looks up each required child by id in a fixed order and,
 * only when every lookup succeeds, passes them all to the private constructor in one call. The
 * view with id header_layout is wrapped in its own ViewHeaderMachineBinding during that pass. If
 * any child is absent, bind throws a NullPointerException naming the missing id's resource name
 * instead of returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.zensalio.R;
import it.zensalio.widget.CustomFontTextView;

public final class RalviTecHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the inflated root to ScrollView, so
   * the layout's top element must be a ScrollView, or bind fails with ClassCastException after all
   * lookups pass.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field below is final, has passed the null check in bind, and is set once.
   * Inflating the layout again does not update an existing binding; a new binding must be made for
   * the new views.
   */
  @NonNull
  public final CustomFontTextView accountDetailsTitle;

  @NonNull
  public final ConstraintLayout accountDetailsHeader;

  @NonNull
  public final ConstraintLayout autoOffLayout;

  @NonNull
  public final CustomFontTextView autoOffLabel;

  @NonNull
  public final CustomFontTextView autoOffValue;

  @NonNull
  public final ConstraintLayout autoOnLayout;

  @NonNull
  public final CustomFontTextView autoOnLabel;

  @NonNull
  public final ConstraintLayout beepFunctionLayout;

  /**
   * Toggle fields are typed SwitchCompat. bind assigns the generic lookup result to that type, so
   * a view of another class under the same id fails with ClassCastException rather than with the
   * missing-view error.
   */
  @NonNull
  public final SwitchCompat beepFunctionToggle;

  @NonNull
  public final CustomFontTextView beepFunctionLabel;

  @NonNull
  public final CustomFontTextView beepFunctionValue;

  /**
   * The ImageView buttons from here to waterHardnessModifyButton are grouped by type rather than
   * by row. Their order matches the constructor parameters and the argument list in bind, and all
   * three must stay aligned when a field is added or removed.
   */
  @NonNull
  public final ImageView autoOffModifyButton;

  @NonNull
  public final ImageView autoOnModifyButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView changePinModifyButton;

  @NonNull
  public final ImageView coffeeMachineModifyButton;

  @NonNull
  public final ImageView coffeeTemperatureButton;

  @NonNull
  public final ImageView coffeeTypeNameModifyButton;

  @NonNull
  public final ImageView showTimeModifyButton;

  @NonNull
  public final ImageView statisticsButton;

  @NonNull
  public final ImageView waterHardnessModifyButton;

  @NonNull
  public final ConstraintLayout changePinLayout;

  @NonNull
  public final CustomFontTextView changePinLabel;

  @NonNull
  public final ConstraintLayout coffeeMachineNameLayout;

  @NonNull
  public final CustomFontTextView coffeeMachineTextLabel;

  @NonNull
  public final ConstraintLayout coffeeMachineTitleLayout;

  @NonNull
  public final CustomFontTextView coffeeMachineLabel;

  @NonNull
  public final CustomFontTextView coffeeMachineValue;

  @NonNull
  public final ConstraintLayout coffeeTempLayout;

  @NonNull
  public final CustomFontTextView coffeeTemperatureLabel;

  @NonNull
  public final CustomFontTextView coffeeTemperatureValue;

  @NonNull
  public final ConstraintLayout coffeeTypeLayout;

  @NonNull
  public final CustomFontTextView coffeeTypeNameLabel;

  @NonNull
  public final ConstraintLayout cupLightingLayout;

  @NonNull
  public final SwitchCompat cupLightingToggle;

  @NonNull
  public final CustomFontTextView cupLightingLabel;

  @NonNull
  public final CustomFontTextView cupLightingValue;

  @NonNull
  public final ConstraintLayout cupWarmerLayout;

  @NonNull
  public final SwitchCompat cupWarmerToggle;

  @NonNull
  public final CustomFontTextView cupWarmerLabel;

  @NonNull
  public final CustomFontTextView cupWarmerValue;

  @NonNull
  public final ConstraintLayout energySavingLayout;

  @NonNull
  public final SwitchCompat energySavingToggle;

  @NonNull
  public final CustomFontTextView energySavingLabel;

  @NonNull
  public final CustomFontTextView energySavingValue;

  /**
   * Not a view but a nested binding, built by ViewHeaderMachineBinding.bind over the view with id
   * header_layout.
   */
  @NonNull
  public final ViewHeaderMachineBinding header;

  @NonNull
  public final View headerSeparatorView;

  @NonNull
  public final CustomFontTextView settingsTextLabel;

  @NonNull
  public final ConstraintLayout settingsTitleLayout;

  @NonNull
  public final ConstraintLayout showTimeLayout;

  @NonNull
  public final CustomFontTextView statisticLabel;

  @NonNull
  public final ConstraintLayout statisticsLayout;

  @NonNull
  public final CustomFontTextView surnameLabel;

  @NonNull
  public final CustomFontTextView surnameValue;

  @NonNull
  public final ConstraintLayout waterFilterLayout;

  /**
   * Typed ImageView, unlike the SwitchCompat toggles of the other rows, so bind expects an
   * ImageView or a subclass under water_filter_toggle.
   */
  @NonNull
  public final ImageView waterFilterToggle;

  @NonNull
  public final CustomFontTextView waterFilterLabel;

  @NonNull
  public final CustomFontTextView waterHardnessLabel;

  @NonNull
  public final CustomFontTextView waterHardnessValue;

  @NonNull
  public final ConstraintLayout waterHardnessLayout;

  /**
   * Private, so bind is the only way in and every argument has already passed its null check.
   * Arguments are positional and many share a type, so swapping two ConstraintLayout or
   * CustomFontTextView parameters would still compile but store the wrong views.
   */
  private RalviTecHomeBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView accountDetailsTitle,
      @NonNull ConstraintLayout accountDetailsHeader, @NonNull ConstraintLayout autoOffLayout,
      @NonNull CustomFontTextView autoOffLabel, @NonNull CustomFontTextView autoOffValue,
      @NonNull ConstraintLayout autoOnLayout, @NonNull CustomFontTextView autoOnLabel,
      @NonNull ConstraintLayout beepFunctionLayout, @NonNull SwitchCompat beepFunctionToggle,
      @NonNull CustomFontTextView beepFunctionLabel, @NonNull CustomFontTextView beepFunctionValue,
      @NonNull ImageView autoOffModifyButton, @NonNull ImageView autoOnModifyButton,
      @NonNull ImageView backButton, @NonNull ImageView changePinModifyButton,
      @NonNull ImageView coffeeMachineModifyButton, @NonNull ImageView coffeeTemperatureButton,
      @NonNull ImageView coffeeTypeNameModifyButton, @NonNull ImageView showTimeModifyButton,
      @NonNull ImageView statisticsButton, @NonNull ImageView waterHardnessModifyButton,
      @NonNull ConstraintLayout changePinLayout, @NonNull CustomFontTextView changePinLabel,
      @NonNull ConstraintLayout coffeeMachineNameLayout,
      @NonNull CustomFontTextView coffeeMachineTextLabel,
      @NonNull ConstraintLayout coffeeMachineTitleLayout,
      @NonNull CustomFontTextView coffeeMachineLabel,
      @NonNull CustomFontTextView coffeeMachineValue,
      @NonNull ConstraintLayout coffeeTempLayout,
      @NonNull CustomFontTextView coffeeTemperatureLabel,
      @NonNull CustomFontTextView coffeeTemperatureValue,
      @NonNull ConstraintLayout coffeeTypeLayout, @NonNull CustomFontTextView coffeeTypeNameLabel,
      @NonNull ConstraintLayout cupLightingLayout, @NonNull SwitchCompat cupLightingToggle,
      @NonNull CustomFontTextView cupLightingLabel, @NonNull CustomFontTextView cupLightingValue,
      @NonNull ConstraintLayout cupWarmerLayout, @NonNull SwitchCompat cupWarmerToggle,
      @NonNull CustomFontTextView cupWarmerLabel, @NonNull CustomFontTextView cupWarmerValue,
      @NonNull ConstraintLayout energySavingLayout, @NonNull SwitchCompat energySavingToggle,
      @NonNull CustomFontTextView energySavingLabel, @NonNull CustomFontTextView energySavingValue,
      @NonNull ViewHeaderMachineBinding header, @NonNull View headerSeparatorView,
      @NonNull CustomFontTextView settingsTextLabel,
      @NonNull ConstraintLayout settingsTitleLayout, @NonNull ConstraintLayout showTimeLayout,
      @NonNull CustomFontTextView statisticLabel, @NonNull ConstraintLayout statisticsLayout,
      @NonNull CustomFontTextView surnameLabel, @NonNull CustomFontTextView surnameValue,
      @NonNull ConstraintLayout waterFilterLayout, @NonNull ImageView waterFilterToggle,
      @NonNull CustomFontTextView waterFilterLabel,
      @NonNull CustomFontTextView waterHardnessLabel,
      @NonNull CustomFontTextView waterHardnessValue,
      @NonNull ConstraintLayout waterHardnessLayout) {
    this.rootView = rootView;
    this.accountDetailsTitle = accountDetailsTitle;
    this.accountDetailsHeader = accountDetailsHeader;
    this.autoOffLayout = autoOffLayout;
    this.autoOffLabel = autoOffLabel;
    this.autoOffValue = autoOffValue;
    this.autoOnLayout = autoOnLayout;
    this.autoOnLabel = autoOnLabel;
    this.beepFunctionLayout = beepFunctionLayout;
    this.beepFunctionToggle = beepFunctionToggle;
    this.beepFunctionLabel = beepFunctionLabel;
    this.beepFunctionValue = beepFunctionValue;
    this.autoOffModifyButton = autoOffModifyButton;
    this.autoOnModifyButton = autoOnModifyButton;
    this.backButton = backButton;
    this.changePinModifyButton = changePinModifyButton;
    this.coffeeMachineModifyButton = coffeeMachineModifyButton;
    this.coffeeTemperatureButton = coffeeTemperatureButton;
    this.coffeeTypeNameModifyButton = coffeeTypeNameModifyButton;
    this.showTimeModifyButton = showTimeModifyButton;
    this.statisticsButton = statisticsButton;
    this.waterHardnessModifyButton = waterHardnessModifyButton;
    this.changePinLayout = changePinLayout;
    this.changePinLabel = changePinLabel;
    this.coffeeMachineNameLayout = coffeeMachineNameLayout;
    this.coffeeMachineTextLabel = coffeeMachineTextLabel;
    this.coffeeMachineTitleLayout = coffeeMachineTitleLayout;
    this.coffeeMachineLabel = coffeeMachineLabel;
    this.coffeeMachineValue = coffeeMachineValue;
    this.coffeeTempLayout = coffeeTempLayout;
    this.coffeeTemperatureLabel = coffeeTemperatureLabel;
    this.coffeeTemperatureValue = coffeeTemperatureValue;
    this.coffeeTypeLayout = coffeeTypeLayout;
    this.coffeeTypeNameLabel = coffeeTypeNameLabel;
    this.cupLightingLayout = cupLightingLayout;
    this.cupLightingToggle = cupLightingToggle;
    this.cupLightingLabel = cupLightingLabel;
    this.cupLightingValue = cupLightingValue;
    this.cupWarmerLayout = cupWarmerLayout;
    this.cupWarmerToggle = cupWarmerToggle;
    this.cupWarmerLabel = cupWarmerLabel;
    this.cupWarmerValue = cupWarmerValue;
    this.energySavingLayout = energySavingLayout;
    this.energySavingToggle = energySavingToggle;
    this.energySavingLabel = energySavingLabel;
    this.energySavingValue = energySavingValue;
    this.header = header;
    this.headerSeparatorView = headerSeparatorView;
    this.settingsTextLabel = settingsTextLabel;
    this.settingsTitleLayout = settingsTitleLayout;
    this.showTimeLayout = showTimeLayout;
    this.statisticLabel = statisticLabel;
    this.statisticsLayout = statisticsLayout;
    this.surnameLabel = surnameLabel;
    this.surnameValue = surnameValue;
    this.waterFilterLayout = waterFilterLayout;
    this.waterFilterToggle = waterFilterToggle;
    this.waterFilterLabel = waterFilterLabel;
    this.waterHardnessLabel = waterHardnessLabel;
    this.waterHardnessValue = waterHardnessValue;
    this.waterHardnessLayout = waterHardnessLayout;
  }

  /**
   * Returns the same view that bind received, typed as ScrollView so callers can use its scroll
   * methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, so the root gets no layout params from a
   * parent and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static RalviTecHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The inflated layout is always
   * fragment_machine_settings_home.
   */
  @NonNull
  public static RalviTecHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // Attaching is done by addView below, which keeps the inflated ScrollView as the returned root
    // instead of the parent that inflate would return on attach.
    View root = inflater.inflate(R.layout.fragment_machine_settings_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added to the parent before bind runs, so if a child is missing the exception is
    // thrown after the root is already attached.
    return bind(root);
  }

  /**
   * Works on any view already inflated from fragment_machine_settings_home, not only on views from
   * inflate. Each id is searched from rootView, and the result holds no state besides the view
   * references.
   */
  @NonNull
  public static RalviTecHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the
    // lookups and its id is reported below.
    int id;
    // Labeled block: every break jumps past the return at the end of the block straight to the
    // error path, with id still holding the id of the lookup that just failed. The block can only
    // be left by a break or by that return.
    missingId: {
      // id is assigned before each lookup, not after, so on failure it names the view being
      // sought. The same pattern repeats for every field below.
      id = R.id.account_det_title_tv;
      CustomFontTextView accountDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsTitle == null) {
        break missingId;
      }

      id = R.id.account_details_header_cl;
      // Views that serve only as containers are required too. No field is optional, so every
      // listed id must exist in every configuration of the layout.
      ConstraintLayout accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.auto_off_cl;
      ConstraintLayout autoOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoOffLayout == null) {
        break missingId;
      }

      id = R.id.auto_off_tv;
      CustomFontTextView autoOffLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoOffLabel == null) {
        break missingId;
      }

      // Label and value are separate text views in each row, so a row's displayed value is read
      // from its Value field, here autoOffValue for auto_off_value_tv.
      id = R.id.auto_off_value_tv;
      CustomFontTextView autoOffValue = ViewBindings.findChildViewById(rootView, id);
      if (autoOffValue == null) {
        break missingId;
      }

      id = R.id.auto_on_cl;
      ConstraintLayout autoOnLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoOnLayout == null) {
        break missingId;
      }

      id = R.id.auto_on_tv;
      CustomFontTextView autoOnLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoOnLabel == null) {
        break missingId;
      }

      id = R.id.beep_function_cl;
      ConstraintLayout beepFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (beepFunctionLayout == null) {
        break missingId;
      }

      id = R.id.beep_function_toggle;
      SwitchCompat beepFunctionToggle = ViewBindings.findChildViewById(rootView, id);
      if (beepFunctionToggle == null) {
        break missingId;
      }

      id = R.id.beep_function_tv;
      CustomFontTextView beepFunctionLabel = ViewBindings.findChildViewById(rootView, id);
      if (beepFunctionLabel == null) {
        break missingId;
      }

      id = R.id.beep_function_value;
      CustomFontTextView beepFunctionValue = ViewBindings.findChildViewById(rootView, id);
      if (beepFunctionValue == null) {
        break missingId;
      }

      // The btn_ ids are checked one after another. If all earlier lookups pass and the layout
      // lacks btn_back, bind stops there with id equal to R.id.btn_back, and no later view is
      // searched.
      id = R.id.btn_auto_off_modify_iv;
      ImageView autoOffModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (autoOffModifyButton == null) {
        break missingId;
      }

      id = R.id.btn_auto_on_modify_iv;
      ImageView autoOnModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (autoOnModifyButton == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_change_pin_modify_iv;
      ImageView changePinModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (changePinModifyButton == null) {
        break missingId;
      }

      id = R.id.btn_coffee_machine_modify_iv;
      ImageView coffeeMachineModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineModifyButton == null) {
        break missingId;
      }

      id = R.id.btn_coffee_temperature_iv;
      ImageView coffeeTemperatureButton = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTemperatureButton == null) {
        break missingId;
      }

      id = R.id.btn_coffee_type_name_modify_iv;
      ImageView coffeeTypeNameModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTypeNameModifyButton == null) {
        break missingId;
      }

      id = R.id.btn_show_time_modify_iv;
      ImageView showTimeModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (showTimeModifyButton == null) {
        break missingId;
      }

      id = R.id.btn_statistics_iv;
      ImageView statisticsButton = ViewBindings.findChildViewById(rootView, id);
      if (statisticsButton == null) {
        break missingId;
      }

      id = R.id.btn_water_hardness_modify_iv;
      ImageView waterHardnessModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (waterHardnessModifyButton == null) {
        break missingId;
      }

      id = R.id.change_pin_cl;
      ConstraintLayout changePinLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePinLayout == null) {
        break missingId;
      }

      id = R.id.change_pin_tv;
      CustomFontTextView changePinLabel = ViewBindings.findChildViewById(rootView, id);
      if (changePinLabel == null) {
        break missingId;
      }

      id = R.id.coffee_machine_name_cl;
      ConstraintLayout coffeeMachineNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineNameLayout == null) {
        break missingId;
      }

      id = R.id.coffee_machine_text_tv;
      CustomFontTextView coffeeMachineTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineTextLabel == null) {
        break missingId;
      }

      // The coffee_machine_title id is read as a ConstraintLayout container, not as a text view.
      // Local names follow the field names, not the id names.
      id = R.id.coffee_machine_title;
      ConstraintLayout coffeeMachineTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineTitleLayout == null) {
        break missingId;
      }

      id = R.id.coffee_machine_tv;
      CustomFontTextView coffeeMachineLabel = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineLabel == null) {
        break missingId;
      }

      id = R.id.coffee_machine_value_tv;
      CustomFontTextView coffeeMachineValue = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineValue == null) {
        break missingId;
      }

      id = R.id.coffee_temp_cl;
      ConstraintLayout coffeeTempLayout = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTempLayout == null) {
        break missingId;
      }

      id = R.id.coffee_temperature_tv;
      CustomFontTextView coffeeTemperatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTemperatureLabel == null) {
        break missingId;
      }

      id = R.id.coffee_temperature_value_tv;
      CustomFontTextView coffeeTemperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTemperatureValue == null) {
        break missingId;
      }

      id = R.id.coffee_type_cl;
      ConstraintLayout coffeeTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTypeLayout == null) {
        break missingId;
      }

      id = R.id.coffee_type_name_tv;
      CustomFontTextView coffeeTypeNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (coffeeTypeNameLabel == null) {
        break missingId;
      }

      // The cup lighting, cup warmer and energy saving rows each fetch four views in the same
      // order: container, SwitchCompat toggle, label, value. A missing one ends bind at that view.
      id = R.id.cup_lighting_cl;
      ConstraintLayout cupLightingLayout = ViewBindings.findChildViewById(rootView, id);
      if (cupLightingLayout == null) {
        break missingId;
      }

      id = R.id.cup_lighting_toggle;
      SwitchCompat cupLightingToggle = ViewBindings.findChildViewById(rootView, id);
      if (cupLightingToggle == null) {
        break missingId;
      }

      id = R.id.cup_lighting_tv;
      CustomFontTextView cupLightingLabel = ViewBindings.findChildViewById(rootView, id);
      if (cupLightingLabel == null) {
        break missingId;
      }

      id = R.id.cup_lighting_value;
      CustomFontTextView cupLightingValue = ViewBindings.findChildViewById(rootView, id);
      if (cupLightingValue == null) {
        break missingId;
      }

      id = R.id.cup_warmer_cl;
      ConstraintLayout cupWarmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (cupWarmerLayout == null) {
        break missingId;
      }

      id = R.id.cup_warmer_toggle;
      SwitchCompat cupWarmerToggle = ViewBindings.findChildViewById(rootView, id);
      if (cupWarmerToggle == null) {
        break missingId;
      }

      id = R.id.cup_warmer_tv;
      CustomFontTextView cupWarmerLabel = ViewBindings.findChildViewById(rootView, id);
      if (cupWarmerLabel == null) {
        break missingId;
      }

      id = R.id.cup_warmer_value;
      CustomFontTextView cupWarmerValue = ViewBindings.findChildViewById(rootView, id);
      if (cupWarmerValue == null) {
        break missingId;
      }

      id = R.id.energy_saving_cl;
      ConstraintLayout energySavingLayout = ViewBindings.findChildViewById(rootView, id);
      if (energySavingLayout == null) {
        break missingId;
      }

      id = R.id.energy_saving_toggle;
      SwitchCompat energySavingToggle = ViewBindings.findChildViewById(rootView, id);
      if (energySavingToggle == null) {
        break missingId;
      }

      id = R.id.energy_saving_tv;
      CustomFontTextView energySavingLabel = ViewBindings.findChildViewById(rootView, id);
      if (energySavingLabel == null) {
        break missingId;
      }

      id = R.id.energy_saving_value;
      CustomFontTextView energySavingValue = ViewBindings.findChildViewById(rootView, id);
      if (energySavingValue == null) {
        break missingId;
      }

      // The header is looked up as a plain View, then wrapped by ViewHeaderMachineBinding.bind.
      // Anything that call throws leaves this method directly instead of going through the
      // missing-id path.
      id = R.id.header_layout;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      ViewHeaderMachineBinding header = ViewHeaderMachineBinding.bind(headerView);

      // id moves on only after the header's nested bind has finished, so a failed separator lookup
      // reports headerSeparator and not header_layout.
      id = R.id.headerSeparator;
      View headerSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparatorView == null) {
        break missingId;
      }

      id = R.id.settings_text_tv;
      CustomFontTextView settingsTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextLabel == null) {
        break missingId;
      }

      // settings_title is read as a ConstraintLayout and settings_text_tv as a text view. Both are
      // required, so a layout variant without them cannot be bound by this class.
      id = R.id.settings_title;
      ConstraintLayout settingsTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitleLayout == null) {
        break missingId;
      }

      id = R.id.show_time_cl;
      ConstraintLayout showTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (showTimeLayout == null) {
        break missingId;
      }

      id = R.id.statistic_tv;
      CustomFontTextView statisticLabel = ViewBindings.findChildViewById(rootView, id);
      if (statisticLabel == null) {
        break missingId;
      }

      id = R.id.statistics_cl;
      ConstraintLayout statisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsLayout == null) {
        break missingId;
      }

      id = R.id.surname_tv;
      CustomFontTextView surnameLabel = ViewBindings.findChildViewById(rootView, id);
      if (surnameLabel == null) {
        break missingId;
      }

      id = R.id.surname_value_tv;
      CustomFontTextView surnameValue = ViewBindings.findChildViewById(rootView, id);
      if (surnameValue == null) {
        break missingId;
      }

      id = R.id.water_filter_cl;
      ConstraintLayout waterFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (waterFilterLayout == null) {
        break missingId;
      }

      // Assigned to an ImageView local, so the view under water_filter_toggle must be an ImageView
      // or a subclass for the cast to pass.
      id = R.id.water_filter_toggle;
      ImageView waterFilterToggle = ViewBindings.findChildViewById(rootView, id);
      if (waterFilterToggle == null) {
        break missingId;
      }

      id = R.id.water_filter_tv;
      CustomFontTextView waterFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (waterFilterLabel == null) {
        break missingId;
      }

      // The water hardness row uses three ids with its container looked up last, so a missing
      // container is reported only after both text views were found.
      id = R.id.water_hardness_tv;
      CustomFontTextView waterHardnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (waterHardnessLabel == null) {
        break missingId;
      }

      id = R.id.water_hardness_value_tv;
      CustomFontTextView waterHardnessValue = ViewBindings.findChildViewById(rootView, id);
      if (waterHardnessValue == null) {
        break missingId;
      }

      // Last required view. Reaching the return below means all sixty lookups succeeded.
      id = R.id.water_harness_cl;
      ConstraintLayout waterHardnessLayout = ViewBindings.findChildViewById(rootView, id);
      if (waterHardnessLayout == null) {
        break missingId;
      }

      // The cast to ScrollView is unchecked until this point. Argument order must mirror the
      // constructor exactly, because the compiler catches type mismatches but not swaps between
      // views of the same type.
      return new RalviTecHomeBinding((ScrollView) rootView, accountDetailsTitle,
          accountDetailsHeader, autoOffLayout, autoOffLabel, autoOffValue, autoOnLayout, autoOnLabel,
          beepFunctionLayout, beepFunctionToggle, beepFunctionLabel, beepFunctionValue,
          autoOffModifyButton, autoOnModifyButton, backButton, changePinModifyButton,
          coffeeMachineModifyButton, coffeeTemperatureButton, coffeeTypeNameModifyButton,
          showTimeModifyButton, statisticsButton, waterHardnessModifyButton, changePinLayout,
          changePinLabel, coffeeMachineNameLayout, coffeeMachineTextLabel,
          coffeeMachineTitleLayout, coffeeMachineLabel, coffeeMachineValue, coffeeTempLayout,
          coffeeTemperatureLabel, coffeeTemperatureValue, coffeeTypeLayout, coffeeTypeNameLabel,
          cupLightingLayout, cupLightingToggle, cupLightingLabel, cupLightingValue, cupWarmerLayout,
          cupWarmerToggle, cupWarmerLabel, cupWarmerValue, energySavingLayout, energySavingToggle,
          energySavingLabel, energySavingValue, header, headerSeparatorView, settingsTextLabel,
          settingsTitleLayout, showTimeLayout, statisticLabel, statisticsLayout, surnameLabel,
          surnameValue, waterFilterLayout, waterFilterToggle, waterFilterLabel, waterHardnessLabel,
          waterHardnessValue, waterHardnessLayout);
    }
    // getResourceName turns the numeric id back into its package:type/entry name. For example, if
    // beep_function_toggle were absent, id would hold R.id.beep_function_toggle and the message
    // would end in id/beep_function_toggle, prefixed with the app package.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers handling
    // missing views must catch that type. A partial binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
