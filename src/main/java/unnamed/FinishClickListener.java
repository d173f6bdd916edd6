package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;

public final class FinishClickListener implements View.OnClickListener{
  public final MessageActivity activity;
  
  @Override
  public final void onClick(View param1){
    this.activity.finish();
  }
  
  public FinishClickListener(MessageActivity p1){
    super();
    this.activity = p1;
  }
}
