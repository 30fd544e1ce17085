/*
 * Turns a machine status snapshot (MonitorData) and an optional recipe into alarm messages, and
 * shows or dismisses the fragment dialogs that report them. collectRecipeAlarms and collectAlarms
 * build maps from AlarmKey to resolved text. They check, in order, machine alarm flags, physical
 * switches, the accessories the recipe needs, and then the not-ready or error and the off states.
 * Because every insert is a putIfAbsent, the first message stored for a key is the one kept.
 * getWarningMessages returns unresolved string keys instead, and the dialog helpers find existing
 * dialogs through the fixed tags "TurningOnErrorsDialog" and "RemoteControlErrorsDialog".
 */
package app.alerts;

import app.beverage.AccessoryAlarmKey;
import app.beverage.AlarmKey;
import app.beverage.MachineAlarm;
import app.beverage.MachineNotReadyAlarmKey;
import app.beverage.MachineOffAlarmKey;
import app.beverage.MachineSetting;
import app.beverage.MachineSwitch;

import app.coffee.BeverageUtils;
import app.coffee.StringResolver;

import app.dialog.SimpleErrorDialogFragment;
import app.dialog.SingleButtonDialog;

import app.meldenex.connect.MachineController;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import analytics2.MachineManager;

import logging.Logger;

