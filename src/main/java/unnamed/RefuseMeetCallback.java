/*
 * Response callback for refusing a meet on a user profile. The constructor disables the given
 * button, so the button stays off from creation until a failure turns it back on.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

/** A refused meet closes the profile; a failure re-enables the refuse button and says so. */
public final class RefuseMeetCallback implements RespCallback {
    public final UserProfileActivity activity;
    public final View button;

    public RefuseMeetCallback(UserProfileActivity activity, View button) {
        this.activity = activity;
        this.button = button;
        // While the button is disabled, a second tap cannot send another refusal.
        button.setEnabled(false);
    }

    @Override
    public void onSucceed(String result) {
        // The button is left disabled because the screen closes.
        activity.finish();
    }

    @Override
    public void onFailure(int code, Exception e) {
        button.setEnabled(true);
        activity.showToast(QQToast.simpleShort("操作失败，请重试"));
    }
}
