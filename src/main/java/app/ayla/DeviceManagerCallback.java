package app.ayla;

import android.text.TextUtils;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.change.ListChange;
import com.mitenia.aylasdk.error.AylaError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ayla.callback.DeviceListCallback;
import app.ayla.mapper.AylaDeviceMapper;
import app.ayla.model.DeviceError;
import app.ayla.model.PropertyStore;

/**
 * Forwards device manager events to a DeviceListCallback. Once initialization completes, it
 * attaches the change listener to every known device.
 */
public class DeviceManagerCallback implements AylaDeviceManager.DeviceManagerListener {

	private static final String TAG = "d";

	/** Session name */
	private String sessionName;

	/** Callback */
	private DeviceListCallback callback;

	/** Devices change callback */
	private AylaDevice.DeviceChangeListener deviceChangeListener;


	/**
	 * Costruttore
	 * @param sessName Nome sessione
	 * @param cb Callback dispositivi
	 * @param devLstnr Callback modifiche ai dispositivi
	 */
	public DeviceManagerCallback(final String sessName, final DeviceListCallback cb,
								 final AylaDevice.DeviceChangeListener devLstnr) {
		// Controllo i parametri
		if (TextUtils.isEmpty(sessName) || devLstnr == null) {
			// The change listener is required because it is attached to devices without a null
			// check.
			throw new RuntimeException("Please specify an Ayla Networks session name and a listener for Ayla Networks device changes");
		}

		// Imposto i parametri di chiamata
		this.sessionName = sessName;
		this.callback = cb;
		this.deviceChangeListener = devLstnr;
	} /* Fine costruttore */


	/**
	 * The added and removed lists are always passed non-null, and are empty when listChange or its
	 * parts are null.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void deviceListChanged(ListChange listChange) {
		// Inizializzo le variabili di supporto
		List<PropertyStore> addedDevices = new ArrayList<>();
		List<String> addedDeviceDsn = new ArrayList<>();
		List<String> removedDeviceDsn = new ArrayList<>();
		StringBuilder addedDevs = new StringBuilder();
		StringBuilder remDevs = new StringBuilder();

		if (listChange != null) {
			if (listChange.getAddedItems() != null) {
				// Messaggio di stato
				String separator = "";

				// Elenco dei dispositivi aggiunti
				for (Object device : listChange.getAddedItems()) {
					// Only AylaDevice items are mapped and reported. Other types are logged and
					// dropped, so added lists can be shorter than getAddedItems().
					if (device instanceof AylaDevice) {
						// Aggiungo il dispositivo alla lista dei device aggiunti
						addedDevices.add(AylaDeviceMapper.toDeviceModelWithProperties((AylaDevice) device));

						// Aggiungo il DSN alla lista dei DSN aggiunti
						addedDeviceDsn.add(((AylaDevice) device).getDsn());

						// Aggiungo l'elemento alla stringa di stato
						addedDevs.append(separator);
						// The separator is empty before the first item, so two devices log as "A,
						// B" with no leading comma.
						addedDevs.append(device);

						// Imposto il separatore per il messaggio di stato
						separator = ", ";
					} else {
						AylaLog.w(TAG, "Tipo dispositivo sconosciuto (classe java " + device.getClass().getCanonicalName() + ")");
					}
				}
			}

			// Removed devices arrive only as DSN strings, so they are passed on as identifiers
			// rather than models.
			if (listChange.getRemovedIdentifiers() != null) {
				// Salvo i DSN dei dispositivi rimossi
				removedDeviceDsn.addAll(listChange.getRemovedIdentifiers());

				// Messaggio di stato
				String separator = "";

				// Elenco dei dispositivi rimossi
				for (String identId : listChange.getRemovedIdentifiers()) {
					remDevs.append(separator);
					remDevs.append(identId);

					// Imposto il separatore per il messaggio di stato
					separator = ", ";
				}
			}
		}

		AylaLog.d(TAG, "Lista dispositivi modificata\nAggiunti: " + addedDevs.toString() + "\nRimossi: " + remDevs.toString());

		if (this.callback != null) {
			this.callback.onDeviceListChanged(addedDevices, removedDeviceDsn);
		}
	} /* Fine deviceListChanged */


	@Override
	public void deviceManagerError(AylaError error) {
		// Messaggio di errore
		AylaLog.e(TAG, "Errore (" + error.getErrorType().name() + "): " + error.getMessage());

		if (this.callback != null) {
			this.callback.onDeviceManagerError(error.getErrorType().name(), error.getMessage());
		}
	} /* Fine deviceManagerError */


