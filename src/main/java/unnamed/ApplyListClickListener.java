/*
 * Click handler that opens the apply-list activity from the main fragment. It builds an explicit
 * intent from the fragment's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrelix.qiaoqiao.home.ApplyListActivity;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

import java.util.Objects;

public final class ApplyListClickListener implements View.OnClickListener {

    public final QQMainFragment fragment;

    public ApplyListClickListener(QQMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException here if the listener was built with a null fragment.
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent(fragment.getContext(), ApplyListActivity.class));
    }
}
