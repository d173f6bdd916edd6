// Stand-in for Geetest's GT3GeetestUtils (captcha SDK, not served on Maven): plays the captcha as a
// user who passes it. With the register answer (api1) in hand it shows a plain dialog and reports a
// passed result to the app's listener; without a usable api1 it reports onFailed.
package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

public class GT3GeetestUtils {
    /** Error code of the failure this stand-in reports when api1 is missing or unsuccessful. */
    public static final String ERROR_UNAVAILABLE = "unavailable";

    private final Context context;
    private GT3ConfigBean config;
    private Dialog dialog;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** Starts the custom flow: the listener is asked to fetch its register parameters. */
    public void startCustomFlow() {
        GT3Listener listener = listener();
        if (listener != null) {
            listener.onButtonClick();
        }
    }

    /**
     * Opens the captcha with the api1 parameters (gt, challenge, success) and answers it: the
     * listener gets onDialogReady, then onDialogResult with the challenge and its validate/seccode.
     */
    public void getGeetest() {
        GT3Listener listener = listener();
        if (listener == null) {
            return;
        }
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (api1 == null || api1.optInt("success", 0) != 1 || challenge.isEmpty()) {
            listener.onFailed(new GT3ErrorBean(ERROR_UNAVAILABLE, "captcha register data unavailable"));
            return;
        }
        show();
        listener.onDialogReady("0");
        try {
            String validate = Integer.toHexString(challenge.hashCode());
            JSONObject result = new JSONObject();
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
            listener.onDialogResult(result.toString());
        } catch (Exception e) {
            listener.onFailed(new GT3ErrorBean(ERROR_UNAVAILABLE, String.valueOf(e)));
        }
    }

    /** Whether the captcha dialog is showing (until the app dismisses it after its own check). */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissGeetestDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destory() {
        dismissGeetestDialog();
        config = null;
    }

    private void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            TextView text = new TextView(context);
            text.setText("captcha");
            text.setPadding(48, 48, 48, 48);
            dialog.setContentView(text);
        }
        dialog.show();
    }

    private GT3Listener listener() {
        return config == null ? null : config.getListener();
    }
}
