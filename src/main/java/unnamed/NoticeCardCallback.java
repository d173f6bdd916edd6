/*
 * Response callback for a request QQMainFragment makes about the person at a given list position.
 * On success it marks that cached profile as having an initiated date and parses the response into
 * the fragment's meetNoticeCard. It then shows a popup tip, plays the button animation and, if a
 * card arrived, posts RunOnUiTask after 1.3 seconds. Failures are ignored.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.qiaoqiao.api.QQApiResponse;
import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.cview.AnimButton;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.vo.MeetNoticeCard;

import java.util.Map;

public class NoticeCardCallback implements RespCallback {
    public final int              position;
    public final         QQMainFragment fragment;

    public NoticeCardCallback(QQMainFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSucceed(String result) {
        // position must still index cachedPeoples; if the list has shrunk, this throws before
        // anything else runs.
        QQUser profile = QQMainFragment.cachedPeoples.get(this.position).getProfile();
        if (profile != null) {
            profile.setInitiatedDate(true);
        }
        QQApiResponse response = (QQApiResponse) JsonUtils.fromJson(result, new TypeToken<QQApiResponse<Map<String, MeetNoticeCard>>>() {
        }.getType());
        // A null parse result keeps the previous card, while a response whose data is null clears
        // it.
        if (response != null) {
            Map map = (Map) response.getData();
            if (map != null) {
                fragment.meetNoticeCard = (MeetNoticeCard) map.get("notice_card");
            } else {
                fragment.meetNoticeCard = null;
            }
        }
        // The helper is created on first use and then shared through the static field.
        if (PopupTipHelper.instance == null) {
            PopupTipHelper.instance = new PopupTipHelper();
        }
        PopupTipHelper.instance.showPopup(fragment.activity);
        AnimButton animButton = fragment.animButton;
        AnimatorSet animatorSet = new AnimatorSet();
        // The colour and slide animators of the button start together.
        animatorSet.play(animButton.colorAnimator).with(animButton.slideAnimator);
        animatorSet.start();
        Log.d(QQMainFragment.TAG, StringHelper.createBuilderFrom("noticeCard: ").append(fragment.meetNoticeCard).toString());
        if (fragment.meetNoticeCard != null) {
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            new Handler().postDelayed(new RunOnUiTask(this), 1300);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception e) {
    }
}
