/*
 * Builds a Geetest GT3ConfigBean and starts a custom verification flow on the shared static
 * Geetest.gt3GeetestUtils instance. The bean gets pattern 1, Chinese language, 10000 for both
 * timeouts and no cancel on outside touch, then a GeetestListener holding this Geetest module,
 * callback, activity and the bean itself.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.geetest.sdk.GT3ConfigBean;
import com.dorrelix.qiaoqiao.rnUtils.Geetest;

public final class GeetestStartRunnable implements Runnable {

    public final Geetest geetest;
    public final Callback callback;
    public final Activity activity;

    public GeetestStartRunnable(Geetest geetest, Callback callback, Activity activity) {
        this.geetest = geetest;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        GT3ConfigBean configBean = new GT3ConfigBean();
        configBean.setPattern(1);
        configBean.setCanceledOnTouchOutside(false);
        configBean.setLang("zh");
        configBean.setTimeout(10000);
        configBean.setWebviewTimeout(10000);
        configBean.setListener(new GeetestListener(geetest, callback, activity, configBean));
        // Listener and settings must be on the bean before init, and init must run before
        // startCustomFlow.
        Geetest.gt3GeetestUtils.init(configBean);
        Geetest.gt3GeetestUtils.startCustomFlow();
    }
}
