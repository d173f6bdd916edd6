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
    VideoChatFinishActivity target = this.activity;
    Objects.requireNonNull(target);
    AppLogger.debug(VideoChatFinishActivity.TAG, "selectedNumber:" + selectedNumber);
    target.score = (int)selectedNumber;
  }
}
