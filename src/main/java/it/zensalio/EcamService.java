package it.zensalio;

import static app.coffee.UtilsKtKt.isWifiType;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.SparseArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics2.MachineManager;
import app.beverage.BeverageType;
import app.beverage.BrewStrength;
import app.beverage.MachineSetting;
import app.ble.BleManager;
import app.coffee.BeverageUtils;
import app.lordenix.MachineDatabase;
import it.zensalio.ecam.EcamFrame;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.Profile;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.BeverageTasteValue;
import it.zensalio.ecam.model.enums.MachineKey;
import it.zensalio.ecam.model.enums.RequestType;
import it.zensalio.ecam.EcamManagerV2;
import it.zensalio.events.BeanSystemParReceivedEvent;
import it.zensalio.events.BeanSystemReceivedEvent;
import it.zensalio.events.BeanSystemSavedEvent;
import it.zensalio.events.BeverageSaveResultEvent;
import it.zensalio.events.ChecksumKoEvent;
import it.zensalio.events.ChecksumOkEvent;
import it.zensalio.events.MachineDisconnectEvent;
import it.zensalio.events.FavoriteBeveragesEvent;
import it.zensalio.events.MachineTimeoutEvent;
import it.zensalio.events.MonitorData2Event;
import it.zensalio.events.ParameterReceivedEvent;
import it.zensalio.events.ParameterWriteEvent;
import it.zensalio.events.ProfileSelectedEvent;
import it.zensalio.events.ProfileUpdateEvent;
import it.zensalio.events.ProfilesNamesReceivedEvent;
import it.zensalio.events.RecipesDefQtyReceivedEvent;
import it.zensalio.events.RecipesNamesReceivedEvent;
import it.zensalio.events.RecipesNamesWritedEvent;
import it.zensalio.events.RecipesPrioritiesEvent;
import it.zensalio.events.RecipesQtyReceivedEvent;
import it.zensalio.events.ScanBleFinishedEvent;
import it.zensalio.events.ScanMachineConnectedEvent;
import it.zensalio.events.SetMachineTimeEvent;
import it.zensalio.events.StatisticEvent;
import it.zensalio.model.BeanSystem;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.MachineDefaults;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import ue.LeScanCallback;

import static it.zensalio.ayla.constant.AylaProperties.CBS_FLOW_TIME;
import static it.zensalio.ayla.constant.AylaProperties.CBS_OPTIMAL_ESPRESSO_COUNTER;

/**
 * The machine over Bluetooth LE, first protocol: scans for machines advertising the transfer
 * service, connects to one, sends it {@link EcamFrame} requests on the transfer characteristic and
 * posts what it answers on the EventBus (monitor data, parameters, write results, timeouts). The
 * monitor data is read every {@link #MONITOR_PERIOD} ms while connected. {@link EcamServiceV2}
 * speaks the second protocol.
 */
public class EcamService extends MachineService {
	public static final UUID TRANSFER_SERVICE = UUID.fromString("00035B03-58E6-07DD-021A-08123A000300");
	public static final UUID TRANSFER_CHARACTERISTIC = UUID.fromString("00035B03-58E6-07DD-021A-08123A000301");
	public static final long MONITOR_PERIOD = 1000;
	public static final long ANSWER_TIMEOUT = 3000;

	private static final byte PROFILE_SELECTION = (byte) 0xA9;
	/** The quantities of a recipe slot; the machine answers with the slot and 0 once it holds them. */
	private static final byte RECIPE_QTY_WRITE = (byte) 0xA7;
	/** The defaults of one beverage: [beverage]; the machine answers the beverage, then a setting id, minimum, default and maximum (two bytes each) per ingredient. */
	private static final byte RECIPE_DEFAULTS_READ = (byte) 0xA2;
	/** The names of the custom recipe slots from first to last, answered as the profile names are. */
	private static final byte CUSTOM_NAMES_READ = (byte) 0xAA;
	private static final int DISPENSE_START = 1;
	private static final int DISPENSE_STOP = 2;
	/** A profile's favourite beverages, kept by the machine: read with [profile], written as [profile, one byte a beverage]; the read's answer is [profile, one byte a beverage]. */
	private static final byte FAVORITES_READ = (byte) 0xAB;
	private static final byte FAVORITES_WRITE = (byte) 0xAC;
	/** A key pressed on the machine: [the key's byte, its bit], as MachineKey places it; the machine answers [the key's byte, 0]. */
	private static final byte KEY_PRESS = (byte) 0xAD;
	/** A custom recipe's name: [slot, name in UTF-16BE, icon], as a profile name is written; the machine answers [slot, 0]. */
	private static final byte CUSTOM_NAME_WRITE = (byte) 0xB5;
	/** The bean system the machine brews with: [bean system]; the machine answers [bean system, 0]. */
	private static final byte BEAN_SYSTEM_SELECTION = (byte) 0xB6;

	protected BleManager bleManager;
	private final ArrayList<EcamMachine> scanned = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final EcamFrame.Assembler assembler = new EcamFrame.Assembler();
	private EcamMachine connected;
	private String connectingAddress;
	private BluetoothGattCharacteristic transfer;
	private RecipeData selectedRecipe;
	private int dispensingBeverage = -1;
	private int lastError;
	private int pendingRequest;
	private boolean monitoring;
	/** A read that goes one beverage a request (quantities, defaults): its request, profile, beverages and the answers so far. */
	private byte eachRequest;
	private int eachProfile;
	private final ArrayList<Integer> eachIds = new ArrayList<>();
	private final ArrayList<byte[]> eachAnswers = new ArrayList<>();
	/** The older version's state: whether the user disconnected, the beverages brewed since the service started (the last first). */
	private boolean manualDisconnect;
	private final ArrayList<RecipeData> lastPrepared = new ArrayList<>();

	/** Protocol version, also the machine type and the layout of the monitor data. */
	@Override
	public int getProtocolVersion() {
		return 1;
	}

