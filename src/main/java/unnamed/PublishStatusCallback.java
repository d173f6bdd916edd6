/*
 * Response callback for a publish request. On success it sets the PublishData's status to 1 and
 * refreshes the whole adapter list so the new status is shown; a failure leaves both data and list
 * unchanged.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.MyPublishActivity;
import com.dorrelix.qiaoqiao.home.bean.PublishData;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class PublishStatusCallback implements RespCallback
{
    public final MyPublishActivity activity;
    public final PublishData data;

    public PublishStatusCallback(MyPublishActivity activity, PublishData data)
    {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onSucceed(String result) {
        data.setStatus(1);
        activity.adapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(int code, Exception error) {

    }
}
