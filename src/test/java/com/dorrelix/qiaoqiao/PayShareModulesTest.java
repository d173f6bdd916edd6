/*
 * Exercises the native pay and share modules as the wallet screen's JS would, through the React
 * context whose current activity is a running MyBalanceActivity, against a local backend started
 * for each test. setUp starts the backend, logs one user in on both the server and the app's
 * session, clears the static QDPairPayManager.appId, brings React up and then builds the activity.
 * Pay calls get a JsPromise whose outcome string is polled while the main looper idles, because
 * the modules settle from other threads. Assertions then read the server's recorded requests and
 * the order state in PayRoutes. WeChat is made present by installing a package signed with the
 * certificate the SDK checks, and its payment reply is replayed as the intent it would send to
 * WXPayEntryActivity.
 */
package com.dorrelix.qiaoqiao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.dorrelix.qiaoqiao.base.user.LoginUser;
import com.dorrelix.qiaoqiao.home.MyBalanceActivity;
import com.dorrelix.qiaoqiao.rnUtils.QDPairPayManager;
import com.dorrelix.qiaoqiao.rnUtils.QDShareModule;
import com.dorrelix.qiaoqiao.wxapi.WXPayEntryActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import localserver.ApiRequest;
import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.PayRoutes;
import localserver.Store;
import unnamed.JsonUtils;
import unnamed.UserSession;

