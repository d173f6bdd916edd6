/*
 * Sends the profile activity's meet id to the meet/refuse endpoint. RefuseMeetCallback gets the
 * response along with the activity and the tapped view.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;

import java.util.HashMap;
import java.util.Map;

public final class MeetRefuseClickListener implements View.OnClickListener {
    public final UserProfileActivity userProfileActivity;

    public MeetRefuseClickListener(UserProfileActivity userProfileActivity) {
        this.userProfileActivity = userProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        String tag = UserProfileActivity.TAG;
        Map params = new HashMap();
        // meetId is read at click time, so the activity's current value is the one sent.
        params.put("meet_id", userProfileActivity.meetId);
        ApiClient.getInstance();
        ApiClient.getInstance().post2("meet/refuse", params, new RefuseMeetCallback(userProfileActivity, view));
    }
}
