/*
 * Turns the SDK answer to a datapoint fetch into a list of Datapoint objects with String values
 * for a MiteNiaFetchDatapointsCB, whatever the SDK value type T is. Errors are forwarded as their
 * type name and message. Nothing is built when the callback is null.
 */
package it.zensalio.ayla.listener;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import it.zensalio.ayla.callback.MiteNiaFetchDatapointsCB;
import app.ayla.model.Datapoint;

import java.util.ArrayList;
import java.util.List;

public class MiteNiaFetchDatapointsListener<T> implements Response.Listener<AylaDatapoint<T>[]>, ErrorListener {

    private static final String LOG_TAG = MiteNiaFetchDatapointsListener.class.getSimpleName();

    /**
     * Declared without a type argument; the String conversion below makes its output independent
     * of T.
     */
    private MiteNiaFetchDatapointsCB fetchDatapointsCB;

    public MiteNiaFetchDatapointsListener(MiteNiaFetchDatapointsCB fetchDatapointsCB) {
        this.fetchDatapointsCB = fetchDatapointsCB;
    }

    @Override
    public void onResponse(AylaDatapoint<T>[] response) {
        AylaLog.d(LOG_TAG, "Scaricamento datapoints OK");
        if (fetchDatapointsCB != null) {
            List<Datapoint<String>> datapointList = new ArrayList<>();
            // The output keeps the order of the response array, and an empty array gives an empty
            // list that is still passed to the callback.
            for (AylaDatapoint<T> datapoint : response) {
                // Tutti i valori scaricati vengono convertiti in "String"
                Datapoint<String> stringDatapoint = new Datapoint<>();
                // A null value stays null, and any other value becomes its toString(), so an
                // Integer 42 arrives as "42".
                stringDatapoint.setValue(datapoint.getValue() != null ? datapoint.getValue().toString() : null);
                stringDatapoint.setCreatedAt(datapoint.getCreatedAt());
                stringDatapoint.setUpdatedAt(datapoint.getUpdatedAt());
                stringDatapoint.setMetadata(datapoint.getMetadata());
                datapointList.add(stringDatapoint);
            }
            fetchDatapointsCB.onFetchDatapointsOk(datapointList);
        }
    }

    @Override
    public void onErrorResponse(AylaError error) {
        AylaLog.e(LOG_TAG, "Errore scaricamento datapoints (" + error.getErrorType().name() + ")\n" + error.getMessage());

        if (fetchDatapointsCB != null) {
            fetchDatapointsCB.onFetchDatapointsError(error.getErrorType().name(), error.getMessage());
        }
    }

}
