/*
 * Calls the app's native React modules and view managers from JVM tests under Robolectric the way
 * JS would, and checks the answers, events, dialogs, activities and stored values that result.
 * Before each test, startReact starts or reuses the application's React context and builds
 * MainActivity. module() then looks a module up by its JS name, and viewManager() walks the
 * registered packages for a view manager. Js records every callback or promise argument, and its
 * value() demands exactly one answer. Work that finishes later is awaited by idling the main
 * looper, often in bounded polling loops with short sleeps, and emitted events are read back from
 * the React context's event list.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrelix.qiaoqiao.MainActivity;
import com.dorrelix.qiaoqiao.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;

import android.app.Dialog;
import android.net.Uri;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.animation.ChangeAvatarDialog;
import com.dorrelix.qiaoqiao.animation.QQPairAnimationManager;
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.dorrelix.qiaoqiao.video.RecordJumpActivity;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import localserver.ApiServer;
import localserver.FileRoutes;
import localserver.LocalBackend;
import unnamed.ApiProvider;
import unnamed.CommonUtils;
import unnamed.AppConfig2;
import unnamed.EventBus;
import unnamed.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's React modules, called as JS calls them through the registered package. */
@RunWith(RobolectricTestRunner.class)
public class RnModulesTest {

    /**
     * Current React context, set in startReact. Every module lookup, view manager creation and
     * emitted-event check reads it.
     */
    private ReactContext react;
    /**
     * MainActivity built for each test. It serves as the lifecycle owner for event observers, the
     * context for themed views, the parent for added views, and the source of started intents in
     * refuse.
     */
    private Activity activity;

    /** Collects what a JS callback / promise receives. */
    static final class Js {
        /**
         * Argument arrays in arrival order. Callback answers also land here, so a callback's
         * answer and a promise resolution are both read through value().
         */
        final List<Object[]> resolved = new ArrayList<>();
        /**
         * Argument arrays of rejections. Tests check that this is empty or holds exactly one
         * entry.
         */
        final List<Object[]> rejected = new ArrayList<>();

        PromiseImpl promise() {
            // Each resolve or reject appends its whole argument array, so a promise answered twice
            // shows up as two entries rather than overwriting the first.
            return new PromiseImpl(args -> resolved.add(args), args -> rejected.add(args));
        }

        Callback callback() {
            // Callbacks share the resolved list, so error strings a module passes to a callback
            // (such as "error") are read the same way as success values.
            return args -> resolved.add(args);
        }

        Object value() {
            // Exactly one answer is required. Zero answers (the work has not finished or was never
            // answered) and two answers (answered twice) both fail here. Only the first argument
            // of that answer is returned.
            assertEquals("resolved once", 1, resolved.size());
            return resolved.get(0)[0];
        }
    }

    @Before
    public void startReact() {
        // Modules come from the application's own React host, so the packages registered by the
        // app are what the tests exercise.
        ReactInstanceManager manager = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        // The context is created only if creation has not already begun, which avoids a second
        // creation for the same manager.
        if (!manager.hasStartedCreatingInitialContext()) manager.createReactContextInBackground();
        // Idling the main looper lets the posted setup finish, so that getCurrentReactContext
        // returns the new context instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        react = manager.getCurrentReactContext();
        // setup() runs create, start and resume, so lifecycle observers registered on this
        // activity are active. The second idle then runs whatever the activity posted while
        // starting.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T module(String jsName) {
        // A missing registration fails here with the JS name in the message. The unchecked cast
        // trusts the caller's declared type, so a wrong type fails with ClassCastException where
        // the result is assigned.
        Object m = react.getNativeModule(jsName);
        assertNotNull("registered: " + jsName, m);
        return (T) m;
    }

