// Stand-in for Geetest's GT3GeetestUtils (captcha SDK, not served on Maven): no captcha can be shown or solved here, so verification always ends in onFailed, never a passed captcha.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {
    /** Error code of the failure this stand-in reports. */
    public static final String ERROR_UNAVAILABLE = "unavailable";

    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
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

    /** Would open the captcha dialog with the api1 parameters; the captcha service is not here. */
    public void getGeetest() {
        GT3Listener listener = listener();
        if (listener != null) {
            listener.onFailed(new GT3ErrorBean(ERROR_UNAVAILABLE, "captcha service unavailable"));
        }
    }

    public void dismissGeetestDialog() {
    }

    public void destory() {
        config = null;
    }

    private GT3Listener listener() {
        return config == null ? null : config.getListener();
    }
}
