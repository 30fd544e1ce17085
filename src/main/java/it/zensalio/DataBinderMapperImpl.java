/*
 * Maps layout ids and view tags to data-binding classes, so an inflated view can be turned into
 * its typed binding object. A layout id is first turned into a dense local number from 1 to 104,
 * and that number picks one of three creation methods. The chosen method checks the root view's
 * tag against the expected tag string, then builds the matching binding or throws. Other tables
 * map tag strings back to layout ids and binding field ids to names. All tables are filled once in
 * static initializers and only read after that.
 */
package it.zensalio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.CantConnectToMachineBindingImpl;
import app.ui.binding.ActivateMachineBinding;
import app.ui.binding.AlreadyPairedBinding;
import app.ui.binding.BannerBinding;
import app.ui.binding.ViewHeaderBindingImpl;
import app.ui.binding.BeverageListBinding;
import app.ui.binding.BeverageSetDetailItemBindingImpl;
import app.ui.binding.FragmentAccountDetailsBindingImpl;
import app.ui.binding.FragmentLayoutBindingImpl;
import app.ui.binding.DialogCreateBeverageChangeOrderBindingImpl;
import app.ui.binding.ButtonImageTextBindingImpl;
import app.ui.binding.ChefItemBindingImpl;
import app.ui.binding.ChefListBinding;
import app.ui.binding.CommonHeaderBinding;
import app.ui.binding.HeaderLayoutBindingImpl;
import app.ui.binding.FragmentNotOwnerMessageBindingImpl;
import app.ui.binding.PinDialogBaseBindingImpl;
import app.ui.binding.NavigationBarBindingImpl;
import app.ui.binding.OptionButtonsBindingImpl;
import app.ui.binding.BaseDialogConfirmationReminderBindingImpl;
import app.ui.binding.DialogButtonsBindingImpl;
import app.ui.binding.IntroductionBindingImpl;
import app.ui.binding.PairingStartedBindingImpl;
import app.ui.binding.ConnectingLoadingBinding;
import app.ui.binding.ConnectingMachineBinding;
import app.ui.binding.CountriesListBinding;
import app.ui.binding.CountryItemBindingImpl;
import app.ui.binding.CountrySelectionBinding;
import app.ui.binding.ZensalioErrorDialogBindingImpl;
import app.ui.binding.DialogIceIntensityBeverageBindingImpl;
import app.ui.binding.ControlPanelBindingImpl;
import app.ui.binding.EditValueBinding;
import app.ui.binding.CodeNotValidBindingImpl;
import app.ui.binding.MachineNotSupportedBindingImpl;
import app.ui.binding.FragmentPinInputBinding;
import app.ui.binding.FragmentAcademyBindingImpl;
import binding.HomeRecipeActivityBinding;
import app.ui.binding.HotColdTitlesBinding;
import app.ui.binding.IceQuantityDialogBinding;
import app.ui.binding.IngredientItemBindingImpl;
import app.ui.binding.InstructionFragmentBindingImpl;
import app.ui.binding.IntensityDialogBinding;
import app.ui.binding.FragmentModelSelectionBindingImpl;
import app.ui.binding.ListItemBaseBindingImpl;
import app.ui.binding.LoginBinding;
import app.ui.binding.ProviderBindingImpl;
import app.ui.binding.RegistrationVerificationBindingImpl;
import app.ui.binding.ToolbarActionBindingImpl;
import app.ui.binding.ButtonsLayoutBindingImpl;
import app.ui.binding.LoginRegistrationBinding;
import app.ui.binding.MachineAddItemBinding;
import app.ui.binding.MachineAddedDialogBinding;
import app.ui.binding.MachineCardBinding;
import app.ui.binding.MachineDetailBinding;
import app.ui.binding.ActivityResumePairingBindingImpl;
import app.ui.binding.MachineItemBinding;
import app.ui.binding.MachineViewBindingImpl;
import app.ui.binding.RecipesHeaderBindingImpl;
import app.ui.binding.MachineSummaryBinding;
import app.ui.binding.MachineSwitchBinding;
import app.ui.binding.ToolbarActionsBindingImpl;
import app.ui.binding.MachinesBinding;
import app.ui.binding.ManualsBinding;
import app.ui.binding.ModelSelectionActivityBinding;
import app.ui.binding.MoodBindingImpl;
import app.ui.binding.NoRecipesFoundBinding;
import app.ui.binding.NoResultsBinding;
import app.ui.binding.OfflineMachineItemBinding;
import app.ui.binding.PairingFragmentBinding;
import app.ui.binding.PinInputBinding;
import app.ui.binding.QrScannerBinding;
import app.ui.binding.PairedMachinesListBindingImpl;
import app.ui.binding.RecipeClusterBinding;
import app.ui.binding.RecipeClusterBindingImpl;
import app.ui.binding.RecipeClusterSearchBinding;
import app.ui.binding.FavoriteBeverageItemBindingImpl;
import app.ui.binding.FavoriteRecipeItemBindingImpl;
import app.ui.binding.RotationEnabledBindingImpl;
import app.ui.binding.RotationEnabledBindingLandImpl;
import app.ui.binding.RecipesSearchResultsBinding;
import app.ui.binding.RegisterBindingImpl;
import app.ui.binding.ChooseWifiBindingImpl;
import app.ui.binding.RemoteControlBinding;
import app.ui.binding.AbstractScreenBindingImpl;
import app.ui.binding.TextButtonsBindingImpl;
import app.ui.binding.AlertErrorDialogBindingImpl;
import app.ui.binding.RinseDialogBinding;
import app.ui.binding.BarcodeLabelScanBindingImpl;
import app.ui.binding.SearchBarFilterBinding;
import app.ui.binding.SearchInputBinding;
import app.ui.binding.FragmentSearchingBindingImpl;
import app.ui.binding.FragmentBeveragesBindingImpl;
import app.ui.binding.SeasonsBinding;
import app.ui.binding.DialogCreateBeverageChangeSizeBindingImpl;
import app.ui.binding.SerialInputBinding;
import app.ui.binding.SerialInputScreenBinding;
import app.ui.binding.FragmentFinishRegistrationBindingImpl;
import app.ui.binding.StepBinding;
import app.ui.binding.ToggleSingleFilterBinding;
import app.ui.binding.FragmentStillCantFindBindingImpl;
import app.ui.binding.TocModalBottomBindingImpl;
import app.ui.binding.WelcomeBindingImpl;
import app.ui.binding.InteractiveDisplaySerialEntryBindingImpl;
import app.ui.binding.WifiPasswordBinding;
import app.ui.binding.ButtonPanelBindingImpl;

