/*
 * Posts to meet/initiate with remote_id set to the profile's userId and source fixed to profile,
 * and hands the reply to a UserProfileRespCallback bound to the same activity.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;

import java.util.HashMap;
import java.util.Objects;

public final class MeetInitiateClickListener implements View.OnClickListener
{
    public final UserProfileActivity activity;
    
    public MeetInitiateClickListener(final UserProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        Objects.requireNonNull(activity);
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("remote_id", activity.userId);
        hashMap.put("source", "profile");
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().post2("meet/initiate", hashMap, new UserProfileRespCallback(activity));
    }
}
