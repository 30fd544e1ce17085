package it.zensalio.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: Robolectric's Android sandbox is only set up by its JUnit runner, so main() hands the
 * launcher test to JUnitCore; it starts the manifest's launcher activity and saves its screens under target/screens/.
 */
public final class StartMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(CoreLauncherTest.class, "launcherRunsItsFlowAndSavesItsScreens"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.getRunCount() + " run, " + result.getFailureCount() + " failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