	@Override
	public void deviceManagerInitComplete(Map<String, AylaError> deviceErrors) {
		// Messaggio di stato
		AylaLog.d(TAG, "Inizializzazione device manager completata");

		// The change listener is attached only to devices present at init completion. Devices
		// added later through deviceListChanged do not get it here.
		if(MiteNia.sharedInstance() != null && MiteNia.sharedInstance().getSessionManager(this.sessionName) != null
				&& MiteNia.sharedInstance().getSessionManager(this.sessionName).getDeviceManager() != null) {
			// Recupero il gestore dispositivi
			AylaDeviceManager deviceManager = MiteNia.sharedInstance().getSessionManager(this.sessionName).getDeviceManager();

			if (deviceManager != null) {
				for (AylaDevice device : deviceManager.getDevices()) {
					device.addListener(this.deviceChangeListener);
				}
			}
		}

		// Devices that failed to initialize are reported only when the map has entries, so
		// onDeviceInitErrors is never called with an empty list.
		if (deviceErrors != null && !deviceErrors.isEmpty()) {
			List<DeviceError> errors = new ArrayList<>();

			// Messaggio di stato
			StringBuilder devsWithErrors = new StringBuilder();
			String separator = "";

			// A DSN can map to a null error. The callback then gets empty type and message, while
			// the log shows "generico" placeholders.
			for (String dsn : deviceErrors.keySet()) {
				// Costruisco l'errore del dispositivo
				DeviceError deviceError = new DeviceError();
				deviceError.setDsn(dsn);
				deviceError.setErrorType(deviceErrors.get(dsn) != null ? deviceErrors.get(dsn).getErrorType().name() : "");
				deviceError.setMessage(deviceErrors.get(dsn) != null ? deviceErrors.get(dsn).getMessage() : "");

				// Aggiungo l'errore alla lista
				errors.add(deviceError);

				// Aggiungo il dispositivo al messaggio di stato
				devsWithErrors.append(separator);
				devsWithErrors.append("DSN: ");
				devsWithErrors.append(dsn);
				devsWithErrors.append("\nErrore (");
				devsWithErrors.append(deviceErrors.get(dsn) != null ? deviceErrors.get(dsn).getErrorType().name() : "generico");
				devsWithErrors.append("): ");
				devsWithErrors.append(deviceErrors.get(dsn) != null ? deviceErrors.get(dsn).getMessage() : "errore generico");

				// Imposto il separatore per il messaggio di errore
				separator = "\n\n";
			}

			// Messaggio di stato
			AylaLog.e(TAG, "Alcuni dispositivi hanno riportato errori durante l'inizializzazione\n" + devsWithErrors.toString());

			if (this.callback != null) {
				this.callback.onDeviceInitErrors(errors);
			}
		}
	} /* Fine deviceManagerInitComplete */


	@Override
	public void deviceManagerInitFailure(final AylaError error, final AylaDeviceManager.DeviceManagerState failureState) {
		// Messaggio di errore
		AylaLog.e(TAG, "Errore durante l'inizializzazione (" + error.getErrorType().name() + "): " + error.getMessage() + " (" + failureState.name() + ")");

		if (this.callback != null) {
			this.callback.onDeviceManagerInitFailure(error.getErrorType().name(), error.getMessage(),
					failureState.name());
		}
	} /* Fine deviceManagerInitFailure */


	@Override
	public void deviceManagerStateChanged(AylaDeviceManager.DeviceManagerState oldState, AylaDeviceManager.DeviceManagerState newState) {
		// Messaggio di stato
		AylaLog.d(TAG, "Stato gestore dispositivi modificato: " + oldState.name() + " => " + newState.name());

		// Only the Ready state reaches the callback. All other states are only logged, and unknown
		// ones hit the default branch with a warning.
		if (this.callback != null) {
			// Gestisco gli stati disponibili
			switch (newState) {
				case Uninitialized:
					break;

				case FetchingDeviceList:
					break;

				case FetchingDeviceProperties:
					break;

				case FetchingLanConfig:
					break;

				case Ready:
					this.callback.onDeviceManagerReady();
					break;

				case Error:
					break;

				case Paused:
					break;

				default:
					AylaLog.w(TAG, "Stato gestore dispositivi non gestito: " + newState.name());
					break;
			}
		}
	} /* Fine deviceManagerStateChanged */

} /* Fine classe */
