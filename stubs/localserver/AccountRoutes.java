// Stands in for the app's backend API server (not available): account endpoints that native code
// calls (the phone/SMS login itself is called by the JS screens, not in the sources; tests play it
// with Store.login and hand the answer to QDRNGlobalConfiger.apiLoginWith as JS does).
package localserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class AccountRoutes implements RouteGroup {

    /** Captcha registrations handed out (GeetestListener puts the answer into GT3ConfigBean.api1Json). */
    public static final class State {
        public final String captchaId;
        public final Set<String> challenges = Collections.synchronizedSet(new LinkedHashSet<>());

        State(Store store) {
            captchaId = store.newId(32);
        }
    }

    public static State state(Store store) {
        return store.area("account", () -> new State(store));
    }

    @Override
    public void register(ApiServer.Router r) {
        // GeetestListener: ApiClient.getPublic, the whole body becomes the GT3 "api1" JSON, so the
        // answer is the captcha's own register shape, not the envelope ("success": 1 also reads as
        // true where the envelope is checked).
        r.get("account/geetest/register", ApiServer.Auth.NONE, req -> {
            State s = state(req.store());
            String challenge = req.store().newId(32);
            s.challenges.add(challenge);
            Map<String, Object> api1 = new LinkedHashMap<>();
            api1.put("success", 1);
            api1.put("gt", s.captchaId);
            api1.put("challenge", challenge);
            api1.put("new_captcha", true);
            return Reply.rawJson(api1);
        });

        // MessageActivity: the caller's account state.
        r.get("account/status", ApiServer.Auth.USER, req -> {
            Store.User u = req.user();
            Map<String, Object> profile = req.store().profile(u);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_id", u.id);
            data.put("status", u.status);
            data.put("register_complete", Store.registerComplete(profile));
            data.put("profile_completed_3", profile.get("profile_completed_3"));
            return data;
        });
    }
}
