// Stand-in for Geetest's GT3Listener (captcha SDK, not served on Maven): the callbacks the app overrides.
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The custom flow started: the app fetches its register parameters, then calls getGeetest(). */
    public abstract void onButtonClick();

    public abstract void onClosed(int num);

    public abstract void onDialogReady(String duration);

    /** The captcha was passed; the result goes to the app's server. */
    public abstract void onDialogResult(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onStatistics(String result);

    public abstract void onSuccess(String result);
}
