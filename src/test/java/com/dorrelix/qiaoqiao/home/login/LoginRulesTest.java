/*
 * Checks the edge rules behind the consent, login, expiry and captcha flows. These cover a
 * re-prompt when the server raises a policy version, rejecting consent, the consent links,
 * kicked-out handling while logged out and logged in, and which not-qualified codes open a dialog.
 * They also cover the answer JS gets when the captcha server can't be reached. Tests seed shared
 * preferences or backend state, start activities or post events, then idle the main looper or poll
 * with LoginFlowsTest's idleUntil. setUp starts a fresh backend and logs out, as in
 * LoginFlowsTest.
 */
package com.dorrelix.qiaoqiao.home.login;

import static com.dorrelix.qiaoqiao.home.login.LoginFlowsTest.idleUntil;
import static com.dorrelix.qiaoqiao.home.login.LoginFlowsTest.jsMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.PrivacyActivity;
import com.dorrelix.qiaoqiao.home.dialog.TripleCertifiedDialog;
import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog;
import com.dorrelix.qiaoqiao.rnUtils.Geetest;
import com.dorrelix.qiaoqiao.rnUtils.QDRNGlobalConfiguration;
import com.dorrelix.qiaoqiao.rnUtils.QDRNTools;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.ApiRequest;
import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.MetaRoutes;
import localserver.Store;
import unnamed.ApiClient;
import unnamed.EventBus;
import unnamed.UserNotQualifiedEvent;
import unnamed.UserSession;

