package it.zensalio.ayla.callback;

/**
 * Interfaccia che racchiude le callback per la gestione degli eventi nell'SDK di MiteNia
 */
public interface MiteNiaCB<D> extends
        MiteNiaTokenAuthCB,
        MiteNiaAuthCB,
        MiteNiaSessionManagerCB,
        MiteNiaDeviceManagerCB,
        MiteNiaDeviceChangedCB,
        MiteNiaFetchDatapointsCB,
        MiteNiaCreateDatapointCB<D> {

}
