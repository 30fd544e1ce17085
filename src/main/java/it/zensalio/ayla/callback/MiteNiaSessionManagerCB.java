package it.zensalio.ayla.callback;

/**
 * Empty for now; the session manager listener forwards nothing to it.
 */
public interface MiteNiaSessionManagerCB {

    // Nel caso volessimo ricevere eventi sul session manager andranno aggiunti qui

}
