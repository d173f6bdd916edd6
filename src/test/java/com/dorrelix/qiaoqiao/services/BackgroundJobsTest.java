/*
 * Robolectric tests that run the app's background work against a local API server and check what
 * reaches JS, the server, or the started-activity list. Before each test the session is logged
 * out, and after each one TestApp.endProcess runs. Most tests call TestApp.server, then consent,
 * then login before starting activities or tasks, because the heartbeat sends nothing without
 * both. Workers are run directly through runWorker, using hand-built parameters whose executors
 * run on the calling thread. The upgrade-dialog tests instead re-initialise WorkManager through
 * androidx.startup, so that the check Home enqueues really runs. lastEvent reads the newest event
 * of a given name that was emitted to the React context.
 */
package com.dorrelix.qiaoqiao.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.startup.AppInitializer;

import com.dorrelix.qiaoqiao.MainActivity;
import com.dorrelix.qiaoqiao.ui.AppUser;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog;
import com.dorrelix.qiaoqiao.home.other.DebugActivity;
import com.dorrelix.qiaoqiao.rnUtils.QDRNTools;
import com.dorrelix.qiaoqiao.tasks.worker.CheckUpdateTask;
import com.dorrelix.qiaoqiao.tasks.worker.RestartAppWorker;
import com.dorrelix.qiaoqiao.utils.http.HttpUtil;
import com.dorrelix.qiaoqiao.utils.push.RNMomoPushModule;
import com.facebook.react.bridge.ReactContext;
import com.galravan.photon.push.PhotonPushManager;
import com.galravan.photon.push.notification.MoNotify;
import com.mm.mmfile.MMFileUploader;
import com.mm.mmfile.UploadReceiver;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import localserver.ApiRequest;
import localserver.ApiServer;
import localserver.AppUpdateRoutes;
import localserver.LocalBackend;
import localserver.LogUploadRoutes;
import localserver.Store;
import unnamed.ApiProvider;
import unnamed.HeartBeatTask;
import unnamed.UserSession;

