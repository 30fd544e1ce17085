/*
 * Manages a BLE local-control session with one device: startBLESession connects and then, after a
 * one-second delay, runs a two-step challenge-response login, while setSessionState records each
 * state and reports changes to the device. Commands registered by callers go into a deque and are
 * written to the device inbox one at a time. A busy flag holds back the next write; it is released
 * by a device notification, by unregisterCommands or by stopBLESession. Notifications passed to
 * onCharacteristicChanged are matched to queued and awaiting commands by message id, which
 * delivers a payload or an error to the command, while datapoint pushes update a property and are
 * acknowledged. Handshake and ack requests travel through a private Volley queue that the session
 * starts and stops.
 */
package com.mitenia.aylasdk.localcontrol.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AppPermissionError;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.AylaErrorUtils;
import com.mitenia.aylasdk.error.AylaV2ErrorCode;
import com.mitenia.aylasdk.error.BLEError;
import com.mitenia.aylasdk.error.ErrorDomain;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.PreconditionError;
import com.mitenia.aylasdk.localcontrol.lan.AylaEncryption;
import com.mitenia.aylasdk.localcontrol.lan.AylaLocalConnectionConfig;
import com.mitenia.aylasdk.localcontrol.lan.CreateDatapointCommand;
import com.mitenia.aylasdk.localcontrol.lan.LanCommand;
import com.mitenia.aylasdk.setup.ble.AylaBaseGattCharacteristic;
import com.mitenia.aylasdk.util.PermissionUtils;
import com.mitenia.aylasdk.util.TypeUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one instance per device. The device is held through a WeakReference, so this module
 * does not keep it from being garbage collected.
 */
public class AylaBleModule {
    public static final String LOG_TAG = "BleModule";

    // Internal codes for the opcodes of incoming BLE messages
    private static final int OP_OPR_UC = 0;
    private static final int OP_GPR_UC = 1;
    private static final int OP_OAC_UC = 2;
    private static final int OP_GLM_UC = 3;
    private static final int OP_ODP_UC = 4;
    /**
     * OP_UKN_UC is mapped from the "ukn" opcode but has no case in the dispatch switch, so such
     * messages fall to the default branch and are only logged.
     */
    private static final int OP_UKN_UC = 5;

    /**
     * This is a private Volley queue whose network is AylaBleNetwork. Requests added by
     * sendRequest wait in it until startBLESession starts it, and stopBLESession cancels them all.
     */
    private final RequestQueue _bleRequestQueue;
    private final AylaBleNetwork _aylaBleNetwork;
    /**
     * This identity is sent as the first handshake message, with message type 1.
     */
    private final String LOCAL_AUTH_USER = "android.user@email.com";
    private boolean _processingCommandBlock = false;
    /**
     * The busy flag is true from the moment sendNextCommandInQueue picks a V2 command until a
     * non-datapoint notification, unregisterCommands or stopBLESession clears it.
     */
    private boolean _processingCommand = false;
    /**
     * It is read by isActive and isInitialising and written only in setSessionState, which also
     * notifies the device.
     */
    private AylaBleSessionState _sessionState = AylaBleSessionState.Disconnected;
    /**
     * Holds commands waiting to be sent and, once sent, commands still waiting for their reply.
     * The head is the command in flight, and a reply removes its command by id.
     */
    private final ArrayDeque<LanCommand> _pendingBleCommands;
    /**
     * Holds sent commands that need an ack. Each one leaves this list through a notification with
     * a matching id or through its ack timeout.
     */
    private final ArrayList<LanCommand> _commandsPendingResponses;
    /**
     * Ack-timeout callbacks run on the main looper, and stopBLESession drops any that are still
     * pending.
     */
    private final Handler _ackTimeoutHandler;
    /**
     * getDevice returns null once the device has been collected, and getDsn falls back to an empty
     * string in that case.
     */
    private final WeakReference<AylaDevice> _deviceRef;
    private AylaBleLcDeviceManager _bleLcDeviceManager;
    /**
     * The device is looked up lazily from the manager in startBLESession. It is cleared when the
     * session drops from Connected or a later state to Disconnected.
     */
    private AylaBleLcDevice _bleLcDevice;
    /**
     * Created on the first connect attempt and reused afterwards. Its callbacks are cleared before
     * each new attempt and by either connectLocal callback.
     */
    private Handler connectionTimeout;

