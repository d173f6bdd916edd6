// Stand-in for Geetest's GT3GeetestUtils (captcha SDK, not served on Maven): with the register answer
// (api1) in hand it shows a plain dialog and answers when the user acts on it: a tap passes with
// api1's challenge, closing it reports a cancel. Without a usable api1 it reports onFailed.
package com.geetest.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    /** Error code of the failure this stand-in reports when api1 is missing or unsuccessful. */
    public static final String ERROR_UNAVAILABLE = "unavailable";
    /** Error code of the failure reported when the user closes the captcha dialog. */
    public static final String ERROR_CANCELLED = "cancelled";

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
     * Opens the captcha with the api1 parameters (gt, challenge, success): the listener gets
     * onDialogReady; a tap on the dialog gives onDialogResult with api1's challenge, closing it
     * (back key, or a touch outside where the config allows it) gives onFailed with ERROR_CANCELLED.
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
        show(listener, challenge);
        listener.onDialogReady("0");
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

    private void show(GT3Listener listener, String challenge) {
        dismissGeetestDialog();
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        TextView text = new TextView(context);
        text.setText("captcha");
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(v -> {
            try {
                listener.onDialogResult(new JSONObject().put("geetest_challenge", challenge).toString());
            } catch (JSONException e) {
                listener.onFailed(new GT3ErrorBean(ERROR_UNAVAILABLE, String.valueOf(e)));
            }
        });
        dialog.setContentView(text);
        dialog.setOnCancelListener(d -> {
            dialog = null;
            listener.onFailed(new GT3ErrorBean(ERROR_CANCELLED, "user closed the captcha"));
        });
        dialog.show();
    }

    private GT3Listener listener() {
        return config == null ? null : config.getListener();
    }
}
