/*
 * Handles the profile response for the "mine" screen: on success it parses the JSON into a
 * DataResp of QQUser and binds the user to the fragment, and on failure it only logs.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class MineProfileCallback implements RespCallback {
    public final QQMineFragment fragment;

    public MineProfileCallback(QQMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(String result) {
        // The anonymous TypeToken keeps the generic QQUser type so Gson can build the nested data
        // object.
        DataResp<QQUser> resp = (DataResp) JsonUtils.fromJson(result, new TypeToken<DataResp<QQUser>>() {
        }.getType());
        // A null parse result is skipped, but a non-null response with null data still reaches
        // bindUser.
        if (resp != null) {
            String tag = QQMineFragment.TAG;
            this.fragment.bindUser(resp.getData());
        }
    }

    @Override
    public void onFailure(int errorCode, Exception e) {
        String tag = QQMineFragment.TAG;
        // Failures produce only a log line; the fragment keeps whatever it showed before.
        AppLogger.log(QQMineFragment.TAG, "httpGetProfile - onFailure:" + e.getMessage());
    }
}
