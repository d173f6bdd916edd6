/*
 * Click handler that closes the MyPublishActivity passed to its constructor by calling finish on
 * it.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.MyPublishActivity;

public final class FinishClickListener2 implements View.OnClickListener {
    public final MyPublishActivity activity;

    public FinishClickListener2(MyPublishActivity myPublishActivity) {
        this.activity = myPublishActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
