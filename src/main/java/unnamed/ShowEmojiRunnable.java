/*
 * Runnable that shows the bottom panel and puts the emoji fragment into it. The first time, it
 * adds the fragment under a fixed tag; after that, it shows the existing instance.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.ui.dynamic.DynamicEmojiFragment;

public final class ShowEmojiRunnable implements Runnable{
  public final PublishTimelineActivity activity;
  
  @Override
  public final void run(){
    activity.bottomPanel.setVisibility(View.VISIBLE);
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    // The tag lookup keeps repeated runs from stacking a second emoji fragment in the panel.
    DynamicEmojiFragment fragment = (DynamicEmojiFragment) fragmentManager.findFragmentByTag("EMOJI_FRAGMENT_TAG");
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if(fragment == null) {
      // commitNowAllowingStateLoss applies the add at once, so the fragment exists before run
      // returns, even after the activity state has been saved.
      transaction.add(R.id.pt_selectedInfo_panel, new DynamicEmojiFragment(), "EMOJI_FRAGMENT_TAG")
              .commitNowAllowingStateLoss();
    }else{
      // Showing the cached instance keeps its state instead of creating a new fragment.
      transaction.show(fragment).commitNow();
    }
  }
  
  public ShowEmojiRunnable(PublishTimelineActivity activity){
    super();
    this.activity = activity;
  }
}
