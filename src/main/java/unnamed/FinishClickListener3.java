/*
 * Click handler that closes BalanceDetailActivity by calling its finish method, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.BalanceDetailActivity;

public final class FinishClickListener3 implements View.OnClickListener {

    public final BalanceDetailActivity activity;

    public FinishClickListener3(BalanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
