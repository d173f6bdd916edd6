/*
 * Handles a successful reply for the profile screen: it calls setInitiatedDate(true) on the cached
 * user at the screen's position, parses an optional notice card, shows a popup tip, marks the
 * screen initiated and posts PROFILE_CLICK_DATE_DISMISS with that position. When a notice card is
 * present, a UiThreadPoster for this callback runs 1300 ms later. Failures are ignored.
 */
package unnamed;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.qiaoqiao.api.QQApiResponse;
import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.vo.MeetNoticeCard;

import java.util.Map;

public class UserProfileRespCallback implements RespCallback {
    public final UserProfileActivity activity;

    public UserProfileRespCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String resp) {
        // position must index QQMainFragment.cachedPeoples; only the profile may be null.
        QQUser mQQUser = QQMainFragment.cachedPeoples.get(this.activity.position).getProfile();
        if (mQQUser != null) {
            mQQUser.setInitiatedDate(true);
        }
        // A null parse result leaves the previous meetNoticeCard in place; a reply without data
        // clears it.
        QQApiResponse<Map<String, MeetNoticeCard>> res = JsonUtils.fromJson(resp, new TypeToken<QQApiResponse<Map<String, MeetNoticeCard>>>() {
        }.getType());
        if (res != null) {
            Map<String, MeetNoticeCard> data = res.getData();
            if (data != null) {
                this.activity.meetNoticeCard = data.get("notice_card");
            } else {
                this.activity.meetNoticeCard = null;
            }
        }
        // Creates the shared PopupTipHelper on first use.
        if (PopupTipHelper.instance == null) {
            PopupTipHelper.instance = new PopupTipHelper();
        }
        PopupTipHelper.instance.showPopup(this.activity);
        this.activity.setInitiated(true);
        EventBus.post("PROFILE_CLICK_DATE_DISMISS", this.activity.position);
        if (this.activity.meetNoticeCard == null) {
            return;
        }
        // new Handler() binds to the calling thread's looper, so onSucceed must run on a looper
        // thread.
        new Handler().postDelayed(new UiThreadPoster(this), 1300);
    }

    @Override
    public void onFailure(int code, Exception e) {
    }
}
