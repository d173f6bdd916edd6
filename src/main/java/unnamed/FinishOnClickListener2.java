/*
 * Click handler that finishes the beckoning-success activity it holds, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.BeckoningSuccessActivity;

public final class FinishOnClickListener2 implements View.OnClickListener {
    public final BeckoningSuccessActivity activity;

    public FinishOnClickListener2(BeckoningSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
