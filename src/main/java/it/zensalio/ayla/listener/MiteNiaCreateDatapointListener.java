/*
 * Passes the SDK result of creating a datapoint on to a MiteNiaCreateDatapointCB. A successful
 * AylaDatapoint is copied into a Datapoint that keeps the same value type T, and an error is
 * reduced to its type name and message. With a null callback, both paths only write to the log.
 */
package it.zensalio.ayla.listener;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import it.zensalio.ayla.callback.MiteNiaCreateDatapointCB;
import app.ayla.model.Datapoint;

public class MiteNiaCreateDatapointListener<T> implements Response.Listener<AylaDatapoint<T>>, ErrorListener {

    private static final String LOG_TAG = MiteNiaCreateDatapointListener.class.getSimpleName();

    private MiteNiaCreateDatapointCB<T> createDatapointCB;

    public MiteNiaCreateDatapointListener(MiteNiaCreateDatapointCB<T> createDatapointCB) {
        this.createDatapointCB = createDatapointCB;
    }

    @Override
    public void onResponse(AylaDatapoint<T> response) {
        AylaLog.d(LOG_TAG, "VIP: Caricamento datapoint OK");
        if (createDatapointCB != null) {
            // The value, creation time, update time and metadata are copied. The value keeps its
            // type T without any conversion.
            Datapoint<T> datapoint = new Datapoint<>();
            datapoint.setValue(response.getValue());
            datapoint.setCreatedAt(response.getCreatedAt());
            datapoint.setUpdatedAt(response.getUpdatedAt());
            datapoint.setMetadata(response.getMetadata());
            createDatapointCB.onCreateDatapointOk(datapoint);
        }
    }

    @Override
    public void onErrorResponse(AylaError error) {
        AylaLog.e(LOG_TAG, "Errore caricamento datapoint (" + error.getErrorType().name() + ")\n" + error.getMessage());

        // Forwards the same error type name and message that were just logged.
        if (createDatapointCB != null) {
            createDatapointCB.onCreateDatapointError(error.getErrorType().name(), error.getMessage());
        }
    }

}
