package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog;
import com.dorrelix.qiaoqiao.rnUtils.RNView;

/**
 * RNView.showAlert's UI task: a QQCommonDialog built from the JS option, whose keys are the
 * dialog's own settings (title, message, type, subtitle, buttonStyle, confirmText, cancelText,
 * iconUrl). The left JS callback answers the cancel button, the right one the confirm button;
 * each gets the button's result ("cancel" / "confirm").
 */
public final class ShowAlertTask implements Runnable {
    public final Activity activity;
    public final ReadableMap option;
    public final Callback leftCallback;
    public final Callback rightCallback;

    public ShowAlertTask(Activity activity, ReadableMap option, Callback leftCallback, Callback rightCallback) {
        this.activity = activity;
        this.option = option;
        this.leftCallback = leftCallback;
        this.rightCallback = rightCallback;
    }

    @Override
    public final void run() {
        QQCommonDialog.Builder builder = new QQCommonDialog.Builder(activity);
        QQCommonDialog.Params params = builder.params;
        params.title = text("title");
        params.message = text("message");
        params.setType(text("type"));
        params.setSubtitle(text("subtitle"));
        params.buttonStyle = option.hasKey("buttonStyle") ? option.getInt("buttonStyle") : 0;
        params.confirmText = text("confirmText");
        params.setCancelText(text("cancelText"));
        params.setIconUrl(text("iconUrl"));
        params.confirmListener = new RNView.DialogCallbackAdapter(rightCallback);
        params.cancelListener = new RNView.DialogCallbackAdapter(leftCallback);
        builder.build().show();
    }

    private String text(String key) {
        return option.hasKey(key) ? option.getString(key) : null;
    }
}
