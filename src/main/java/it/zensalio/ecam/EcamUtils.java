package it.zensalio.ecam;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import it.zensalio.ZensaLioManager;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.IngredientsId;
import app.beverage.MachineAlarm;
import app.beverage.MachineSwitch;
import app.coffee.BeverageUtils;
import it.zensalio.model.ParameterModel;
import it.zensalio.service.IZensaLioConnectService;
import it.zensalio.utils.ContentsRepository;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;
import it.zensalio.widget.dialogs.DialogAdvancedBS;
import it.zensalio.widget.dialogs.DialogNoButton;
import it.zensalio.widget.dialogs.DialogSingleButton;
import it.zensalio.widget.dialogs.DialogTwoButtons;

import java.util.ArrayList;
import java.util.Locale;

public class EcamUtils {
	
	private static final String REMOTE_CONTROL_ERROR_DIALOG_TAG = "RemoteControlErrorsDialog";

	private static final String ADVANCED_BS_DIALOG_TAG = "AdvancedBSDialog";

	/**
	 * This shares its value with REMOTE_CONTROL_ERROR_DIALOG_TAG and STANDBY_ERROR_DIALOG_TAG. A
	 * lookup or dismiss by any of the three finds a dialog shown under the others, so at most one
	 * of those dialogs is added at a time.
	 */
	private static final String COM_ERROR_DIALOG_TAG =  "RemoteControlErrorsDialog";
	
	private static final String STANDBY_ERROR_DIALOG_TAG =  "RemoteControlErrorsDialog";
	
	private static final String DISPENSING_ERROR_DIALOG_TAG =  "BeverageDispensingErrorsDialog";
	
	private static final String SHOW_GLASS_DIALOG_TAG =  "ShowGlassDialog";
	private static final String TURNINGON_ERROR_DIALOG_TAG =  "TurningOnErrorsDialog";

	public static String getMachineNameToDisplay(EcamMachine currentSelectedMachine) {
		// Throws NullPointerException on a null machine; the model name is used only when no name
		// is set.
		String nameToDisplay = currentSelectedMachine.getName();
		if (nameToDisplay == null) {
			nameToDisplay = currentSelectedMachine.getModelName();
		}
		return nameToDisplay;

	}

	/**
	 * get the machine name two lines to display in selection device item
	 * @param currentSelectedMachine
	 * @return
	 */
	public static String getMachineTwoLinesNameToDisplay(final EcamMachine currentSelectedMachine) {
		EcamMachine machine = currentSelectedMachine;
		String id = null;
		if (machine != null) {
			id = machine.getName();
		}else{
			// A null argument falls back to the currently selected machine.
			machine = ZensaLioManager.getInstance().getCurrentSelectedEcam();
			if (machine != null) {
				id = machine.getName();
			}
		}
		String nameToDisplay = "";
		if (machine != null) {
			// The two-line text is built only when the machine has no name; a named machine, or no
			// machine at all, yields "".
			if (id == null) {
				nameToDisplay = machine.getModelName()+"\n"+machine.getType();
			}
		}
		return nameToDisplay;

	}
	/**
	 * build the device id from the possibly encoded name
	 * 
	 * @param machineName
	 * @return
	 */
	public static String getMachineIdToDisplay(String machineName) {
		String cnStr = null;


		String machineSKU = retrieveSkuFromName(machineName);;
		String machineSN = retrieveSerialNumberFromName(machineName);;
		if (machineSKU != null && machineSN != null) {
			// Example: SKU "ABCDE" and serial "FG" give "D XABCDEXXXXXXXXXXXFG". If either part is
			// missing, the name is returned unchanged, including null.
			cnStr = String.format(Locale.getDefault(), "D X%sXXXXXXXXXXX%s", machineSKU, machineSN);
		} else {// SKU was not found
			cnStr = machineName;
		}

		return cnStr;

	}
	/**
	 * use the suffix of the service set name to retrieve the Serial Number
	 * @param machineId
	 * @return
	 */
	private static String retrieveSerialNumberFromName(String machineId) {
		if (machineId != null && machineId.matches("D[0-9a-zA-Z]{6}.*")){
			// The regex needs only 7 characters, but substring(6, 8) needs at least 8, so a
			// 7-character name throws StringIndexOutOfBoundsException. Unlike retrieveSkuFromName,
			// no "DLWIFI_" prefix is removed here. Example: "DABCDEFGH" gives "FG".
			return machineId.substring(6, 8);
		}
		return null;
	}
	/**
	 * Retrieve the sku from the machine id
	 * 
	 * @param machineId
	 * @return
	 */
	public static String retrieveSkuFromName(final String machineId) {
		String sku = null;
		String filteredMachineId = machineId;
		if (machineId != null) {
			// remove the extra characters from the DLWIFI to be compliant with device id format
			if (machineId.startsWith("DLWIFI")) {
				filteredMachineId = machineId.replaceFirst("DLWIFI_", "");
			}
			if (filteredMachineId.matches("D[0-9a-zA-Z]{6}.*")){
				// This takes the five characters after the leading D. Example: "DLWIFI_DABCDEFGH"
				// becomes "DABCDEFGH", giving SKU "ABCDE".
				sku = filteredMachineId.substring(1, 6);
			}
		}
		return sku;
	}


