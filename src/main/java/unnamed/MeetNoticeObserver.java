/*
 * LiveData observer that handles each MeetNoticeCard in order: it marks the profile activity as
 * initiated, shows the card through MeetNoticeHelper, then posts a dismiss event that carries the
 * activity's position.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.vo.MeetNoticeCard;

public final class MeetNoticeObserver implements Observer{
  public final UserProfileActivity activity;
  
  @Override
  public final void onChanged(Object obj){
    // A value of another type throws ClassCastException here, before any state changes.
    MeetNoticeCard card = (MeetNoticeCard) obj;
    activity.setInitiated(true);
    MeetNoticeHelper.show(activity, card);
    EventBus.post("PROFILE_CLICK_DATE_DISMISS", activity.position);
  }
  
  public MeetNoticeObserver(UserProfileActivity activity){
    super();
    this.activity = activity;
  }
}
