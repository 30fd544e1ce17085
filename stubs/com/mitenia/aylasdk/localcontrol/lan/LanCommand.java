// Stand-in for the IoT cloud SDK's local-control command: a payload sent to the machine, then
// completed by the machine's response or by an error.
package com.mitenia.aylasdk.localcontrol.lan;

import com.mitenia.aylasdk.error.AylaError;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class LanCommand {
    private final CountDownLatch done = new CountDownLatch(1);
    private String moduleResponse;
    private AylaError errorResponse;

    public abstract String getPayload();
    public boolean needsAck() { return false; }
    public int getRequestTimeout() { return 10; }

    public String getModuleResponse() { return moduleResponse; }
    public AylaError getErrorResponse() { return errorResponse; }

    public void setModuleResponse(String response) {
        moduleResponse = response;
        done.countDown();
    }

    public void setErrorResponse(AylaError error) {
        errorResponse = error;
        done.countDown();
    }

    /** Waits for the response; false on timeout. */
    public boolean waitForResponse() throws InterruptedException {
        return done.await(getRequestTimeout(), TimeUnit.SECONDS);
    }
}
