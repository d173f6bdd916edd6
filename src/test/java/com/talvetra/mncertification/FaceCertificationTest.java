/*
 * Runs face certification end to end: RNFaceCertification's startCertification launches
 * CertificationActivity for a result, synthetic NV21 frames are fed through the shadow camera
 * until the scan finishes, and the result is handed back to MainActivity so the JS promise
 * resolves. Before each test, start brings up the local backend, the React context, a front camera
 * and MainActivity. The resolved and started fields are shared by the helpers: startScan clears
 * resolved and records the started Intent, and deliver replays the scan's result against that
 * Intent and reads the single resolved map. Other tests match a drawn photo against registered
 * persons through MNFCService, leave the scan, and refuse the camera permission.
 */
package com.talvetra.mncertification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrelix.qiaoqiao.MainActivity;
import com.dorrelix.qiaoqiao.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.dorrelix.qiaoqiao.rnUtils.RNFaceCertification;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetra.mncertification.callback.OnCompareResultCallback;
import com.talvetra.mncertification.resultbean.CompareResult;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.ApiServer;
import localserver.CvApiRoutes;
import localserver.LocalBackend;

/** Face certification: RNFaceCertification -> MNFCService -> CertificationActivity -> cv-api. */
@RunWith(RobolectricTestRunner.class)
public class FaceCertificationTest {