/** The rules that consent, login, session expiry and captcha rest on: re-prompt, reject, expiry gating, not-qualified codes, captcha failure. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        UserSession.logout(app);
    }

    @Test
    public void newPolicyVersionsRepromptWithTitleAndThatAgreeDoesNotStartSdksAgain() throws Exception {
        // consent given in an earlier run, to the versions the server still has
        CommonTools.setSPParams(app, "USER_AGREEMENT", "AGREEMENT");
        CommonTools.setSPParams(app, "VERSION_PRIVACY", "1");
        CommonTools.setSPParams(app, "VERSION_AGREEMENT", "1");
        // The stored versions match the server's, so the launch shows no dialog and leaves
        // IS_UPDATE_AGREEMENT empty.
        launchLoginAndAwaitPolicy();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", CommonTools.getSPParams(app, "IS_UPDATE_AGREEMENT"));

        // Raising the server's privacy version to "2" makes the next launch see a mismatch and set
        // IS_UPDATE_AGREEMENT to "TRUE".
        MetaRoutes.state(server.store()).privacyVersion = "2";
        launchLoginAndAwaitPolicy();
        assertEquals("TRUE", CommonTools.getSPParams(app, "IS_UPDATE_AGREEMENT"));
        // A further launch reads the flag and shows the consent dialog with the update title
        // instead of the first-run title.
        Robolectric.buildActivity(LoginActivity.class).setup();

        UserAgreementDialog dialog = (UserAgreementDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_user_agreement_title),
                ((TextView) dialog.findViewById(R.id.user_agreement_title_tv)).getText().toString());
        dialog.findViewById(R.id.user_agreement_agree_tv).performClick();
        ApiRequest post = awaitPost("meta/policy");
        // The consent that is posted carries the new version "2", and agreeing clears the update
        // flag.
        assertEquals("2", ((Map<?, ?>) ((List<?>) post.params.get("policies")).get(0)).get("policy_version"));
        assertEquals("", CommonTools.getSPParams(app, "IS_UPDATE_AGREEMENT"));
        // only the first consent starts the SDKs (initSdks sets the broadcast manager)
        assertThrows(RuntimeException.class, () -> MainApplication.getInstance().getBroadcastManager());
    }

    @Test
    public void rejectingConsentFinishesEveryScreenAndEndsTheProcess() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The previous manager is kept so that the finally block can restore it.
        SecurityManager previous = System.getSecurityManager();
        List<Integer> exits = new ArrayList<>();
        // This manager allows every permission but turns System.exit into a SecurityException
        // after recording the status, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The reject click ends by calling exit, which surfaces here as the SecurityException.
            dialog.findViewById(R.id.user_agreement_reject_tv).performClick();
        } catch (SecurityException expected) {
            // System.exit(0) was called
        } finally {
            // Restoring the manager in finally keeps later tests from having their own exits
            // intercepted.
            System.setSecurityManager(previous);
        }
        // There must be exactly one exit call, with status 0. Rejecting also finishes the
        // activity, dismisses the dialog and stores no consent.
        assertEquals(List.of(0), exits);
        assertTrue(login.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals("", CommonTools.getSPParams(app, "USER_AGREEMENT"));
    }

    @Test
    public void theConsentLinksOpenTheAgreementAndPrivacyScreens() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.user_agreement_desc_tv);
        Spanned text = (Spanned) tips.getText();
        String plain = text.toString();

        // Adding one to the index places the position just inside the bracketed link text, so
        // getSpans finds the span that covers it.
        clickSpanAt(text, tips, plain.indexOf("《瞧瞧用户协议》") + 1);
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        clickSpanAt(text, tips, plain.indexOf("《瞧瞧隐私政策》") + 1);
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void clickSpanAt(Spanned text, TextView view, int index) {
        // Exactly one ClickableSpan must cover the index; its onClick is called directly with the
        // view.
        ClickableSpan[] spans = text.getSpans(index, index, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
    }

    @Test
    public void kickedOutShowsOneReloginDialogOnlyWhileLoggedIn() {
        ReactContext react = startReact();
        Robolectric.buildActivity(AuthPhoneActivity.class).setup();
        QDRNTools tools = (QDRNTools) react.getNativeModule("QDRNUtils");

        // While the app is logged out, kickedOut shows no dialog at all.
        tools.kickedOut();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        Map<String, Object> answer = server.store().login("13800000010", null);
        ((QDRNGlobalConfiguration) react.getNativeModule("QDRNGlobalConfiger")).apiLoginWith(jsMap(answer));
        // Two kickedOut calls while logged in still produce only one shown dialog.
        tools.kickedOut();
        tools.kickedOut();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyProfileAndCertificationCodesGetADialogAndOnlyOneAtATime() {
        AuthPhoneActivity activity = Robolectric.buildActivity(AuthPhoneActivity.class).setup().get();
        Store store = server.store();
        // A store-only login with a null device id yields the user whose qualification the events
        // carry.
        Store.User user = store.user((String) store.login("13800000011", null).get("user_id"));
        Map<String, Object> verification = new java.util.LinkedHashMap<>();
        verification.put("id_verified", true);
        // Marking id_verified makes the identity row show as verified and not clickable, while the
        // work row still offers verification.
        store.updateProfile(user.id, Map.of("verification", verification));
        // The qualification is serialized with Gson into the JSON string that
        // UserNotQualifiedEvent carries.
        String qualification = new Gson().toJson(store.qualification(user));

        // Code 7000101 produces no pending dialog.
        EventBus.post("user_not_qualified_to_operation", new UserNotQualifiedEvent(7000101, qualification));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getPendingDialog());

        // Code 7000102 opens TripleCertifiedDialog, built from the qualification JSON.
        EventBus.post("user_not_qualified_to_operation", new UserNotQualifiedEvent(7000102, qualification));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = activity.getPendingDialog();
        assertTrue(dialog instanceof TripleCertifiedDialog && dialog.isShowing());
        TextView identity = dialog.findViewById(2131296414);
        TextView work = dialog.findViewById(2131296419);
        assertEquals("已认证", identity.getText().toString());
        assertFalse(identity.isClickable());
        assertEquals("去认证", work.getText().toString());

        // A further event with 7000100 while a dialog is showing leaves the same pending dialog
        // and just one shown dialog.
        EventBus.post("user_not_qualified_to_operation", new UserNotQualifiedEvent(7000100, qualification));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog, activity.getPendingDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void captchaAnswersJsWithTheFailureWhenTheServerCannotBeReached() throws Exception {
        ReactContext react = startReact();
        Robolectric.buildActivity(AuthPhoneActivity.class).setup();
        Geetest geetest = (Geetest) react.getNativeModule("Geetest");
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket right away leaves nothing
        // listening there, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        LocalBackend.pointAppAt(app, "http://127.0.0.1:" + closedPort + "/pairs/");
        List<Object[]> answers = new ArrayList<>();
        try {
            geetest.validate(args -> answers.add(args));
            idleUntil(() -> !answers.isEmpty());
        } finally {
            // The backend URL is restored in finally so later steps and tests reach the real
            // server.
            LocalBackend.pointAppAt(app, server.baseUrl());
        }

        ReadableMap result = (ReadableMap) answers.get(0)[0];
        // On failure JS gets success false, an empty data string and an errMsg that starts with
        // "-100_", and the captcha dialog is not showing.
        assertFalse(result.getBoolean("success"));
        assertEquals("", result.getString("data"));
        assertTrue(result.getString("errMsg"), result.getString("errMsg").startsWith("-100_"));
        assertFalse(Geetest.gt3GeetestUtils.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private ReactContext startReact() {
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        if (manager.getCurrentReactContext() == null) {
            manager.createReactContextInBackground();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getCurrentReactContext();
    }

    /** Starts LoginActivity and waits until its meta/policy answer has been handled. */
    private void launchLoginAndAwaitPolicy() throws Exception {
        // The count is taken first so that only a request made by this launch satisfies the wait.
        int before = server.requests("meta/policy").size();
        Robolectric.buildActivity(LoginActivity.class).setup();
        idleUntil(() -> {
            List<ApiRequest> all = server.requests("meta/policy");
            // the call ends once its answer is posted to the main looper, which then runs it
            return all.size() > before && all.get(all.size() - 1).reply() != null
                    && ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0;
        });
        // One more idle runs the handler for the answer that was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ApiRequest awaitPost(String path) throws Exception {
        // The list carries the match out of the lambda, which can't assign a local variable; it
        // returns the first POST in the server's recorded order.
        List<ApiRequest> found = new ArrayList<>();
        idleUntil(() -> {
            for (ApiRequest r : server.requests(path)) {
                if (r.method.equals("POST")) {
                    found.add(r);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }
}