/**
 * Payments (QDPairPayManager) and the WeChat share image (QDShareModule), called as the JS wallet
 * screen calls them, from its host MyBalanceActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PayShareModulesTest {

    private ApiServer server;
    private Store.User user;
    private ActivityController<MyBalanceActivity> controller;
    private ReactContext reactContext;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        // The store's login answer is a map in the shape of the API's login reply. Converting it
        // to LoginUser and saving it makes the app's session belong to the same user whose token
        // signs authHeaders.
        Map<String, Object> login = server.store().login("13800000025", "device-25");
        UserSession.saveUser(JsonUtils.<LoginUser>fromMap(login, LoginUser.class));
        user = server.store().userByPhone("13800000025");

        // appId is static, so a value from an earlier test would otherwise remain. Starting from
        // "" lets awaitSentToWeChat notice when prepay data has arrived, and lets the
        // unreachable-server test check that nothing was set.
        QDPairPayManager.appId = "";
        // React comes up first, as at the app's start screen
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        // Starts React only if nothing has begun creating its context yet. Creation runs in the
        // background and posts its result to the main looper, which the idle below drains.
        if (!manager.hasStartedCreatingInitialContext()) manager.createReactContextInBackground();
        shadowOf(Looper.getMainLooper()).idle();
        // setup runs create, start and resume. After the next idle the React context should report
        // this screen as its current activity, which the two assertions below check before any
        // test relies on it.
        controller = Robolectric.buildActivity(MyBalanceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        reactContext = manager.getCurrentReactContext();
        assertNotNull(reactContext);
        assertTrue(reactContext.getCurrentActivity() instanceof MyBalanceActivity);
    }

    @After
    public void tearDown() {
        // Takes the wallet screen through pause, stop and destroy in the order the platform would.
        controller.pause().stop().destroy();
    }

    /** The auth headers JS hands to the pay calls, signed with the user's token. */
    private ReadableMap authHeaders(String token) {
        // nanoTime keeps request ids distinct between calls in one test, and the timestamp is in
        // whole seconds. Store.sign mixes reqId, timestamp, token and user id, so passing any
        // token other than the user's own yields a signature the server refuses.
        String reqId = "req-" + System.nanoTime();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("X-Auth-UserId", user.id);
        map.putString("X-Auth-TimeStamp", timeStamp);
        map.putString("X-Auth-ReqId", reqId);
        map.putString("X-Auth-Signature", Store.sign(reqId, timeStamp, token, user.id));
        return map;
    }

    /** What a JS promise got: "resolve: value" or "reject: code message". */
    private static final class JsPromise {
        /**
         * Written by the promise callbacks on other threads and read by the polling loop on the
         * test thread, hence volatile.
         */
        volatile String outcome;

        PromiseImpl promise() {
            // A rejection prints the error map's code and message separated by a space. An empty
            // message therefore gives "reject: fail " with a trailing space, which the unpaid
            // Alipay case expects.
            return new PromiseImpl(args -> outcome = "resolve: " + args[0],
                    args -> {
                        ReadableMap error = (ReadableMap) args[0];
                        outcome = "reject: " + error.getString("code") + " " + error.getString("message");
                    });
        }

        /** Idles the main looper until settled (the pay calls settle from OkHttp and pay threads). */
        String await() throws InterruptedException {
            // Gives up after about 10 seconds and returns null, so a promise that never settles
            // fails the equality assertion instead of hanging the run.
            long end = System.currentTimeMillis() + 10_000;
            while (outcome == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return outcome;
        }
    }

    private QDPairPayManager payModule() {
        // Looks the module up under the name it registers with the bridge, so the test calls the
        // same instance JS would.
        return (QDPairPayManager) reactContext.getNativeModule("QDPairPayManager");
    }

    // ------------------------------------------------------------------ payments

    @Test
    public void wechatPayPrepaysOnTheServerAndRejectsWithoutWeChat() throws Exception {
        JsPromise js = new JsPromise();
        payModule().goToWXPay("coins_60", authHeaders(user.token()), js.promise());

        // The rejection comes only after the prepay round trip. The server has therefore recorded
        // a POST and created one order, which stays unpaid because WeChat never answers.
        assertEquals("reject: fail 未安装微信", js.await());
        ApiRequest prepay = server.lastRequest("pay/wechat/prepay");
        assertEquals("POST", prepay.method);
        assertEquals("coins_60", prepay.str("pId"));
        assertEquals("2.0", prepay.str("version"));
        // the app id comes from the server's prepay data; the order stays unpaid
        assertEquals(PayRoutes.WX_APP_ID, QDPairPayManager.appId);
        List<PayRoutes.Order> orders = PayRoutes.state(server.store()).orders(user.id);
        assertEquals(1, orders.size());
        assertEquals("unpaid", orders.get(0).status);
    }

    /** WeChat on the phone: its package, signed with the certificate the SDK checks for. */
    private static void installWeChat() throws Exception {
        // Reads the SDK's private expected-signature constant by reflection, so the fake package
        // carries exactly the signature the SDK compares against.
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) cert.get(null))};
        // Robolectric's package manager now reports the WeChat package as installed, so the module
        // goes past its install check and sends the request to WeChat.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The intent WeChat sends the app's WXPayEntryActivity when the payment ends with errCode. */
    private static Intent weChatPayResult(int errCode) {
        // Builds the response as the WeChat SDK would, writing its fields into a Bundle that
        // travels as the intent's extras.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        // The content carries the same app id the module took from the prepay data.
        args.content = "weixin://sendresp?appid=" + PayRoutes.WX_APP_ID;
        args.bundle = bundle;
        args.launchMode = 0; // a plain startActivity, which the wrapper below takes
        Intent[] sent = new Intent[1];
        // Reports the WeChat package as the sender and captures the intent instead of starting
        // anything. The test thus gets exactly the intent MMessageActV2 builds for
        // WXPayEntryActivity.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public String getPackageName() { return "com.tencent.mm"; }
            @Override public void startActivity(Intent intent) { sent[0] = intent; }
        }, args);
        // Stays null if send never reached startActivity.
        return sent[0];
    }

    @Test
    public void wechatPayResultFromWeChatSettlesThePromise() throws Exception {
        installWeChat();
        JsPromise paid = new JsPromise();
        // errCode 0 must resolve the open promise and finish the entry activity. The second round
        // sends -2, which must reject with a message that starts with "fail".
        payModule().goToWXPay("qqb_120", authHeaders(user.token()), paid.promise());
        awaitSentToWeChat(paid);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(0)).setup().get();
        assertEquals("resolve: success", paid.await());
        assertTrue(entry.isFinishing());

        JsPromise cancelled = new JsPromise();
        // Cleared again so that awaitSentToWeChat waits for the second prepay answer instead of
        // returning at once on the first one's value.
        QDPairPayManager.appId = "";
        payModule().goToWXPay("qqb_120", authHeaders(user.token()), cancelled.promise());
        awaitSentToWeChat(cancelled);
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatPayResult(-2)).setup();
        assertTrue(cancelled.await().startsWith("reject: fail"));
    }

    /** Waits until the prepay answer has gone on to WeChat's sendReq: the promise is still open. */
    private void awaitSentToWeChat(JsPromise js) throws InterruptedException {
        // appId changes to WX_APP_ID only once a prepay answer has come back. The extra 300 ms
        // lets the request reach sendReq. The promise must still be open, showing the module waits
        // for WeChat's reply rather than settling on its own.
        long end = System.currentTimeMillis() + 10_000;
        while (!PayRoutes.WX_APP_ID.equals(QDPairPayManager.appId) && System.currentTimeMillis() < end) Thread.sleep(10);
        Thread.sleep(300);
        assertNull(js.outcome);
    }

    @Test
    public void alipayUnpaidRejectsAndOnlyStatus9000Resolves() throws Exception {
        JsPromise unpaid = new JsPromise();
        // With no answer queued, the pay step reports a status other than 9000. The call rejects
        // with an empty message, and the order is still stored under the alipay channel.
        payModule().goToAliPay("coins_60", authHeaders(user.token()), unpaid.promise());
        assertEquals("reject: fail ", unpaid.await());
        assertEquals("alipay", PayRoutes.state(server.store()).orders(user.id).get(0).channel);

        // the test's own call makes Alipay answer "paid" once
        PayTask.answerNextPayment("9000", "{\"alipay_trade_app_pay_response\":{}}");
        JsPromise paid = new JsPromise();
        payModule().goToAliPay("coins_120", authHeaders(user.token()), paid.promise());
        assertEquals("resolve: success", paid.await());
        // Each of the two calls made its own prepay request, one rejected and one paid.
        assertEquals(2, server.requests("pay/alipay/prepay").size());
    }

    @Test
    public void prepayRefusedByTheServerRejectsWithItsMessageAndNeverPays() throws Exception {
        JsPromise js = new JsPromise();
        // A signature made with the wrong token is refused by the server. The module passes the
        // server's message through, and no order is created.
        payModule().goToAliPay("coins_60", authHeaders("not-the-token"), js.promise());

        assertEquals("reject: fail 登录凭证过期，请重新登录", js.await());
        assertTrue(PayRoutes.state(server.store()).orders(user.id).isEmpty());
    }

    @Test
    public void prepayWithTheServerUnreachableRejects() throws Exception {
        // Binding port 0 gets a free port and closing the socket leaves nothing listening there,
        // so the app's requests to that base URL are refused.
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        LocalBackend.pointAppAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closedPort + "/pairs/");
        JsPromise js = new JsPromise();
        payModule().goToWXPay("coins_60", authHeaders(user.token()), js.promise());

        assertEquals("reject: fail 获取订单失败", js.await());
        // No prepay data arrived, so appId keeps the empty value setUp gave it.
        assertEquals("", QDPairPayManager.appId);
    }

    // ------------------------------------------------------------------ WeChat share image

    @Test
    public void shareImageWithoutStoragePermissionAsksForItAndSharesNothing() {
        // No storage permission has been granted here. The module asks for read and write under
        // request code 102, shows a toast and rejects at once, which is why the outcome is read
        // without await.
        JsPromise js = new JsPromise();
        JavaOnlyMap args = new JavaOnlyMap();
        args.putString("scene", "WXSceneTimeLine");
        args.putString("imgPath", "/sdcard/poster.png");
        ((QDShareModule) reactContext.getNativeModule("QDShareModule")).shareToWXApp(args, js.promise());
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals("没有读写权限，请前往设置中开启", ShadowToast.getTextOfLatestToast());
        assertEquals("reject: fail 没有读写权限", js.outcome);
    }

    @Test
    public void shareImageWithPermissionRejectsWhenWeChatIsNotInstalled() {
        // With both storage permissions granted, the module gets as far as checking for WeChat.
        // With no WeChat package present it rejects at once without requesting any permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsPromise js = new JsPromise();
        JavaOnlyMap args = new JavaOnlyMap();
        args.putString("scene", "WXSceneSession");
        args.putString("imgPath", "/sdcard/poster.png");
        ((QDShareModule) reactContext.getNativeModule("QDShareModule")).shareToWXApp(args, js.promise());

        assertEquals("reject: fail 未安装微信", js.outcome);
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }
}