	/**
	 * Shows a popup to warn the user that the machine is not ready
	 *
	 * @param caller Activity calling for this method
	 */
	public static void showMachineNotReadyAlert(FragmentActivity caller) {
		DialogSingleButton dialog = DialogSingleButton.getInstance(
				"ALERT_HEADER_ATTENTION",
				"VIEW_C13_MACHINE_NOTREADY",
				"ALERT_BUTTON_OK",
				(dialog1, whichButton) -> dialog1.dismiss());

		FragmentTransaction ft = caller.getSupportFragmentManager().beginTransaction();
		ft.add(dialog, DialogSingleButton.class.getName());
		// commitAllowingStateLoss lets the dialog be added after onSaveInstanceState, at the cost
		// of losing it if state is restored.
		ft.commitAllowingStateLoss();
	}


	/**
	 * Checks if there is something that would prevent the machine from beeing ready to make a new
	 * beverage and returns a list of the sources that has to be fixed to make the machine ready for
	 * a new beverage.
	 * The active alarms are checked first, then the switches and finally the accessory (or, on the
	 * older protocol, the spouts and tanks) needed by the recipe.
	 *
	 * @param context Context calling the method
	 * @param recipe  Recipe to be prepared
	 * @param monitor Contains the current state of the machine
	 */
	public static ArrayList<String> checkAlarmsForBeverageDispensing(Context context, RecipeData recipe, MonitorData monitor) {

		ArrayList<String> errorsList = new ArrayList<>();

		ArrayList<Integer> actualAlarms = monitor.getActiveFlags();
		boolean containsBlend = false;
		int blendValue = 0;
		for (ParameterModel ingredient : recipe.getIngredients()) {
			if (ingredient.getId() == IngredientsId.BLEND.getValue()) {
				containsBlend = true;
				// If several blend ingredients exist, the last one wins.
				blendValue = ingredient.getDefValue();
			}
		}
		// loop the active alarms and add them to the list, only the ones that needs to be handled
		// by the user, machine and later on the specific alarm logic will do the rest
		for (Integer alarmIndex : actualAlarms) {
			// Assumes fromInt returns non-null for every active alarm index, since toString and
			// the enum comparisons follow directly.
			MachineAlarm alarm = MachineAlarm.fromCode(alarmIndex);
			DLog.d("Alarm", alarm.toString());
			if (alarm != MachineAlarm.DESCALE_ALARM
					&& alarm != MachineAlarm.REPLACE_WATER_FILTER
					&& alarm != MachineAlarm.CLEAN_KNOB
					&& alarm != MachineAlarm.TOO_MUCH_COFFEE
					&& alarm != MachineAlarm.COFFEE_INFUSER_MOTOR_NOT_WORKING
					&& alarm != MachineAlarm.EMPTY_DRIP_TRAY
					&& alarm != MachineAlarm.EXPANSION_SUBMODULES_PROB
					&& alarm != MachineAlarm.CONDENSE_FAN_PROBLEM

			) {
				// alarms 0x05 and 0x0f are reported only depending on the blend value of the recipe
				if (alarmIndex == 0x05 || alarmIndex == 0x0f) {
					// The order of alarm 0x05 and 0x0f is kept by the blend value. 0x05 is
					// reported only for blend 0, 0x0f only for blend 1, and neither when the
					// recipe has no blend ingredient.
					if (containsBlend) {
						if (alarmIndex == 0x05 && blendValue == 0) {
							errorsList.add(BeverageUtils.getAlarmMessageKey(alarm));
						} else if (alarmIndex == 0x0f && blendValue == 1) {
							errorsList.add(BeverageUtils.getAlarmMessageKey(alarm));
						}
					}
				} else {
					errorsList.add(BeverageUtils.getAlarmMessageKey(alarm));
				}
			}
		}

		if (monitor.isFlagSet(MachineSwitch.COFFEE_WASTE_CONTAINER)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.COFFEE_WASTE_CONTAINER));
		}
		if (monitor.isFlagSet(MachineSwitch.WATER_TANK_ABSENT)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_TANK_ABSENT));
		}
		if (monitor.isFlagSet(MachineSwitch.DOOR_OPENED)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.DOOR_OPENED));
		}

		if (ZensaLioManager.getInstance().isProtocolV2()) {
			ParameterModel paramAccessory = recipe.getParameter(IngredientsId.ACCESSORIO.getValue());
			if (paramAccessory != null && paramAccessory.getDefValue() != 0) {
				if (!monitor.hasFeature(paramAccessory.getDefValue())) {
					// Accessory 2 requested while the machine reports 4 present is shown as a
					// cleaning prompt instead of a missing accessory.
					if (paramAccessory.getDefValue() == 2 && monitor.getReserved() == 4) {
						// Here the raw key is added; showBeverageDispensingErrorsDialog resolves
						// keys through ContentsRepository.
						errorsList.add("ALERT_CARAFFE_CLEAN");
					} else {
						errorsList.add(BeverageUtils.getAccessoryKey(paramAccessory.getDefValue()));
					}
				}
			}
		}else {
			// Milk recipes without chocolate need the caraffe switch on and the water spout off;
			// otherwise a cleaning prompt is added.
			if (recipe.containsMilk() && !recipe.containsChoco()) {
				if (!monitor.isFlagSet(MachineSwitch.IFD_CARAFFE)) {
					errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.IFD_CARAFFE));
				} else if (monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
					errorsList.add("ALERT_CARAFFE_CLEAN");
				}
			}
			if (recipe.containsChoco() && !monitor.isFlagSet(MachineSwitch.CIOCCO_TANK)) {
				errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.CIOCCO_TANK));
			}

			// On the older protocol the water spout must be present for water or steam recipes.
			if (recipe.isAdjustable() && !monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
				errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_SPOUT));
			}
		}
		return errorsList;
	}


	/**
	 * Checks if there is something that would stop the beverage being dispensed and returns a
	 * list of the sources that has to be fixed.
	 * The active alarms are checked first, then the switches and finally the accessory (or, on the
	 * older protocol, the spouts and tanks) needed by the recipe.
	 *
	 * @param context Context calling the method
	 * @param recipe  Recipe being prepared
	 * @param monitor Contains the current state of the machine
	 */
	public static ArrayList<String> checkAlarmsDuringBeverageDispensing(Context context, RecipeData recipe, MonitorData monitor) {

		ArrayList<String> errorsList = new ArrayList<>();

		ArrayList<Integer> actualAlarms = monitor.getActiveFlags();
		boolean containsBlend = false;
		int blendValue = 0;
		for (ParameterModel ingredient : recipe.getIngredients()) {
			if (ingredient.getId() == IngredientsId.BLEND.getValue()) {
				containsBlend = true;
				blendValue = ingredient.getDefValue();

			}
		}
		// loop the active alarms and add them to the list, only the ones that needs to be handled
		// by the user, machine and later on the specific alarm logic will do the rest
		for (Integer alarmIndex : actualAlarms) {
			MachineAlarm alarm = MachineAlarm.fromCode(alarmIndex);
			DLog.d("Alarm", alarm.toString());
			// Compared with the pre-dispensing check, empty water tank and both empty bean alarms
			// are ignored, while too much coffee is reported. There is no blend-dependent
			// filtering.
			if (alarm != MachineAlarm.DESCALE_ALARM
					&& alarm != MachineAlarm.REPLACE_WATER_FILTER
					&& alarm != MachineAlarm.CLEAN_KNOB
					&& alarm != MachineAlarm.EMPTY_WATER_TANK
					&& alarm != MachineAlarm.COFFEE_INFUSER_MOTOR_NOT_WORKING
					&& alarm != MachineAlarm.EMPTY_DRIP_TRAY
					&& alarm != MachineAlarm.EXPANSION_SUBMODULES_PROB
					&& alarm != MachineAlarm.CONDENSE_FAN_PROBLEM
					&& alarm != MachineAlarm.COFFEE_BEANS_EMPTY
					&& alarm != MachineAlarm.COFFEE_BEANS_EMPTY_TWO
			) {
				errorsList.add(BeverageUtils.getAlarmMessageKey(alarm));
			}
		}

		if (monitor.isFlagSet(MachineSwitch.COFFEE_WASTE_CONTAINER)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.COFFEE_WASTE_CONTAINER));
		}
		if (monitor.isFlagSet(MachineSwitch.WATER_TANK_ABSENT)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_TANK_ABSENT));
		}
		if (monitor.isFlagSet(MachineSwitch.DOOR_OPENED)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.DOOR_OPENED));
		}

		if (ZensaLioManager.getInstance().isProtocolV2()) {
			ParameterModel paramAccessory = recipe.getParameter(IngredientsId.ACCESSORIO.getValue());
			if (paramAccessory != null && paramAccessory.getDefValue() != 0) {
				if (!monitor.hasFeature(paramAccessory.getDefValue())) {
					if (paramAccessory.getDefValue() == 2 && monitor.getReserved() == 4) {
						// Unlike the pre-dispensing check, this adds the resolved text rather than
						// the key, so passing this list to showBeverageDispensingErrorsDialog
						// looks the text up again as a key.
						errorsList.add(ContentsRepository.INSTANCE.getString(context,"ALERT_CARAFFE_CLEAN"));
					} else {
						errorsList.add(BeverageUtils.getAccessoryKey(paramAccessory.getDefValue()));
					}
				}
			}
		}else {
			if (recipe.containsMilk() && !recipe.containsChoco()) {
				if (!monitor.isFlagSet(MachineSwitch.IFD_CARAFFE)) {
					errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.IFD_CARAFFE));
				} else if (monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
					errorsList.add(ContentsRepository.INSTANCE.getString(context,"ALERT_CARAFFE_CLEAN"));
				}
			}
			if (recipe.containsChoco() && !monitor.isFlagSet(MachineSwitch.CIOCCO_TANK)) {
				errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.CIOCCO_TANK));
			}

			if (recipe.isAdjustable() && !monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
				errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_SPOUT));
			}
		}
		return errorsList;
	}


	public static void dismissPreviousDispensingErrorsDialog(FragmentActivity caller) {
		DialogSingleButton dialog = (DialogSingleButton) caller.getSupportFragmentManager().findFragmentByTag(DISPENSING_ERROR_DIALOG_TAG);
		if (dialog != null) {
			// dismissAllowingStateLoss lets this run after the activity state is saved, where
			// dismiss would throw.
			dialog.dismissAllowingStateLoss();
		}

	}

	public static boolean checkBeverageDispensingErrorsDialog(FragmentActivity caller) {
		Fragment alert = (DialogSingleButton) caller.getSupportFragmentManager().findFragmentByTag(DISPENSING_ERROR_DIALOG_TAG);
		if (alert != null) {
			return true;
		}
		return false;
	}

	public static void changeFinishBeverageDispensingErrorsDialog(FragmentActivity context, boolean finishActivity) {
		DialogSingleButton dialog = (DialogSingleButton) context.getSupportFragmentManager().findFragmentByTag(DISPENSING_ERROR_DIALOG_TAG);
		if (dialog != null) {
			// Replaces the button action of an already shown dialog; nothing happens when none is
			// registered.
			dialog.setBtnListener((dialog1, whichButton) -> {
				dialog1.dismiss();
				if (finishActivity) {
					context.finish();
				}
			});
		}

	}

	/**
	 * Shows a popup with the errors that exists in the machine that could prevent the beverage from
	 * being prepared
	 *
	 * @param context  Context where we will show the popup
	 * @param errors   list of string keys with the errors (taken from @Utils file)
	 * @param finishActivity true to finish the activity, false otherwise
	 * @param dispensingErrors true for alerts received during dispensing, false for alerts before request dispense
	 */
	public static void showBeverageDispensingErrorsDialog(final FragmentActivity context, final ArrayList<String> errors, final boolean finishActivity, final boolean dispensingErrors) {
		String errorsMessage = "";

		for (int i = 0; i < errors.size(); i++) {
			// Each entry is treated as a string key and wrapped by the list item format; an empty
			// list still shows the dialog with an empty message.
			String errorString = ContentsRepository.INSTANCE.getString(context,errors.get(i));

			errorsMessage += ContentsRepository.INSTANCE.getFormattedString(context,"alert_beverage_dispensing_errors_list", errorString);
		}

		DialogInterface.OnClickListener onButtonCancel = (dialog, i) -> {
			dialog.dismiss();
			if (finishActivity) {
				context.finish();
			}

		};


		DialogSingleButton dialog = DialogSingleButton.getInstance(null,
				dispensingErrors ?
						ContentsRepository.INSTANCE.getFormattedString(context,"VIEW_C13_ALERT_DISPENSING_ALARMS", errorsMessage)
						: ContentsRepository.INSTANCE.getFormattedString(context,"VIEW_C13_ALERT_ALARMS",errorsMessage),
				"ALERT_BUTTON_OK",
				onButtonCancel);

		FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
		// Registered under DISPENSING_ERROR_DIALOG_TAG so the check, change and dismiss helpers
		// can find it. Nothing stops a second one from being added.
		ft.add(dialog, DISPENSING_ERROR_DIALOG_TAG);
		ft.commitAllowingStateLoss();
	}


	/**
	 * Checks if there is something that would prevent the machine from turning on and returns a
	 * list of the sources that has to be fixed.
	 *
	 * @param context Context calling the method
	 * @param monitor Contains the current state of the machine
	 */
	public static ArrayList<String> checkAlarmsForTurningOn(final Context context, final MonitorData monitor) {
		// CONNECTION_TYPE must be non-null here or equals throws. If the connection is neither
		// Wi-Fi nor BLE, the empty water tank alarm is never added.
		final boolean isWifi = ZensaLioManager.getInstance().CONNECTION_TYPE.equals(
				ZensaLioManager.getInstance().CONNECTION_WIFI);
		final boolean isBLE = ZensaLioManager.getInstance().CONNECTION_TYPE.equals(
				ZensaLioManager.getInstance().CONNECTION_BLE);

		ArrayList<String> errorsList = new ArrayList<>();

		if (monitor.isFlagSet(MachineSwitch.COFFEE_WASTE_CONTAINER)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.COFFEE_WASTE_CONTAINER));
		}
		if (monitor.isFlagSet(MachineSwitch.WATER_TANK_ABSENT)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_TANK_ABSENT));
		}
		if (monitor.isFlagSet(MachineSwitch.DOOR_OPENED)) {
			errorsList.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.DOOR_OPENED));
		}

		if (monitor.isSetBit(MachineAlarm.EMPTY_WATER_TANK)) {
			// skip the alarm while function 1 is at progress steps 5 to 9
			if (monitor.getMachineState() != 1 ||
					(monitor.getStatusCode() < 5
							|| monitor.getStatusCode() > 9)) {
				// Because && binds tighter than ||, this reads (Wi-Fi and not in standby) or BLE:
				// over BLE the alarm is reported even in standby.
				if (isWifi && !monitor.isIdle() || isBLE) {
					errorsList.add(BeverageUtils.getAlarmMessageKey(MachineAlarm.EMPTY_WATER_TANK));
				}
			}
		}

		return errorsList;
	}

	public static void dismissPreviousTurningOnErrorsDialog(FragmentActivity caller) {
		DialogSingleButton dialog = (DialogSingleButton) caller.getSupportFragmentManager().findFragmentByTag(TURNINGON_ERROR_DIALOG_TAG);
		if (dialog != null) {
			// Plain dismiss throws IllegalStateException if called after the activity state has
			// been saved.
			dialog.dismiss();
		}

	}

	public static boolean isTurningOnErrorsDialogShowing(FragmentActivity caller) {
		Fragment alert = (DialogSingleButton) caller.getSupportFragmentManager().findFragmentByTag(TURNINGON_ERROR_DIALOG_TAG);
		if (alert != null) {
			return true;
		}
		return false;
	}

	/**
	 * Shows a popup with the errors that exists in the machine that could prevent it from
	 * turning on
	 *
	 * @param context  Context where we will show the popup
	 * @param errors   list of string keys with the errors (taken from @Utils file)
	 * @param service device service state manager
	 */
	public static void showTurningOnErrorsDialog(final FragmentActivity context, final ArrayList<String> errors, IZensaLioConnectService service) {
		String errorsMessage = "";

		for (int i = 0; i < errors.size(); i++) {
			String errorString = ContentsRepository.INSTANCE.getString(context,errors.get(i));
			// Every error except the last is wrapped by the ALERT_TURNING_ON_ALARMS format, and
			// the whole result is then wrapped by the same format once more.
			if (i != errors.size() - 1) {
				errorsMessage += ContentsRepository.INSTANCE.getFormattedString(context,"ALERT_TURNING_ON_ALARMS", errorString);
			} else {
				errorsMessage += errorString;
			}
		}
		DialogInterface.OnClickListener onButtonCancel = (dialog, i) -> {
			dialog.dismiss();
			// The result of this comparison is discarded, so it has no effect.
			ZensaLioManager.getInstance().CONNECTION_TYPE.equals(
					ZensaLioManager.getInstance().CONNECTION_WIFI);
			if (service != null) {
				// Dismissing also disconnects from the current machine when a service is given.
				service.disconnectFromCurrentMachine(true);
			}
		};


		DialogSingleButton dialog = DialogSingleButton.getInstance(null,
				ContentsRepository.INSTANCE.getFormattedString(context,"ALERT_TURNING_ON_ALARMS",errorsMessage),
				"ALERT_BUTTON_OK",
				onButtonCancel);

		FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
		ft.add(dialog, TURNINGON_ERROR_DIALOG_TAG);
		ft.commitAllowingStateLoss();
	}


	public static void showToastCommandError(Context context, int cmdErrorDestination) {
		String errorString = "ALERT_GENERIC_ERROR";
		// Destinations other than 1 and 2 fall back to the generic error message.
		if (cmdErrorDestination == 1) {
			errorString = "error_P001_message";
		} else if (cmdErrorDestination == 2) {
			errorString = "error_P002_message";
		}

		Toast.makeText(context, ContentsRepository.INSTANCE.getString(context,errorString),Toast.LENGTH_SHORT).show();
	}

	public static void showPopupCommandError(FragmentActivity context, int cmdErrorDestination) {

		// A DialogNoButton already shown under this tag by showNoRemoteControlAlert would fail
		// this cast.
		DialogSingleButton fragment =
				(DialogSingleButton) context.getSupportFragmentManager().findFragmentByTag(REMOTE_CONTROL_ERROR_DIALOG_TAG);
		if (fragment == null) { //Only shows it if the previous is already dismissed

			String errorString;
			// Any value other than 1, including 0 and unknown values, shows the P002 message.
			if (cmdErrorDestination == 1) {
				errorString = "error_P001_message";
			} else {
				errorString = "error_P002_message";
			}

			DialogNoButton dialog = DialogNoButton.Companion.getInstance("ALERT_HEADER_ATTENTION",
					errorString, true);

			FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
			ft.add(dialog, REMOTE_CONTROL_ERROR_DIALOG_TAG);
			ft.commitAllowingStateLoss();
		}

	}

	public static void showNoRemoteControlAlert(FragmentActivity caller) {
		// With no listener and turnon false, this shows the no-button remote control message.
		showNoRemoteControlAlert(caller,null,false);
	}



	public static void removeNoRemoteControlAlert(FragmentActivity caller) {

		DialogFragment fragment = (DialogFragment) caller
				.getSupportFragmentManager().findFragmentByTag(REMOTE_CONTROL_ERROR_DIALOG_TAG);
		if(fragment != null) {
			fragment.dismiss();
		}
	}

	public static void removeMachineInStandbyAlert(FragmentActivity caller) {

		DialogFragment fragment = (DialogFragment) caller
				.getSupportFragmentManager().findFragmentByTag(STANDBY_ERROR_DIALOG_TAG);

		if(fragment != null) {
			fragment.dismiss();
		}
	}


	public static void showMachineInStandbyAlert(FragmentActivity caller, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {

		// The tag is shared with the remote control dialogs. If a DialogSingleButton or
		// DialogNoButton is already registered under it, this cast throws ClassCastException.
		DialogTwoButtons dialog = (DialogTwoButtons) caller
				.getSupportFragmentManager().findFragmentByTag(STANDBY_ERROR_DIALOG_TAG);
		if(dialog == null) {
			dialog = DialogTwoButtons.getInstance("ALERT_HEADER_MACHINE_OFF","ALERT_MACHINE_DISPLAY_OFF", "ALERT_BUTTON_TURNON","ALERT_BUTTON_DISCONNECT",onPositiveClick,onNegativeClick,false);

			FragmentTransaction ft = caller.getSupportFragmentManager().beginTransaction();
			ft.add(dialog, STANDBY_ERROR_DIALOG_TAG);
			ft.commitAllowingStateLoss();
		}

	}


	public static void showNoRemoteControlAlert(FragmentActivity caller, DialogInterface.OnClickListener btnListener, boolean turnon) {

		String headerKey = "REMOTE_CONTROL_TITLE";
		String messageKey = "REMOTE_CONTROL_MESSAGE";
		if(turnon) {
			headerKey = "ALERT_HEADER_MACHINE_OFF";
			messageKey = "REMOTE_CONTROL_TURNON_MESSAGE";
		}

		// The tag is shared with the standby dialog, so a DialogTwoButtons or DialogNoButton found
		// here fails this cast.
		DialogSingleButton dialog1 = (DialogSingleButton) caller
				.getSupportFragmentManager().findFragmentByTag(REMOTE_CONTROL_ERROR_DIALOG_TAG);
		if(dialog1 == null) {
			if (btnListener != null) {
				// A DialogSingleButton is used only when a listener is given; otherwise a
				// DialogNoButton is shown under the same tag.
				dialog1 = DialogSingleButton.getInstance(headerKey, messageKey, "ALERT_BUTTON_OK", btnListener, false);

				FragmentTransaction ft = caller.getSupportFragmentManager().beginTransaction();
				ft.add(dialog1, REMOTE_CONTROL_ERROR_DIALOG_TAG);
				ft.commitAllowingStateLoss();
			} else {

				DialogNoButton dialog = DialogNoButton.Companion.getInstance(headerKey, messageKey, true);

				FragmentTransaction ft = caller.getSupportFragmentManager().beginTransaction();
				ft.add(dialog, REMOTE_CONTROL_ERROR_DIALOG_TAG);
				ft.commitAllowingStateLoss();
			}
		}
	}

	public static void showAdvancedBSPopup(FragmentActivity caller) {
		DialogAdvancedBS dialog = (DialogAdvancedBS) caller
				.getSupportFragmentManager().findFragmentByTag(ADVANCED_BS_DIALOG_TAG);
		// Checking the tag first keeps repeated calls from stacking copies of this popup.
		if (dialog == null) { //Only shows one of them at a time

			dialog = DialogAdvancedBS.getInstance("five_cups_popup_title", "five_cups_popup_message", "ALERT_BUTTON_OK", null, false);


			FragmentTransaction ft = caller.getSupportFragmentManager().beginTransaction();
			ft.add(dialog, ADVANCED_BS_DIALOG_TAG);
			ft.commitAllowingStateLoss();
		}
	}

}
