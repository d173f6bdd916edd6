package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.cview.AnimButton;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

import java.util.HashMap;

public final class MatchButtonClickListener implements View.OnClickListener {
    public final PeopleAdapter.PeopleViewHolder holder;

    @Override
    public final void onClick(View v) {
        PeopleAdapter.PeopleListener listener = holder.adapter.listener;
        // Read at click time, this position indexes the static cachedPeoples list, so that list must
        // match the adapter order.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The adapter listener must be a FragmentRespCallback, or the cast throws.
        FragmentRespCallback handler = (FragmentRespCallback) listener;
        QQUser profile = QQMainFragment.cachedPeoples.get(adapterPosition).getProfile();
        if (profile != null) {
            QQMainFragment fragment = handler.fragment;
            // Stored so that the meet notice observer can animate this button when the card
            // arrives.
            fragment.animButton = (AnimButton) v;
            HashMap map = MapUtils.hashMapOf("remote_id", profile.getUserId(), "source", "match");
            ApiClient.getInstance();
            ApiClient.getInstance().post2("meet/initiate", map, new NoticeCardCallback(fragment, adapterPosition));
        }
    }

    public MatchButtonClickListener(PeopleAdapter.PeopleViewHolder peopleViewHolder) {
        this.holder = peopleViewHolder;
    }
}
