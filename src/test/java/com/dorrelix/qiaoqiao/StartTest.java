/*
 * Starts MainApplication and MainActivity under Robolectric to check the app's launch path. The
 * tests cover push extras copied into the static AppDelegateBridge.pushParams and creation of the
 * message notification channel. They also cover the React host's package list, mounting the "Init"
 * root only after JS reports its components, forwarding of permission results, finishing when the
 * launch lands in an existing task, ending the process after back, and starting SDKs only after
 * the stored user agreement. Most tests build the activity with setup, idle the main looper so
 * React's queued work runs, then drive the activity down through pause, stop and destroy.
 */
package com.dorrelix.qiaoqiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.dorrelix.qiaoqiao.rnUtils.QDRNTools;
import com.dorrelix.qiaoqiao.rnUtils.fix.RNGestureHandlerFixedPackage;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import kotlin.UninitializedPropertyAccessException;
import unnamed.CustomReactPackage;

/** App start and the launcher / push entry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs everything queued on the main looper so far; React posts its context setup and root
     * view work there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherAsTaskRootKeepsPushParamsAndCreatesTheChannel() {
        Context app = RuntimeEnvironment.getApplication();
        // The two extras come back in pushParams as a JSON object nested under "params", in the
        // order type then param.
        Intent intent = new Intent(app, MainActivity.class).putExtra("type", "5").putExtra("param", "hehe");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        assertTrue(app instanceof MainApplication);
        assertEquals("{\"params\":{\"type\":\"5\",\"param\":\"hehe\"}}", AppDelegateBridge.pushParams);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel gives null for an id that was never created, so a non-null value
        // shows start created the channel.
        assertNotNull(manager.getNotificationChannel("notification.newmessage"));
        controller.pause().stop().destroy();
    }

    @Test
    public void startBuildsTheReactHostAndInitMountsOnceJsHasRegistered() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The stock gesture handler package must be absent from the list. The assertions index
        // from the end, so RNGestureHandlerFixedPackage must be second to last and
        // CustomReactPackage last.
        List<ReactPackage> packages = app.getReactNativeHost().getReactInstanceManager().getPackages();
        for (ReactPackage reactPackage : packages) {
            assertFalse(reactPackage instanceof RNGestureHandlerPackage);
        }
        assertTrue(packages.get(packages.size() - 2) instanceof RNGestureHandlerFixedPackage);
        assertTrue(packages.get(packages.size() - 1) instanceof CustomReactPackage);

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        idle();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = manager.getCurrentReactContext();
        // The bridge module is reachable by name from the context React built when the activity
        // started.
        assertTrue(reactContext.getNativeModule("AppDelegateBridge") instanceof AppDelegateBridge);
        MainActivity main = controller.get();
        // "Init" waits for JS to have registered its components.
        assertNull(main.screenRootView.getJSModuleName());

        ((QDRNTools) reactContext.getNativeModule("QDRNUtils")).didRegistComponents();
        idle();
        assertEquals("Init", main.screenRootView.getJSModuleName());
        assertEquals(manager, main.screenRootView.getReactInstanceManager());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPermissionThatJsAsksForOnTheStartScreenIsAnswered() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        // React's context came up after the screen was made; the screen is React's current one
        // once it resumes again
        assertNull(main.reactContext);
        idle();
        // Pausing and resuming again makes the screen React's current activity, now that the
        // context exists.
        controller.pause().resume();
        String[] camera = {android.Manifest.permission.CAMERA};
        List<Integer> answered = new java.util.ArrayList<>();
        // The listener is registered through requestPermissions. Calling
        // onRequestPermissionsResult directly stands for the system's reply, and the single
        // GRANTED in the list shows the listener ran once with that result.
        main.requestPermissions(camera, 7, (code, permissions, results) -> answered.add(results[0]));
        main.onRequestPermissionsResult(7, camera, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(java.util.Arrays.asList(android.content.pm.PackageManager.PERMISSION_GRANTED), answered);
        controller.pause().stop().destroy();
    }

    @Test
    public void launchIntoAnExistingTaskFinishesAtOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // pushParams is static. Resetting it first means a value of "" afterward shows that a
        // launch into an existing task stores no push extras.
        AppDelegateBridge.pushParams = "";
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", "5"));
        // Must be set before create, because the task-root check happens during onCreate; that is
        // why the activity is built without setup.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();

        assertTrue(controller.get().isFinishing());
        assertEquals("", AppDelegateBridge.pushParams);
        controller.destroy();
    }

    @Test
    public void backOnTheLauncherEndsTheProcessAfterTheTransition() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowProcess keeps killed pids statically, so earlier kills are cleared first.
        ShadowProcess.clearKilledProcesses();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();

        // A plain finish must not end the process, even after half a second.
        controller.get().finish();
        Thread.sleep(500);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Back finishes the activity at once but ends the process only later. The loop polls every
        // 50 ms and fails after about 5 seconds.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        for (int waited = 0; !ShadowProcess.wasKilled(Process.myPid()); waited += 50) {
            if (waited > 5000) fail("ExitTask did not run");
            Thread.sleep(50);
        }
    }

    @Test
    public void sdksStartOnlyOnceTheUserAgreed() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The broadcast manager is set only by the SDK start-up. Before any agreement is stored,
        // reading it throws UninitializedPropertyAccessException, which is what the catch expects.
        try {
            app.getBroadcastManager();
            fail("initSdks ran without the user's agreement");
        } catch (UninitializedPropertyAccessException expected) {
        }

        // Storing AGREEMENT under USER_AGREEMENT and calling onCreate again stands for a fresh
        // start after the user agreed, so the SDKs initialize and the manager exists.
        CommonTools.setSPParams(app, "USER_AGREEMENT", "AGREEMENT");
        app.onCreate(); // the next start of the process
        assertNotNull(app.getBroadcastManager());
    }
}