/** Push clicks, the foreground heartbeat, the app update, the log upload receiver and the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Before
    public void loggedOut() {
        // UserSession keeps the login in memory across tests of one class
        UserSession.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() throws Exception {
        // JUnit runs @After methods even when the test fails, so this teardown is reached after
        // every test.
        TestApp.endProcess();
    }

    /**
     * Walks all emitted events and keeps overwriting found, so the newest of several same-named
     * events wins. It returns null if none match, and a caller that dereferences the result then
     * fails with a NullPointerException.
     */
    private static ReactContext.EmittedEvent lastEvent(ReactContext react, String name) {
        ReactContext.EmittedEvent found = null;
        for (ReactContext.EmittedEvent e : react.getEmittedEvents()) {
            if (e.eventName.equals(name)) found = e;
        }
        return found;
    }

    // ------------------------------------------------------------------ push

    @Test
    public void pushClickReachesJsAsNotifyClickedWithTheActionsTypeAndParam() throws Exception {
        TestApp.consent();
        ReactContext react = AppUser.react();
        ((RNMomoPushModule) react.getNativeModule("RNMomoPush")).registerWithAlias("10001");
        // Registering through the JS module must reach the push manager: it reports itself
        // registered under the given alias.
        assertTrue(PhotonPushManager.getInstance().isRegistered());
        assertEquals("10001", PhotonPushManager.getInstance().getAlias());

        // The click action is an intent with type and param extras, serialised as an intent: URI;
        // the JS event is expected to carry those extras under params.
        Intent action = new Intent(Intent.ACTION_VIEW).putExtra("type", "5").putExtra("param", "10002");
        PhotonPushManager.getInstance().deliverNotificationClick(
                new MoNotify("n1", "新消息", "你好", action.toUri(Intent.URI_INTENT_SCHEME)));
        // The event is read only after idling, so that a click delivered asynchronously has had
        // time to reach JS.
        TestApp.idle();

        // The event's params is a JSON string: id comes from the notification, and type and param
        // from the action intent's extras.
        JSONObject clicked = new JSONObject((String) lastEvent(react, "NotifyClicked").params);
        assertEquals("n1", clicked.getString("id"));
        assertEquals("5", clicked.getJSONObject("params").getString("type"));
        assertEquals("10002", clicked.getJSONObject("params").getString("param"));

        // the JS settings link for notifications that are turned off
        ((RNMomoPushModule) react.getNativeModule("RNMomoPush")).gotoAppSetting();
        // gotoAppSetting must start the system app-details screen, addressing this package through
        // a package: URI.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.dorrelix.qiaoqiao", settings.getDataString());
    }

    @Test
    public void pushClickWithoutAnActionReachesJsAsReceived() throws Exception {
        TestApp.consent();
        ReactContext react = AppUser.react();
        ((RNMomoPushModule) react.getNativeModule("RNMomoPush")).registerWithAlias("10001");
        // A null action takes the other path: the notification is passed to JS whole, not parsed
        // from an intent.
        MoNotify notify = new MoNotify("n2", "新消息", "你好", null);
        PhotonPushManager.getInstance().deliverNotificationClick(notify);
        TestApp.idle();

        // Without an action, the event params equal notify.toJson() string for string.
        assertEquals(notify.toJson(), lastEvent(react, "NotifyClicked").params);
    }

    // ------------------------------------------------------------------ heartbeat

    @Test
    public void heartbeatPostsUserAndDeviceOnceTheLoggedInAppComesToTheForeground() throws Exception {
        ApiServer server = TestApp.server();
        TestApp.consent();
        Store.User me = TestApp.login(server, "13800000001");
        // setup() takes MainActivity to resumed, putting the logged-in app in the foreground; the
        // test expects that to trigger a heartbeat.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();

        // Waits up to 5000 ms for the beat to arrive; a null result means none came.
        ApiRequest beat = server.awaitRequest("meta/ht", 5000);
        assertNotNull(beat);
        assertEquals(me.id, beat.params.get("user_id"));
        // Compared with the Double 1.0, because the server's parsed params hold numbers as
        // doubles.
        assertEquals(1.0, beat.params.get("gender"));
        // The store records the beat after the request is seen, so this is polled rather than read
        // once.
        assertTrue(AppUser.until(() -> me.lastHeartbeat > 0));
        // Takes the activity down so its foreground state does not carry over.
        c.pause().stop().destroy();
    }

    @Test
    public void heartbeatIsCancelledWhenTheAppGoesToTheBackgroundBeforeItRuns() throws Exception {
        ApiServer server = TestApp.server();
        TestApp.consent();
        TestApp.login(server, "13800000001");
        // Pausing and stopping right after setup sends the app to the background before the first
        // beat is due, so the 1500 ms wait below must see no request.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();

        // the first beat was due 1 s after the start
        assertNull(server.awaitRequest("meta/ht", 1500));
    }

    @Test
    public void heartbeatSendsNothingWhenLoggedOutOrWithoutConsent() throws Exception {
        ApiServer server = TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        // The task is built by hand and run() is called directly, so each call is exactly one
        // attempt, with no schedule involved.
        HeartBeatTask task = new HeartBeatTask(ApiProvider.getQqApiService());

        task.run(); // neither
        TestApp.consent();
        task.run(); // consent, logged out
        TestApp.login(server, "13800000001");
        // An empty USER_AGREEMENT counts as withdrawn consent; writing AGREEMENT below grants it
        // again.
        com.dorrelix.qiaoqiao.utils.CommonTools.setSPParams(app, "USER_AGREEMENT", "");
        task.run(); // logged in, consent withdrawn
        // None of the three runs may post: each one lacks either a login or consent.
        assertTrue(server.requests("meta/ht").isEmpty());

        com.dorrelix.qiaoqiao.utils.CommonTools.setSPParams(app, "USER_AGREEMENT", "AGREEMENT");
        task.run();
        // Only the fourth run, logged in and with consent, posts, and it posts exactly one beat.
        assertEquals(1, server.requests("meta/ht").size());
    }

    @Test
    public void heartbeatThatCannotReachTheServerDoesNotEscapeRunSoTheScheduleGoesOn() throws Exception {
        ApiServer server = TestApp.server();
        TestApp.consent();
        TestApp.login(server, "13800000001");
        // nothing listens on port 1: the post fails with a connection error
        unnamed.ApiService unreachable = new retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build()
                .create(unnamed.ApiService.class);

        // The test passes only if run() returns normally. An exception escaping run() would fail
        // it, and on a scheduled executor a periodic task that throws gets no further runs.
        new HeartBeatTask(unreachable).run();
    }

    // ------------------------------------------------------------------ app update

    @Test
    public void restartWorkerStartsTheLauncherInAFreshTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The worker runs synchronously; Success is a subclass of Result, so instanceof checks the
        // outcome.
        assertTrue(runWorker(new RestartAppWorker(app, params(Data.EMPTY))) instanceof ListenableWorker.Result.Success);
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // Both flags are required: NEW_TASK because the start comes from a non-activity context,
        // and CLEAR_TASK so the launcher opens on an empty task.
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void setVersionName(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes Robolectric's package info in place, so any later versionName read in the same
        // test sees this value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** Home started by a user of version 3.3.1 while the server offers 3.4.0: the dialog it shows. */
    private static VersionUpgradeDialog upgradeDialogOnHome(ApiServer server, byte[] apk, boolean forced, boolean grayscale) throws Exception {
        // 3.3.1 is older than the published 3.4.0, so the update check has something to offer.
        setVersionName("3.3.1");
        AppUpdateRoutes.publishApk(server, "3.4.0", apk, forced, grayscale);
        TestApp.consent();
        TestApp.login(server, "13800000001");
        // what the app's androidx.startup provider does when the process starts (a new process:
        // no start-up component or WorkManager of an earlier test is left)
        for (Field f : new Field[] {AppInitializer.class.getDeclaredField("sInstance"),
                WorkManagerImpl.class.getDeclaredField("sDefaultInstance")}) {
            // Both singletons are private statics, so reflection clears them. Without this,
            // getInstance would return the component and WorkManager left over from an earlier
            // test.
            f.setAccessible(true);
            f.set(null, null);
        }
        // Drops any delegate as well, so the instance created on the next line is the one that
        // gets used.
        WorkManagerImpl.setDelegate(null);
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home enqueued the check; WorkManager runs it and Home's observer shows the dialog
        assertTrue(AppUser.until(() -> home.getSupportFragmentManager().findFragmentByTag("VersionUpgradeDialog") != null));
        // The check request must carry the version set above as appVersion.
        assertEquals("3.3.1", server.lastRequest("meta/check/update").query.get("appVersion"));
        return (VersionUpgradeDialog) home.getSupportFragmentManager().findFragmentByTag("VersionUpgradeDialog");
    }

    @Test
    public void forcedNewerReleaseShowsTheUpgradeDialogOnHomeWithoutCancelAndConfirmOpensTheDownload() throws Exception {
        ApiServer server = TestApp.server();
        // Forced and not grayscale: the release is opened by its channel URL, not downloaded in
        // the app.
        VersionUpgradeDialog dialog = upgradeDialogOnHome(server, new byte[] {1, 2, 3}, true, false);

        assertEquals("3.4.0", dialog.upgradeInfo.getNewVersion());
        assertTrue(dialog.confirmButton.isShown());
        View cancel = dialog.requireView().findViewById(com.dorrelix.qiaoqiao.R.id.upgrade_cancel_tv);
        // Requires only "not VISIBLE", so both GONE and INVISIBLE pass for a forced release.
        assertTrue(cancel.getVisibility() != View.VISIBLE);

        dialog.confirmButton.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Confirm opens an ACTION_VIEW intent on the release's channel URL.
        assertEquals(dialog.upgradeInfo.getChannelUrl(), open.getDataString());
        // a forced update reports no button
        assertTrue(server.requests("report/app/update").isEmpty());
    }

    @Test
    public void confirmWithNoAppToOpenTheReleaseShowsAToastInsteadOfCrashing() throws Exception {
        VersionUpgradeDialog dialog = upgradeDialogOnHome(TestApp.server(), new byte[] {1, 2, 3}, true, false);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent, so confirm must take its toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        dialog.confirmButton.performClick();
        assertEquals("请前往应用商店下载最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalReleaseCanBeCancelledAndTheChoiceIsReported() throws Exception {
        ApiServer server = TestApp.server();
        // Not forced, so the dialog offers a cancel button.
        VersionUpgradeDialog dialog = upgradeDialogOnHome(server, new byte[] {1, 2, 3}, false, false);
        View cancel = dialog.requireView().findViewById(com.dorrelix.qiaoqiao.R.id.upgrade_cancel_tv);
        assertTrue(cancel.isShown());

        cancel.performClick();
        TestApp.idle();
        // The report is sent after the click, so the test waits up to 5000 ms; its button field
        // records which choice was made.
        assertNotNull(server.awaitRequest("report/app/update", 5000));
        assertEquals("cancel", server.lastRequest("report/app/update").params.get("button"));
        // Dismissed counts either way: still being removed, or already detached.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void noUpdateCheckResultForTheCurrentVersion() throws Exception {
        ApiServer server = TestApp.server();
        // Installed and published versions are equal, so there is nothing newer to offer.
        setVersionName("3.4.0");
        AppUpdateRoutes.publishApk(server, "3.4.0", new byte[] {1, 2, 3}, false, false);

        ListenableWorker.Result result = runWorker(new CheckUpdateTask(
                RuntimeEnvironment.getApplication(), params(Data.EMPTY)));
        // The worker still makes the check request, but it returns Failure when no newer release
        // exists.
        assertTrue(result instanceof ListenableWorker.Result.Failure);
        assertNotNull(server.lastRequest("meta/check/update"));
    }

    /**
     * Runs each task on the calling thread, so the work has finished by the time the call returns.
     */
    private static final Executor DIRECT = Runnable::run;

    /** The parameters WorkManager hands a worker, with its executors running in place. */
    private static WorkerParameters params(Data input) {
        // The arguments, in order: a fresh id, the input, no tags, empty runtime extras, run
        // attempt 0, the background executor, the task executor, the default worker factory, then
        // the progress and foreground updaters. The updaters return futures that are never
        // completed, so a worker waiting on them would not proceed.
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, DIRECT,
                new androidx.work.impl.utils.taskexecutor.TaskExecutor() {
                    @Override
                    public void postToMainThread(Runnable runnable) {
                        // Main-thread posts run at once, on the caller's thread.
                        runnable.run();
                    }

                    @Override
                    public Executor getMainThreadExecutor() {
                        return DIRECT;
                    }

                    @Override
                    public void executeOnBackgroundThread(Runnable runnable) {
                        // Background work also runs at once, in place.
                        runnable.run();
                    }

                    @Override
                    public androidx.work.impl.utils.SerialExecutor getBackgroundExecutor() {
                        // Each call returns a new SerialExecutor over DIRECT, which therefore runs
                        // its tasks in place as well.
                        return new androidx.work.impl.utils.SerialExecutor(DIRECT);
                    }
                },
                androidx.work.WorkerFactory.getDefaultWorkerFactory(),
                (context, id, data) -> androidx.work.impl.utils.futures.SettableFuture.create(),
                (context, id, info) -> androidx.work.impl.utils.futures.SettableFuture.create());
    }

    /** As WorkManager runs a worker: startWork on its background executor, then the result. */
    private static ListenableWorker.Result runWorker(ListenableWorker worker) throws Exception {
        // For a plain Worker, startWork runs doWork on the parameters' background executor, which
        // is DIRECT here. So the future is already complete when get() is called.
        return worker.startWork().get();
    }

    @Test
    public void grayscaleReleaseIsDownloadedInTheAppFromTheDialogAndInstalledWhenTheMd5Matches() throws Exception {
        ApiServer server = TestApp.server();
        // Known bytes, so that the downloaded file can be compared with them and their MD5 matches
        // the one the server publishes.
        byte[] apk = "apk bytes of 3.4.0".getBytes(StandardCharsets.UTF_8);
        // Grayscale and not forced: confirm downloads the APK inside the app instead of opening a
        // URL.
        VersionUpgradeDialog dialog = upgradeDialogOnHome(server, apk, false, true);
        HomeActivity home = (HomeActivity) dialog.requireActivity();
        Application app = RuntimeEnvironment.getApplication();

        dialog.confirmButton.performClick();
        // WorkManager runs the download; the worker opens the installer for the file it wrote
        assertTrue(AppUser.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // downloaded[0] takes the first entry in the Download directory as the file that was
        // written.
        File[] downloaded = app.getExternalFilesDir("Download").listFiles();
        assertArrayEquals(apk, Files.readAllBytes(downloaded[0].toPath()));
        // Home follows the download and, the MD5 matching the release's, opens the installer again
        assertTrue(AppUser.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        // A second start with the same data shows that Home ran its MD5 comparison and opened the
        // installer again.
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
        // No toast was posted, so Home reported no mismatch.
        assertNull(home.toastLiveData.getValue());
    }

    @Test
    public void apkWithAnotherMd5IsRefusedWithAToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir("Download"), "x.apk");
        Files.write(apk.toPath(), new byte[] {9, 9, 9});
        MutableLiveData<QQToast> toast = new MutableLiveData<>();

        // The expected MD5 is computed from other bytes than the file holds ({1,2,3} against
        // {9,9,9}), so the check must fail.
        VersionUpgradeDialog.checkAndDownload(app, apk.getPath(), AppUpdateRoutes.md5(new byte[] {1, 2, 3}), toast);
        assertTrue(AppUser.until(() -> toast.getValue() != null));
        // On a mismatch, no installer is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ log upload receiver

    @Test
    public void uploadRequestToTheReceiverSendsTheLogFileToTheLogServer() throws Exception {
        ApiServer server = TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getFilesDir(), "app.log");
        Files.write(log.toPath(), "line 1\nline 2\n".getBytes(StandardCharsets.UTF_8));

        // An explicit intent to UploadReceiver, carrying the file path and the local server's
        // upload URL as extras.
        app.sendBroadcast(new Intent(app, UploadReceiver.class)
                .putExtra(MMFileUploader.EXTRA_FILE_PATH, log.getPath())
                .putExtra(MMFileUploader.EXTRA_UPLOAD_URL, LogUploadRoutes.uploadUrl(server)));
        TestApp.idle();

        assertNotNull(server.awaitRequest("log/upload", 5000));
        // The server keeps uploads keyed by file name; the stored entry is polled because it can
        // appear after the request is first seen.
        assertTrue(AppUser.until(() -> LogUploadRoutes.state(server.store()).files.containsKey("app.log")));
        // The stored content must equal the file's bytes.
        assertArrayEquals(Files.readAllBytes(log.toPath()), LogUploadRoutes.state(server.store()).files.get("app.log"));
    }

    // ------------------------------------------------------------------ debug / environment

    @Test
    public void debugScreenSwitchesTheBaseUrlTheHttpClientsUse() throws Exception {
        ApiServer server = TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        // Points the app somewhere else first, so a request that later arrives at the server's
        // base URL shows the switch took effect.
        LocalBackend.pointAppAt(app, "http://127.0.0.1:" + server.port() + "/elsewhere/");
        ReactContext react = AppUser.react();
        ActivityController<DebugActivity> c = Robolectric.buildActivity(DebugActivity.class).setup();
        // Opening DebugActivity is expected to emit didFocus to JS with the screen name Debug.
        assertEquals("Debug", lastEvent(react, "didFocus").params);

        QDRNTools utils = (QDRNTools) react.getNativeModule("QDRNUtils");
        utils.changeBaseUrl(server.baseUrl());
        // After changeBaseUrl and syncEnv(0), the test expects the ID display to be on and
        // base_url in the default preferences to hold the new URL.
        utils.syncEnv(0);
        assertTrue(QDRNTools.Companion.isShowID());
        assertEquals(server.baseUrl(),
                android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("base_url", null));

        // The callbacks are left empty, because only the request's arrival at the server is
        // checked.
        HttpUtil.getInstance().with(c.get()).httpGetUnLogin("meta/policy", new com.dorrelix.qiaoqiao.home.intfs.RespCallback() {
            @Override
            public void onSucceed(String body) {
            }

            @Override
            public void onFailure(int code, Exception e) {
            }
        });
        assertNotNull(server.awaitRequest("meta/policy", 5000));
    }
}
