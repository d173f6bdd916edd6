/*
 * Drives the login screens end to end under Robolectric against a local backend started for each
 * test. The flows covered are the consent dialog, handing a server login answer to the native
 * modules as JS would, token expiry, the incomplete-profile gate and the captcha module. Each test
 * triggers a click or a native-module call. It then polls the backend's recorded requests or the
 * main looper until the expected request has been answered or the expected dialog or screen
 * appears. setUp resets the session first. The static helpers idleUntil, jsMap and emitted are
 * shared with LoginRulesTest.
 */
package com.dorrelix.qiaoqiao.home.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.AppDelegateBridge;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.ApplyListActivity;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.home.dialog.CompletedInfoDialog;
import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog;
import com.dorrelix.qiaoqiao.rnUtils.Geetest;
import com.dorrelix.qiaoqiao.rnUtils.QDRNGlobalConfiguration;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.AccountRoutes;
import localserver.ApiRequest;
import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.Store;
import unnamed.UserSession;

/** Consent, login, session expiry and qualification gate, captcha. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {
    private Application app;
    /**
     * The per-test backend: its store seeds users, tokens and policy state, and its request log is
     * what awaitRequest scans.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        // UserSession is used statically, so its login state is not tied to a test instance;
        // logging out here keeps one test's session from leaking into the next.
        UserSession.logout(app);
    }

    @Test
    public void agreeingToConsentReportsPoliciesStoresItStartsSdksAndTellsJs() throws Exception {
        // The React context is started before LoginActivity so the AgreementAccepted event can
        // later be looked up on this same context.
        ReactContext react = startReact();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAgreementDialog && dialog.isShowing());
        // the policy versions LoginActivity asks for arrive first
        idleUntil(() -> !CommonTools.getSPParams(app, "VERSION_PRIVACY").isEmpty());

        dialog.findViewById(R.id.user_agreement_agree_tv).performClick();

        // awaitRequest also waits for the reply, so the assertions below run after the app has
        // handled the server's answer.
        ApiRequest post = awaitRequest("POST", "meta/policy");
        assertEquals(com.dorrelix.qiaoqiao.BuildConfig.VERSION_NAME, post.str("version"));
        // The app sends one map per policy: the privacy entry first and the agreement entry
        // second, each with its type and policy_version.
        List<?> policies = (List<?>) post.params.get("policies");
        assertEquals("privacy", ((Map<?, ?>) policies.get(0)).get("type"));
        // "1" is the privacy version the backend serves unless a test changes it; LoginRulesTest
        // raises it to "2" to force a re-prompt.
        assertEquals("1", ((Map<?, ?>) policies.get(0)).get("policy_version"));
        assertEquals("agreement", ((Map<?, ?>) policies.get(1)).get("type"));
        assertEquals("AGREEMENT", CommonTools.getSPParams(app, "USER_AGREEMENT"));
        assertFalse(dialog.isShowing());
        assertNotNull(MainApplication.getInstance().getBroadcastManager()); // set by initSdks
        assertTrue(emitted(react, "AgreementAccepted"));
    }

    @Test
    public void loginFromJsStoresTheUserSignsRequestsAndLogoutForgetsIt() throws Exception {
        ReactContext react = startReact();
        // The store issues the same login answer the server would return, here for device "dev-1";
        // jsMap turns it into the ReadableMap that JS passes to apiLoginWith.
        Map<String, Object> answer = server.store().login("13800000001", "dev-1");

        QDRNGlobalConfiguration config = (QDRNGlobalConfiguration) react.getNativeModule("QDRNGlobalConfiger");
        config.apiLoginWith(jsMap(answer));

        assertTrue(UserSession.isLoggedIn());
        assertEquals(answer.get("user_id"), UserSession.getUserId());
        // the next signed request reaches the server as that user
        Robolectric.buildActivity(ApplyListActivity.class).setup();
        ApiRequest applies = awaitRequest("GET", "meet/applies");
        assertEquals(answer.get("user_id"), applies.user.id);

        AppDelegateBridge bridge = (AppDelegateBridge) react.getNativeModule("AppDelegateBridge");
        // loginOut only clears the session; gotoLogin is a separate call and starts LoginActivity,
        // which is read from the shadow application's queue of started activities.
        bridge.loginOut();
        assertFalse(UserSession.isLoggedIn());
        bridge.gotoLogin();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenShowsTheReloginDialogWhoseConfirmLogsOut() throws Exception {
        startReact();
        Map<String, Object> answer = loginAs("13800000002");
        // Expiring the token on the server side leaves the app still logged in locally, so the
        // next request is the one that gets rejected.
        server.store().expireToken((String) answer.get("user_id"));

        Robolectric.buildActivity(ApplyListActivity.class).setup();
        awaitRequest("GET", "meet/applies");
        // The rejection is handled asynchronously, so the test polls until the relogin dialog is
        // actually showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录失效", ((TextView) dialog.findViewById(R.id.common_title_tv)).getText().toString());
        dialog.findViewById(R.id.common_confirm_tv).performClick();
        assertFalse(UserSession.isLoggedIn());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anIncompleteProfileGetsTheCompleteInfoDialogOnInitiate() throws Exception {
        // This second user exists only in the store and is never logged in to the app; it is the
        // profile being viewed and the target of the initiate request.
        Map<String, Object> other = server.store().login("13800000004", null);
        loginAs("13800000003");
        Intent intent = new Intent(app, UserProfileActivity.class)
                .putExtra("userId", (String) other.get("user_id")).putExtra("source", "meetList");
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();

        activity.initiateCard.performClick();

        ApiRequest initiate = awaitRequest("POST", "meet/initiate");
        // The server's JSON reply carries Store.CODE_PROFILE_INCOMPLETE in its code field, and
        // that code is what makes the activity open CompletedInfoDialog.
        assertTrue(initiate.reply().text().contains("\"code\":" + Store.CODE_PROFILE_INCOMPLETE));
        idleUntil(() -> activity.getPendingDialog() != null);
        assertTrue(activity.getPendingDialog() instanceof CompletedInfoDialog);
        assertTrue(activity.getPendingDialog().isShowing());
    }

    @Test
    public void captchaValidateFetchesRegisterDataAndAnswersJsWithTheChallenge() throws Exception {
        ReactContext react = startReact();
        Robolectric.buildActivity(AuthPhoneActivity.class).setup();
        Geetest geetest = (Geetest) react.getNativeModule("Geetest");
        List<Object[]> answers = new ArrayList<>();

        // The callback records each argument array that the module sends back to JS.
        geetest.validate(args -> answers.add(args));
        idleUntil(() -> Geetest.gt3GeetestUtils.isShowing());
        // Nothing is sent to JS merely because the captcha dialog appears.
        assertTrue(answers.isEmpty());

        Dialog captcha = ShadowDialog.getLatestDialog();
        ((ViewGroup) captcha.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ReadableMap result = (ReadableMap) answers.get(0)[0];
        assertTrue(result.getBoolean("success"));
        String challenge = new JSONObject(result.getString("data")).getString("geetest_challenge");
        // The challenge returned to JS must be one the backend issued, so the register data really
        // came from the server.
        assertTrue(AccountRoutes.state(server.store()).challenges.contains(challenge));
        assertTrue(Geetest.gt3GeetestUtils.isShowing());
        // The dialog stays open until setApi2Result(true) is called and the posted work is idled
        // through.
        geetest.setApi2Result(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Geetest.gt3GeetestUtils.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private ReactContext startReact() {
        // A context is created only when none exists yet. Idling the main looper lets the creation
        // work posted there run before getCurrentReactContext is read.
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        if (manager.getCurrentReactContext() == null) {
            manager.createReactContextInBackground();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getCurrentReactContext();
    }

    /** The server's login answer handed to the app as JS does. */
    private Map<String, Object> loginAs(String phone) {
        // A null device id is passed to the store; the answer then goes through the same
        // apiLoginWith path that JS uses.
        Map<String, Object> answer = server.store().login(phone, null);
        ReactContext react = startReact();
        ((QDRNGlobalConfiguration) react.getNativeModule("QDRNGlobalConfiger")).apiLoginWith(jsMap(answer));
        return answer;
    }

    @SuppressWarnings("deprecation")
    static ReadableMap jsMap(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            bundle.putSerializable(e.getKey(), (Serializable) e.getValue());
        }
        return Arguments.fromBundle(bundle);
    }

    /**
     * Polls for up to 5 seconds and returns the first recorded request with this method and path
     * that already has a reply. Between checks it idles the main looper so HTTP callbacks posted
     * there can run, then sleeps 10 ms. On timeout it fails with, for example, "no POST
     * meta/policy answered".
     */
    private ApiRequest awaitRequest(String method, String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (ApiRequest r : server.requests(path)) {
                if (r.method.equals(method) && r.reply() != null) return r;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no " + method + " " + path + " answered");
    }

    /**
     * The condition is checked before the clock, so it returns at once when already true.
     * Otherwise it idles the looper and sleeps 10 ms per round until 5 seconds pass, then throws
     * an AssertionError.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns true if any event recorded on this context has the given name; the search is linear.
     */
    static boolean emitted(ReactContext react, String name) {
        for (ReactContext.EmittedEvent e : react.getEmittedEvents()) {
            if (name.equals(e.eventName)) return true;
        }
        return false;
    }
}