/**
 * Answers the data binding library's lookups for this module. It works only from static tables and
 * holds no per-instance state, so any number of instances give the same answers. The flow is
 * layoutIds, then getDataBinder, then one createBindingGroup method. Adding a layout means
 * touching three places that must agree: a new dense number in layoutIds, a case for that number
 * in the group method chosen by (number - 1) / 50, and a tag entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout id to a dense local number from 1 to 104, so the creation code can switch on
   * small consecutive integers. SparseIntArray keeps its keys sorted and finds them by binary
   * search. Its get returns 0 for a key that is absent, and the code relies on that. No entry may
   * ever be given 0, because 0 is what getDataBinder reads as "not one of ours". The constructor
   * argument 104 is only an initial size; the array grows if more entries are put.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(104);

  static {
    // Numbers are given in alphabetical order of layout name, starting at 1 with no gaps. The
    // exact number matters only because it must match a case label in a createBindingGroup method,
    // and it picks which group method is called. So if an entry is renumbered, its case must move
    // with it.
    layoutIds.put(R.layout.activity_home_recipe, 1);
    layoutIds.put(R.layout.activity_login_and_registration, 2);
    layoutIds.put(R.layout.activity_model_selection, 3);
    layoutIds.put(R.layout.activity_pairing, 4);
    layoutIds.put(R.layout.activity_resume_pairing, 5);
    // Number 6 is one entry, even though this layout has both a portrait and a landscape variant.
    // The variant is not chosen here. It is told apart later by the view tag, inside case 6 of
    // createBindingGroupOne.
    layoutIds.put(R.layout.activity_rotation_enabled, 6);
    layoutIds.put(R.layout.activity_welcome, 7);
    layoutIds.put(R.layout.base_dialog_confirmation_reminder, 8);
    layoutIds.put(R.layout.base_dialog_rinse, 9);
    layoutIds.put(R.layout.beverage_set_detail_item, 10);
    layoutIds.put(R.layout.bluetooth_pin_fragment, 11);
    layoutIds.put(R.layout.chef_item, 12);
    layoutIds.put(R.layout.content_striker_recipes, 13);
    layoutIds.put(R.layout.country_item, 14);
    layoutIds.put(R.layout.dialog_confirmation, 15);
    layoutIds.put(R.layout.dialog_connecting_machine, 16);
    layoutIds.put(R.layout.dialog_create_beverage_change_order, 17);
    layoutIds.put(R.layout.dialog_create_beverage_change_size, 18);
    layoutIds.put(R.layout.dialog_create_beverage_select_ice, 19);
    layoutIds.put(R.layout.dialog_zensalio_error, 20);
    layoutIds.put(R.layout.dialog_zensalio_loading, 21);
    layoutIds.put(R.layout.dialog_disconnect_machine, 22);
    layoutIds.put(R.layout.dialog_enjoy_experience, 23);
    layoutIds.put(R.layout.dialog_exit_login, 24);
    layoutIds.put(R.layout.dialog_exit_pairing, 25);
    layoutIds.put(R.layout.dialog_exit_registration, 26);
    layoutIds.put(R.layout.dialog_favorite_recipe_guest, 27);
    layoutIds.put(R.layout.dialog_generic, 28);
    layoutIds.put(R.layout.dialog_get_alert_error, 29);
    layoutIds.put(R.layout.dialog_hot_cold, 30);
    layoutIds.put(R.layout.dialog_ice_intensity_beverage, 31);
    layoutIds.put(R.layout.dialog_intensity_beverage, 32);
    layoutIds.put(R.layout.dialog_machine_sharing, 33);
    layoutIds.put(R.layout.dialog_switching_machine, 34);
    layoutIds.put(R.layout.dialog_turn_on_machine, 35);
    layoutIds.put(R.layout.dialog_welcome_guest, 36);
    layoutIds.put(R.layout.faq_search_no_result, 37);
    layoutIds.put(R.layout.favorite_beverage_item, 38);
    layoutIds.put(R.layout.favorite_recipe_item, 39);
    layoutIds.put(R.layout.first_pairing_error_dialog, 40);
    layoutIds.put(R.layout.fragment_academy, 41);
    layoutIds.put(R.layout.fragment_barcode_label_scan, 42);
    layoutIds.put(R.layout.fragment_prinozo_step_three, 43);
    layoutIds.put(R.layout.fragment_prinozo_step_two, 44);
    layoutIds.put(R.layout.fragment_beverages, 45);
    layoutIds.put(R.layout.fragment_box_manual_serial_entry, 46);
    layoutIds.put(R.layout.fragment_cant_connect_to_machine, 47);
    layoutIds.put(R.layout.fragment_choose_wifi, 48);
    layoutIds.put(R.layout.fragment_code_not_valid, 49);
    // Number 50 is the last one handled by createBindingGroupOne: (50 - 1) / 50 = 0.
    layoutIds.put(R.layout.fragment_country_selection_modal_bottom, 50);
    // Number 51 is the first one handled by createBindingGroupTwo: (51 - 1) / 50 = 1. A layout
    // inserted alphabetically before this line moves every later number up by one. That pushes the
    // last number of each block into the next group method, so the case labels must be moved as
    // well.
    layoutIds.put(R.layout.fragment_display_manual, 51);
    layoutIds.put(R.layout.fragment_edit_info, 52);
    layoutIds.put(R.layout.fragment_finish_registration, 53);
    layoutIds.put(R.layout.fragment_instruction, 54);
    layoutIds.put(R.layout.fragment_interactive_display_serial_entry, 55);
    layoutIds.put(R.layout.fragment_introduction, 56);
    layoutIds.put(R.layout.fragment_login_or_register, 57);
    layoutIds.put(R.layout.fragment_machine, 58);
    layoutIds.put(R.layout.fragment_machine_already_paired, 59);
    layoutIds.put(R.layout.fragment_machine_card, 60);
    layoutIds.put(R.layout.fragment_machine_found, 61);
    layoutIds.put(R.layout.fragment_machine_not_supported, 62);
    layoutIds.put(R.layout.fragment_machine_selected, 63);
    layoutIds.put(R.layout.fragment_machine_view, 64);
    layoutIds.put(R.layout.fragment_manual_serial_entry, 65);
    layoutIds.put(R.layout.fragment_model_machine, 66);
    layoutIds.put(R.layout.fragment_model_selection, 67);
    layoutIds.put(R.layout.fragment_not_owner_message, 68);
    layoutIds.put(R.layout.fragment_paired_machine, 69);
    layoutIds.put(R.layout.fragment_paired_machines_list, 70);
    layoutIds.put(R.layout.fragment_pairing_started, 71);
    layoutIds.put(R.layout.fragment_pin, 72);
    layoutIds.put(R.layout.fragment_provider, 73);
    layoutIds.put(R.layout.fragment_qr_label_scan, 74);
    layoutIds.put(R.layout.fragment_recipes, 75);
    layoutIds.put(R.layout.fragment_reconnect_machine, 76);
    layoutIds.put(R.layout.fragment_register, 77);
    layoutIds.put(R.layout.fragment_registration_verification, 78);
    layoutIds.put(R.layout.fragment_searching, 79);
    layoutIds.put(R.layout.fragment_still_cant_find, 80);
    layoutIds.put(R.layout.fragment_toc_modal_bottom, 81);
    layoutIds.put(R.layout.fragment_wifi_password, 82);
    layoutIds.put(R.layout.header_layout, 83);
    layoutIds.put(R.layout.header_layout_login_and_registration, 84);
    layoutIds.put(R.layout.ingredient_item, 85);
    layoutIds.put(R.layout.item_single_filter, 86);
    layoutIds.put(R.layout.machine_item, 87);
    layoutIds.put(R.layout.part_recipies_cluster_body, 88);
    layoutIds.put(R.layout.part_search_no_result, 89);
    layoutIds.put(R.layout.recipes_banner, 90);
    layoutIds.put(R.layout.recipes_chefs, 91);
    layoutIds.put(R.layout.recipes_cluster_layout, 92);
    layoutIds.put(R.layout.recipes_countries, 93);
    layoutIds.put(R.layout.recipes_header, 94);
    layoutIds.put(R.layout.recipes_moods, 95);
    layoutIds.put(R.layout.recipes_seasons, 96);
    layoutIds.put(R.layout.step_item, 97);
    layoutIds.put(R.layout.supported_machines_layout, 98);
    layoutIds.put(R.layout.view_faq_search_bar, 99);
    // Number 100 is still in the second block: (100 - 1) / 50 = 1. So its case sits at the end of
    // createBindingGroupTwo.
    layoutIds.put(R.layout.view_header, 100);
    // Number 101 starts the third block: (101 - 1) / 50 = 2. This line through number 104 are the
    // only numbers createBindingGroupThree handles.
    layoutIds.put(R.layout.view_header_machine, 101);
    layoutIds.put(R.layout.view_pairing_wifi_timeout, 102);
    layoutIds.put(R.layout.view_search_bar_filter, 103);
    // This is the last of the 104 entries, matching the initial size given above. A number from
    // 105 to 150 would still go to createBindingGroupThree, but no case there would match it, so
    // getDataBinder would return null.
    layoutIds.put(R.layout.view_tab_machines_not_found, 104);
  }

  /**
   * Lists the other mappers the data binding library should also ask, in addition to this one. A
   * new list holding a new mapper instance is built on each call. Its initial size of 1 matches
   * the single entry added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is the mapper from the androidx base adapters library, added so its bindings can be
    // resolved alongside this module's bindings.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view inflated from the given layout. The steps are: turn
   * layoutId into a local number, check that the view carries a tag, choose a group method from
   * the number, then let that method match the tag and construct the binding. Null comes back for
   * a layout this table does not know. A known layout with a missing or unexpected tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id that is not in the table gives 0, the SparseIntArray default, rather than
    // throwing.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only positive numbers are this module's layouts. For an unknown layout the tag is never
    // read, so a view with no tag still gets null here and not an exception.
    if(localizedLayoutId > 0) {
      // Only the root view's own tag is read. Each group method compares it against strings shaped
      // like "layout/<name>_0", or "layout-land/<name>_0" for the landscape variant.
      final Object tag = view.getTag();
      // The null check comes before dispatch, so a known layout inflated without its tag fails
      // here with a single fixed message and never reaches the per-layout messages.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50 per method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Example: number 75 gives (75 - 1) / 50 = 1, so createBindingGroupTwo is used. Number 1
      // gives 0 and number 104 gives 2. The switch has no default, so an index of 3 or more would
      // skip every case and the method would return null below. The table cannot currently produce
      // such an index, because its highest number is 104.
      switch(methodIndex) {
        case 0: {
          return createBindingGroupOne(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroupTwo(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingGroupThree(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout id, and also when a group method returns null for a number it
    // has no case for.
    return null;
  }
  /**
   * Handles local numbers 1 through 50. Each case accepts exactly one tag string, or two in case
   * 6, and builds one fixed binding class. A tag that is non-null but different makes that case
   * throw, so a layout inflated from the wrong file or resource folder is reported and not bound
   * as the wrong class.
   */
  private  ViewDataBinding createBindingGroupOne(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
    // The number comes from getDataBinder, which has already checked it is positive and that
    // (number - 1) / 50 is 0. So any value from 1 to 50 is expected here, and each one has a case.
    switch (localizedLayoutId) {
      // Number 1 is the first alphabetical entry in layoutIds. The tag expected here must match
      // the first key in InnerLayoutIdLookup, so the lookups in both directions agree.
      case  1: {
        // The string literal is on the left, so the test is just false if the tag is not a String.
        // Such a tag falls through to the exception below with its toString text in the message.
        if ("layout/activity_home_recipe_0".equals(tag)) {
          return new HomeRecipeActivityBinding(bindingComponent, view);
        }
        // Carries the tag that was actually received, so a mismatch between a layout file and this
        // table can be found from the message alone.
        throw new IllegalArgumentException("The tag for activity_home_recipe is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_login_and_registration_0".equals(tag)) {
          return new LoginRegistrationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_and_registration is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_model_selection_0".equals(tag)) {
          return new ModelSelectionActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_model_selection is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_pairing_0".equals(tag)) {
          return new PairingFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pairing is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_resume_pairing_0".equals(tag)) {
          return new ActivityResumePairingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_resume_pairing is invalid. Received: " + tag);
      }
      // The only layout here with two variants. Both variants use number 6, and the tag decides
      // which class is built.
      case  6: {
        // The default-folder variant builds the portrait class. This check comes first, but the
        // two tags differ, so their order does not change the result.
        if ("layout/activity_rotation_enabled_0".equals(tag)) {
          return new RotationEnabledBindingImpl(bindingComponent, view);
        }
        // The landscape tag builds a separate class. It is also listed in InnerLayoutIdLookup,
        // which is why that map has one more entry than layoutIds.
        if ("layout-land/activity_rotation_enabled_0".equals(tag)) {
          return new RotationEnabledBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_rotation_enabled is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_welcome_0".equals(tag)) {
          return new WelcomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/base_dialog_confirmation_reminder_0".equals(tag)) {
          return new BaseDialogConfirmationReminderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for base_dialog_confirmation_reminder is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/base_dialog_rinse_0".equals(tag)) {
          return new RinseDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for base_dialog_rinse is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/beverage_set_detail_item_0".equals(tag)) {
          return new BeverageSetDetailItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for beverage_set_detail_item is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/bluetooth_pin_fragment_0".equals(tag)) {
          return new PinInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bluetooth_pin_fragment is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/chef_item_0".equals(tag)) {
          return new ChefItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chef_item is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/content_striker_recipes_0".equals(tag)) {
          return new BeverageListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_striker_recipes is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/country_item_0".equals(tag)) {
          return new CountryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for country_item is invalid. Received: " + tag);
      }
      // The class built in each case is fixed by that case and does not follow the layout's name.
      // Here dialog_confirmation builds DialogButtonsBindingImpl. When a binding class is renamed
      // or replaced, find the case by its tag string, not by the class name.
      case  15: {
        if ("layout/dialog_confirmation_0".equals(tag)) {
          return new DialogButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirmation is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/dialog_connecting_machine_0".equals(tag)) {
          return new ConnectingMachineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_connecting_machine is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/dialog_create_beverage_change_order_0".equals(tag)) {
          return new DialogCreateBeverageChangeOrderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_beverage_change_order is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/dialog_create_beverage_change_size_0".equals(tag)) {
          return new DialogCreateBeverageChangeSizeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_beverage_change_size is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/dialog_create_beverage_select_ice_0".equals(tag)) {
          return new IceQuantityDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_beverage_select_ice is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/dialog_zensalio_error_0".equals(tag)) {
          return new ZensalioErrorDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_zensalio_error is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/dialog_zensalio_loading_0".equals(tag)) {
          return new ConnectingLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_zensalio_loading is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/dialog_disconnect_machine_0".equals(tag)) {
          return new PinDialogBaseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_disconnect_machine is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/dialog_enjoy_experience_0".equals(tag)) {
          return new ToolbarActionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_enjoy_experience is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/dialog_exit_login_0".equals(tag)) {
          return new NavigationBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_login is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/dialog_exit_pairing_0".equals(tag)) {
          return new OptionButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_pairing is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/dialog_exit_registration_0".equals(tag)) {
          return new ButtonPanelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_registration is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/dialog_favorite_recipe_guest_0".equals(tag)) {
          return new ButtonsLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_favorite_recipe_guest is invalid. Received: " + tag);
      }
      // Another case where the layout name and the built class differ. The tag decides which case
      // runs, and the case decides the class.
      case  28: {
        if ("layout/dialog_generic_0".equals(tag)) {
          return new ControlPanelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_generic is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/dialog_get_alert_error_0".equals(tag)) {
          return new AlertErrorDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_get_alert_error is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/dialog_hot_cold_0".equals(tag)) {
          return new HotColdTitlesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hot_cold is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/dialog_ice_intensity_beverage_0".equals(tag)) {
          return new DialogIceIntensityBeverageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ice_intensity_beverage is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/dialog_intensity_beverage_0".equals(tag)) {
          return new IntensityDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_intensity_beverage is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/dialog_machine_sharing_0".equals(tag)) {
          return new MachineAddedDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_machine_sharing is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/dialog_switching_machine_0".equals(tag)) {
          return new MachineSwitchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_switching_machine is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/dialog_turn_on_machine_0".equals(tag)) {
          return new RemoteControlBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_turn_on_machine is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/dialog_welcome_guest_0".equals(tag)) {
          return new ToolbarActionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_welcome_guest is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/faq_search_no_result_0".equals(tag)) {
          return new NoResultsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for faq_search_no_result is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/favorite_beverage_item_0".equals(tag)) {
          return new FavoriteBeverageItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for favorite_beverage_item is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/favorite_recipe_item_0".equals(tag)) {
          return new FavoriteRecipeItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for favorite_recipe_item is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/first_pairing_error_dialog_0".equals(tag)) {
          return new TextButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for first_pairing_error_dialog is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/fragment_academy_0".equals(tag)) {
          return new FragmentAcademyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_academy is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/fragment_barcode_label_scan_0".equals(tag)) {
          return new BarcodeLabelScanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_barcode_label_scan is invalid. Received: " + tag);
      }
      // Numbers 43 and 44 fall in alphabetical order between fragment_barcode_label_scan and
      // fragment_beverages, so their place in layoutIds and here follows the layout names as they
      // stand.
      case  43: {
        if ("layout/fragment_prinozo_step_three_0".equals(tag)) {
          return new FragmentAccountDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_prinozo_step_three is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/fragment_prinozo_step_two_0".equals(tag)) {
          return new FragmentLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_prinozo_step_two is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/fragment_beverages_0".equals(tag)) {
          return new FragmentBeveragesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_beverages is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/fragment_box_manual_serial_entry_0".equals(tag)) {
          return new SerialInputScreenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box_manual_serial_entry is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/fragment_cant_connect_to_machine_0".equals(tag)) {
          return new CantConnectToMachineBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cant_connect_to_machine is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/fragment_choose_wifi_0".equals(tag)) {
          return new ChooseWifiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_wifi is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/fragment_code_not_valid_0".equals(tag)) {
          return new CodeNotValidBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_code_not_valid is invalid. Received: " + tag);
      }
      // Last case of this group. Number 51 would give (51 - 1) / 50 = 1 and is handled by
      // createBindingGroupTwo instead.
      case  50: {
        if ("layout/fragment_country_selection_modal_bottom_0".equals(tag)) {
          return new CountrySelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_country_selection_modal_bottom is invalid. Received: " + tag);
      }
    }
    // Reached only if a number from 1 to 50 is in layoutIds without a case above. Every such
    // number currently has one, so this return is not taken.
    return null;
  }
  /**
   * Handles local numbers 51 through 100, the second block of fifty, in the same
   * tag-then-construct pattern as createBindingGroupOne. None of these layouts has a landscape
   * variant, so each case accepts exactly one tag.
   */
  private  ViewDataBinding createBindingGroupTwo(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
    // getDataBinder sends a number here only when (number - 1) / 50 is 1, which means from 51 to
    // 100 inclusive.
    switch (localizedLayoutId) {
      // First case of the second block. Its number is 51 because it directly follows
      // fragment_country_selection_modal_bottom, number 50, in layoutIds.
      case  51: {
        if ("layout/fragment_display_manual_0".equals(tag)) {
          return new ManualsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_display_manual is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/fragment_edit_info_0".equals(tag)) {
          return new EditValueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_info is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/fragment_finish_registration_0".equals(tag)) {
          return new FragmentFinishRegistrationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_finish_registration is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/fragment_instruction_0".equals(tag)) {
          return new InstructionFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_instruction is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/fragment_interactive_display_serial_entry_0".equals(tag)) {
          return new InteractiveDisplaySerialEntryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interactive_display_serial_entry is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/fragment_introduction_0".equals(tag)) {
          return new IntroductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_introduction is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/fragment_login_or_register_0".equals(tag)) {
          return new LoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_or_register is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/fragment_machine_0".equals(tag)) {
          return new MachinesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_machine is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/fragment_machine_already_paired_0".equals(tag)) {
          return new AlreadyPairedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_machine_already_paired is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/fragment_machine_card_0".equals(tag)) {
          return new MachineCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_machine_card is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/fragment_machine_found_0".equals(tag)) {
          return new MachineDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_machine_found is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/fragment_machine_not_supported_0".equals(tag)) {
          return new MachineNotSupportedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_machine_not_supported is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/fragment_machine_selected_0".equals(tag)) {
          return new ActivateMachineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_machine_selected is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/fragment_machine_view_0".equals(tag)) {
          return new MachineViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_machine_view is invalid. Received: " + tag);
      }
      // Numbers 46 and 65 are both serial-entry screens but build different classes,
      // SerialInputScreenBinding and SerialInputBinding. Each is reached only through its own tag.
      case  65: {
        if ("layout/fragment_manual_serial_entry_0".equals(tag)) {
          return new SerialInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manual_serial_entry is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/fragment_model_machine_0".equals(tag)) {
          return new MachineSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_model_machine is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/fragment_model_selection_0".equals(tag)) {
          return new FragmentModelSelectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_model_selection is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/fragment_not_owner_message_0".equals(tag)) {
          return new FragmentNotOwnerMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_not_owner_message is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/fragment_paired_machine_0".equals(tag)) {
          return new OfflineMachineItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_paired_machine is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/fragment_paired_machines_list_0".equals(tag)) {
          return new PairedMachinesListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_paired_machines_list is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/fragment_pairing_started_0".equals(tag)) {
          return new PairingStartedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pairing_started is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/fragment_pin_0".equals(tag)) {
          return new FragmentPinInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pin is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/fragment_provider_0".equals(tag)) {
          return new ProviderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_provider is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/fragment_qr_label_scan_0".equals(tag)) {
          return new QrScannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qr_label_scan is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/fragment_recipes_0".equals(tag)) {
          return new RecipesSearchResultsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recipes is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/fragment_reconnect_machine_0".equals(tag)) {
          return new ListItemBaseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reconnect_machine is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/fragment_register_0".equals(tag)) {
          return new RegisterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/fragment_registration_verification_0".equals(tag)) {
          return new RegistrationVerificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_registration_verification is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/fragment_searching_0".equals(tag)) {
          return new FragmentSearchingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_searching is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/fragment_still_cant_find_0".equals(tag)) {
          return new FragmentStillCantFindBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_still_cant_find is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/fragment_toc_modal_bottom_0".equals(tag)) {
          return new TocModalBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_toc_modal_bottom is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/fragment_wifi_password_0".equals(tag)) {
          return new WifiPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wifi_password is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/header_layout_0".equals(tag)) {
          return new HeaderLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for header_layout is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/header_layout_login_and_registration_0".equals(tag)) {
          return new CommonHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for header_layout_login_and_registration is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/ingredient_item_0".equals(tag)) {
          return new IngredientItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ingredient_item is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/item_single_filter_0".equals(tag)) {
          return new ToggleSingleFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_single_filter is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/machine_item_0".equals(tag)) {
          return new MachineItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for machine_item is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/part_recipies_cluster_body_0".equals(tag)) {
          return new RecipeClusterSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for part_recipies_cluster_body is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/part_search_no_result_0".equals(tag)) {
          return new NoRecipesFoundBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for part_search_no_result is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/recipes_banner_0".equals(tag)) {
          return new BannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipes_banner is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/recipes_chefs_0".equals(tag)) {
          return new ChefListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipes_chefs is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/recipes_cluster_layout_0".equals(tag)) {
          return new RecipeClusterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipes_cluster_layout is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/recipes_countries_0".equals(tag)) {
          return new CountriesListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipes_countries is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/recipes_header_0".equals(tag)) {
          return new RecipesHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipes_header is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/recipes_moods_0".equals(tag)) {
          return new MoodBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipes_moods is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/recipes_seasons_0".equals(tag)) {
          return new SeasonsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipes_seasons is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/step_item_0".equals(tag)) {
          return new StepBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for step_item is invalid. Received: " + tag);
      }
      // The layout name and the built class differ here as well, so update this case by its tag
      // when either one changes.
      case  98: {
        if ("layout/supported_machines_layout_0".equals(tag)) {
          return new RecipeClusterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supported_machines_layout is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/view_faq_search_bar_0".equals(tag)) {
          return new SearchInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_faq_search_bar is invalid. Received: " + tag);
      }
      // Number 100 is the last in this block: (100 - 1) / 50 = 1. Number 101 gives 2 and goes to
      // createBindingGroupThree.
      case  100: {
        if ("layout/view_header_0".equals(tag)) {
          return new ViewHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_header is invalid. Received: " + tag);
      }
    }
    // Reached only if a number from 51 to 100 is in layoutIds without a case above. Every such
    // number currently has one.
    return null;
  }
  /**
   * Handles the third block, which currently holds only the four numbers 101 through 104. The
   * block has room up to 150 before a fourth group method and a fourth case in getDataBinder's
   * switch would be needed.
   */
  private  ViewDataBinding createBindingGroupThree(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // getDataBinder sends a number here when (number - 1) / 50 is 2, which covers 101 to 150. Only
    // 101 to 104 have cases.
    switch (localizedLayoutId) {
      // Number 101 is the first case of this group, because (101 - 1) / 50 = 2.
      case  101: {
        if ("layout/view_header_machine_0".equals(tag)) {
          return new MachineAddItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_header_machine is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/view_pairing_wifi_timeout_0".equals(tag)) {
          return new AbstractScreenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_pairing_wifi_timeout is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/view_search_bar_filter_0".equals(tag)) {
          return new SearchBarFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_search_bar_filter is invalid. Received: " + tag);
      }
      // Number 104, the highest value in layoutIds, is the last case.
      case  104: {
        if ("layout/view_tab_machines_not_found_0".equals(tag)) {
          return new ButtonImageTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_tab_machines_not_found is invalid. Received: " + tag);
      }
    }
    // Taken for numbers 105 to 150 if such numbers were added to layoutIds without a case here.
    return null;
  }

  /**
   * The overload for layouts whose root is several views. Null or empty input returns null before
   * any lookup. For a known layout, the first view must carry a tag or this throws. After that
   * check it returns null in every case, because no layout in this table is built from more than
   * one root view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first, so that views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same table as the single-view overload. Unknown layouts give 0 here and skip the tag
    // check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for every input that gets past the checks above, whether the layout is known or
    // not.
    return null;
  }

  /**
   * The reverse lookup from a tag string to a layout id. It answers 0 both for a null tag and for
   * any tag not in the map, so callers cannot tell those two cases apart. Both the portrait and
   * the landscape tag of activity_rotation_enabled give the same layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key and simply find nothing, but returning early makes the 0
    // result explicit.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here is what first loads the nested class and fills its map. Before that, the
    // map costs nothing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing. Unboxing a missing entry directly would throw
    // NullPointerException instead of giving 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding field id into its name. Only id 0 is known and gives "_all". Any other id
   * gives null, because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holds the field-id-to-name table in its own nested class, so it is filled only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      // The one entry. Id 0 is the only field id this mapper names.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag string to layout id, the reverse of layoutIds but keyed by full tag. It is kept in its own
   * nested class so the map is built only on the first call to getLayoutId. It has 105 entries:
   * one for each of the 104 layouts, plus the landscape tag of activity_rotation_enabled.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 105 is only the initial capacity. The map still grows as needed, so adding a tag needs no
     * change here for it to work.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(105);

    static {
      // The keys follow the same alphabetical order as layoutIds. Each tag string must be written
      // exactly as in the matching case of the createBindingGroup methods, otherwise the two
      // directions disagree.
      sKeys.put("layout/activity_home_recipe_0", R.layout.activity_home_recipe);
      sKeys.put("layout/activity_login_and_registration_0", R.layout.activity_login_and_registration);
      sKeys.put("layout/activity_model_selection_0", R.layout.activity_model_selection);
      sKeys.put("layout/activity_pairing_0", R.layout.activity_pairing);
      sKeys.put("layout/activity_resume_pairing_0", R.layout.activity_resume_pairing);
      sKeys.put("layout/activity_rotation_enabled_0", R.layout.activity_rotation_enabled);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/base_dialog_confirmation_reminder_0", R.layout.base_dialog_confirmation_reminder);
      sKeys.put("layout/base_dialog_rinse_0", R.layout.base_dialog_rinse);
      sKeys.put("layout/beverage_set_detail_item_0", R.layout.beverage_set_detail_item);
      sKeys.put("layout/bluetooth_pin_fragment_0", R.layout.bluetooth_pin_fragment);
      sKeys.put("layout/chef_item_0", R.layout.chef_item);
      sKeys.put("layout/content_striker_recipes_0", R.layout.content_striker_recipes);
      sKeys.put("layout/country_item_0", R.layout.country_item);
      sKeys.put("layout/dialog_confirmation_0", R.layout.dialog_confirmation);
      sKeys.put("layout/dialog_connecting_machine_0", R.layout.dialog_connecting_machine);
      sKeys.put("layout/dialog_create_beverage_change_order_0", R.layout.dialog_create_beverage_change_order);
      sKeys.put("layout/dialog_create_beverage_change_size_0", R.layout.dialog_create_beverage_change_size);
      sKeys.put("layout/dialog_create_beverage_select_ice_0", R.layout.dialog_create_beverage_select_ice);
      sKeys.put("layout/dialog_zensalio_error_0", R.layout.dialog_zensalio_error);
      sKeys.put("layout/dialog_zensalio_loading_0", R.layout.dialog_zensalio_loading);
      sKeys.put("layout/dialog_disconnect_machine_0", R.layout.dialog_disconnect_machine);
      sKeys.put("layout/dialog_enjoy_experience_0", R.layout.dialog_enjoy_experience);
      sKeys.put("layout/dialog_exit_login_0", R.layout.dialog_exit_login);
      sKeys.put("layout/dialog_exit_pairing_0", R.layout.dialog_exit_pairing);
      sKeys.put("layout/dialog_exit_registration_0", R.layout.dialog_exit_registration);
      sKeys.put("layout/dialog_favorite_recipe_guest_0", R.layout.dialog_favorite_recipe_guest);
      sKeys.put("layout/dialog_generic_0", R.layout.dialog_generic);
      sKeys.put("layout/dialog_get_alert_error_0", R.layout.dialog_get_alert_error);
      sKeys.put("layout/dialog_hot_cold_0", R.layout.dialog_hot_cold);
      sKeys.put("layout/dialog_ice_intensity_beverage_0", R.layout.dialog_ice_intensity_beverage);
      sKeys.put("layout/dialog_intensity_beverage_0", R.layout.dialog_intensity_beverage);
      sKeys.put("layout/dialog_machine_sharing_0", R.layout.dialog_machine_sharing);
      sKeys.put("layout/dialog_switching_machine_0", R.layout.dialog_switching_machine);
      sKeys.put("layout/dialog_turn_on_machine_0", R.layout.dialog_turn_on_machine);
      sKeys.put("layout/dialog_welcome_guest_0", R.layout.dialog_welcome_guest);
      sKeys.put("layout/faq_search_no_result_0", R.layout.faq_search_no_result);
      sKeys.put("layout/favorite_beverage_item_0", R.layout.favorite_beverage_item);
      sKeys.put("layout/favorite_recipe_item_0", R.layout.favorite_recipe_item);
      sKeys.put("layout/first_pairing_error_dialog_0", R.layout.first_pairing_error_dialog);
      sKeys.put("layout/fragment_academy_0", R.layout.fragment_academy);
      sKeys.put("layout/fragment_barcode_label_scan_0", R.layout.fragment_barcode_label_scan);
      sKeys.put("layout/fragment_prinozo_step_three_0", R.layout.fragment_prinozo_step_three);
      sKeys.put("layout/fragment_prinozo_step_two_0", R.layout.fragment_prinozo_step_two);
      sKeys.put("layout/fragment_beverages_0", R.layout.fragment_beverages);
      sKeys.put("layout/fragment_box_manual_serial_entry_0", R.layout.fragment_box_manual_serial_entry);
      sKeys.put("layout/fragment_cant_connect_to_machine_0", R.layout.fragment_cant_connect_to_machine);
      sKeys.put("layout/fragment_choose_wifi_0", R.layout.fragment_choose_wifi);
      sKeys.put("layout/fragment_code_not_valid_0", R.layout.fragment_code_not_valid);
      sKeys.put("layout/fragment_country_selection_modal_bottom_0", R.layout.fragment_country_selection_modal_bottom);
      sKeys.put("layout/fragment_display_manual_0", R.layout.fragment_display_manual);
      sKeys.put("layout/fragment_edit_info_0", R.layout.fragment_edit_info);
      sKeys.put("layout/fragment_finish_registration_0", R.layout.fragment_finish_registration);
      sKeys.put("layout/fragment_instruction_0", R.layout.fragment_instruction);
      sKeys.put("layout/fragment_interactive_display_serial_entry_0", R.layout.fragment_interactive_display_serial_entry);
      sKeys.put("layout/fragment_introduction_0", R.layout.fragment_introduction);
      sKeys.put("layout/fragment_login_or_register_0", R.layout.fragment_login_or_register);
      sKeys.put("layout/fragment_machine_0", R.layout.fragment_machine);
      sKeys.put("layout/fragment_machine_already_paired_0", R.layout.fragment_machine_already_paired);
      sKeys.put("layout/fragment_machine_card_0", R.layout.fragment_machine_card);
      sKeys.put("layout/fragment_machine_found_0", R.layout.fragment_machine_found);
      sKeys.put("layout/fragment_machine_not_supported_0", R.layout.fragment_machine_not_supported);
      sKeys.put("layout/fragment_machine_selected_0", R.layout.fragment_machine_selected);
      sKeys.put("layout/fragment_machine_view_0", R.layout.fragment_machine_view);
      sKeys.put("layout/fragment_manual_serial_entry_0", R.layout.fragment_manual_serial_entry);
      sKeys.put("layout/fragment_model_machine_0", R.layout.fragment_model_machine);
      sKeys.put("layout/fragment_model_selection_0", R.layout.fragment_model_selection);
      sKeys.put("layout/fragment_not_owner_message_0", R.layout.fragment_not_owner_message);
      sKeys.put("layout/fragment_paired_machine_0", R.layout.fragment_paired_machine);
      sKeys.put("layout/fragment_paired_machines_list_0", R.layout.fragment_paired_machines_list);
      sKeys.put("layout/fragment_pairing_started_0", R.layout.fragment_pairing_started);
      sKeys.put("layout/fragment_pin_0", R.layout.fragment_pin);
      sKeys.put("layout/fragment_provider_0", R.layout.fragment_provider);
      sKeys.put("layout/fragment_qr_label_scan_0", R.layout.fragment_qr_label_scan);
      sKeys.put("layout/fragment_recipes_0", R.layout.fragment_recipes);
      sKeys.put("layout/fragment_reconnect_machine_0", R.layout.fragment_reconnect_machine);
      sKeys.put("layout/fragment_register_0", R.layout.fragment_register);
      sKeys.put("layout/fragment_registration_verification_0", R.layout.fragment_registration_verification);
      sKeys.put("layout/fragment_searching_0", R.layout.fragment_searching);
      sKeys.put("layout/fragment_still_cant_find_0", R.layout.fragment_still_cant_find);
      sKeys.put("layout/fragment_toc_modal_bottom_0", R.layout.fragment_toc_modal_bottom);
      sKeys.put("layout/fragment_wifi_password_0", R.layout.fragment_wifi_password);
      sKeys.put("layout/header_layout_0", R.layout.header_layout);
      sKeys.put("layout/header_layout_login_and_registration_0", R.layout.header_layout_login_and_registration);
      sKeys.put("layout/ingredient_item_0", R.layout.ingredient_item);
      sKeys.put("layout/item_single_filter_0", R.layout.item_single_filter);
      sKeys.put("layout/machine_item_0", R.layout.machine_item);
      sKeys.put("layout/part_recipies_cluster_body_0", R.layout.part_recipies_cluster_body);
      sKeys.put("layout/part_search_no_result_0", R.layout.part_search_no_result);
      sKeys.put("layout/recipes_banner_0", R.layout.recipes_banner);
      sKeys.put("layout/recipes_chefs_0", R.layout.recipes_chefs);
      sKeys.put("layout/recipes_cluster_layout_0", R.layout.recipes_cluster_layout);
      sKeys.put("layout/recipes_countries_0", R.layout.recipes_countries);
      sKeys.put("layout/recipes_header_0", R.layout.recipes_header);
      sKeys.put("layout/recipes_moods_0", R.layout.recipes_moods);
      sKeys.put("layout/recipes_seasons_0", R.layout.recipes_seasons);
      sKeys.put("layout/step_item_0", R.layout.step_item);
      sKeys.put("layout/supported_machines_layout_0", R.layout.supported_machines_layout);
      sKeys.put("layout/view_faq_search_bar_0", R.layout.view_faq_search_bar);
      sKeys.put("layout/view_header_0", R.layout.view_header);
      sKeys.put("layout/view_header_machine_0", R.layout.view_header_machine);
      sKeys.put("layout/view_pairing_wifi_timeout_0", R.layout.view_pairing_wifi_timeout);
      sKeys.put("layout/view_search_bar_filter_0", R.layout.view_search_bar_filter);
      sKeys.put("layout/view_tab_machines_not_found_0", R.layout.view_tab_machines_not_found);
      // Added after the alphabetical run. Both tags map to the same layout id, matching the single
      // number 6 in layoutIds and the two tag checks in case 6.
      sKeys.put("layout-land/activity_rotation_enabled_0", R.layout.activity_rotation_enabled);
    }
  }
}
