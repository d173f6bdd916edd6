package com.dorrelix.qiaoqiao.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): runs {@link StartRun} under Robolectric, the app's host here.
 * <pre>
 * mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.dorrelix.qiaoqiao.host.StartApp
 * </pre>
 * It exits with the run's status (the app's executors keep threads that would hold the JVM).
 */
public final class StartApp {

    private StartApp() {
    }

    public static void main(String[] args) {
        // As the test runs (pom.xml's surefire argLine): Robolectric instruments the plain android-all jar.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
