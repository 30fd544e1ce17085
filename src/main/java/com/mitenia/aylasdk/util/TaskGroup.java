package com.mitenia.aylasdk.util;

import android.os.Handler;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;

public class TaskGroup {
    private final String LOG_TAG = TaskGroup.class.getSimpleName();

    private int count = 0;
    private OnCompleteListener listener;
    /**
     * Read from the shared MiteNia instance when the object is built, so that instance must
     * already exist. A constructor argument of zero or less keeps this value.
     */
    private int defaultTimeout = MiteNia.sharedInstance().getSystemSettings().defaultNetworkTimeoutMs;
    private Handler timeoutHandler;


    public interface OnCompleteListener {
        void onComplete();
    }

    public TaskGroup() {
        this.count = 0;
        // A Handler made this way runs the timeout, and any listener call it triggers, on the
        // constructing thread's Looper.
        timeoutHandler = new Handler();
    }

    public TaskGroup(int defaultTimeout) {
        timeoutHandler = new Handler();
        if (defaultTimeout > 0) {
            this.defaultTimeout = defaultTimeout;
        }
    }

    // notifies the listener that the group is complete
    private void notifyGroup() {
        if (count <= 0 && listener != null) {
            // Cancels the pending timeout so it does not call the listener again for this
            // completion.
            timeoutHandler.removeCallbacksAndMessages(null);
            listener.onComplete();
        }
    }

    // Restarts the timeout; when it expires the group is treated as complete
    private void updateTimer() {
        timeoutHandler.removeCallbacksAndMessages(null);
        // Every enter and leave restarts the timer, so it measures time since the last activity.
        // On expiry, outstanding tasks are dropped and completion is reported.
        timeoutHandler.postDelayed(() -> {
            synchronized (TaskGroup.this) {
                if (count <= 0) {
                    return;
                }
                AylaLog.e(LOG_TAG, "TaskGroup timedout, Notifying completion handler.");
                count = 0;
                notifyGroup();
            }
        }, defaultTimeout);
    }

    // Adds a task to the group
    synchronized public void enter() {
        count++;
        updateTimer();
    }

    // Indicates a task has completed
    synchronized public void leave() {
        updateTimer();
        // Clamped at zero so extra leave calls, or calls after a timeout reset, never make count
        // negative. Each such call at zero reports completion again.
        count = Math.max(--count, 0);
        notifyGroup();
    }

    /**
     * Register a listener to notify when all tasks have completed.
     * @param listener Listener to receive a callback when all tasks have been
     *                 marked as completed by calls to {@link TaskGroup#leave()}
     */
    public void notify(OnCompleteListener listener) {
        this.listener = listener;
        // If no tasks are outstanding, the listener fires at once.
        notifyGroup();
    }
}