	protected RequestType getMonitorRequest() {
		return RequestType.ONITOR_MODE_DATA_0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		database = MachineDatabase.getInstance(this);
		bleManager = new BleManager(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public void onDestroy() {
		onStopped();
		super.onDestroy();
	}

	// ---- scanning and connection ----

	private final LeScanCallback scanCallback = new LeScanCallback() {
		@Override
		public void onScanStarted() {
		}

		@Override
		public void onScanStopped() {
			EventBus.getDefault().post(new ScanBleFinishedEvent());
		}

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (findMachine(device.getAddress()) == null) {
				// of its model's protocol, as the search screen makes it; of the service's where the model table lacks it
				DefaultsTable models = DefaultsTable.getInstance(EcamService.this);
				int protocol = models.isDefaultValuesForMachinePresent(device.getName()) ? models.getDefaultValuesForMachine(device.getName()).getProtocolVersion() : getProtocolVersion();
				EcamMachine machine = withModel(new EcamMachine(device.getAddress(), device.getName(), protocol, 6));
				scanned.add(machine);
				MachineManager.getInstance().registerMachine(machine);
			}
		}
	};

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int state, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				handler.post(EcamService.this::onDisconnectedFromMachine);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int state) {
			BluetoothGattService service = gatt.getService(TRANSFER_SERVICE);
			if (service == null) {
				return;
			}
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(TRANSFER_CHARACTERISTIC);
			String address = gatt.getDevice().getAddress();
			String name = gatt.getDevice().getName();
			handler.post(() -> onTransferReady(address, name, characteristic));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] piece = characteristic.getValue();
			handler.post(() -> onPiece(piece));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			// the notified bytes as the platform hands them, not the characteristic's value, which the requests also set
			byte[] piece = value.clone();
			handler.post(() -> onPiece(piece));
		}
	};

	@Override
	public void startScan() {
		bleManager.scanLeDevice2(true, scanCallback);
	}

	/** Connects to the machine at the address; false when Bluetooth is off. */
	@Override
	public boolean isSupported(String address) {
		connectingAddress = address;
		return bleManager.connectToDevice2(address, false, gattCallback);
	}

	/** The model the advertised name belongs to, from the model table: its app model id (also its model code, which the statistics compare), name, connection and recipe slots. */
	private EcamMachine withModel(EcamMachine machine) {
		DefaultsTable table = DefaultsTable.getInstance(this);
		if (table.isDefaultValuesForMachinePresent(machine.getOriginalName())) {
			MachineDefaults model = table.getDefaultValuesForMachine(machine.getOriginalName());
			machine.setModelId(model.getAppModelId());
			machine.setModelCode(model.getAppModelId());
			machine.setDisplayName(model.getName());
			// the model's type, which a paired row keeps as the machine's owner
			machine.setOwner(model.getType());
			// its connection as the search screen's scan tells it: a Wi-Fi model seen over Bluetooth is its Wi-Fi module
			machine.setConnectionType(isWifiType(model.getConnectionType()) ? "SELSARIA" : "BT");
			// its custom slots and bean-system recipes, as many as the model has
			machine.setFixedRecipes(model.getnCustomRecipes());
			machine.setCustomRecipeCount(model.getnBeanSystemRecipes());
			machine.initCustomRecipes();
			// the model's recipe defaults, which the bean profiles brew their recipe (200) from
			SparseArray<RecipeDefaults> defaults = model.getRecipeDefaults();
			for (int i = 0; defaults != null && i < defaults.size(); i++) {
				machine.getRecipeDefaults().put(defaults.keyAt(i), defaults.valueAt(i));
			}
		}
		return machine;
	}

	private void onTransferReady(String address, String name, BluetoothGattCharacteristic characteristic) {
		transfer = characteristic;
		assembler.clear();
		bleManager.setCharacteristicNotification(address, characteristic, true);
		// the machine the user chose is the one connected, so that what the sync reads (serial, names) is where the screens read it
		EcamMachine selected = MachineManager.getInstance().getCurrentSelectedEcam();
		EcamMachine machine = selected != null && address.equals(selected.getAddress()) ? selected : findMachine(address);
		if (machine == null) {
			machine = new EcamMachine(address, name != null ? name : address, getProtocolVersion(), 6);
		}
		if (!scanned.contains(machine)) {
			scanned.remove(findMachine(address));
			scanned.add(withModel(machine));
			// a paired row keeps a Bluetooth machine's serial number blank: the sync reads it from the machine
			if ("".equals(machine.getSerialNumber())) {
				machine.setSerialNumber(null);
			}
		}
		connected = machine;
		MachineManager.getInstance().connectedMachine = machine;
		MachineManager.getInstance().setCurrentMachine(machine);
		MachineManager.getInstance().setMachine(machine);
		MachineManager.getInstance().activeConnection = MachineManager.getInstance().bleConnection;
		Bundle bundle = new Bundle();
		bundle.putString("ecam_machine_address_extra", address);
		EventBus.getDefault().post(new ScanMachineConnectedEvent(bundle));
		monitoring = true;
		handler.post(monitorTask);
	}

	private void onDisconnectedFromMachine() {
		monitoring = false;
		handler.removeCallbacks(monitorTask);
		handler.removeCallbacks(timeoutTask);
		String address = connected != null ? connected.getAddress() : connectingAddress;
		// a late disconnect of the machine left keeps the machine switched to (a Wi-Fi one) connected
		if (MachineManager.getInstance().connectedMachine == connected) {
			MachineManager.getInstance().connectedMachine = null;
		}
		connected = null;
		transfer = null;
		onDisconnected();
		Bundle bundle = new Bundle();
		bundle.putString("ecam_machine_address_extra", address);
		EventBus.getDefault().post(new MachineDisconnectEvent(bundle));
	}

	// ---- frames ----

	private final Runnable monitorTask = new Runnable() {
		@Override
		public void run() {
			if (monitoring) {
				readMonitor();
				handler.postDelayed(this, MONITOR_PERIOD);
			}
		}
	};

	private final Runnable timeoutTask = () -> {
		Bundle bundle = new Bundle();
		bundle.putInt("request_id_extra", (byte) pendingRequest);
		EventBus.getDefault().post(new MachineTimeoutEvent(bundle));
	};

	/** Sends one request, in pieces of one write each; false when no machine is connected. Requests from several threads go one at a time, so their pieces never interleave. */
	protected boolean send(RequestType request, byte[] payload) {
		return send(request.getValue(), payload);
	}

	private synchronized boolean send(byte id, byte[] payload) {
		if (connected == null || transfer == null) {
			return false;
		}
		pendingRequest = id;
		handler.removeCallbacks(timeoutTask);
		handler.postDelayed(timeoutTask, ANSWER_TIMEOUT);
		for (byte[] piece : EcamFrame.chunks(EcamFrame.build(id, payload))) {
			transfer.setValue(piece);
			if (!bleManager.writeCharacteristic(connected.getAddress(), transfer)) {
				return false;
			}
		}
		return true;
	}

	private void onPiece(byte[] piece) {
		byte[] frame = assembler.add(piece);
		while (frame != null) {
			onAnswer(frame);
			frame = assembler.add(new byte[0]);
		}
	}

	private void onAnswer(byte[] frame) {
		handler.removeCallbacks(timeoutTask);
		try {
			EcamFrame.check(frame);
		} catch (IllegalArgumentException broken) {
			lastError = frame.length > 2 ? frame[2] : 0;
			Bundle bundle = new Bundle();
			bundle.putInt("request_id_extra", lastError);
			EventBus.getDefault().post(new ChecksumKoEvent(bundle));
			return;
		}
		byte[] payload = EcamFrame.payload(frame);
		int id = EcamFrame.id(frame);
		if (id == (RequestType.ONITOR_MODE_DATA_0.getValue() & 0xFF) || id == (RequestType.MONITOR_MODE_DATA_1.getValue() & 0xFF)) {
			MonitorData monitorData = new MonitorData(getProtocolVersion(), frame);
			// the beverage brewed and the machine ready again: nothing is dispensing; a bean profile's flow time and espresso counter are read
			if (connected != null && dispensingBeverage >= 0
					&& monitorData.isReady() && connected.getMonitorData() != null && !connected.getMonitorData().isReady()) {
				if (connected.getBeanSystemRecipes().get(dispensingBeverage) != null) {
					readBeanSystemParameters();
				}
				dispensingBeverage = -1;
			}
			if (connected != null) {
				connected.setMonitorData(monitorData);
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("monitor_data_extra", monitorData);
			EventBus.getDefault().post(new MonitorData2Event(bundle));
		} else if (id == (RequestType.PARAMETERS_READ.getValue() & 0xFF) || id == (RequestType.PARAMETERS_READ_EXT.getValue() & 0xFF)) {
			int first = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
			ArrayList<Parameter> parameters = new ArrayList<>();
			for (int offset = 2; offset + 4 <= payload.length; offset += 4) {
				byte[] value = new byte[4];
				System.arraycopy(payload, offset, value, 0, 4);
				parameters.add(new Parameter(first + (offset - 2) / 4, value));
			}
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("parameters_extras", parameters);
			EventBus.getDefault().post(new ParameterReceivedEvent(bundle));
			// the statistics screen stores its counters from this event, whatever the model
			EventBus.getDefault().post(new StatisticEvent(bundle));
			if (first <= CBS_OPTIMAL_ESPRESSO_COUNTER && first + parameters.size() > CBS_FLOW_TIME) {
				Bundle beanBundle = new Bundle();
				beanBundle.putParcelableArrayList("bean_system_par_extra", parameters);
				EventBus.getDefault().post(new BeanSystemParReceivedEvent(beanBundle));
			}
		} else if (id == (RequestType.PARAMETERS_WRITE.getValue() & 0xFF)) {
			Bundle bundle = new Bundle();
			bundle.putInt("parameter_id_extra", ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF));
			bundle.putBoolean("operation_result_extra", payload.length > 2 && payload[2] == 0);
			EventBus.getDefault().post(new ParameterWriteEvent(bundle));
			if (bundle.getInt("parameter_id_extra") == 96) {
				// the minute written: the clock is set
				EventBus.getDefault().post(new SetMachineTimeEvent(bundle));
			}
		} else if (id == (RequestType.BEAN_SYSTEM_READ.getValue() & 0xFF)) {
			BeanSystem beanSystem = EcamManagerV2.loadBeanSystems(frame);
			Bundle bundle = new Bundle();
			bundle.putInt("bean_system_id", payload.length > 0 ? payload[0] & 0xFF : 0);
			if (beanSystem != null) bundle.putParcelable("bean_system_extra", beanSystem);
			EventBus.getDefault().post(new BeanSystemReceivedEvent(bundle));
		} else if (id == (RequestType.BEAN_SYSTEM_WRITE.getValue() & 0xFF)) {
			EventBus.getDefault().post(new BeanSystemSavedEvent());
		} else if (id == (PROFILE_SELECTION & 0xFF)) {
			Bundle bundle = new Bundle();
			bundle.putInt("profile_id_extra", payload.length > 0 ? payload[0] & 0xFF : 0);
			bundle.putBoolean("operation_result_extra", payload.length > 1 && payload[1] == 0);
			EventBus.getDefault().post(new ProfileSelectedEvent(bundle));
		} else if (id == (RequestType.RECIPES_NAME_WRITE.getValue() & 0xFF)) {
			EventBus.getDefault().post(new ProfileUpdateEvent(null));
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_PROFILE_NAME_WRITE_RESULT).putExtra("operation_result_extra", payload.length > 1 && payload[1] == 0));
		} else if (id == (RequestType.CHECKSUM_VERIFICATION.getValue() & 0xFF)) {
			// the names checksum, the custom recipes checksum, then one quantities checksum a profile, two bytes each
			short[] quantities = new short[Math.max(0, (payload.length - 4) / 2)];
			for (int i = 0; i < quantities.length; i++) {
				quantities[i] = (short) twoBytes(payload, 4 + 2 * i);
			}
			Bundle bundle = new Bundle();
			bundle.putShort("names_checksum_extra", (short) twoBytes(payload, 0));
			bundle.putShort("custom_recipes_checksum_extra", (short) twoBytes(payload, 2));
			bundle.putShortArray("recupes_qty_checksum_extra", quantities);
			EventBus.getDefault().post(new ChecksumOkEvent(bundle));
		} else if (id == (RequestType.RECIPES_NAME_READ.getValue() & 0xFF) || id == (CUSTOM_NAMES_READ & 0xFF)) {
			// the first slot, then an icon, a length and the name in UTF-16BE a slot; a slot with no name (free with icon 255,
			// as the app writes it) reads blank among the custom recipes, null among the profiles (the sync names it by number)
			ArrayList<String> names = new ArrayList<>();
			ArrayList<Integer> icons = new ArrayList<>();
			for (int offset = 1; offset + 2 <= payload.length; offset += 2 + (payload[offset + 1] & 0xFF)) {
				icons.add(payload[offset] & 0xFF);
				int length = payload[offset + 1] & 0xFF;
				names.add(length == 0 && id != (CUSTOM_NAMES_READ & 0xFF) ? null : new String(payload, offset + 2, length, java.nio.charset.StandardCharsets.UTF_16BE));
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("names_extra", names);
			bundle.putIntegerArrayList("icons_extra", icons);
			EventBus.getDefault().post(id == (CUSTOM_NAMES_READ & 0xFF) ? new RecipesNamesReceivedEvent(bundle) : new ProfilesNamesReceivedEvent(bundle));
		} else if (id == (eachRequest & 0xFF) && eachAnswers.size() < eachIds.size()) {
			eachAnswers.add(frame);
			if (eachAnswers.size() < eachIds.size()) {
				readNext();
			} else if (eachRequest == RequestType.RECIPES_QTY_READ.getValue()) {
				ArrayList<RecipeData> recipes = new ArrayList<>();
				for (byte[] answer : eachAnswers) {
					recipes.add(EcamManagerV2.getRecipeDataFromByteArray(answer));
				}
				Bundle bundle = new Bundle();
				bundle.putInt("profile_id_extra", eachProfile);
				bundle.putParcelableArrayList("recipes_qty_extra", recipes);
				EventBus.getDefault().post(new RecipesQtyReceivedEvent(bundle));
			} else {
				Bundle bundle = new Bundle();
				bundle.putSparseParcelableArray("recipes_qty_extra", recipeDefaults(eachAnswers));
				EventBus.getDefault().post(new RecipesDefQtyReceivedEvent(bundle));
			}
		} else if (id == (CUSTOM_NAME_WRITE & 0xFF)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("operation_result_extra", payload.length > 1 && payload[1] == 0);
			EventBus.getDefault().post(new RecipesNamesWritedEvent(bundle));
		} else if (id == (RECIPE_QTY_WRITE & 0xFF)) {
			Bundle bundle = new Bundle();
			bundle.putInt("recipe_id_extra", payload.length > 0 ? payload[0] & 0xFF : -1);
			bundle.putBoolean("operation_result_extra", payload.length > 1 && payload[1] == 0);
			EventBus.getDefault().post(new BeverageSaveResultEvent(bundle));
		} else if (id == (RequestType.RECICPES_PRIORITY_READ.getValue() & 0xFF) && payload.length > 0) {
			// [profile, the beverages from the most brewed on]: on the second protocol that order, on the first each beverage's rank at its id - 1
			int[] priorities = new int[getProtocolVersion() > 1 ? payload.length - 1 : BeverageType.CUSTOM_01.getCode() + 5];
			for (int i = 1; i < payload.length; i++) {
				if (getProtocolVersion() > 1) {
					priorities[i - 1] = payload[i] & 0xFF;
				} else if ((payload[i] & 0xFF) - 1 < priorities.length) {
					priorities[(payload[i] & 0xFF) - 1] = i - 1;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putInt("profile_id_extra", payload[0] & 0xFF);
			bundle.putIntArray("recipes_priorities_extra", priorities);
			EventBus.getDefault().post(new RecipesPrioritiesEvent(bundle));
		} else if (id == (FAVORITES_READ & 0xFF) && payload.length > 0) {
			EventBus.getDefault().post(new FavoriteBeveragesEvent(java.util.Arrays.copyOfRange(payload, 1, payload.length)));
		}
	}

	/** The model's defaults of each beverage answered, with the ingredients the machine gave. */
	private SparseArray<RecipeDefaults> recipeDefaults(ArrayList<byte[]> answers) {
		MachineDefaults model = DefaultsTable.getInstance(this).getDefaultValuesForMachine(connected.getOriginalName());
		SparseArray<RecipeDefaults> recipes = new SparseArray<>();
		for (byte[] answer : answers) {
			byte[] payload = EcamFrame.payload(answer);
			ArrayList<ParameterModel> ingredients = new ArrayList<>();
			for (int offset = 1; offset + 7 <= payload.length; offset += 7) {
				ParameterModel ingredient = new ParameterModel(payload[offset] & 0xFF, 2, null);
				ingredient.setMinValue(twoBytes(payload, offset + 1));
				ingredient.setDefValue(twoBytes(payload, offset + 3));
				ingredient.setMaxValue(twoBytes(payload, offset + 5));
				ingredients.add(ingredient);
			}
			// a copy of the model's beverage, its ingredients as the machine holds them; a beverage the model lacks is left out
			RecipeDefaults modelRecipe = model.getRecipeDefaults().get(payload[0] & 0xFF);
			if (modelRecipe == null) {
				continue;
			}
			Parcel parcel = Parcel.obtain();
			modelRecipe.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			RecipeDefaults recipe = RecipeDefaults.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			recipe.setIngredients(ingredients);
			recipes.put(recipe.getId(), recipe);
		}
		return recipes;
	}

	/**
	 * Starts a read that asks the machine one beverage at a time: the model's beverages, or for the quantities
	 * on a first-protocol machine the beverages up to the last custom one, by position. Runs on the main
	 * thread, where the answers arrive. A beverage above 0 is read alone.
	 */
	private void readEach(byte request, int profile, int beverage) {
		eachRequest = request;
		eachProfile = profile;
		eachIds.clear();
		eachAnswers.clear();
		if (connected == null) {
			return;
		}
		if (beverage > 0) {
			eachIds.add(beverage);
		} else if (request == RequestType.RECIPES_QTY_READ.getValue() && connected.getMachineType() < 2) {
			for (int id = 1; id < BeverageType.CUSTOM_01.getCode() + 6; id++) {
				eachIds.add(id);
			}
		} else {
			SparseArray<RecipeDefaults> model = DefaultsTable.getInstance(this).getDefaultValuesForMachine(connected.getOriginalName()).getRecipeDefaults();
			for (int i = 0; i < model.size(); i++) {
				eachIds.add(model.keyAt(i));
			}
		}
		readNext();
	}

	/** Asks for the next beverage of the read: [profile, beverage] for quantities, [beverage] for defaults. */
	private void readNext() {
		int beverage = eachIds.get(eachAnswers.size());
		send(eachRequest, eachRequest == RECIPE_DEFAULTS_READ ? new byte[]{(byte) beverage} : new byte[]{(byte) eachProfile, (byte) beverage});
	}

	/** The unsigned big-endian value of the two bytes at offset. */
	private static int twoBytes(byte[] payload, int offset) {
		return ((payload[offset] & 0xFF) << 8) | (payload[offset + 1] & 0xFF);
	}

	private static byte[] parameterWrite(int id, int value) {
		return new byte[]{(byte) (id >> 8), (byte) id, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	// ---- commands ----

	/** Reads count parameters from the given id on. */
	@Override
	public void onRecipeProgress(int id, int count) {
		send(RequestType.PARAMETERS_READ, new byte[]{(byte) (id >> 8), (byte) id, (byte) count});
	}

	/** Reads the bean-system parameters, from the flow time (502) to the espresso counter (505). */
	private void readBeanSystemParameters() {
		onRecipeProgress(CBS_FLOW_TIME, CBS_OPTIMAL_ESPRESSO_COUNTER - CBS_FLOW_TIME + 1);
	}

	/** Reads count parameters from the given id on, as the statistics upload asks for them. */
	@Override
	public void onParamChanged(int id, int count) {
		onRecipeProgress(id, count);
	}

	/** Sets the machine clock, as the sync does: the hour and the minute are the parameters 95 and 96. */
	@Override
	public void onValueUpdated(int id, int value) {
		onCounterChanged(95, id);
		onCounterChanged(96, value);
	}

	/** Starts a beverage with the given quantities and strength. */
	@Override
	public void onRecipeCreated(int id, int coffee, int milk, ArrayList<ParameterModel> parameters, BrewStrength taste, boolean enabled) {
		dispensingBeverage = id;
		sendDispensing(id, DISPENSE_START, coffee, milk, taste, enabled);
	}

	/** The beverage frame with its trigger, quantities and strength. */
	private void sendDispensing(int id, int trigger, int coffee, int milk, BrewStrength taste, boolean enabled) {
		byte strength = taste != null ? taste.getValue() : BrewStrength.NORMAL.getValue();
		send(RequestType.BEVERAGE_DISPENSING_MODE, new byte[]{(byte) id, (byte) trigger,
				(byte) (coffee >> 8), (byte) coffee, (byte) (milk >> 8), (byte) milk, strength, (byte) (enabled ? 1 : 0)});
	}

	/** Stops the beverage being made, if any. */
	@Override
	public void onRecipesLoaded() {
		if (dispensingBeverage >= 0) {
			send(RequestType.BEVERAGE_DISPENSING_MODE, new byte[]{(byte) dispensingBeverage, DISPENSE_STOP});
			dispensingBeverage = -1;
		}
	}

	/** Stops the beverage: its recipe sent again with the stop trigger, as the older service's stopRecipeDispensing does. */
	@Override
	public void onRecipeUpdated(int id, int coffee, int milk, ArrayList<ParameterModel> parameters, BrewStrength taste, boolean enabled) {
		dispensingBeverage = -1;
		sendDispensing(id, DISPENSE_STOP, coffee, milk, taste, enabled);
	}

	@Override
	public void onSyncFinished() {
		readMonitor();
	}

	private void readMonitor() {
		send(getMonitorRequest(), new byte[0]);
	}

	/** Asks the machine for its checksums (names, custom recipes, each profile's quantities), as the sync's first comparison. */
	@Override
	public void refreshState() {
		send(RequestType.CHECKSUM_VERIFICATION, new byte[0]);
	}

	@Override
	public void selectProfile(int id) {
		if (connected != null) {
			connected.setSelectedProfile(id);
		}
		send(PROFILE_SELECTION, new byte[]{(byte) id});
	}

	@Override
	public void onProfileSelected(int id) {
		selectProfile(id);
	}

	/** Disconnects from the machine. */
	@Override
	public void onStopped() {
		monitoring = false;
		handler.removeCallbacks(monitorTask);
		if (connected != null) {
			bleManager.disconnectDevice(connected.getAddress());
		}
	}

	@Override
	public void onDisconnected() {
		dispensingBeverage = -1;
	}

	// ---- state ----

	@Override
	public ArrayList<EcamMachine> getMachines() {
		return scanned;
	}

	@Override
	public EcamMachine findMachine(String address) {
		for (EcamMachine machine : scanned) {
			if (machine.getAddress() != null && machine.getAddress().equals(address)) {
				return machine;
			}
		}
		return null;
	}

	@Override
	public EcamMachine getCurrentMachine() {
		return connected;
	}

	@Override
	public EcamMachine getActiveMachine() {
		return connected;
	}

	@Override
	public boolean isConnected() {
		return bleManager.isBtEnabled2();
	}

	@Override
	public boolean isBusy() {
		return bleManager.isScanning();
	}

	/** The profile selected on the machine: what the account screens read as the selected profile. */
	@Override
	public int getConnectionState() {
		EcamMachine machine = connected != null ? connected : this.machine;
		return machine != null ? machine.getSelectedProfile() : 1;
	}

	/** The protocol version, which the sync reads to know whether the machine holds recipe defaults. */
	@Override
	public int getStatus() {
		return getProtocolVersion();
	}

	@Override
	public ArrayList<RecipeData> getRecipes() {
		EcamMachine machine = connected != null ? connected : this.machine;
		return machine != null ? BeverageUtils.sparseToList(machine.getRecipes()) : new ArrayList<>();
	}

	@Override
	public ArrayList<RecipeData> getSavedRecipes() {
		return getRecipes();
	}

	@Override
	public ArrayList<RecipeData> getMachineRecipes() {
		EcamMachine machine = connected != null ? connected : this.machine;
		return machine != null ? getAvailableRecipes(machine, getApplicationContext()) : new ArrayList<>();
	}

	@Override
	public RecipeData getRecipeById(int id) {
		EcamMachine machine = connected != null ? connected : this.machine;
		if (machine == null) {
			return null;
		}
		RecipeData recipe = machine.getRecipes().get(id);
		return recipe != null ? recipe : machine.getBeanSystemRecipes().get(id);
	}

	@Override
	public RecipeData getSelectedRecipe() {
		return selectedRecipe;
	}

	@Override
	public void onRecipeSelected(RecipeData recipeData) {
		selectedRecipe = recipeData;
	}

	@Override
	public SparseArray<Profile> getProfiles() {
		EcamMachine machine = connected != null ? connected : this.machine;
		return machine != null ? machine.getProfiles() : new SparseArray<>();
	}

	@Override
	public void removeRecipe(int id) {
		EcamMachine machine = connected != null ? connected : this.machine;
		if (machine != null) {
			machine.getRecipes().remove(id);
		}
	}

	/** Renames a profile and sets its icon on the machine: the id, the name in UTF-16, the icon (255, blank: a free slot). */
	@Override
	public void onNameChanged(int id, String name, int value) {
		Profile profile = getProfiles().get(id);
		if (profile != null) {
			profile.setName(name);
		}
		send(RequestType.RECIPES_NAME_WRITE, namePayload(id, name, value));
	}

	/** A name write's payload: the slot, the name in UTF-16BE, the icon. */
	public static byte[] namePayload(int slot, String name, int icon) {
		byte[] text = name.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		byte[] payload = new byte[text.length + 2];
		payload[0] = (byte) slot;
		System.arraycopy(text, 0, payload, 1, text.length);
		payload[payload.length - 1] = (byte) icon;
		return payload;
	}

	@Override
	public void onProfileRenamed(int id, String name, int value) {
		onNameChanged(id, name, value);
	}

	/** Reads the names of the custom recipe slots from first to last. */
	@Override
	public void updateProfile(int id, int value) {
		send(CUSTOM_NAMES_READ, new byte[]{(byte) id, (byte) value});
	}

	// ---- notifications this service has nothing to add to ----

	@Override
	public void notifyRefresh() {
		readMonitor();
	}

	@Override
	public void onSyncStarted() {
	}

	/** Reads the names of the profiles from first to last. */
	@Override
	public void onRecipeStatus(int id, int value) {
		send(RequestType.RECIPES_NAME_READ, new byte[]{(byte) id, (byte) value});
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onRecipeListChanged() {
	}

	@Override
	public void onUpdateStarted() {
	}

	/** A custom beverage deleted: its slot goes to the machine blank, as resetRecipeInMachine leaves it. */
	@Override
	public void onParametersLoaded(int id, ArrayList<ParameterModel> parameters) {
		onRecipeSaved(id, 0, 0, null, BrewStrength.DELETE, false);
	}

	@Override
	public void onRecipeSaved(int id, int firstValue, int secondValue, ArrayList<ParameterModel> parameters, BrewStrength taste, boolean enabled) {
		byte strength = taste != null ? taste.getValue() : BrewStrength.NORMAL.getValue();
		byte[] payload = new byte[]{(byte) id, (byte) (firstValue >> 8), (byte) firstValue,
				(byte) (secondValue >> 8), (byte) secondValue, strength, (byte) (enabled ? 1 : 0)};
		// then the temperature, for a recipe that holds one
		for (ParameterModel parameter : parameters != null ? parameters : new ArrayList<ParameterModel>()) {
			if (parameter.getId() == MachineSetting.TEMP.getCode()) {
				payload = java.util.Arrays.copyOf(payload, 8);
				payload[7] = (byte) parameter.getDefValue();
			}
		}
		send(RECIPE_QTY_WRITE, payload);
	}

	@Override
	public void onBeanSystemChanged(BeanSystem beanSystem) {
		byte[] name = beanSystem.getName().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		byte[] payload = new byte[5 + name.length];
		payload[0] = (byte) beanSystem.getId();
		payload[1] = (byte) ((beanSystem.isEnable() ? 1 : 0) | (beanSystem.isDeleted() ? 2 : 0));
		payload[2] = (byte) beanSystem.getGrinder();
		payload[3] = (byte) beanSystem.getTemperature();
		payload[4] = (byte) beanSystem.getAroma();
		System.arraycopy(name, 0, payload, 5, name.length);
		send(RequestType.BEAN_SYSTEM_WRITE, payload);
	}

	@Override
	public void readBeanSystem(int id) {
		send(RequestType.BEAN_SYSTEM_READ, new byte[]{(byte) id});
	}

	@Override
	public void onAlarm(int id) {
	}

	/** Writes the value of a parameter (a profile setting, the PIN, any setting). */
	@Override
	public void onCounterChanged(int id, int value) {
		send(RequestType.PARAMETERS_WRITE, parameterWrite(id, value));
	}

	/** Wakes a machine in standby: its on/off key pressed. */
	public void turnOnMode() {
		send(KEY_PRESS, new byte[]{(byte) MachineKey.ON_OFF.getAkey(), (byte) (1 << MachineKey.ON_OFF.getBitIndex())});
	}

	public void readFavoriteBeverages(int profile) {
		send(FAVORITES_READ, new byte[]{(byte) profile});
	}

	public void setFavoriteBeverages(int profile, int[] beverageIds) {
		byte[] payload = new byte[beverageIds.length + 1];
		payload[0] = (byte) profile;
		for (int i = 0; i < beverageIds.length; i++) {
			payload[i + 1] = (byte) beverageIds[i];
		}
		send(FAVORITES_WRITE, payload);
	}

	/** Reads the quantities of the profile's beverages. */
	@Override
	public void onFlagChanged(int id, boolean value) {
		handler.post(() -> readEach(RequestType.RECIPES_QTY_READ.getValue(), id, 0));
	}

	@Override
	public void onProfileChanged(int id, int value) {
	}

	@Override
	public void onMessageReceived(int id, String message, int value) {
	}

	/** Reads the machine's recipe defaults (each ingredient's minimum, default and maximum). */
	@Override
	public void onConnected() {
		handler.post(() -> readEach(RECIPE_DEFAULTS_READ, 0, 0));
	}

	@Override
	public void onDialogsDismissed() {
	}

	// ---- the older version's names (IECamService): the operations above, and what only it asks for ----

	@Override
	public int getSelectedProfileIndex() {
		return getConnectionState();
	}

	@Override
	public boolean connectToMachine(String address) {
		manualDisconnect = false;
		// the machine already on the link stays connected
		return connected != null && connected.getAddress().equals(address) || isSupported(address);
	}

	/** A Wi-Fi machine is reached through the cloud, not over this link. */
	@Override
	public boolean connectToWifiMachine(String address) {
		return false;
	}

	@Override
	public void disconnectFromCurrentMachine() {
		manualDisconnect = true;
		onStopped();
	}

	/** Whether the last disconnection was asked for by the app, not a lost link. */
	@Override
	public boolean isManualDisconnect() {
		return manualDisconnect;
	}

	@Override
	public void silentDisconnectFromCurrentMachine() {
		disconnectFromCurrentMachine();
	}

	/** Reads count parameters from the given id on. */
	@Override
	public void readParameters(int id, int count) {
		onRecipeProgress(id, count);
	}

	@Override
	public void readCustomRecipesNames(int first, int last) {
		updateProfile(first, last);
	}

	@Override
	public void readProfileNames(int first, int last) {
		onRecipeStatus(first, last);
	}

	@Override
	public void readChecksums() {
		refreshState();
	}

	/** Reads one beverage's quantities in a profile. */
	@Override
	public void readRecipeQty(int profile, int beverage) {
		handler.post(() -> readEach(RequestType.RECIPES_QTY_READ.getValue(), profile, beverage));
	}

	/** Reads count parameters from the given id on (the flow time, 502). */
	@Override
	public void readFlowTime(int id, int count) {
		onRecipeProgress(id, count);
	}

	@Override
	public void readBeanSystems(int id) {
		readBeanSystem(id);
	}

	@Override
	public void selectBeanSystem(int beanNumber) {
		send(BEAN_SYSTEM_SELECTION, new byte[]{(byte) beanNumber});
	}

	/** The monitor data last answered by the connected machine. */
	@Override
	public MonitorData getLastMonitorData(int dataN) {
		return connected != null ? connected.getMonitorData() : null;
	}

	@Override
	public void readStatisticalParameters(int id, int count) {
		onParamChanged(id, count);
	}

	@Override
	public void writeParameter(int id, int value) {
		onCounterChanged(id, value);
	}

	/** Names a custom recipe on the machine: the recipe, the name, its icon. */
	@Override
	public void saveRecipeName(int recipeId, String name, int icon) {
		RecipeData recipe = getRecipeData(recipeId);
		if (recipe != null) {
			recipe.setName(name);
		}
		// its slot, numbered from 1 as the names read (0xAA) numbers them
		send(CUSTOM_NAME_WRITE, namePayload(recipeId - (getProtocolVersion() > 1 ? 229 : BeverageType.CUSTOM_01.getCode() - 1), name, icon));
	}

	@Override
	public void saveProfileName(int id, String name, int icon) {
		onNameChanged(id, name, icon);
	}

	@Override
	public void saveBeanSystem(BeanSystem beanSystem) {
		onBeanSystemChanged(beanSystem);
	}

	@Override
	public ArrayList<EcamMachine> getScannedEcamMachines() {
		return getMachines();
	}

	@Override
	public ArrayList<EcamMachine> getScannedEcamMachinesNotConnected() {
		ArrayList<EcamMachine> machines = new ArrayList<>(getMachines());
		machines.remove(connected);
		return machines;
	}

	@Override
	public void setHour(int hour, int minute) {
		onValueUpdated(hour, minute);
	}

	@Override
	public void readRecipesQty(int profile, boolean contiguous) {
		onFlagChanged(profile, contiguous);
	}

	/** Reads the order of a profile's beverages, the most brewed first. */
	@Override
	public void readRecipesPriorities(int profile) {
		send(RequestType.RECICPES_PRIORITY_READ, new byte[]{(byte) profile});
	}

	@Override
	public void readRecipeMinMax() {
		onConnected();
	}

	/** The custom recipes the machine holds, as IECamService keeps them for the older version (MachineService's lists every recipe of the model). */
	@Override
	public ArrayList<RecipeData> getCustomRecipes() {
		EcamMachine machine = connected != null ? connected : this.machine;
		return machine != null ? getCustomRecipesByEcam(machine, this) : new ArrayList<>();
	}

	/** The first custom slot holding no beverage: the one a new custom beverage takes. */
	@Override
	public RecipeData getNextCustomRecipe() {
		EcamMachine machine = connected != null ? connected : this.machine;
		if (machine == null) {
			return null;
		}
		SparseArray<RecipeData> slots = machine.getCustomRecipes();
		for (int i = 0; i < slots.size(); i++) {
			if (!slots.valueAt(i).isCreated()) {
				return slots.valueAt(i);
			}
		}
		return null;
	}

	@Override
	public void startEcamScan() {
		startScan();
	}

	@Override
	public void stopEcamScan() {
		bleManager.scanLeDevice2(false, scanCallback);
	}

	@Override
	public boolean isScanning() {
		return isBusy();
	}

	@Override
	public EcamMachine getConnectedEcam() {
		return getCurrentMachine();
	}

	/** The service's offline machine, which demo mode shows: the default model with its default recipes. */
	@Override
	public EcamMachine getDemoEcam() {
		initMachineType1();
		return machine;
	}

	@Override
	public void saveRecipeData(int beverageId, int coffee, int milk, ArrayList<ParameterModel> parameters, BeverageTasteValue taste, boolean inversion) {
		saveRecipe(beverageId, coffee, milk, parameters, strength(taste), inversion);
	}

	/** As the other saveRecipeData, for the one restore caller that passes the profile first: the profile's quantities are the machine's one set. */
	@Override
	public void saveRecipeData(int beverageId, int profile, int coffee, int milk, ArrayList<ParameterModel> parameters, BeverageTasteValue taste, boolean inversion) {
		saveRecipeData(beverageId, coffee, milk, parameters, taste, inversion);
	}

	/** A recipe its caller has saved on the machine: the app's copy takes it (writing it again would answer another save, without end). */
	@Override
	public void updateRecipeData(RecipeData recipe) {
		keepRecipe(recipe.getId(), recipe.getCoffeeQty(), recipe.getMilkQty(), recipe.getTaste(), recipe.isInversion());
	}

	/** Writes a recipe's quantities to the machine and to the app's copy of it, which the details and the brew read. */
	private void saveRecipe(int beverageId, int coffee, int milk, ArrayList<ParameterModel> parameters, BrewStrength taste, boolean inversion) {
		keepRecipe(beverageId, coffee, milk, taste, inversion);
		onRecipeSaved(beverageId, coffee, milk, parameters, taste, inversion);
	}

	private void keepRecipe(int beverageId, int coffee, int milk, BrewStrength taste, boolean inversion) {
		RecipeData recipe = getRecipeData(beverageId);
		if (recipe != null) {
			recipe.setCoffeeQty(coffee);
			recipe.setMilkQty(milk);
			if (taste != null) {
				recipe.setTaste(taste);
			}
			recipe.setInversion(inversion);
		}
	}

	@Override
	public void dispenseRecipe(int beverageId, int coffee, int milk, ArrayList<ParameterModel> parameters, BeverageTasteValue taste, boolean inversion) {
		RecipeData recipe = getRecipeData(beverageId);
		if (recipe != null) {
			lastPrepared.remove(recipe);
			lastPrepared.add(0, recipe);
		}
		onRecipeCreated(beverageId, coffee, milk, parameters, strength(taste), inversion);
	}

	@Override
	public void stopRecipeDispensing(int beverageId, int coffee, int milk, ArrayList<ParameterModel> parameters, BeverageTasteValue taste, boolean inversion) {
		onRecipeUpdated(beverageId, coffee, milk, parameters, strength(taste), inversion);
	}

	/** Brews the recipe being edited with its quantities, to taste it before it is saved. */
	@Override
	public void dispenseTestRecipe() {
		if (selectedRecipe != null) {
			onRecipeCreated(selectedRecipe.getId(), selectedRecipe.getCoffeeQty(), selectedRecipe.getMilkQty(), selectedRecipe.getIngredients(), selectedRecipe.getTaste(), selectedRecipe.isInversion());
		}
	}

	@Override
	public void readData2() {
		notifyRefresh();
	}

	@Override
	public void profileSelection(int profile) {
		selectProfile(profile);
	}

	/** Whether Bluetooth is on. */
	@Override
	public boolean isBleActive() {
		return isConnected();
	}

	/** The monitor data is read every MONITOR_PERIOD again (the alarms batch). */
	@Override
	public void startAlarmsBatch() {
		handler.removeCallbacks(monitorTask);
		if (monitoring) {
			handler.post(monitorTask);
		}
	}

	/** The monitor data is no longer read until the alarms or dispensing batch starts again. */
	@Override
	public void stopAlarmsBatch() {
		handler.removeCallbacks(monitorTask);
	}

	@Override
	public void deleteRecipe(int beverageId, ArrayList<ParameterModel> parameters) {
		onParametersLoaded(beverageId, parameters);
	}

	@Override
	public void startDispensingBatch() {
		startAlarmsBatch();
	}

	@Override
	public void stopDispensingBatch() {
		stopAlarmsBatch();
	}

	/** The selected profile's beverages. */
	@Override
	public ArrayList<RecipeData> getAllClassicRecipes() {
		EcamMachine machine = connected != null ? connected : this.machine;
		return machine != null && machine.getCurrentProfile().getRecipes() != null ? BeverageUtils.sparseToList(machine.getCurrentProfile().getRecipes()) : new ArrayList<>();
	}

	/** The selected profile's beverages that the model makes. */
	@Override
	public ArrayList<RecipeData> getClassicRecipes() {
		EcamMachine machine = connected != null ? connected : this.machine;
		ArrayList<RecipeData> recipes = new ArrayList<>();
		for (RecipeData recipe : getAllClassicRecipes()) {
			RecipeDefaults defaults = DefaultsTable.getInstance(this).getDefaultValuesForRecipe(machine.getOriginalName(), recipe.getId());
			if (defaults != null && defaults.isPresent()) {
				recipes.add(recipe);
			}
		}
		return recipes;
	}

	@Override
	public ArrayList<RecipeData> getBeansystemRecipes() {
		EcamMachine machine = connected != null ? connected : this.machine;
		return machine != null ? BeverageUtils.sparseToList(machine.getBeanSystemRecipes()) : new ArrayList<>();
	}

	@Override
	public ArrayList<RecipeData> getLastPreparedBeverages() {
		return lastPrepared;
	}

	/** A beverage by id: a custom or bean-system one, else the selected profile's. */
	@Override
	public RecipeData getRecipeData(int beverageId) {
		RecipeData recipe = getRecipeById(beverageId);
		EcamMachine machine = connected != null ? connected : this.machine;
		if (recipe == null && machine != null && machine.getCurrentProfile().getRecipes() != null) {
			recipe = machine.getCurrentProfile().getRecipes().get(beverageId);
		}
		return recipe;
	}

	@Override
	public EcamMachine getEcamMachineFromAddress(String address) {
		// also one the other protocol's service found, whose connection the app moved to this one
		EcamMachine machine = findMachine(address);
		return machine != null ? machine : MachineManager.getInstance().getMachinesByName().get(address);
	}

	/** Nothing to hand over: the service makes its own Bluetooth link. */
	@Override
	public void useConnectionManager(android.app.Activity activity) {
	}

	private static BrewStrength strength(BeverageTasteValue taste) {
		return taste == BeverageTasteValue.DELETE ? BrewStrength.DELETE : BrewStrength.fromInteger(taste != null ? taste.getValue() & 0xFF : null);
	}
}
