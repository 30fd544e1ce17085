package app.ayla;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaDatapoint;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import app.ayla.callback.DatapointResultCallback;
import app.ayla.model.Datapoint;

/**
 * Adapts a single datapoint fetch for type T into a Datapoint<T> for the app callback. With a null
 * callback, results are only logged.
 */
public class DatapointCallback<T> implements Response.Listener<AylaDatapoint<T>>, ErrorListener {

	private static final String TAG = "b";

	/** Callback */
	private DatapointResultCallback<T> callback;


	/**
	 * Costruttore
	 * @param cb Callback datapoint
	 */
	public DatapointCallback(final DatapointResultCallback<T> cb) {
		// Imposto il parametro di chiamata
		this.callback = cb;
	} /* Fine costruttore */


	@Override
	public void onResponse(final AylaDatapoint<T> response) {
		// Messaggio di stato
		AylaLog.d(TAG, "VIP: Caricamento datapoint OK");

		if (this.callback != null) {
			// Costruisco la struttura dei dati
			Datapoint<T> data = new Datapoint<>();
			// Value, timestamps and metadata are passed through as the SDK returns them.
			data.setValue(response.getValue());
			data.setCreatedAt(response.getCreatedAt());
			data.setUpdatedAt(response.getUpdatedAt());
			data.setMetadata(response.getMetadata());

			this.callback.onDatapointLoaded(data);
		}
	} /* Fine onResponse */


	@Override
	public void onErrorResponse(final AylaError error) {
		// Messaggio di errore
		AylaLog.e(TAG, "Errore caricamento datapoint (" + error.getErrorType().name() + ")\n" + error.getMessage());

		// The error type is passed on by enum name, so receivers compare strings rather than the
		// SDK type.
		if (this.callback != null) {
			this.callback.onDatapointError(error.getErrorType().name(), error.getMessage());
		}
	} /* Fine onErrorResponse */

} /* Fine classe */
