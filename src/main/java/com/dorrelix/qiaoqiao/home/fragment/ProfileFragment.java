/*
 * Shows the profile screen through the React Native base fragment and records an enter-me-tab
 * tracking event carrying the latest flipped number. The number arrives on the event bus that
 * onCreate observes. Each view creation tracks once a number is known, and the first number to
 * arrive triggers one more track for an entry that happened before it.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrelix.qiaoqiao.BaseRNFragment;
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus;
import com.dorrelix.qiaoqiao.event.FlippedNumberEvent;
import com.dorrelix.qiaoqiao.track.QQTracker;
import com.dorrelix.qiaoqiao.utils.LogTool;
import com.dorrelix.qiaoqiao.vo.track.EnterMeTab;

import unnamed.ReferenceHolder;

public class ProfileFragment extends BaseRNFragment {

  private static final String SCREEN_NAME = "Profile";

  private static final String TAG = "ProfileFragment";

  private FlippedNumberEvent mFlippedNumberEvent = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    QQEventBus.<FlippedNumberEvent>observe("event_flipped_number_changed", this, event -> {
      LogTool.d(TAG, "new flipped number: " + event);
      // Computed before the field is overwritten, so only the first event counts as the first
      // update.
      final boolean firstTimeUpdating = (mFlippedNumberEvent == null);
      mFlippedNumberEvent = event;
      if (firstTimeUpdating) {
        // track the tab entry once the first number arrives
        trackEnter();
      }
    });
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    // Runs before the view is built; with no number yet, nothing is sent here and the first event
    // tracks instead.
    trackEnter();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  private void trackEnter() {
    if (mFlippedNumberEvent != null) {
      final int num = mFlippedNumberEvent.getNewNum();
      LogTool.d(TAG, "enter me tab: " + num);
      QQTracker.get().track(new EnterMeTab(num));
    }
  }

  @Override
  public ReferenceHolder.RefType getViewReferenceType() {
    return ReferenceHolder.RefType.SOFT;
  }

  @Override
  public String getScreenName() {
    return SCREEN_NAME;
  }
}
