/*
 * Logs each rating change from the rating view and stores it as the finish activity's score. The
 * int cast truncates toward zero, so 3.5 becomes 3; a null activity throws before anything is
 * stored.
 */
package unnamed;

import com.dorrelix.qiaoqiao.cview.RatingView;
import com.dorrelix.qiaoqiao.home.videochat.VideoChatFinishActivity;

import java.util.Objects;

public final class VideoChatRatingListener implements RatingView.OnRatingChangeListener {
  public final VideoChatFinishActivity activity;

  public VideoChatRatingListener(VideoChatFinishActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRatingChange(float selectedNumber, int index) {
    Objects.requireNonNull(activity);
    AppLogger.debug(VideoChatFinishActivity.TAG, "selectedNumber:" + selectedNumber);
    activity.score = (int)selectedNumber;
  }
}
