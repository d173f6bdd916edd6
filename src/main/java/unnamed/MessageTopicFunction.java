/*
 * Reacts to a MeetTopicState for the message screen. When the state says a topic should be
 * selected, it makes sure the interest entry view exists, records an exposure event for the
 * conversation, and fills the entry with the other user's avatar, id, name and the state itself. A
 * null state, or one whose shouldSelect is false, does nothing, and the function always returns
 * null.
 */
package unnamed;

import android.text.TextUtils;
import android.view.ViewStub;

import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.track.vo.TrackDataImpl;
import com.dorrelix.qiaoqiao.ui.message.InterestActivitiesEntryView;
import com.dorrelix.qiaoqiao.vo.MeetTopicState;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class MessageTopicFunction implements Function1 {
    public final MessageActivity activity;

    public MessageTopicFunction(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        MeetTopicState meetTopicState = (MeetTopicState) obj;
        if (meetTopicState != null && meetTopicState.shouldSelect()) {
            // Inflate the interest entry view lazily on first use
            if (activity.getInterestEntry() == null) {
                if (activity.getStickerPanelHost() != null) {
                    // Fades the newly inflated entry in when the sticker panel host exists;
                    // without a host it appears with no animation.
                    TransitionManager.beginDelayedTransition(activity.getStickerPanelHost(), new Fade(Fade.IN));
                }
                ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewstub_interest_activities_entry);
                activity.setInterestEntry((InterestActivitiesEntryView) viewStub.inflate());
                // Starts hidden; MessagePopupWindow shows it once the keyboard reports a positive
                // height.
                activity.setInterestEntryVisible(false);
            }
            // The exposure event is sent only when a relation with a non-empty conversation id
            // exists; the entry is filled either way.
            if (!(activity.getUserRelation() == null || TextUtils.isEmpty(activity.getUserRelation().getConvId()))) {
                HashMap hashMap = new HashMap(2);
                hashMap.put("conv_id", activity.getUserRelation().getConvId());
                hashMap.put("remote_id", activity.getUserId());
                ((TrackerImpl2) ClientFactory.getRetryClient()).trackData(new TrackDataImpl("meet_topic.exposure", hashMap));
            }
            // The entry is non-null here because a null entry was inflated above.
            activity.getInterestEntry().setTargetAvatar(activity.getUserAvatar());
            activity.getInterestEntry().setTargetId(activity.getUserId());
            activity.getInterestEntry().setTargetName(activity.getUserName());
            activity.getInterestEntry().setInterestActivitiesEntry(meetTopicState);
        }
        return null;
    }
}
