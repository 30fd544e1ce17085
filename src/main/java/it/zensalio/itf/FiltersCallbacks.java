/*
 * Lets a filter screen read the connected or offline machine and report the chosen filters, on top
 * of the dialog support from ShowDialogCallback.
 */
package it.zensalio.itf;

import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.handlers.FilterHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public interface FiltersCallbacks extends ShowDialogCallback {

    EcamMachine getConnectedEcam();

    EcamMachine getOfflineEcam();

    void filtersSelected(CopyOnWriteArrayList<FilterHandler.Filters> filters);
}