    /** The view manager the registered packages offer under the JS name, as the React stand-in takes it. */
    @SuppressWarnings("unchecked")
    private <T> T viewManager(String jsName) {
        Object found = null;
        // createViewManagers builds fresh instances on each call. When two packages offer the same
        // name, the last one found is the one returned.
        for (com.facebook.react.ReactPackage p : ((MainApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getPackages()) {
            for (Object vm : p.createViewManagers((com.facebook.react.bridge.ReactApplicationContext) react)) {
                if (jsName.equals(((com.facebook.react.uimanager.ViewManager<?, ?>) vm).getName())) found = vm;
            }
        }
        assertNotNull(jsName + " is a registered view manager", found);
        return (T) found;
    }

    /** The context JS views are made in: the current screen's. */
    private com.facebook.react.uimanager.ThemedReactContext themed() {
        // Views built with this context see the activity as their screen, which views needing an
        // activity context depend on.
        return new com.facebook.react.uimanager.ThemedReactContext((com.facebook.react.bridge.ReactApplicationContext) react, activity);
    }

    // ---- media capture & playback

    @Test
    public void recorderEmitsProgressWhileRecordingAndResolvesTheFile() {
        // Calls must run in the order prepare, start, stop. Starting without prepare answers
        // "error", as the next test shows.
        AudioRecorderManager recorder = module("AudioRecorderManager");
        Js prepared = new Js();
        recorder.prepareRecording(prepared.callback());
        // The prepare answer arrives through the main looper, so the looper is idled before
        // value() is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prepared.value());
        Js started = new Js();
        recorder.startRecording(started.callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", started.value());
        Js stopped = new Js();
        recorder.stopRecording(stopped.promise());
        // The stop promise resolves with the recorded file path. The test expects an AMR file
        // name.
        String path = (String) stopped.value();
        assertTrue(path, path.endsWith(".amr"));
        // Counts every progress event emitted so far in this context. Exactly one is expected over
        // this short recording.
        long progress = react.getEmittedEvents().stream().filter(e -> e.eventName.equals("recordingProgress")).count();
        assertEquals(1, progress);
    }

    @Test
    public void recorderStartBeforePrepareAnswersError() {
        AudioRecorderManager recorder = module("AudioRecorderManager");
        Js started = new Js();
        recorder.startRecording(started.callback());
        // value() is read without idling the looper, so the error answer must come back
        // synchronously from startRecording.
        assertEquals("error", started.value());
        assertTrue(react.getEmittedEvents().stream().noneMatch(e -> e.eventName.equals("recordingProgress")));
    }

    @Test
    public void cameraPromiseIsResolvedByRecordJumpActivity() {
        QDCamera camera = module("QDCamera");
        JavaOnlyMap options = new JavaOnlyMap();
        options.putString("aspectRatio", "9:16");
        options.putString("mediaType", "video");
        options.putString("cameraType", "front");
        options.putInt("minDuration", 3);
        options.putInt("maxDuration", 15);
        options.putString("cameraQuality", "high");
        Js js = new Js();
        // The promise is not answered here. It is held until RecordJumpActivity is created from
        // the started intent.
        camera.openCamera(options, js.promise());

        // The intent is read from the application's record of started activities, since openCamera
        // starts the activity itself.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordJumpActivity.class.getName(), started.getComponent().getClassName());
        // Only create() runs, so the promise must be resolved by the time onCreate returns. The
        // aspect ratio "9:16" comes back split into the strings "9" and "16".
        RecordJumpActivity jump = Robolectric.buildActivity(RecordJumpActivity.class, started).create().get();
        Map<String, Object> size = ((WritableMap) js.value()).toHashMap();
        assertEquals("9", size.get("width"));
        assertEquals("16", size.get("height"));
        assertTrue(jump.isFinishing());
    }

    @Test
    public void soundPreparesALocalFileAndAnswersWhenPlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file content is three arbitrary bytes. Playback depends only on the media info
        // registered for the file's Uri, here a 500 ms duration.
        File local = new File(CommonUtils.getAudioPath(app, "hello.amr"));
        Files.write(local.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(local)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        AudioPlayerManager sound = module("RNSound");
        Js missing = new Js();
        // Playing an id that was never prepared answers the callback with an error message instead
        // of throwing.
        sound.play("m1", missing.callback());
        assertEquals("mPlayer can't be null", missing.value());

        Js prepared = new Js();
        // Only the local file's data source is registered, and the URL ends with the same file
        // name as the local file written above.
        sound.prepare("m1", "http://127.0.0.1/voice/hello.amr", prepared.callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prepared.value());
        Js played = new Js();
        sound.play("m1", played.callback());
        // isPlaying is checked right after play, before any idling, so playback starts
        // synchronously.
        assertTrue(sound.isPlaying("m1"));
        // Idling 600 ms carries the 500 ms clip past its end. The play callback answers "" only
        // when playback completes, after which isPlaying turns false.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals("", played.value());
        assertTrue(!sound.isPlaying("m1"));

        // two clips prepared one right after the other: each prepare call gets its own answer
        File bye = new File(CommonUtils.getAudioPath(app, "bye.amr"));
        Files.write(bye.toPath(), new byte[]{4, 5, 6});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(bye)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        Js first = new Js();
        Js second = new Js();
        // Both prepares are issued before the looper runs. An answer lost or sent to the other
        // callback would make one value() see zero or two answers.
        sound.prepare("m2", "http://127.0.0.1/voice/hello.amr", first.callback());
        sound.prepare("m3", "http://127.0.0.1/voice/bye.amr", second.callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", first.value());
        assertEquals("", second.value());
    }

    @Test
    public void videoViewShowsTheFirstFrameOfTheVideoAtItsUrl() throws Exception {
        String url = "http://127.0.0.1/v/clip.mp4";
        android.graphics.Bitmap first = android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888);
        // An opaque colour keeps the bitmap from being blank, so sameAs below compares real
        // pixels.
        first.eraseColor(0xff336699);
        // the frame Robolectric's retriever gives for getFrameAtTime()
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(url, new java.util.HashMap<>()), 1, first);
        VideoViewManager manager = viewManager("VideoView");
        android.widget.ImageView view = manager.createView(themed(), null, null, null);
        manager.setUrl(view, url);
        // The frame is loaded off the main thread. The loop waits up to 500 rounds of 10 ms sleeps
        // (about five seconds), idling the looper each round so that a posted background update is
        // applied.
        for (int i = 0; i < 500 && view.getBackground() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(first.sameAs(((android.graphics.drawable.BitmapDrawable) view.getBackground()).getBitmap()));
    }

    // ---- device identity & security

    @Test
    public void deviceIdsReachJs() {
        // getCDID resolves with the value stored under "queryId".
        CommonTools.setSPParams(RuntimeEnvironment.getApplication(), "queryId", "cd-42");
        QDSecurity security = module("QDSecurity");
        Js cdid = new Js();
        security.getCDID(cdid.promise());
        assertEquals("cd-42", cdid.value());
        Js first = new Js();
        Js second = new Js();
        security.getMMSUID(first.promise());
        security.getMMSUID(second.promise());
        // Two calls must resolve to the same non-empty id, so the value stays stable across calls.
        assertTrue(((String) first.value()).length() > 0);
        assertEquals(first.value(), second.value());

        QDDeviceInfo info = module("QDDeviceInfo");
        // The expected version values come from the package info that Robolectric builds for the
        // test APK.
        android.content.pm.PackageInfo pkg = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(pkg.versionName, info.getVersion());
        assertEquals(String.valueOf(pkg.versionCode), info.getBuildNumber());
        Js channel = new Js();
        ((Resource) module("Resource")).getPlatform(channel.promise());
        assertNull("an unpacked test APK carries no Walle channel", channel.value());
    }

    // ---- runtime permissions

    @Test
    public void grantedPermissionAnswersAuthorized() {
        // The permission is already granted, so requestPermission answers "authorized" without
        // opening any request activity.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Permissions permissions = module("Permissions");
        Js js = new Js();
        permissions.requestPermission("camera", js.promise());
        assertEquals("authorized", js.value());
        Js check = new Js();
        // The microphone was never granted, and checking only reports the state without asking, so
        // the answer is "denied".
        permissions.checkPermission("microphone", check.promise());
        assertEquals("denied", check.value());
    }

    @Test
    public void checkingAnUnknownPermissionTypeAnswersDenied() {
        Permissions permissions = module("Permissions");
        Js js = new Js();
        // A type the module does not handle answers "denied" instead of failing.
        permissions.checkPermission("contacts", js.promise());
        assertEquals("denied", js.value());
    }

    @Test
    public void refusedPermissionAnswersDeniedOrRestrictedWhenNeverAskedAgain() throws Exception {
        Permissions permissions = module("Permissions");
        // A refusal while the system would still show a rationale answers "denied". A refusal
        // without a rationale answers "restricted", which is the never-ask-again case.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertEquals("denied", refuse(permissions, "microphone"));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        assertEquals("restricted", refuse(permissions, "microphone"));
        // "location" covers both the coarse and the fine permission, so both get a rationale for
        // the refusal to count as "denied".
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertEquals("denied", refuse(permissions, "location"));
        // with the camera already allowed, only the microphone is refused, and it may be asked again
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // refuse denies every permission actually asked, so this answer shows that the request
        // carried only RECORD_AUDIO.
        assertEquals("denied", refuse(permissions, "camera&microphone"));
    }

    /** Requests as JS does and refuses in the system dialog AndPermission's bridge activity shows. */
    private Object refuse(Permissions permissions, String type) throws Exception {
        Js js = new Js();
        // The promise stays unanswered until the request activity reports a result.
        permissions.requestPermission(type, js.promise());
        // AndPermission's request thread starts its bridge activity from the current activity
        Intent bridge = null;
        // Polls up to 500 rounds with 10 ms sleeps. Each round drains the activity's started
        // intents until one ends with ".BridgeActivity", so non-matching intents are consumed and
        // dropped.
        for (int i = 0; i < 500 && bridge == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; bridge == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".BridgeActivity")) bridge = next;
            }
            if (bridge == null) Thread.sleep(10);
        }
        assertNotNull("AndPermission's bridge activity was started", bridge);
        // Building the bridge activity with setup lets it issue its permission request, which the
        // shadow then records.
        Activity dialog = Robolectric.buildActivity(Class.forName(bridge.getComponent().getClassName())
                .asSubclass(Activity.class), bridge).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dialog).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        // Every permission named in the request is denied, in the request's own order.
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        dialog.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // The answer comes back through the request thread and the main looper, so polling
        // continues for about five more seconds.
        for (int i = 0; i < 500 && js.resolved.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (js.resolved.isEmpty()) Thread.sleep(10);
        }
        return js.value();
    }

    @Test
    public void openSettingsShowsTheAppsDetailsPage() {
        Js js = new Js();
        ((Permissions) module("Permissions")).openSettings(js.promise());
        // openSettings resolves true and starts the system page showing this app's details through
        // a package: data URI.
        assertEquals(true, js.value());
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), intent.getDataString());
    }

    // ---- JS -> native sync (QDRNUtils)

    @Test
    public void syncConfigureStoresTheWholeConfigurationAndEachKey() {
        // The map mixes the three JS value kinds: boolean, number and string.
        JavaOnlyMap config = new JavaOnlyMap();
        config.putBoolean("enable_live_chat", true);
        config.putDouble("match_limit", 20);
        config.putString("notice", "hi");
        ((QDRNTools) module("QDRNUtils")).syncConfigure(config);
        // The preferences are read through ApiProvider's wrapper, where syncConfigure writes.
        SharedPreferences prefs = ApiProvider.INSTANCE.getPreferences(RuntimeEnvironment.getApplication()).getPreferences();
        assertTrue(prefs.getBoolean("enable_live_chat", false));
        // JS numbers reach native code as doubles, which syncConfigure keeps as text
        assertEquals("20.0", prefs.getString("match_limit", null));
        assertEquals("hi", prefs.getString("notice", null));
        // The whole map is also kept as JSON text under "app_configuration", so checking for the
        // quoted key is enough.
        assertTrue(prefs.getString("app_configuration", "").contains("\"match_limit\""));
    }

    @Test
    public void changeBaseUrlSwitchesAndPersistsButIgnoresEmpty() {
        QDRNTools tools = module("QDRNUtils");
        // Port 1 simply gives a URL that differs from any default, so the switch can be observed.
        tools.changeBaseUrl("http://127.0.0.1:1/pairs/");
        assertEquals("http://127.0.0.1:1/pairs/", AppConfig2.getBaseUrl());
        // An empty string is ignored, so both the in-memory value and the persisted "base_url"
        // keep the earlier URL.
        tools.changeBaseUrl("");
        assertEquals("http://127.0.0.1:1/pairs/", AppConfig2.getBaseUrl());
        assertEquals("http://127.0.0.1:1/pairs/", PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("base_url", null));
        // Clears the URL set here from AppConfig2's shared state.
        AppConfig2.INSTANCE.setBaseUrlInternal("");
    }

    @Test
    public void gzipWritesACompressedCopyAndRejectsAMissingLog() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.log");
        Files.write(log.toPath(), "line one\nline two\n".getBytes(StandardCharsets.UTF_8));
        QDRNTools tools = module("QDRNUtils");
        Js js = new Js();
        // The compressed copy is written beside the input as path + ".gzip", and that path is what
        // resolves.
        tools.gzip(log.getPath(), js.promise());
        String zipped = (String) js.value();
        assertEquals(log.getPath() + ".gzip", zipped);
        // Decompressing and comparing with the input shows that the copy holds the whole file,
        // byte for byte.
        try (InputStream in = new GZIPInputStream(new FileInputStream(zipped))) {
            assertEquals("line one\nline two\n", new String(readAll(in), StandardCharsets.UTF_8));
        }
        Js missing = new Js();
        // A missing input rejects exactly once and never resolves.
        tools.gzip(new File(log.getParent(), "none.log").getPath(), missing.promise());
        assertEquals(1, missing.rejected.size());
        assertTrue(missing.resolved.isEmpty());
    }

    @Test
    public void syncUserInfoKeepsTheUserAndPromptsAnUnqualifiedOneToFulfil() {
        List<Object> prompts = new ArrayList<>();
        List<Object> changes = new ArrayList<>();
        // Both observers are tied to the resumed activity, so each posted event is delivered
        // during the test.
        EventBus.observe("fulfil_user_info_action", (androidx.lifecycle.LifecycleOwner) activity, prompts::add);
        EventBus.observe("action_change_user_info", (androidx.lifecycle.LifecycleOwner) activity, changes::add);
        QDRNTools tools = module("QDRNUtils");
        JavaOnlyMap user = new JavaOnlyMap();
        user.putString("user_id", "u7");
        user.putString("nickname", "Lin");
        user.putString("occupation", "teacher");
        user.putString("education", "master");
        user.putString("city", "Hangzhou");
        tools.syncUserInfo(user);
        // The synced map becomes the current session user.
        assertEquals("u7", UserSession.currentUser().getUserId());
        // The first map has no hometown, which triggers one prompt to complete the profile.
        assertTrue("hometown missing: not qualified", prompts.size() == 1);
        user.putString("hometown", "Ningbo");
        tools.syncUserInfo(user);
        // Once hometown is present, no new prompt follows. Each of the two syncs still posts a
        // change event, hence two changes.
        assertEquals(1, prompts.size());
        assertEquals(2, changes.size());
    }

    @Test
    public void everyModuleHasOneJsNameAndUniqueMethodNames() {
        // Each name must resolve to a registered module, so this also checks that every module is
        // registered.
        for (String name : new String[]{"QDRNUtils", "QDToast", "RNView", "Permissions", "RNSound", "AudioRecorderManager",
                "QDCamera", "VideoView", "Upload", "QDSecurity", "QDDeviceInfo", "Resource", "QQPairAnimationManager",
                "QQPhotoBrowserManager", "RNFaceCertification"}) {
            Object m = module(name);
            java.util.Set<String> seen = new java.util.HashSet<>();
            // getMethods includes inherited public methods. Two @ReactMethod methods with the same
            // name (for example, overloads) would clash, because JS calls bridge methods by name
            // only.
            for (java.lang.reflect.Method method : m.getClass().getMethods()) {
                if (method.isAnnotationPresent(com.facebook.react.bridge.ReactMethod.class)) {
                    assertTrue(name + "." + method.getName() + " is declared once", seen.add(method.getName()));
                }
            }
        }
    }

    // ---- native UI called from JS

    @Test
    public void showAlertShowsTheDialogAndAnswersTheButtonPressed() {
        JavaOnlyMap option = new JavaOnlyMap();
        option.putString("title", "Delete?");
        option.putString("message", "It cannot be undone");
        option.putString("confirmText", "OK");
        option.putString("cancelText", "Cancel");
        Js left = new Js();
        Js right = new Js();
        ((RNView) module("RNView")).showAlert(option, left.callback(), right.callback());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QQCommonDialog && dialog.isShowing());
        // The title and buttons are looked up by the dialog layout's ids.
        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.common_title_tv)).getText().toString());
        dialog.findViewById(R.id.common_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm answers only the second callback, with "confirm". The first callback must stay
        // unanswered.
        assertEquals("confirm", right.value());
        assertTrue(left.resolved.isEmpty());
    }

    @Test
    public void showAlertShowsAPlainSubtitle() {
        JavaOnlyMap option = new JavaOnlyMap();
        option.putString("title", "Upgrade");
        // Type "sub_title" makes the subtitle view visible with the given text.
        option.putString("type", "sub_title");
        option.putString("subtitle", "98 a month");
        option.putString("confirmText", "OK");
        ((RNView) module("RNView")).showAlert(option, new Js().callback(), new Js().callback());
        shadowOf(Looper.getMainLooper()).idle();
        TextView subtitle = ShadowDialog.getLatestDialog().findViewById(R.id.common_subtitle_tv);
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        assertEquals("98 a month", subtitle.getText().toString());
    }

    @Test
    public void toastWithOptionFloatsAtTheTopUntilItClosesItself() {
        JavaOnlyMap option = new JavaOnlyMap();
        option.putString("text", "You have a new match");
        option.putBoolean("auto_close", true);
        // JS numbers arrive as doubles, so the 2000 ms duration is given as a double.
        option.putDouble("duration", 2000);
        ((RNView) module("RNView")).showToastWithOption(option, new Js().callback());
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is read from the application shadow's record of the latest popup window.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertTrue(hasText(popup.getContentView(), "You have a new match"));
        // Idling 2600 ms passes the 2000 ms duration with margin, so auto_close has dismissed the
        // popup by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        assertTrue(!popup.isShowing());
    }

    private static boolean hasText(View view, String text) {
        // Depth-first search. contentEquals compares character content, so styled text still
        // matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void pairAnimationShowsTheAvatarDialogUntilItsAnimationEnds() {
        JavaOnlyMap option = new JavaOnlyMap();
        option.putString("lOriginUrl", "http://127.0.0.1/a.jpg");
        option.putString("lCoverUrl", "http://127.0.0.1/b.jpg");
        option.putString("rOriginUrl", "http://127.0.0.1/c.jpg");
        option.putString("rCoverUrl", "http://127.0.0.1/d.jpg");
        ((QQPairAnimationManager) module("QQPairAnimationManager")).showPairsWithOption(option, new Js().promise());
        // A single idle runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The class is compared with a null guard, so a missing dialog fails this assertion
        // instead of throwing in shadowOf below.
        assertEquals(ChangeAvatarDialog.class, dialog == null ? null : dialog.getClass());
        // the slide-in, cover fade and fade-out run to their end, which dismisses the dialog
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void pairAnimationAnswersJsOnce() {
        JavaOnlyMap option = new JavaOnlyMap();
        option.putString("lOriginUrl", "http://127.0.0.1/a.jpg");
        option.putString("lCoverUrl", "http://127.0.0.1/b.jpg");
        option.putString("rOriginUrl", "http://127.0.0.1/c.jpg");
        option.putString("rCoverUrl", "http://127.0.0.1/d.jpg");
        Js js = new Js();
        ((QQPairAnimationManager) module("QQPairAnimationManager")).showPairsWithOption(option, js.promise());
        // value() is read without idling the looper, so the promise resolves with null during the
        // call itself. It is not resolved again when the animation ends.
        assertEquals(null, js.value());
        assertTrue(js.rejected.isEmpty());
    }

    @Test
    public void likePairViewShowsTheDescriptionJsGives() {
        BeckoningViewModule manager = viewManager("LikePairView");
        com.dorrelix.qiaoqiao.cview.BeckoningView view = manager.createView(themed(), null, null, null);
        JavaOnlyMap desc = new JavaOnlyMap();
        desc.putString("content", "3 个人对你心动");
        // setDescText reads the "content" key of the map.
        manager.setDescText(view, desc);
        assertTrue(hasText(view, "3 个人对你心动"));
        // JS dropping the prop leaves what the user sees
        manager.setDescText(view, null);
        assertTrue(hasText(view, "3 个人对你心动"));
    }

    @Test
    public void pairContainerSpinsOnTapThenSendsThePairedUserToJs() {
        PairContainerView manager = viewManager("PairContainerView");
        com.dorrelix.qiaoqiao.cview.MatchLayout view = manager.createView(themed(), null, null, null);
        // The view is attached to the activity with an explicit size so that taps, layout and
        // drawing behave as they would on a screen.
        activity.addContentView(view, new android.view.ViewGroup.LayoutParams(1080, 1920));
        ArrayList<String> avatars = new ArrayList<>();
        for (int i = 0; i < 13; i++) avatars.add("http://127.0.0.1/avatar/" + i + ".jpg");
        android.os.Bundle info = new android.os.Bundle();
        info.putBoolean("loading", false);
        info.putStringArrayList("avatars", avatars);
        info.putInt("matchCount", 3);
        info.putString("userId", "u5");
        info.putString("userAvatar", "http://127.0.0.1/avatar/me.jpg");
        info.putBoolean("invalid", false);
        info.putDouble("time", 0);
        // functionName takes the whole state map at once. A remaining count of 3 sets the text on
        // the wave view and leaves it clickable.
        manager.functionName(view, Arguments.fromBundle(info));
        assertEquals("剩余3次匹配", view.waveView.matchCountText);
        assertTrue(view.waveView.isClickable());

        view.waveView.performClick();
        // 10002 is the spinning state, which the view enters right after the tap. 10001, checked
        // later, is the ready state.
        assertEquals(10002, view.status);
        // the wheel spins for MatchLoadTask.MATCH_SPIN_MS on its own thread, then JS gets the pair
        ReactContext.EmittedEvent paired = null;
        // Polls up to 1000 rounds of 10 ms (about ten seconds) for the "dataPaired" event. It
        // keeps the last matching event, which carries the user id from the state map.
        for (int i = 0; i < 1000 && paired == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ReactContext.EmittedEvent e : react.getEmittedEvents()) if (e.eventName.equals("dataPaired")) paired = e;
            if (paired == null) sleep(10);
        }
        assertNotNull("dataPaired was sent", paired);
        assertEquals("u5", ((com.facebook.react.bridge.ReadableMap) paired.params).getString("userId"));
        // matches are left, so the page is ready for the next tap
        assertEquals(10001, view.status);
        assertTrue(view.waveView.isClickable());
    }

    @Test
    public void pairContainerWithNoMatchesLeftCountsDownThenTellsJsTimeOver() {
        PairContainerView manager = viewManager("PairContainerView");
        com.dorrelix.qiaoqiao.cview.MatchLayout view = manager.createView(themed(), null, null, null);
        activity.addContentView(view, new android.view.ViewGroup.LayoutParams(1080, 1920));
        android.os.Bundle info = new android.os.Bundle();
        info.putBoolean("loading", false);
        info.putStringArrayList("avatars", new ArrayList<>(Arrays.asList("http://127.0.0.1/avatar/1.jpg")));
        info.putInt("matchCount", 0);
        info.putString("userId", "u5");
        info.putString("userAvatar", "http://127.0.0.1/avatar/me.jpg");
        info.putBoolean("invalid", false);
        // With no matches left, the time 2.9 is cut to 2 whole seconds of residueTime. The view
        // enters state 10003 and stops taking taps.
        info.putDouble("time", 2.9);
        manager.functionName(view, Arguments.fromBundle(info));
        assertEquals(10003, view.status);
        assertFalse(view.waveView.isClickable());
        assertEquals(2, view.waveView.residueTime);

        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        // Each draw plus one second of looper time moves the countdown on. No "timeOver" event may
        // be sent during the two seconds that remain.
        for (int second = 0; second < 2; second++) {
            view.waveView.draw(canvas);
            assertTrue(react.getEmittedEvents().stream().noneMatch(e -> e.eventName.equals("timeOver")));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // The third draw, at zero, sends "timeOver" exactly once.
        view.waveView.draw(canvas);
        assertEquals(1, react.getEmittedEvents().stream().filter(e -> e.eventName.equals("timeOver")).count());
        // the countdown has stopped
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        view.waveView.draw(canvas);
        assertEquals(0, view.waveView.residueTime);
        assertEquals(1, react.getEmittedEvents().stream().filter(e -> e.eventName.equals("timeOver")).count());
    }

    @Test
    public void mineMomentViewListsTheUsersMomentsAndOpensThemAllOnMore() throws Exception {
        // The local backend's store issues the login, and the map it returns carries the user id
        // and token that postAs signs with.
        ApiServer server = LocalBackend.start(RuntimeEnvironment.getApplication());
        Map<String, Object> login = server.store().login("13800000031", "dev31");
        String userId = (String) login.get("user_id");
        // posted earlier from another device
        for (int i = 1; i <= 10; i++) {
            postAs(server, login, "square/post", "{\"type\":1,\"detail\":{\"text\":\"第" + i + "条动态\"}}");
        }
        JavaOnlyMap loginMap = new JavaOnlyMap();
        loginMap.putString("user_id", userId);
        loginMap.putString("auth_token", (String) login.get("auth_token"));
        // The expiry is given in seconds, narrowed to int because putInt takes an int.
        loginMap.putInt("auth_token_expire_in", (int) localserver.Store.TOKEN_TTL_SECONDS);
        JavaOnlyMap profile = new JavaOnlyMap();
        profile.putString("user_id", userId);
        loginMap.putMap("user", profile);
        ((QDRNGlobalConfiguration) module("QDRNGlobalConfiger")).apiLoginWith(loginMap);

        com.dorrelix.qiaoqiao.rnUtils.module.ProfileViewManager manager = viewManager("MineMomentView");
        View view = manager.createView(themed(), null, null, null);
        // Setting the user id starts the fetch of that user's moments.
        manager.setUserId(view, userId);
        View more = view.findViewById(R.id.personal_load_more_btn);
        // Waits up to 1000 rounds for the tenth moment's text and the visible load-more button.
        // textOf lays the view out again on each check.
        for (int i = 0; i < 1000 && !(textOf(view).contains("第10条动态") && more.getVisibility() == View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        assertTrue(textOf(view), textOf(view).contains("第10条动态"));
        // The backend records the last request to each path, which shows that the view asked for
        // this user's moments.
        assertEquals(userId, server.lastRequest("square/posts/user").str("user_id"));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTrue(react.getEmittedEvents().stream().anyMatch(e -> e.eventName.equals("action")));
        // The events "action" and "layoutChange" are both sent to JS. The latter carries the
        // view's height.
        assertTrue("the height reaches JS", react.getEmittedEvents().stream().anyMatch(e -> e.eventName.equals("layoutChange")));

        // The load-more button starts PersonalMomentsActivity with the user id as the "user_id"
        // extra.
        more.performClick();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.dorrelix.qiaoqiao.ui.moments.personal.PersonalMomentsActivity.class.getName(),
                intent.getComponent().getClassName());
        assertEquals(userId, intent.getStringExtra("user_id"));
    }

    /** Lays the view out at 1080 x 2400 px and gathers the text of every TextView in it. */
    private static String textOf(View view) {
        // The width is exact and the height is at most 2400 px, so the view is sized from its
        // content. Laying it out lets views that add children during layout show them before the
        // text is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        gather(view, out);
        return out.toString();
    }

    private static void gather(View view, StringBuilder out) {
        // A '|' follows each text, so contains() checks match within one TextView's text as long
        // as the searched text has no '|'.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) gather(g.getChildAt(i), out);
        }
    }

    /** A signed JSON POST by the user of login (another client of the server). */
    private static void postAs(ApiServer server, Map<String, Object> login, String path, String json) throws Exception {
        // Each call gets a fresh random request id and a timestamp in whole seconds.
        String reqId = java.util.UUID.randomUUID().toString();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String uid = (String) login.get("user_id");
        // The four auth headers carry the user id, request id, timestamp, and a signature that
        // Store.sign computes from those values and the login token.
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .header("X-Auth-UserId", uid).header("X-Auth-ReqId", reqId).header("X-Auth-TimeStamp", ts)
                .header("X-Auth-Signature", localserver.Store.sign(reqId, ts, (String) login.get("auth_token"), uid))
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // A non-2xx response fails, with the response body as the message.
            assertTrue(response.body().string(), response.isSuccessful());
        }
    }

    private static void sleep(long ms) {
        try {
            // Sleep is used in polling loops. On interrupt, the flag is restored instead of
            // thrown, so later sleeps throw and return at once and the loops keep idling without
            // pausing.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- the conversation list's data from JS (QDSessionRNDataManager)

    @Test
    public void sessionListFromJsFillsTheConversationsKnownOnlyByTheirMessages() {
        JavaOnlyMap message = new JavaOnlyMap();
        message.putString("id", "rn-s1");
        message.putString("to", "peer-s1");
        message.putString("from", "me-s1");
        message.putInt("type", 1);
        message.putString("body", "{\"type\":\"text\",\"content\":\"在吗\"}");
        message.putString("time", "1700000000000");
        ((com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule) module("RNMessageStorage")).upSertMessage(message);
        assertNull(com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule.findSession("peer-s1").getName());

        Map<String, Object> session = new java.util.HashMap<>();
        session.put("user_id", "peer-s1");
        session.put("name", "小王");
        session.put("avatar", "http://127.0.0.1/avatar/w.jpg");
        session.put("unread_count", 2);
        session.put("last_message_content", "在吗");
        session.put("type", "chat");
        ((QDSessionRNDataManager) module("QDSessionRNDataManager"))
                .initSessionFromRNList(Arguments.fromList(java.util.Collections.singletonList(session)));
        // the next session the IM side saves merges what JS gave into the store
        com.dorrelix.qiaoqiao.base.vo.SessionBean other = new com.dorrelix.qiaoqiao.base.vo.SessionBean();
        other.user_id = "peer-s2";
        other.type = "chat";
        // Saving a session for a different peer, peer-s2, is what carries the held JS data into
        // peer-s1's stored session.
        unnamed.AppFeatureImpl.INSTANCE.saveSession(other);

        com.dorrelix.qiaoqiao.base.vo.SessionBean merged = com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule.findSession("peer-s1");
        assertEquals("小王", merged.getName());
        assertEquals("http://127.0.0.1/avatar/w.jpg", merged.getAvatar());
        // The name, avatar and unread count all come from the JS map.
        assertEquals(2, merged.getUnread_count());
    }

    @Test
    public void conversationsSortRoomsFirstThenChatsNewestFirst() {
        List<com.dorrelix.qiaoqiao.base.vo.SessionBean> list = new ArrayList<>();
        // Times come in several forms: ISO with 'T', space-separated, a microsecond fraction, and
        // epoch milliseconds as text.
        list.add(bean("a", "chat", "2026-12-16T09:00:00.000", null));
        list.add(bean("c", "chat", null, "1700000000000"));
        list.add(bean("greet", "greet", "2026-12-16 11:00:00", null));
        list.add(bean("b", "chat", "2026-12-16 10:00:00", null));
        list.add(bean("r2", "room", null, "1600000000000"));
        // The list mixes room, chat, "greet" and null types to show how sorting treats each.
        list.add(bean("none", null, "2026-12-16 12:00:00", null));
        list.add(bean("d", "chat", null, "2026-12-16T08:00:00.123456"));
        list.add(bean("r1", "room", "2026-12-15T08:00:00", null));
        // Rooms come first, then chats, each newest first. The "greet" and null types are removed
        // from the list.
        QDSessionRNDataManager.sortForMessageList(list);
        List<String> ids = new ArrayList<>();
        for (com.dorrelix.qiaoqiao.base.vo.SessionBean b : list) ids.add(b.user_id);
        // Each bean's time is last_message_datetime when present, else created_at. r1's time is
        // later than r2's epoch milliseconds. Among chats, b is at 10:00, then a at 09:00, then d
        // at 08:00. c's epoch-millisecond value is earlier than those three, so it comes last.
        assertEquals(java.util.Arrays.asList("r1", "r2", "b", "a", "d", "c"), ids);
    }

    /**
     * Builds a session with only the fields the sort reads: id, type, and the two time fields.
     */
    private static com.dorrelix.qiaoqiao.base.vo.SessionBean bean(String id, String type, String lastMessageAt, String createdAt) {
        com.dorrelix.qiaoqiao.base.vo.SessionBean b = new com.dorrelix.qiaoqiao.base.vo.SessionBean();
        b.user_id = id;
        b.type = type;
        b.last_message_datetime = lastMessageAt;
        b.created_at = createdAt;
        return b;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reading stops when read returns -1 at the end of the stream. Data comes in chunks of up
        // to 4096 bytes.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
