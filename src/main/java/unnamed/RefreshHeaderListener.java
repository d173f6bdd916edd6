/*
 * Runs one header-refresh cycle of MyPublishActivity's list. onRefresh sends the request with this
 * object as its response callback, and onSucceed or onFailure then ends the header refresh. On
 * success the activity's publishList is replaced in full and the adapter is notified; a failure
 * leaves the previous rows as they were.
 */
package unnamed;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.qiaoqiao.home.MyPublishActivity;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.DatePublish;
import com.dorrelix.qiaoqiao.home.bean.PublishData;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

import java.util.List;

/**
 * Pull-down on MyPublishActivity's list: loads the signed-in user's published dates (GET
 * v3/date/mine, {"dates": [...]}) into the activity's list; an empty list shows the placeholder.
 */
public final class RefreshHeaderListener implements RefreshListener, RespCallback {
    public final MyPublishActivity activity;

    public RefreshHeaderListener(MyPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ApiClient.getInstance().get2("v3/date/mine", this);
    }

    @Override
    public void onSucceed(String result) {
        // The header is stopped first, so it stops even if a later step throws.
        activity.refreshLayout.finishHeaderRefresh();
        DataResp<DatePublish> resp = JsonUtils.fromJson(result, new TypeToken<DataResp<DatePublish>>() {
        }.getType());
        // A missing body, data object or dates array all count as no dates, so the list ends up
        // empty and the placeholder shows.
        List<PublishData> dates = resp == null || resp.getData() == null ? null : resp.getData().getDates();
        activity.publishList.clear();
        if (dates != null) {
            activity.publishList.addAll(dates);
        }
        activity.adapter.notifyDataSetChanged();
        activity.placeholderLayout.setVisibility(activity.publishList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Exception e) {
        // The old list and placeholder state stay untouched; only the spinner stops.
        activity.refreshLayout.finishHeaderRefresh();
    }
}
