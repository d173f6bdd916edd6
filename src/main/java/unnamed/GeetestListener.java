/*
 * Bridges a captcha SDK listener to a React Native callback. A button click fetches registration
 * data from the server, stores it in the shared config bean and starts the captcha. A dialog
 * result or a registration failure is reported back through the callback as a map with success,
 * data and errMsg keys. Other SDK events are only logged.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3Listener;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.rnUtils.Geetest;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestListener extends GT3Listener {
    public final Activity activity;
    public final Callback callback;
    public final GT3ConfigBean configBean;

    public GeetestListener(Geetest geetest, Callback callback, Activity activity, GT3ConfigBean configBean) {
        this.callback = callback;
        this.activity = activity;
        this.configBean = configBean;
    }

    @Override
    public void onButtonClick() {
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().getPublic("account/geetest/register", new RespCallback() {
            @Override
            public void onFailure(int statusCode, Exception e) {
                WritableMap result = Arguments.createMap();
                result.putBoolean("success", false);
                result.putString("data", "");
                // The error text joins the status code and the exception message with an
                // underscore, so 500 and "timeout" give "500_timeout".
                result.putString("errMsg", statusCode + "_" + e.getMessage());
                GeetestListener.this.callback.invoke(result);
            }

            @Override
            public void onSucceed(String result) {
                try {
                    // The server's JSON is placed in the config bean before getGeetest runs; if
                    // the body does not parse, the stack trace is printed and nothing is sent to
                    // the callback.
                    GeetestListener.this.configBean.setApi1Json(new JSONObject(result));
                    Geetest.gt3GeetestUtils.getGeetest();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClosed(int i) {
        AppLogger.log(Geetest.TAG, "GT3BaseListener-->onClosed-->" + i);
    }

    @Override
    public void onDialogReady(String str) {
        AppLogger.log(Geetest.TAG, "GT3BaseListener-->onDialogReady-->" + str);
    }

    @Override
    public void onDialogResult(String str) {
        AppLogger.log(Geetest.TAG, "GT3BaseListener-->onDialogResult-->" + str);
        // The captcha result string is passed unchanged in data, with success true and an empty
        // errMsg.
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", true);
        result.putString("data", str);
        result.putString("errMsg", "");
        this.callback.invoke(result);
    }

    @Override
    public void onFailed(GT3ErrorBean errorBean) {
        // SDK failures are logged only and do not reach the callback.
        AppLogger.log(Geetest.TAG, new StringBuilder("GT3BaseListener-->onFailed-->").append(errorBean.toString()).toString());
    }

    @Override
    public void onStatistics(String str) {
        AppLogger.log(Geetest.TAG, "GT3BaseListener-->onStatistics-->" + str);
    }

    @Override
    public void onSuccess(String str) {
        AppLogger.log(Geetest.TAG, "GT3BaseListener-->onSuccess-->" + str);
    }
}
