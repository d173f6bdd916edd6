package com.dorrelix.qiaoqiao.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorrelix.qiaoqiao.AppDelegateBridge;
import com.dorrelix.qiaoqiao.MainActivity;
import com.dorrelix.qiaoqiao.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import localserver.LocalBackend;
import unnamed.UserSession;

/**
 * The app's start on the Robolectric host (run by {@link StartApp}; not a test: its name keeps it
 * out of the test run). Robolectric creates MainApplication from the manifest and the launcher
 * intent starts MainActivity as a phone would; the React "Init" screen's JavaScript is not here,
 * so this plays only what the code implies of it: AppDelegateBridge.gotoLogin when no user is
 * logged in, else gotoTabBar. The screen then shown is drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend.start(app);
        HostSetup.startWorkManager(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();

        // "Init" calls the module as JS does, once React is up.
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = manager.getCurrentReactContext();
        AppDelegateBridge bridge = (AppDelegateBridge) reactContext.getNativeModule("AppDelegateBridge");
        if (UserSession.isLoggedIn()) {
            JavaOnlyMap params = new JavaOnlyMap();
            params.putString("source", "0");
            bridge.gotoTabBar(params);
        } else {
            bridge.gotoLogin();
        }
        idle();

        // Robolectric records started activities; each is brought up as the system would.
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            Class<? extends Activity> target =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(target, next).setup().get();
            idle();
        }

        File out = new File("target", "start.png").getAbsoluteFile();
        writeScreenshot(shown, out);
        System.out.println("Screen " + shown.getClass().getName() + " -> " + out.getPath());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeScreenshot(Activity activity, File out) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