    public AylaBleModule(AylaDevice device, AylaBleLcDeviceManager bleLcDeviceManager) {
        _deviceRef = new WeakReference<>(device);
        _bleLcDeviceManager = bleLcDeviceManager;
        _pendingBleCommands = new ArrayDeque<>();
        _commandsPendingResponses = new ArrayList<>();
        _ackTimeoutHandler = new Handler(Looper.getMainLooper());
        // The MiteNia shared instance must already hold a context, because the Volley cache lives
        // in the app's cache directory.
        Context context = MiteNia.sharedInstance().getContext();
        DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024); // 1MB cap
        _aylaBleNetwork = new AylaBleNetwork(new BasicNetwork(new HurlStack()));
        // The queue is built but not started here; startBLESession starts it.
        _bleRequestQueue = new RequestQueue(cache, _aylaBleNetwork);
    }

    /**
     * Runs the local authentication handshake: sends the local auth user, answers the
     * challenge returned by the device and reports success once the device accepts it.
     * @param success The listener for successful responses
     * @param errorListener The error listener
     */
    public void authenticateLocal(Response.Listener<AylaBleLcRequest.BleResponse> success, ErrorListener errorListener) {
        // One listener serves both handshake steps. It is passed again as the listener of the
        // challenge answer, so the device's second reply comes back here too. Payload type 1 means
        // a challenge arrived and type 2 means the answer was accepted. Any other type is ignored,
        // and neither success nor errorListener fires.
        Response.Listener<AylaBleLcRequest.BleResponse> authListener = new Response.Listener<AylaBleLcRequest.BleResponse>() {
            @Override
            public void onResponse(AylaBleLcRequest.BleResponse response) {
                try {
                    // parsing auth response and send respond to device
                    AylaV2Message.Payload payload = MiteNia.sharedInstance().getGson()
                            .fromJson(response.completedCommands.get(0).getModuleResponse(), AylaV2Message.Payload.class);

                    // Worked case: a reply with t=1 and a Base64 challenge in c leads to a type-2
                    // message carrying the Base64 HMAC answer, and the device's reply to that with
                    // t=2 calls success.
                    if (payload.t.intValue() == 1) {
                        // The device sent a challenge, answer it
                        AylaV2Command command = AylaV2Command.createLanMessage(createAuthResponseChallenge(payload.c), 2);
                        AylaBleLcRequest request = new AylaBleLcRequest(getDevice(), command,
                                getDevice().getSessionManager(), this, errorListener);
                        sendRequest(request);
                    } else if (payload.t.intValue() == 2) {
                        success.onResponse(response);
                    }
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    // A missing payload or type field, or an empty completedCommands list,
                    // surfaces as one of the caught exceptions. It is reported as an
                    // AuthenticationFailure in the V2 error domain.
                    BLEError bleError = new BLEError(AylaV2ErrorCode.AuthenticationFailure.errorCode(), AylaErrorUtils.getV2ErrorMessage(AylaV2ErrorCode.AuthenticationFailure.errorCode()));
                    bleError.setErrorDomain(ErrorDomain.V2_ERROR);
                    errorListener.onErrorResponse(bleError);
                    AylaLog.e(LOG_TAG, getDsn() + ": Failed to parse auth response");
                }
            }
        };

        // Build the request object for auth payload
        AylaV2Command command = AylaV2Command.createLanMessage(LOCAL_AUTH_USER, 1);
        // Step one sends the identity as message type 1. The device's answer arrives in
        // authListener.
        sendRequest(new AylaBleLcRequest(getDevice(), command, getDevice().getSessionManager(), authListener, errorListener));
    }

    /**
     * Creates auth response challenge.
     *
     * @param challenge challenge string
     * @return Base64 encoded hmac
     */
    private String createAuthResponseChallenge(String challenge) {
        String RESPONSE = "response";
        byte[] responseArray = RESPONSE.getBytes(StandardCharsets.UTF_8);

        AylaLocalConnectionConfig localConnectionConfig =
                this.getDevice().getLocalConnectionConfig();

        String localKey = null;
        byte[] encoded = null;
        if (localConnectionConfig != null
                && (localKey = localConnectionConfig.localKey) != null) {
            // The HMAC input is the UTF-8 bytes of "response" followed by the Base64-decoded
            // challenge bytes. It is keyed with the UTF-8 bytes of the device's local key.
            encoded =
                    AylaEncryption.hmacForKeyAndData(
                            localKey.getBytes(StandardCharsets.UTF_8),
                            AylaEncryption.concat(responseArray, Base64.getDecoder().decode(challenge)));
        } else {
            // Without a local connection config or key, nothing is computed and null is returned
            // to the caller.
            AylaLog.e(LOG_TAG, getDsn() + ": localConnectionConfig is " + localConnectionConfig);
            return null;
        }

        return Base64.getEncoder().encodeToString(encoded);
    }

    public AylaBleLcDevice getBleDevice() {
        return _bleLcDevice;
    }

    /**
     * Gets the device dsn from device or return empty string is device is null
     */
    private String getDsn() {
        if (getDevice() == null) {
            return "";
        }
        return getDevice().getDsn();
    }

    public AylaDevice getDevice() {
        return _deviceRef.get();
    }

    private LanCommand getQueuedCommand(int id) {
        LanCommand queuedCommand = null;
        synchronized (_pendingBleCommands) {
            // The search walks from the tail of the deque toward the head, so if two queued
            // commands share an id, the one added most recently is returned. Only AylaV2Command
            // and CreateDatapointCommandV2 are matched, and any other type is skipped.
            Iterator<LanCommand> it = _pendingBleCommands.descendingIterator();
            while (it.hasNext()) {
                LanCommand lanCommand = it.next();
                if (lanCommand instanceof AylaV2Command) {
                    AylaV2Command v2Command = (AylaV2Command) lanCommand;
                    if (v2Command.i == id) {
                        queuedCommand = v2Command;
                        break;
                    }
                } else if (lanCommand instanceof CreateDatapointCommandV2) {
                    CreateDatapointCommandV2 commandV2 = (CreateDatapointCommandV2) lanCommand;
                    if (commandV2.getId() == id) {
                        queuedCommand = commandV2;
                        break;
                    }
                }
            }
        }
        return queuedCommand;
    }

    public AylaBleSessionState getSessionState() {
        return _sessionState;
    }

    public boolean isActive() {
        // True only when a BLE device object exists, it reports a local connection, and the
        // handshake has reached LocalAuthenticated.
        return _bleLcDevice != null
                && _bleLcDevice.isConnectedLocal()
                && _sessionState == AylaBleSessionState.LocalAuthenticated;
    }

    public boolean isConnectionActiveOrInProgress() {
        return isActive() || isInitialising();
    }

    public boolean isInitialising() {
        // By enum order this covers ReadyToOpen, Connecting, Connected, Pairing, Paired and
        // LocalAuthenticating. It excludes Disconnected through Disabled and also
        // LocalAuthenticated.
        return _sessionState.ordinal() >= AylaBleSessionState.ReadyToOpen.ordinal()
                && _sessionState.ordinal() < AylaBleSessionState.LocalAuthenticated.ordinal();
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The characteristic value is read as a string from offset zero and parsed as a V2 JSON
        // message.
        String response = characteristic.getStringValue(0);

        AylaLog.d(LOG_TAG, getDsn() + ": Ble Device Response: " + response);

        AylaV2Message message = AylaV2Message.parseV2ResponseJson(response);

        // An unparseable notification returns before the busy flag is touched, so the queue does
        // not advance on it.
        if (message == null) {
            AylaLog.e(LOG_TAG, getDsn() + ": found invalid lan message");
            return;
        }

        // The command whose id matches leaves the send queue before its result or error is
        // delivered below.
        LanCommand queuedCommand = getQueuedCommand(message.i);
        if (queuedCommand != null) {
            synchronized (_pendingBleCommands) {
                _pendingBleCommands.remove(queuedCommand);
            }
        }

        // Each removal inside the for-each loop is followed at once by break, so the iterator is
        // never advanced after the list has changed.
        synchronized (_commandsPendingResponses) {
            for (LanCommand command : _commandsPendingResponses) {
                boolean match = false;
                if (command instanceof CreateDatapointCommand) {
                    CreateDatapointCommandV2 cmd = (CreateDatapointCommandV2) command;
                    if (cmd.getId() == message.i) {
                        match = true;
                    }
                    if (match) {
                        _commandsPendingResponses.remove(cmd);
                        break;
                    }
                } else if (command instanceof AylaV2Command) {
                    AylaV2Command v2Command = (AylaV2Command) command;
                    if (v2Command.i == message.i) {
                        match = true;
                    }
                    if (match) {
                        _commandsPendingResponses.remove(v2Command);
                        break;
                    }
                }
            }
        }

        // When the status yields an error, it goes to the matching queued command if there is one,
        // and the payload is not dispatched by opcode.
        BLEError bleError = message.getError(ErrorDomain.V2_ERROR, message.s);

        if (bleError != null) {
            if (queuedCommand != null)
                queuedCommand.setErrorResponse(bleError);
        } else {
            int opCode = -1;
            // Opcode strings are compared case sensitively, so only the lowercase "odp" reaches
            // the datapoint branch, while the check below ignores case.
            switch (message.o) {
                case "gpr":
                    opCode = OP_GPR_UC;
                    break;
                case "opr":
                    opCode = OP_OPR_UC;
                    break;
                case "oac":
                    opCode = OP_OAC_UC;
                    break;
                case "glm":
                    opCode = OP_GLM_UC;
                    break;
                case "odp":
                    opCode = OP_ODP_UC;
                    break;
                case "ukn":
                    opCode = OP_UKN_UC;
                    break;
            }
            // The reply opcodes hand the payload string to the queued command with the same id. A
            // reply with no queued match is discarded.
            switch (opCode) {
                case OP_OPR_UC:
                case OP_GPR_UC:
                case OP_OAC_UC:
                case OP_GLM_UC:
                    if (queuedCommand != null) {
                        queuedCommand.setModuleResponse(message.getPayloadData());
                    }
                    break;
                case OP_ODP_UC:
                    try {
                        // A datapoint push must carry "name" and "value" strings. The value is
                        // converted to the property's base type, and a name the device does not
                        // know is ignored.
                        JSONObject payloadObj = new JSONObject(message.getPayloadData());
                        AylaProperty aylaProperty = getDevice().getProperty(payloadObj.getString("name"));
                        if (aylaProperty != null) {
                            Object value = TypeUtils.getTypeConvertedValue(aylaProperty.getBaseType(), payloadObj.getString("value"));
                            Map metadata = null;
                            // Metadata is optional: a missing "metadata" key throws JSONException
                            // here and leaves metadata null, while name and value are still
                            // applied.
                            try {
                                String converted_metadata = payloadObj.get("metadata").toString();
                                metadata = new HashMap();
                                metadata = MiteNia.sharedInstance().getGson().fromJson(converted_metadata, metadata.getClass());
                            } catch (JSONException e) {
                                metadata = null;
                                AylaLog.e(LOG_TAG, getDsn() + ": No metadata associated with the datapoint");
                            }
                            aylaProperty.updateFrom(value, metadata, AylaDevice.DataSource.BLE);
                        }
                    } catch (JSONException e) {
                        AylaLog.e(LOG_TAG, getDsn() + ": Failed to parse datapoint response.");
                    }

                    // The ack is fire-and-forget, and both listeners ignore its outcome.
                    Response.Listener responseListener = new Response.Listener<AylaBleLcRequest.BleResponse>() {
                        @Override
                        public void onResponse(AylaBleLcRequest.BleResponse response) {
                        }
                    };
                    ErrorListener errorListener = new ErrorListener() {
                        @Override
                        public void onErrorResponse(AylaError error) {

                        }
                    };
                    // The ack echoes the "odp" opcode, the message id and p.n from the push. It is
                    // sent even when the payload failed to parse or named an unknown property.
                    AylaV2Command ackCommand = AylaV2Command.createAckResponseCommand("odp", message.i, message.p.n);
                    AylaBleLcRequest bleRequest = new AylaBleLcRequest(getDevice(), ackCommand,
                            getDevice().getSessionManager(), responseListener, errorListener);
                    sendRequest(bleRequest);
                    break;
                default:
                    AylaLog.e(LOG_TAG, getDsn() + ": unrecognized message " + message);
                    break;
            }
        }

        // Datapoint pushes are device-initiated, so they leave the in-flight command alone. Every
        // other opcode, including error replies and unrecognised ones, releases the busy flag and
        // sends the next queued command.
        if (!message.o.equalsIgnoreCase("Odp")) {
            _processingCommand = false;
            sendNextCommandInQueue();
        }
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The written value is read back from the characteristic to find which command failed. A
        // successful write does nothing here.
        String data = characteristic.getStringValue(0);
        //handle failure
        if(status != BluetoothGatt.GATT_SUCCESS && !TextUtils.isEmpty(data)) {
            AylaLog.e(LOG_TAG, getDsn() + ": CharacteristicWrite failed" + " - Characteristic: " + characteristic.getUuid() +
                    ", Value:" + data + ", Status: " + status);
            // A failed write is matched to its queued command by the id inside the written JSON,
            // and that command gets a GATT-domain error carrying the status code. The busy flag is
            // not changed here, so the queue advances only on a later notification,
            // unregisterCommands or stopBLESession.
            AylaV2Message message = AylaV2Message.parseV2ResponseJson(data);
            if(message != null) {
                LanCommand failedCommand = getQueuedCommand(message.i);
                if(failedCommand != null) {
                    synchronized (_pendingBleCommands) {
                        _pendingBleCommands.remove(failedCommand);
                    }
                    failedCommand.setErrorResponse(new BLEError(status, AylaErrorUtils.getGattErrorMessage(status), ErrorDomain.GATT_ERROR));
                }
            }
        }

    }

    public void registerCommands(List<LanCommand> commands) {
        synchronized (_pendingBleCommands) {
            // Commands are appended at the tail in list order. Sending starts only if nothing is
            // in flight.
            _pendingBleCommands.addAll(commands);
        }
        sendNextCommandInQueue();
    }

    public void sendRequest(AylaAPIRequest request) {
        // Caching is turned off for each request, so responses are not stored in the disk cache
        // built in the constructor.
        request.setShouldCache(false);
        request.logResponse();
        _bleRequestQueue.add(request);
    }

    private void sendNextCommandInQueue() {

        synchronized (_pendingBleCommands) {
            // Only one command is in flight at a time; the flag is cleared by a device response,
            // by unregisterCommands or by stopBLESession.
            if (_processingCommand) {
                return;
            }

            // peek leaves the command at the head. It is removed later by a matching reply, a
            // failed write, unregisterCommands, or, for commands expecting no module response, a
            // successful write.
            LanCommand finalCommand = _pendingBleCommands.peek();

            AylaLog.d(LOG_TAG, getDsn() + ": Pending BleCommand: " + _pendingBleCommands.size());

            if (finalCommand == null) {
                AylaLog.d(LOG_TAG, getDsn() + ": Ble command queue is empty.");
                return;
            }

            if (finalCommand instanceof CreateDatapointCommandV2 ||
                finalCommand instanceof AylaV2Command) {
                _processingCommand = true;

                // Commands that need an ack get a timeout of getRequestTimeout seconds; for
                // example, a timeout of 5 posts the check 5000 ms later.
                if (finalCommand.needsAck()) {
                    synchronized (_commandsPendingResponses) {
                        _commandsPendingResponses.add(finalCommand);
                    }
                    _ackTimeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Identity comparison finds this exact command. If a notification has
                            // already removed it, command stays null and nothing is reported.
                            LanCommand command = null;
                            synchronized (_commandsPendingResponses) {
                                for (LanCommand lanCommand : _commandsPendingResponses) {
                                    if (lanCommand == finalCommand) {
                                        command = lanCommand;
                                        break;
                                    }
                                }
                                if (command != null) {
                                    _commandsPendingResponses.remove(command);
                                }
                            }
                            // Only datapoint commands report the timeout, as OperationTimeout in
                            // the V2 domain and only if they have an error listener. A timed-out
                            // AylaV2Command is just dropped from the awaiting list, and the busy
                            // flag is left as it is.
                            if (command instanceof CreateDatapointCommandV2) {
                                CreateDatapointCommandV2 createDatapointCommand = (CreateDatapointCommandV2) command;
                                if (createDatapointCommand.getErrorListener() != null) {
                                    int error_code = AylaV2ErrorCode.OperationTimeout.errorCode();
                                    BLEError bleError = new BLEError(error_code, AylaErrorUtils.getV2ErrorMessage(error_code), ErrorDomain.V2_ERROR);
                                    createDatapointCommand.getErrorListener().onErrorResponse(bleError);
                                }
                            }
                        }
                    }, finalCommand.getRequestTimeout() * 1000);
                }

                AylaLog.d(LOG_TAG, getDsn() + ": Sending BLE Command: " + finalCommand.getPayload());

                // This callback only confirms delivery to the inbox characteristic. Replies arrive
                // separately through onCharacteristicChanged.
                _bleLcDevice.writeToInboxWithCommand(finalCommand.getPayload(), new Response.Listener<AylaBaseGattCharacteristic>() {
                    @Override
                    public void onResponse(AylaBaseGattCharacteristic response) {
                        AylaLog.d(LOG_TAG, getDsn() + ": Command write success: " + response.getStringValue());
                        if (finalCommand instanceof AylaV2Command) {
                            AylaV2Command v2Command = (AylaV2Command) finalCommand;
                            // Commands that expect no module response are complete once written,
                            // so they leave the queue and get an empty response. The busy flag
                            // still stays set until the next non-datapoint notification.
                            if (!v2Command.expectsModuleResponse()) {
                                _pendingBleCommands.remove(finalCommand);
                                /* SUCCESS : Called to indicate the command was sent.
                                 * Command sent successfully. Note that this doesn't mean a
                                 * response was received or anything else; it just means that the
                                 * command was sent without error.
                                 */
                                finalCommand.setModuleResponse("");
                            }
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                        // A write error reported here is only logged, and the command stays at the
                        // head of the queue.
                        AylaLog.e(LOG_TAG, getDsn() + ": Write error: " + error.toString());
                    }
                });
            } else {
					/*
					 * Only V2 commands and V2 datapoint commands can be sent over BLE.
					 * Any other command is removed from the queue without being sent.
					 */
                _pendingBleCommands.remove(finalCommand);
                // The recursive call runs under the same lock, which a Java monitor lets the
                // holding thread enter again, and it moves on to the new head.
                sendNextCommandInQueue();
            }
        }
    }

    public void setProcessingCommandBlock(boolean block) {
        _processingCommandBlock = block;
    }

    /**
     * Assigns a new AylaBleSessionState
     * @param state The new state for the BLE session
     */
    public void setSessionState(AylaBleSessionState state, AylaError error) {
        AylaLog.d(LOG_TAG, getDsn() + ": setSessionState - " + state + " " + (error != null ? error.getMessage() : ""));

        // Discard BleLcDevice to reinit later
        if (_sessionState.ordinal() >= AylaBleSessionState.Connected.ordinal() &&
                state.ordinal() == AylaBleSessionState.Disconnected.ordinal()) {
            // Dropping from Connected or a later state straight to Disconnected forgets the
            // discovered device, so the next startBLESession looks it up again from the manager.
            if (_bleLcDevice != null && _bleLcDeviceManager != null) {
                _bleLcDeviceManager.removeFromDiscoveredDevices(this.getDsn());
                _bleLcDevice = null;
            }
        }

        // With no device, the stored state is not updated either.
        if (this.getDevice() != null) {
            var stateChanged = state != _sessionState;
            _sessionState = state;

            // Listeners hear each change once. A repeated Error is the exception: for example, two
            // startBLESession calls with Bluetooth off first notify Error, then notify it again
            // and also stop the session.
            if (stateChanged) {
                this.getDevice().notifyBleStateChange(state, error);
            } else if (state == AylaBleSessionState.Error) {
                this.getDevice().notifyBleStateChange(state, error);
                this.stopBLESession();
            }
        } else {
            // Ensure device is not null before notifying BLE state changes
            // that could potentially cause a java.lang.NullPointException later
            AylaLog.d(LOG_TAG, getDsn() + ": Failed to notify ble states");
        }
    }

    public void startBLESession() {
        // Returns early while active or while in ReadyToOpen through LocalAuthenticating. The
        // Disconnected, Disconnecting, Error and Disabled states allow a new attempt.
        if (isConnectionActiveOrInProgress())
            return;

        // Starts the ble command request queue
        this._bleRequestQueue.start();

        // Initiates ble lc device
        if (_bleLcDevice == null) {
            // getDevice is dereferenced here, so starting a session requires the device to still
            // be reachable.
            this._bleLcDevice = this._bleLcDeviceManager.getDiscoveredDevice(getDevice().getDsn());
        }

        // Checks for bluetooth support
        if (_bleLcDeviceManager.isBluetoothAvailable() == false) {
            setSessionState(
                    AylaBleSessionState.Error,
                    new PreconditionError("Bluetooth is not enabled."));
            return;
        }

        // Verifies Bluetooth permissions
        AppPermissionError error = PermissionUtils.checkBluetoothPermissions(MiteNia.sharedInstance().getContext());
        if (error != null) {
            setSessionState(AylaBleSessionState.Error, error);
            return;
        }

        // Check if bleLcDevice has been discovered earlier
        if(_bleLcDevice == null) {
            AylaLog.d(LOG_TAG, getDsn() + ": BleLcDevice not found, Starting discovery ...");
            // Discovery is only started, and this attempt still ends in Error with GeneralFailure.
            // A later startBLESession call can pick up the device once the manager has found it.
            _bleLcDeviceManager.discoverBleLcDevices(); // Starts device discovery and returns failure
            int errorCode = AylaV2ErrorCode.GeneralFailure.errorCode();
            BLEError bleError = new BLEError(errorCode, AylaErrorUtils.getV2ErrorMessage(errorCode));
            bleError.setErrorDomain(ErrorDomain.V2_ERROR);
            setSessionState(AylaBleSessionState.Error, bleError);
            return;
        }

        AylaLog.d(LOG_TAG, getDsn() + ": Connecting to BLC device");

        // Connects to BLC device
        setSessionState(AylaBleSessionState.Connecting, null);

        if (connectionTimeout == null) {
            connectionTimeout = new Handler(Looper.getMainLooper());
        }
        // Clears any timeout from a previous attempt, so it cannot stop this new one.
        connectionTimeout.removeCallbacksAndMessages(null);
        AylaAPIRequest bleRequest = _bleLcDevice.connectLocal(
                response -> {
                    connectionTimeout.removeCallbacksAndMessages(null);
                    AylaLog.d(LOG_TAG, getDsn() + ": Connected to BLC device.");
                    // On connect, the state steps through Connected and then Paired, and each step
                    // is notified separately.
                    setSessionState(AylaBleSessionState.Connected, null);
                    setSessionState(AylaBleSessionState.Paired, null);

                    // The handshake is scheduled only when the state is still below
                    // LocalAuthenticating.
                    if (_sessionState.ordinal() < AylaBleSessionState.LocalAuthenticating.ordinal()) {
                        setSessionState(AylaBleSessionState.LocalAuthenticating, null);

                        // Hold on to initiating local auth handshake for 1 sec
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            Response.Listener<AylaBleLcRequest.BleResponse> success =
                                    r -> {
                                        // Checking the current state first keeps a late duplicate
                                        // callback from sending another notification.
                                        if (_sessionState != AylaBleSessionState.LocalAuthenticated) {
                                            setSessionState(
                                                    AylaBleSessionState.LocalAuthenticated, null);
                                        }
                                    };
                            ErrorListener errorListener =
                                    e -> {
                                        // Checking for Error first keeps a second failure from
                                        // taking setSessionState's repeated-Error path, which
                                        // would notify again and stop the session.
                                        if (_sessionState != AylaBleSessionState.Error) {
                                            setSessionState(AylaBleSessionState.Error, e);
                                        }
                                    };

                            // After the one-second delay, the handshake runs only if the state is
                            // still LocalAuthenticating, so an error or stop in between cancels
                            // it.
                            if (_sessionState == AylaBleSessionState.LocalAuthenticating) {
                                authenticateLocal(success, errorListener);
                            }
                        }, 1000);
                    }
                },
                e -> {
                    connectionTimeout.removeCallbacksAndMessages(null);
                    AylaLog.e(LOG_TAG, getDsn() + ": Failed to connect to BLC device. " + e.getMessage());
                    setSessionState(AylaBleSessionState.Error, e);
                }
        );

        // Sets connection timeout to 15 seconds if connection hasn't already been established
        connectionTimeout.postDelayed(() -> {
            // Fifteen seconds (15000 ms) after the connect starts, an inactive session has its
            // connect request cancelled and is stopped. Either connectLocal callback removes this
            // pending check first.
            if (!isActive()) {
                if (bleRequest != null)
                    bleRequest.cancel();
                AylaLog.d(LOG_TAG, getDsn() + ": Connection timeout ...");
                stopBLESession();
            }
        }, 1000 * 15);
    }


    public void stopBLESession() {
        // Stops outstanding session requests
        _bleRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });

        // Stops the ble command request queue
        _bleRequestQueue.stop();

        // Clears any pending ble commands
        if (_pendingBleCommands != null)
            _pendingBleCommands.clear();

        // Clears any commands waiting for a response
        if (_commandsPendingResponses != null)
            _commandsPendingResponses.clear();

        // Releases the busy flag so commands of a later session can be sent
        _processingCommand = false;

        // Pending ack timeouts are dropped, so no OperationTimeout is reported for the commands
        // cleared above.
        _ackTimeoutHandler.removeCallbacksAndMessages(null);

        // Terminates ble connection
        if (_bleLcDevice == null) {
            // Without a BLE device object there is nothing to disconnect, and the session state is
            // left unchanged.
            return;
        }
        // Disabled is set only after the disconnect succeeds. A failed disconnect is only logged
        // and leaves the state as it was.
        _bleLcDevice.disconnectLocal(new Response.Listener<AylaAPIRequest.EmptyResponse>() {
            @Override
            public void onResponse(AylaAPIRequest.EmptyResponse response) {
                AylaLog.d(LOG_TAG, getDsn() + ": Disconnected from BLC device.");
                setSessionState(AylaBleSessionState.Disabled, null);
            }
        },
        new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                AylaLog.e(LOG_TAG, getDsn() + ": failed to disconnect from BLC device.");
            }
        });
    }

    public void unregisterCommands(List<LanCommand> commands) {
        synchronized (_pendingBleCommands) {
            // removeAll matches by equals. Clearing the busy flag lets the new head be sent even
            // if the in-flight command was not among those removed.
            _pendingBleCommands.removeAll(commands);
        }
        _processingCommand = false;
        sendNextCommandInQueue();
    }

    /**
     * The declaration order matters: isInitialising, setSessionState and startBLESession compare
     * ordinals, so inserting or reordering constants changes which states count as initialising or
     * connected.
     */
    public enum AylaBleSessionState {
        Disconnected,
        Disconnecting,
        Error,
        Disabled,
        ReadyToOpen,
        Connecting,
        Connected,
        Pairing,
        Paired,
        LocalAuthenticating,
        LocalAuthenticated
    }
}
