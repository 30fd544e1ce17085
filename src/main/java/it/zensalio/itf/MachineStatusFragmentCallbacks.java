/*
 * Host operations for the machine-status screen: monitor data by key, the initial alarm state, the
 * connected machine, connecting by MAC, normal or silent disconnect, and scanning; dialogs come
 * from ShowDialogCallback.
 */
package it.zensalio.itf;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;

public interface MachineStatusFragmentCallbacks extends ShowDialogCallback {

    MonitorData getLastMonitorData(int monitorKey);

    void setInitialAlarmStatus(boolean alarmsOn);

    EcamMachine getConnectedEcam();

    void connectToMachine(String mac);

    void disconnectFromCurrentMachine();

    void silentDisconnectFromCurrentMachine();

    void goToScan();

    void startScan();
}