    private ApiServer server;
    private ReactContext react;
    private MainActivity main;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        ReactInstanceManager manager = ((MainApplication) app).getReactNativeHost().getReactInstanceManager();
        // The React context is created only if the application has not begun creating it. Idling
        // the main looper lets creation finish before getCurrentReactContext reads it.
        if (!manager.hasStartedCreatingInitialContext()) manager.createReactContextInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        react = manager.getCurrentReactContext();
        // Registers a front camera with ShadowCamera so the scan can open it. Its orientation of
        // 270 is the turned frame that face() places its ellipse for.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        // startCertification starts the scan from MainActivity, and MainActivity's shadow records
        // the started-for-result Intent.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void certificationFromJsScansRegistersAndResolvesThePerson() throws Exception {
        // Pattern 0 completes with resultCode 0. The returned personId names a server-side person
        // under app-1 with IMAGES_PER_SCAN images and exactly one uploadOtherImg request.
        Map<String, Object> result = certify(0);
        assertEquals(0, ((Number) result.get("resultCode")).intValue());
        CvApiRoutes.Person person = CvApiRoutes.state(server.store()).persons.get(result.get("personId"));
        assertNotNull("the scanned face is a person on the server", person);
        assertEquals("app-1", person.appId);
        assertEquals(CvApiRoutes.IMAGES_PER_SCAN, person.imageIds.size());
        assertEquals(1, server.requests("uploadOtherImg").size());
    }

    @Test
    public void aFaceMatchesThePersonItWasScannedAsAndNotAnother() throws Exception {
        // Two different patterns register as two persons.
        String first = (String) certify(0).get("personId");
        String second = (String) certify(1).get("personId");
        // a photo of the first face, upright as the scan screen showed it: brighter towards the chin
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.png");
        BufferedImage photo = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 240; x++) {
                // Draws an ellipse centred at (120, 160) with radii 50 and 60 and a background of
                // 20. Inside it, luma rises with v from 150 at the top (y=100, v=-1) to 210 at the
                // bottom (y=220, v=1). This is the vertical gradient that pattern 0's horizontal
                // one becomes once the landscape frame is turned upright.
                double u = (x - 120) / 50.0, v = (y - 160) / 60.0;
                int luma = u * u + v * v <= 1 ? 150 + (int) (60 * (v + 1) / 2) : 20;
                // Multiplying by 0x010101 copies luma into R, G and B, giving grey; for example,
                // 150 becomes 0x969696.
                photo.setRGB(x, y, luma * 0x010101);
            }
        }
        ImageIO.write(photo, "png", picture);

        float same = compare(picture, first);
        float other = compare(picture, second);
        // The same face must score above 0.9 and the other face below 0.5. A failed compare
        // returns -1, which fails the first check.
        assertTrue("same face " + same, same > 0.9f);
        assertTrue("other face " + other, other < 0.5f);
    }

    @Test
    public void leavingTheScanResolvesTheCancelCodeWithoutAPerson() throws Exception {
        // Back press shows an exit dialog, and its positive button confirms leaving the scan.
        CertificationActivity scan = startScan(new ArrayList<>(), new ArrayList<>());
        scan.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> result = deliver(scan);
        // Leaving resolves code 2001 with no personId, and the server received no requests at all.
        assertEquals(2001, ((Number) result.get("resultCode")).intValue());
        assertNull(result.get("personId"));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void refusingTheCameraRejectsTheCertification() throws Exception {
        // These locals hide the resolved field. This test never calls deliver, because refusal
        // rejects the promise instead.
        List<Object[]> resolved = new ArrayList<>();
        List<Object[]> rejected = new ArrayList<>();
        ((RNFaceCertification) react.getNativeModule("RNFaceCertification"))
                .startCertification("app-1", new PromiseImpl(resolved::add, rejected::add));
        // AndPermission's request thread starts its bridge activity from the current activity
        Intent bridge = null;
        // Up to 500 rounds of about 10 ms each: idle the main looper and drain started Intents
        // until one targets a class whose name ends in .BridgeActivity.
        for (int i = 0; i < 500 && bridge == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; bridge == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".BridgeActivity")) bridge = next;
            }
            if (bridge == null) Thread.sleep(10);
        }
        assertNotNull("AndPermission's bridge activity was started", bridge);
        // Builds the bridge activity from the Intent's class name. Its shadow records the camera
        // permission request, which is then answered with PERMISSION_DENIED.
        Activity dialog = Robolectric.buildActivity(Class.forName(bridge.getComponent().getClassName())
                .asSubclass(Activity.class), bridge).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dialog).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        dialog.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The rejection arrives asynchronously, so the loop polls the same way, up to 500 rounds.
        for (int i = 0; i < 500 && rejected.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (rejected.isEmpty()) Thread.sleep(10);
        }
        assertEquals(1, rejected.size());
        // The rejection names E_CAMERA_DENIED and nothing resolved.
        assertTrue(String.valueOf(rejected.get(0)[0]).contains("E_CAMERA_DENIED"));
        assertTrue(resolved.isEmpty());
        // Drains every started-for-result Intent; none of them may target CertificationActivity.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertTrue("no scan screen without the camera", r.intent.getComponent() == null
                    || !CertificationActivity.class.getName().equals(r.intent.getComponent().getClassName()));
        }
    }

    // ---------------------------------------------------------------- helpers

    private final List<Object[]> resolved = new ArrayList<>();
    /**
     * The scan's for-result record, set by startScan and read by deliver to pair the result with
     * the request that MainActivity made.
     */
    private ShadowActivity.IntentForResult started;

    /** Starts the certification from JS with the camera allowed: the scan screen, its camera on. */
    private CertificationActivity startScan(List<Object[]> resolvedTo, List<Object[]> rejected) {
        // Granting CAMERA up front lets startCertification go straight on to the scan screen,
        // unlike the refusal test.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clearing matters because certify runs twice in one test and deliver expects exactly one
        // resolved entry.
        resolved.clear();
        ((RNFaceCertification) react.getNativeModule("RNFaceCertification"))
                .startCertification("app-1", new PromiseImpl(resolved::add, rejected::add));
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        CertificationActivity scan = Robolectric.buildActivity(CertificationActivity.class, started.intent).setup().get();
        SurfaceView surface = scan.findViewById(R.id.surface);
        // Calling surfaceChanged at 720 by 1280 on the fake holder's callbacks stands in for the
        // real surface lifecycle that turns the scan's camera on.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        }
        return scan;
    }

    /** A whole certification of a face of the given pattern; the map the JS promise receives. */
    private Map<String, Object> certify(int pattern) throws Exception {
        CertificationActivity scan = startScan(resolved, new ArrayList<>());
        // Reads the scan's private mCamera by reflection to reach its shadow.
        Camera camera = (Camera) field(scan, "mCamera");
        assertNotNull("the scan opened the front camera", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is sized to the camera's preview size, so it matches what the preview callback
        // expects.
        byte[] frame = face(size.width, size.height, pattern);
        // the detector keeps one picture per 200 ms of wall time, five in all
        for (int i = 0; i < 400 && !scan.isFinishing(); i++) {
            // Each round feeds the same frame, sleeps 20 ms of real time because the detector
            // counts wall time, and advances the looper by 20 ms. Five pictures at 200 ms need
            // about 50 rounds, well within the 400 allowed.
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(scan.isFinishing());
        return deliver(scan);
    }

    /** Hands the scan's result back to the activity that asked for it; the JS promise's value. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> deliver(CertificationActivity scan) {
        assertTrue(scan.isFinishing());
        // Passes the scan's result code and Intent back to MainActivity as a result for the
        // started Intent. That path ends in the promise resolving into resolved.
        shadowOf(main).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resolved.size());
        // The promise's first argument is a WritableMap, returned as a HashMap.
        return ((WritableMap) resolved.get(0)[0]).toHashMap();
    }

    /**
     * Blocks on a latch until MNFCService calls back. The score stays -1 on failure.
     */
    private float compare(File picture, String personId) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        float[] score = {-1};
        MNFCService.getInstance().comparePersonWithImg(picture, personId, new OnCompareResultCallback() {
            @Override
            public void onSuccess(CompareResult result) {
                score[0] = result.score;
                done.countDown();
            }

            @Override
            public void onFailure(int code, String msg) {
                done.countDown();
            }
        });
        // The callback may be posted to the main looper, so each round idles it before waiting 10
        // ms, for up to 500 rounds. The assertion after the loop fails if no callback came.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        return score[0];
    }

    /**
     * An NV21 frame of the front camera: dark background, a bright patterned ellipse (the face) where
     * the portrait screen's scan circle shows it (the camera's landscape frame is turned and mirrored).
     */
    static byte[] face(int w, int h, int pattern) {
        // NV21 is w*h luma bytes followed by w*h/2 interleaved chroma bytes. For 640 by 480 that
        // is 307200 + 153600 = 460800 bytes. Filling the chroma with 128 leaves the image
        // colourless.
        byte[] d = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(d, w * h, d.length, (byte) 128);
        // The ellipse sits 62.5% across and 51% down, with radii of 15.6% and 16.7% of the width
        // and height. For 640 by 480 that gives centre (400, 244.8) and radii 99.84 and 80.16.
        double cx = w * 0.625, cy = h * 0.51, rx = w * 0.156, ry = h * 0.167;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double u = (x - cx) / rx, v = (y - cy) / ry;
                int luma = 20;
                if (u * u + v * v <= 1) {
                    // Pattern 0 brightens along x, from 150 at the left of the ellipse to 210 at
                    // its right. Any other pattern brightens along y over the same range.
                    luma = pattern == 0 ? 150 + (int) (60 * (u + 1) / 2) : 150 + (int) (60 * (v + 1) / 2);
                }
                // Luma is stored row by row, so pixel (x, y) is at index y*w+x.
                d[y * w + x] = (byte) luma;
            }
        }
        return d;
    }

    /**
     * Looks up the field only on the object's exact runtime class, so a field declared in a
     * superclass throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
