/*
 * Click handler for a row of the publish list that asks the server to terminate that date entry.
 * It finds the row's PublishData in MyPublishActivity's list by adapter position. When the entry's
 * status is 0, it posts the entry's id, and PublishStatusCallback handles the reply.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.MyPublishActivity;
import com.dorrelix.qiaoqiao.home.bean.PublishData;

import java.util.HashMap;
import java.util.Objects;

public final class DateTerminateClickListener implements View.OnClickListener {

    public final PublishAdapter.PublishViewHolder holder;

    public DateTerminateClickListener(PublishAdapter.PublishViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PublishAdapter.PublishAdapterListener callback = holder.adapter.listener;
        int adapterPosition = holder.getAdapterPosition();
        // The adapter listener is cast to PublishActivityHolder, so any other listener type throws
        // ClassCastException here.
        MyPublishActivity activity = ((PublishActivityHolder) callback).activity;
        PublishData publishData = activity.publishList.get(adapterPosition);
        // Null entries, and entries with any status other than 0, are ignored.
        if (publishData != null && publishData.getStatus() == 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("date_id", publishData.getId());
            Objects.requireNonNull(ApiClient.getInstance());
            ApiClient.getInstance().post2("v3/date/termination", map, new PublishStatusCallback(activity, publishData));
        }
    }
}
