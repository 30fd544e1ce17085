/*
 * Records user actions in a local database and later uploads the pending ones to a server.
 * trackAction stores an action only when the user has accepted privacy, and does the insert on a
 * background AsyncTask. doSendTrackings reads the pending actions on a background task and queues
 * one SaveActionLogRequest holding all of them. SaveActionListener then starts a second background
 * task to update the sent rows and run the delete, but only for an ok reply. Each task opens and
 * closes the shared DatabaseAdapter singleton on its own.
 */
package it.zensalio.tracking;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.zensalio.database.DatabaseAdapter;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.model.MachineActionList;
import it.zensalio.model.UserAction;
import it.zensalio.model.UserData;
import it.zensalio.networking.delonghicms.NetworkManager;
import it.zensalio.networking.delonghicms.request.SaveActionLogRequest;
import it.zensalio.networking.delonghicms.response.SaveActionLogResponse;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.networking.delonghicms.response.base.Result;
import it.zensalio.utils.DLog;
import it.zensalio.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;

public class UserActionsTrackingManager {
    private static final String TAG = UserActionsTrackingManager.class.getName();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UserActionsTrackingManager instance;
    private static final int DAYS_TO_BE_DELETED = 2;
    private Context mContext;

    public UserActionsTrackingManager(Context context) {
        mContext = context;
    }

    public static UserActionsTrackingManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, not the caller's, because the instance lives as long
            // as the process.
            instance = new UserActionsTrackingManager(context.getApplicationContext());
        }

        return instance;
    }

    public void trackAction(EcamMachine ecamMachine, UserAction userAction) {
        // A missing machine is stored under the literal string "null", so the insert always gets a
        // non-null id.
        String machineId = ecamMachine != null ? ecamMachine.getAddress() : "null";
        DLog.d(TAG, "trackAction(" + machineId + ", " + userAction.getActionId() + ")");
        // With privacy not accepted the action is dropped; nothing is queued for later.
        if (UserData.getInstance(mContext).isPrivacyAccepted()) {
            ActionToStore actionToStore = new ActionToStore();
            actionToStore.ecamId = machineId;
            actionToStore.userAction = userAction;
            new InsertActionsTask(mContext).execute(actionToStore);
        }
    }

    public void doSendTrackings() {
        new SendActionsTask(mContext).execute();
    }

    /**
     * Inserts each ActionToStore passed to execute, one row per element.
     */
    private class InsertActionsTask extends AsyncTask<ActionToStore, Void, Void> {
        private Context mContext;

        public InsertActionsTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(ActionToStore... actionsToStore) {
            DatabaseAdapter databaseAdapter = DatabaseAdapter.getInstance(mContext);
            try {
                databaseAdapter.open();
                for (int i = 0; i < actionsToStore.length; i++) {
                    databaseAdapter.insertAction(actionsToStore[i].ecamId, actionsToStore[i].userAction);
                }
            } catch (SQLException e) {
                // A failed open or insert is only printed; the actions are lost and no error
                // reaches trackAction.
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the adapter is closed on both paths.
                databaseAdapter.close();
            }

            return null;
        }
    }

    /**
     * Runs only after the server has accepted an upload; it updates the rows of each list that was
     * sent, then calls deleteActions.
     */
    private class UpdateAndDeleteActionsTask extends AsyncTask<ArrayList<MachineActionList>, Void, Void> {
        private Context mContext;

        public UpdateAndDeleteActionsTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(ArrayList<MachineActionList>... machineActionLists) {
            DatabaseAdapter databaseAdapter = DatabaseAdapter.getInstance(mContext);
            try {
                databaseAdapter.open();
                for (int i = 0; i < machineActionLists.length; i++) {
                    databaseAdapter.updateActions(machineActionLists[i]);
                }

                // The current time in milliseconds is the argument here, not a row id.
                databaseAdapter.deleteActions(System.currentTimeMillis());
                databaseAdapter.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Calls deleteActions once for each Long passed to execute.
     */
    private class DeleteActionsTask extends AsyncTask<Long, Void, Void> {
        private Context mContext;

        public DeleteActionsTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Long... ids) {
            DatabaseAdapter databaseAdapter = DatabaseAdapter.getInstance(mContext);
            try {
                databaseAdapter.open();
                for (int i = 0; i < ids.length; i++) {
                    databaseAdapter.deleteActions(ids[i]);
                }
                databaseAdapter.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Reads every pending action and sends them all in one request; the reply is handled later on
     * the listener.
     */
    private class SendActionsTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        public SendActionsTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseAdapter databaseAdapter = DatabaseAdapter.getInstance(mContext);
            ArrayList<MachineActionList> machineActionLists = null;
            try {
                databaseAdapter.open();
                // The adapter is closed before the network call, which runs asynchronously.
                machineActionLists = databaseAdapter.retrieveActionsToSend();
                databaseAdapter.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The list is null when open or retrieve failed and empty when nothing is pending; in
            // both cases no request is sent.
            if (machineActionLists != null && machineActionLists.size() > 0) {
                SaveActionListener saveActionListener = new SaveActionListener(mContext, machineActionLists);
                // One listener object serves as both the success and the error callback. It keeps
                // the exact lists that were sent so the success path can update those rows.
                SaveActionLogRequest saveActionLogRequest = SaveActionLogRequest.buildRequest(
                        Utils.getDeviceId(mContext), UserData.getInstance(mContext).isPrivacyAccepted(),
                        machineActionLists, new SaveActionLogResponse(), saveActionListener, saveActionListener);

                // The request is tagged with the request class name.
                NetworkManager.getInstance(mContext).addToRequestQueue(saveActionLogRequest,
                        SaveActionLogRequest.class.getName());
            }
            return null;
        }
    }

    /**
     * Holds the sent lists until the reply arrives, tying the reply to the rows it covers.
     */
    private class SaveActionListener extends Object implements Response.Listener<BaseResponse>, Response.ErrorListener {
        private Context mContext;
        private ArrayList<MachineActionList> machineActionLists;

        public SaveActionListener(Context context, ArrayList<MachineActionList> machineActionLists) {
            mContext = context;
            this.machineActionLists = machineActionLists;
        }

        /**
         * Called when a response is received.
         */
        @Override
        public void onResponse(BaseResponse response) {
            Result result = response.getResult();
            DLog.d(TAG, "onResponse: " + result.getCode() + " - " + result.getMessage());
            // Stored actions are updated and purged only on an ok result of response type
            // SAVE_ACTION_LOG; any other reply leaves them in place to be sent again.
            if (mContext != null && result.isOk() && response.getType() == BaseResponse.SAVE_ACTION_LOG) {
                new UpdateAndDeleteActionsTask(mContext).execute(machineActionLists);
            }
        }

        /**
         * Callback method that an error has been occurred with the
         * provided error code and optional user-readable message.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors are only logged. The rows stay pending and go out again on the next
            // doSendTrackings.
            if (error != null && error.networkResponse != null) {
                DLog.d(TAG, "onErrorResponse: STATUS " + error.networkResponse.statusCode);
            }
        }
    }

    /**
     * Carries one action and its machine address into InsertActionsTask.
     */
    private class ActionToStore {
        public String ecamId;
        public UserAction userAction;
    }
}
