package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

/** The "my posts" row of the Mine page: opens the user's own timeline of moments. */
public final class PublishClickListener implements View.OnClickListener {
    public final QQMineFragment fragment;

    public PublishClickListener(QQMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.navigateToScreen("MyTimeline");
    }
}
