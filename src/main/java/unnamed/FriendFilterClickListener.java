package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class FriendFilterClickListener implements View.OnClickListener {
    public final TextView allTab;
    public final TextView blockTab;
    public final MessageFragment fragment;
    public final TextView friendTab;
    public final TextView groupTab;

    public FriendFilterClickListener(MessageFragment messageFragment, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.fragment = messageFragment;
        this.allTab = textView;
        this.friendTab = textView2;
        this.groupTab = textView3;
        this.blockTab = textView4;
    }

    @Override
    public final void onClick(View v) {
        fragment.showSessions(MessageFragment.sessions);
        allTab.setText("");
        friendTab.setVisibility(View.GONE);
        groupTab.setVisibility(View.VISIBLE);
        blockTab.setVisibility(View.VISIBLE);
        fragment.filterType = "ALL_FRIEND";
        fragment.toggleFilterPanel();
    }
}
