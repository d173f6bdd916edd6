package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The like button of an incoming meet (sources match and date): accepts the meet; on success the
 * ACTION_FEMALE_ACCEPT_SUCCESS event tells the screens (AcceptSuccessObserver closes the profile).
 */
public final class ProfileActionClickListener implements View.OnClickListener {
    public final UserProfileActivity activity;

    public ProfileActionClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("meet_id", activity.meetId);
        view.setEnabled(false);
        ApiClient.getInstance().post2("meet/accept", params, new RespCallback() {
            @Override
            public void onSucceed(String result) {
                EventBus.post("ACTION_FEMALE_ACCEPT_SUCCESS", activity.meetId);
            }

            @Override
            public void onFailure(int code, Exception e) {
                view.setEnabled(true);
                activity.showToast(QQToast.simpleShort("操作失败，请重试"));
            }
        });
    }
}