import it.zensalio.AnalyticsHelper;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.model.ParameterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AlertHelper {

    /**
     * Used when a specific beverage is about to be prepared: only alarms that block this recipe
     * are reported, and flags 5 and 15 are filtered by the recipe's BLEND parameter.
     */
    public static HashMap<AlarmKey, String> collectRecipeAlarms(
            Context context,
            RecipeData recipeData,
            MonitorData monitor,
            StringResolver resolver
    ) {
        HashMap<AlarmKey, String> alarms = new HashMap<>();

        // The monitor's flags are read before recipeData is checked, so monitor must be non-null
        // in every case, while a null recipeData yields an empty map.
        ArrayList<Integer> activeFlags = monitor.getActiveFlags();
        if (recipeData == null) return alarms;

        boolean mixerPresent = false;
        // With no BLEND parameter, mixerPresent stays false and flags 5 and 15 are dropped
        // entirely, whatever mixerSelected holds.
        int mixerSelected = 0;
        // If several BLEND parameters exist, the last one's default value is the one used.
        // a deleted custom beverage holds no parameters
        for (ParameterModel pm : recipeData.getParameters() != null ? recipeData.getParameters() : new ArrayList<ParameterModel>()) {
            if (pm.getId() == MachineSetting.BLEND.getCode()) {
                mixerSelected = pm.getDefValue();
                mixerPresent = true;
            }
        }

        // machine alarms
        for (Integer flagIndex : activeFlags) {
            // Each active flag index maps to one MachineAlarm, so each flag adds at most one
            // entry.
            MachineAlarm alarm = MachineAlarm.fromCode(flagIndex);
            Logger.log("Alarm: %s", alarm.toString());
            // these alarms are not reported here; descaling is only logged
            if (alarm == MachineAlarm.DESCALE_ALARM ||
                    alarm == MachineAlarm.REPLACE_WATER_FILTER ||
                    alarm == MachineAlarm.CLEAN_KNOB ||
                    alarm == MachineAlarm.TOO_MUCH_COFFEE ||
                    alarm == MachineAlarm.COFFEE_INFUSER_MOTOR_NOT_WORKING ||
                    alarm == MachineAlarm.EMPTY_DRIP_TRAY ||
                    alarm == MachineAlarm.EXPANSION_SUBMODULES_PROB ||
                    alarm == MachineAlarm.CONDENSE_FAN_PROBLEM)
            {

                // DESCALE_ALARM is the only skipped alarm that leaves a trace: an analytics event
                // that the helper's name says is logged once. The other skipped alarms are dropped
                // without any record.
                if (alarm == MachineAlarm.DESCALE_ALARM) {
                    AnalyticsHelper.INSTANCE.logNonBlockingAlarmOnce(context);
                }

                continue;
            } else if (flagIndex.intValue() == 5 || flagIndex.intValue() == 15) {
                // alarms 5 and 15 only count when they match the selected blend
                if (mixerPresent) {
                    // For example, flag 5 with BLEND default 0 is reported and flag 5 with BLEND 1
                    // is not. Flag 15 is reported only with BLEND 1, and any other BLEND value
                    // reports neither.
                    if (flagIndex.intValue() == 5 && mixerSelected == 0) {
                        alarms.putIfAbsent(alarm, resolver.resolve(context, BeverageUtils.getAlarmMessageKey(alarm)));
                    } else if (flagIndex.intValue() == 15 && mixerSelected == 1) {
                        alarms.putIfAbsent(alarm, resolver.resolve(context, BeverageUtils.getAlarmMessageKey(alarm)));
                    }
                }

                continue;
            }

            // If two flags resolve to the same alarm, the message stored first wins.
            alarms.putIfAbsent(alarm, resolver.resolve(context, BeverageUtils.getAlarmMessageKey(alarm)));
        }

        // machine switches
        if (monitor.isFlagSet(MachineSwitch.COFFEE_WASTE_CONTAINER)) {
            // The switch checks ignore the recipe. MachineSwitch values share the map with
            // MachineAlarm keys, so both types serve as AlarmKey.
            alarms.putIfAbsent(
                    MachineSwitch.COFFEE_WASTE_CONTAINER,
                    resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.COFFEE_WASTE_CONTAINER))
            );
        }
        if (monitor.isFlagSet(MachineSwitch.WATER_TANK_ABSENT)) {
            alarms.putIfAbsent(
                    MachineSwitch.WATER_TANK_ABSENT,
                    resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_TANK_ABSENT))
            );
        }
        if (monitor.isFlagSet(MachineSwitch.DOOR_OPENED)) {
            alarms.putIfAbsent(
                    MachineSwitch.DOOR_OPENED,
                    resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.DOOR_OPENED))
            );
        }

        // accessories required by the beverage
        if (MachineManager.getInstance().usesAccessorySelection()) {
            // In this mode the recipe's ACCESSORIO default value names the accessory it needs. A
            // value of 0 needs none, and an alarm is added only when the monitor does not report
            // that value as a feature.
            ParameterModel accessory = recipeData.getParameter(MachineSetting.ACCESSORIO.getCode());
            if (accessory != null && accessory.getDefValue() != 0 && !monitor.hasFeature(accessory.getDefValue())) {
                // Example: accessory value 2 with reserved value 4 yields the caraffe-clean text.
                // Value 2 with any other reserved value, or any other missing accessory, yields
                // the accessory's own message key.
                if (accessory.getDefValue() == 2 && monitor.getReserved() == 4) {
                    alarms.putIfAbsent(new AccessoryAlarmKey(accessory.getDefValue()), resolver.resolve(context, "ALERT_CARAFFE_CLEAN"));
                } else {
                    alarms.putIfAbsent(new AccessoryAlarmKey(accessory.getDefValue()), resolver.resolve(context, BeverageUtils.getAccessoryKey(accessory.getDefValue())));
                }
            }
        } else {
            // Without accessory selection, milk recipes that are not ciocco need IFD_CARAFFE set.
            // If it is set but WATER_SPOUT is also set, the clean message is stored under the
            // WATER_SPOUT key.
            if (recipeData.hasMilk() && !recipeData.isCiocco()) {
                if (!monitor.isFlagSet(MachineSwitch.IFD_CARAFFE)) {
                    alarms.putIfAbsent(MachineSwitch.IFD_CARAFFE, resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.IFD_CARAFFE)));
                } else if (monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
                    alarms.putIfAbsent(MachineSwitch.WATER_SPOUT, resolver.resolve(context, "ALERT_CARAFFE_CLEAN"));
                }
            }
            if (recipeData.isCiocco() && !monitor.isFlagSet(MachineSwitch.CIOCCO_TANK)) {
                alarms.putIfAbsent(
                        MachineSwitch.CIOCCO_TANK,
                        resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.CIOCCO_TANK))
                );
            }
            // This WATER_SPOUT entry and the clean-caraffe one above cannot both apply, because
            // one requires the flag cleared and the other requires it set.
            if (recipeData.isAdjustable() && !monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
                alarms.putIfAbsent(
                        MachineSwitch.WATER_SPOUT,
                        resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_SPOUT))
                );
            }
        }

        // The generic not-ready message appears only when no specific cause was found, so a
        // concrete alarm always takes its place.
        if (alarms.isEmpty() && !monitor.isReady()) {
            alarms.putIfAbsent(new MachineNotReadyAlarmKey(), resolver.resolve(context, "VIEW_C13_MACHINE_NOTREADY"));
        }

        // The off entry is added whatever else is present, so the map may hold both alarms and the
        // machine-off message.
        if (monitor.isIdle()) {
            alarms.putIfAbsent(new MachineOffAlarmKey(), resolver.resolve(context, "ALERT_HEADER_MACHINE_OFF"));
        }

        return alarms;
    }

    /**
     * Same pipeline as collectRecipeAlarms with three differences. It has no BLEND filtering, so
     * flags 5 and 15 are reported like any other alarm. Its skip list drops EMPTY_WATER_TANK and
     * both bean-empty alarms but keeps TOO_MUCH_COFFEE and COFFEE_INFUSER_MOTOR_NOT_WORKING. It
     * checks monitor.isError() instead of the not-ready fallback.
     */
    public static HashMap<AlarmKey, String> collectAlarms(
            Context context,
            RecipeData recipeData,
            MonitorData monitor,
            StringResolver resolver
    ) {
        HashMap<AlarmKey, String> alarms = new HashMap<>();

        ArrayList<Integer> activeFlags = monitor.getActiveFlags();
        if (recipeData == null) return alarms;

        // machine alarms
        for (Integer flagIndex : activeFlags) {
            MachineAlarm alarm = MachineAlarm.fromCode(flagIndex);
            Logger.log("Alarm: %s", alarm.toString());
            // these alarms are not reported here; descaling is only logged
            if (alarm == MachineAlarm.DESCALE_ALARM ||
                    alarm == MachineAlarm.REPLACE_WATER_FILTER ||
                    alarm == MachineAlarm.CLEAN_KNOB ||
                    alarm == MachineAlarm.EMPTY_WATER_TANK ||
                    alarm == MachineAlarm.EMPTY_DRIP_TRAY ||
                    alarm == MachineAlarm.EXPANSION_SUBMODULES_PROB ||
                    alarm == MachineAlarm.CONDENSE_FAN_PROBLEM ||
                    alarm == MachineAlarm.COFFEE_BEANS_EMPTY ||
                    alarm == MachineAlarm.COFFEE_BEANS_EMPTY_TWO)
            {

                // As in the recipe variant, only the descale alarm is logged to analytics before
                // it is skipped.
                if (alarm == MachineAlarm.DESCALE_ALARM) {
                    AnalyticsHelper.INSTANCE.logNonBlockingAlarmOnce(context);
                }

                continue;
            }

            alarms.putIfAbsent(alarm, resolver.resolve(context, BeverageUtils.getAlarmMessageKey(alarm)));
        }

        // machine switches
        if (monitor.isFlagSet(MachineSwitch.COFFEE_WASTE_CONTAINER)) {
            alarms.putIfAbsent(
                    MachineSwitch.COFFEE_WASTE_CONTAINER,
                    resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.COFFEE_WASTE_CONTAINER))
            );
        }
        if (monitor.isFlagSet(MachineSwitch.WATER_TANK_ABSENT)) {
            alarms.putIfAbsent(
                    MachineSwitch.WATER_TANK_ABSENT,
                    resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_TANK_ABSENT))
            );
        }
        if (monitor.isFlagSet(MachineSwitch.DOOR_OPENED)) {
            alarms.putIfAbsent(
                    MachineSwitch.DOOR_OPENED,
                    resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.DOOR_OPENED))
            );
        }

        // accessories required by the beverage
        if (MachineManager.getInstance().usesAccessorySelection()) {
            // The accessory and switch checks still read the recipe, which is why a null
            // recipeData returns early above.
            ParameterModel accessory = recipeData.getParameter(MachineSetting.ACCESSORIO.getCode());
            if (accessory != null && accessory.getDefValue() != 0 && !monitor.hasFeature(accessory.getDefValue())) {
                if (accessory.getDefValue() == 2 && monitor.getReserved() == 4) {
                    alarms.putIfAbsent(new AccessoryAlarmKey(accessory.getDefValue()), resolver.resolve(context, "ALERT_CARAFFE_CLEAN"));
                } else {
                    alarms.putIfAbsent(new AccessoryAlarmKey(accessory.getDefValue()), resolver.resolve(context, BeverageUtils.getAccessoryKey(accessory.getDefValue())));
                }
            }
        } else {
            if (recipeData.hasMilk() && !recipeData.isCiocco()) {
                if (!monitor.isFlagSet(MachineSwitch.IFD_CARAFFE)) {
                    alarms.putIfAbsent(MachineSwitch.IFD_CARAFFE, resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.IFD_CARAFFE)));
                } else if (monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
                    alarms.putIfAbsent(MachineSwitch.WATER_SPOUT, resolver.resolve(context, "ALERT_CARAFFE_CLEAN"));
                }
            }
            if (recipeData.isCiocco() && !monitor.isFlagSet(MachineSwitch.CIOCCO_TANK)) {
                alarms.putIfAbsent(
                        MachineSwitch.CIOCCO_TANK,
                        resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.CIOCCO_TANK))
                );
            }
            if (recipeData.isAdjustable() && !monitor.isFlagSet(MachineSwitch.WATER_SPOUT)) {
                alarms.putIfAbsent(
                        MachineSwitch.WATER_SPOUT,
                        resolver.resolve(context, BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_SPOUT))
                );
            }
        }

        // Unlike the not-ready fallback, the error entry is added even when other alarms are
        // already present. It reuses the MachineNotReadyAlarmKey type with the UNKNOWN_ALARM
        // message.
        if (monitor.isError()) {
            alarms.putIfAbsent(new MachineNotReadyAlarmKey(), resolver.resolve(context, BeverageUtils.getAlarmMessageKey(MachineAlarm.UNKNOWN_ALARM)));
        }

        if (monitor.isIdle()) {
            alarms.putIfAbsent(new MachineOffAlarmKey(), resolver.resolve(context, "ALERT_HEADER_MACHINE_OFF"));
        }

        return alarms;
    }

    /**
     * Returns string keys, not resolved text, so callers must resolve each entry themselves. An
     * empty list means there is nothing to warn about.
     */
    public static ArrayList<String> getWarningMessages(Context context, MonitorData monitorData) {
        // Both machine-type flags come from the MachineManager singleton and decide when the
        // empty-tank warning applies.
        boolean isEcamCompatible = MachineManager.getInstance().machineType.equals(MachineManager.getInstance().ecamType);
        boolean isEcamLatteCompatible = MachineManager.getInstance().machineType.equals(MachineManager.getInstance().ecamLatteType);

        ArrayList<String> warnings = new ArrayList<>();

        if (monitorData.isFlagSet(MachineSwitch.COFFEE_WASTE_CONTAINER)) {
            warnings.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.COFFEE_WASTE_CONTAINER));
        }

        if (monitorData.isFlagSet(MachineSwitch.WATER_TANK_ABSENT)) {
            warnings.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.WATER_TANK_ABSENT));
        }

        if (monitorData.isFlagSet(MachineSwitch.DOOR_OPENED)) {
            warnings.add(BeverageUtils.getSwitchLabelKey(MachineSwitch.DOOR_OPENED));
        }

        // The empty-tank warning is suppressed whenever machine state is 1 and status is 5 through
        // 9. Otherwise it shows on the ecam type only while not idle, and on the latte type even
        // when idle. Example: state 1 with status 4, ecam type, not idle, gives a warning. The
        // same with status 7 gives none.
        if (monitorData.isSetBit(MachineAlarm.EMPTY_WATER_TANK) && (
                (
                    !(
                            monitorData.getMachineState() == 1 &&
                            monitorData.getStatusCode() >= 5 &&
                            monitorData.getStatusCode() <= 9
                    ) &&
                    (
                            (isEcamCompatible && !monitorData.isIdle()) ||
                            isEcamLatteCompatible
                    )
                )
        )) {
            warnings.add(BeverageUtils.getAlarmMessageKey(MachineAlarm.EMPTY_WATER_TANK));
        }

        return warnings;
    }

    public static void dismissTurningOnErrorsDialog(FragmentActivity activity) {
        // The fragment stored under this tag is cast to SingleButtonDialog, so only that dialog
        // type may use the tag. A missing dialog makes the call do nothing.
        DialogFragment dialog = (SingleButtonDialog) activity.getSupportFragmentManager().findFragmentByTag("TurningOnErrorsDialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Masks a serial as "D X" plus the five prefix characters, eleven X's and the two suffix
     * characters. Example: "DABC123XY" gives prefix "ABC12" and suffix "3X", so the result is "D
     * XABC12XXXXXXXXXXX3X". If either part fails to match, the input is returned unchanged, and a
     * null input returns null.
     */
    public static String formatSerialNumber(String serialNumber) {
        String prefix = extractSerialPrefix(serialNumber);
        String suffix = extractSerialSuffix(serialNumber);

        if (prefix == null || suffix == null) return serialNumber;

        return String.format(
                Locale.getDefault(),
                "D X%sXXXXXXXXXXX%s",
                prefix,
                suffix
        );
    }

    /**
     * A null machine gives an empty string. A null or empty name falls back to the display name.
     */
    public static String getMachineName(EcamMachine machine) {
        if (machine == null) {
            return "";
        }

        String name = machine.getName();
        if (name != null && !name.equals("")) return name;
        return machine.getDisplayName();
    }

    public static boolean isTurningOnErrorsDialogShown(FragmentActivity activity) {
        // Detection relies only on the fragment tag used by showTurningOnErrorsDialog.
        SingleButtonDialog dialog = (SingleButtonDialog) activity.getSupportFragmentManager().findFragmentByTag("TurningOnErrorsDialog");
        return dialog != null;
    }

    private static String extractSerialSuffix(String serialNumber) {
        // The suffix is taken from the raw input, without the DLWIFI stripping that
        // extractSerialPrefix does.
        if (serialNumber == null || !serialNumber.matches("D[0-9a-zA-Z]{6}.*")) {
            return null;
        }
        // Indices 6 and 7 follow the prefix range 1 to 5, so the two parts never overlap.
        return serialNumber.substring(6, 8);
    }

    public static String extractSerialPrefix(String serialNumber) {
        if (serialNumber == null) {
            return null;
        }
        // The "DLWIFI_" marker is removed before matching, so a serial with that marker is tested
        // on what follows it.
        if (serialNumber.startsWith("DLWIFI")) {
            serialNumber = serialNumber.replaceFirst("DLWIFI_", "");
        }
        if (serialNumber.matches("D[0-9a-zA-Z]{6}.*")) {
            return serialNumber.substring(1, 6);
        }
        return null;
    }

    public static void showRemoteControlErrorsDialog(FragmentActivity activity, DialogInterface.OnClickListener onOk, boolean isForTurningOn) {
        // A dialog already under this tag blocks a new one, so repeated calls never stack dialogs.
        // Title and message are passed on as keys, not resolved text.
        SingleButtonDialog existingDialog = (SingleButtonDialog) activity.getSupportFragmentManager().findFragmentByTag("RemoteControlErrorsDialog");

        String title;
        String message;

        if (isForTurningOn) {
            title = "ALERT_HEADER_MACHINE_OFF";
            message = "REMOTE_CONTROL_TURNON_MESSAGE";
        } else {
            title = "REMOTE_CONTROL_TITLE";
            message = "REMOTE_CONTROL_MESSAGE";
        }

        // A non-null onOk gets a SingleButtonDialog built with a false flag that wires in the
        // callback. Without a listener, a SimpleErrorDialogFragment is shown instead under the
        // same tag.
        if (existingDialog == null) {
            if (onOk != null) {
                SingleButtonDialog dialog = SingleButtonDialog.createWithTextCancelable(
                        title,
                        message,
                        "ALERT_BUTTON_OK",
                        onOk,
                        false
                );

                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(dialog, "RemoteControlErrorsDialog");
                ft.commit();
            } else {
                SimpleErrorDialogFragment errorDialog = SimpleErrorDialogFragment.Companion.newInstance(title, message, true);
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(errorDialog, "RemoteControlErrorsDialog");
                ft.commit();
            }
        }
    }

    /**
     * Unlike the remote-control dialog, nothing here checks for an existing dialog, so callers can
     * use isTurningOnErrorsDialogShown to avoid showing a second one.
     */
    public static void showTurningOnErrorsDialog(
            FragmentActivity activity,
            ArrayList<String> alarms,
            MachineController machineController,
            StringResolver resolver
    ) {
        String errorsStr = "";

        // Every alarm but the last is wrapped in the ALERT_TURNING_ON_ALARMS format, and the last
        // is appended as is. Example: keys [a, b] give format(key, a) followed by b, and that
        // whole string is formatted once more below. An empty list formats an empty string.
        for (int i = 0; i < alarms.size(); i++) {
            String alarm = resolver.resolve(activity, alarms.get(i));

            if (i != alarms.size() - 1) {
                errorsStr = errorsStr.concat(resolver.format(activity, "ALERT_TURNING_ON_ALARMS", alarm));
            } else {
                errorsStr = errorsStr.concat(alarm);
            }
        }

        // The OK handler gets the controller by closure, so pressing OK both closes the dialog and
        // disconnects.
        SingleButtonDialog dialog = SingleButtonDialog.createWithText(null,
                resolver.format(activity, "ALERT_TURNING_ON_ALARMS", errorsStr),
                "ALERT_BUTTON_OK",
                (dialogInterface, which) ->
                        AlertHelper.onTurnOnDialogOk(machineController, dialogInterface, which));

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "TurningOnErrorsDialog");
        ft.commit();
    }

    /**
     * The dialog is dismissed first. With a null controller, that is all that happens, otherwise
     * disconnectFromCurrentMachine(true) runs.
     */
    private static void onTurnOnDialogOk(MachineController machineController, DialogInterface dialog, int which) {
        dialog.dismiss();
        boolean isEcamCompatible = MachineManager.getInstance().machineType.equals(MachineManager.getInstance().ecamType);

        if (machineController != null) {
            machineController.disconnectFromCurrentMachine(true);
        }
    }

}
