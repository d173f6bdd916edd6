/*
 * Click listener that finishes the MessageActivity given to its constructor, closing that screen
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class FinishClickListener implements View.OnClickListener{
  public final MessageActivity activity;
  
  @Override
  public final void onClick(View view){
    this.activity.finish();
  }
  
  public FinishClickListener(MessageActivity activity){
    super();
    this.activity = activity;
  }
}
