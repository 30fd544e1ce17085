/*
 * Lists tracked user actions, each with a fixed integer code in value. The codes have gaps and do
 * not follow declaration order, so anything that sends or stores an action should use value, not
 * ordinal.
 */
package it.zensalio.tracking

enum class UserActionId(val value: Int) {
    EvAppLaunch(33),
    EvHomeConnected(35),
    EvStandardBeverageList(37),
    EvStatistics(39),
    EvRalviTec(44),
    EvHelpManualsHome(45),
    EvSupport(54),
    EvPairingOk(57),
    EvScanFailedBTOFF(58),
    EvScanFailedNoMachine(59),
    EvChangeProfile(61),
    EvSaveNewRecipe(62),
    EvCustomRecipe(63),
    EvPrepareBeverage(66),
    EvPrepareBeverageHome(67),
    EvAlarmFromRight(70),
    EvChangeProfileNameIcon(73),
    EvSaveWaterHardness(74),
    EvPinActivation(75),
    EvCountryChange(77),
    EvBeanSystemList(79),
    EvBeanSystemCreated(80),
    EvBeanSystemDeleted(81),
    EvBeanSystemADVDone(82),
    EvLoginPage(83),
    EvRegistrationComplete(84),
    EvAccountCostumization(85)
}
