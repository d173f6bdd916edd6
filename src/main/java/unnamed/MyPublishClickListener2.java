/*
 * Click handler on the "mine" fragment that opens MyPublishActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrelix.qiaoqiao.BaseFragment;
import com.dorrelix.qiaoqiao.home.MyPublishActivity;
import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

public final class MyPublishClickListener2 implements View.OnClickListener {
    public final QQMineFragment fragment;

    public MyPublishClickListener2(QQMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment's context is used both to build the Intent and to start it, so the fragment
        // must still be attached when the click happens.
        Intent intent = new Intent(fragment.getContext(), MyPublishActivity.class);
        fragment.getContext().startActivity(intent);
    }
}
