package com.dorrelix.qiaoqiao.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.ui.AppUser;
import com.dorrelix.qiaoqiao.rnUtils.QDRNGlobalConfiguration;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.facebook.react.bridge.JavaOnlyMap;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.Store;
import unnamed.SchedulerContext;

/** Test side: the server, the React context as JS has it, consent and a login done as the app does them. */
final class TestApp {
    private TestApp() {
    }

    static ApiServer server() {
        return LocalBackend.start(RuntimeEnvironment.getApplication());
    }

    /** As the process ending does: the heartbeat scheduler of this test's app stops (it keeps running otherwise). */
    static void endProcess() throws Exception {
        Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        f.setAccessible(true);
        for (Object callbacks : (List<?>) f.get(RuntimeEnvironment.getApplication())) {
            if (callbacks instanceof SchedulerContext && ((SchedulerContext) callbacks).getExecutor() != null) {
                ((SchedulerContext) callbacks).getExecutor().shutdownNow();
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user agreed to the policies (AgreementClickListener): the pref, then the SDKs start. */
    static void consent() {
        CommonTools.setSPParams(RuntimeEnvironment.getApplication(), "USER_AGREEMENT", "AGREEMENT");
        MainApplication.getInstance().initSdks();
    }

    /** Signs up on the server and hands the answer to the app as JS does (QDRNGlobalConfiger.apiLoginWith). */
    static Store.User login(ApiServer server, String phone) {
        server.store().login(phone, "device-" + phone);
        Store.User user = server.store().userByPhone(phone);
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("user_id", user.id);
        map.putString("auth_token", user.token());
        map.putInt("auth_token_expire_in", (int) Store.TOKEN_TTL_SECONDS);
        map.putString("phone", phone);
        map.putBoolean("register_complete", true);
        JavaOnlyMap profile = new JavaOnlyMap();
        profile.putString("user_id", user.id);
        profile.putInt("gender", 1);
        map.putMap("user", profile);
        ((QDRNGlobalConfiguration) AppUser.react().getNativeModule("QDRNGlobalConfiger")).apiLoginWith(map);
        return user;
    }
}
