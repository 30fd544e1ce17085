/*
 * Profile screen's host: profiles in a SparseArray keyed by index, the selected index, selection
 * reports, and the connected or offline machine.
 */
package it.zensalio.itf;

import android.util.SparseArray;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.Profile;

public interface ProfilesCallbacks {

    SparseArray<Profile> getProfiles();

    Integer getSelectedProfileIndex();

    void profileSelected(int profileIndex);

    EcamMachine getConnectedEcam();

    EcamMachine getOfflineEcam();
}
