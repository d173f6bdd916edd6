/*
 * Response callback that ignores both outcomes. The activity passed to the constructor is not
 * kept, and success and failure do nothing.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class NoopRespCallback implements RespCallback {
    public NoopRespCallback(PublishTimelineActivity activity) {

    }

    @Override
    public void onFailure(int code, Exception e) {


    }

    @Override
    public void onSucceed(String response) {

    }
}
