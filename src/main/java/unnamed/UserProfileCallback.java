/*
 * HTTP callback for the profile request. On success it parses the body into a DataResp holding a
 * QQUser, stores that user on the activity and displays it. On failure it only logs the error
 * message.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class UserProfileCallback implements RespCallback {
	public final UserProfileActivity activity;

	public UserProfileCallback(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, Exception e) {
		AppLogger.log(UserProfileActivity.TAG, StringHelper.createBuilderFrom("httpGetProfile - onFailure:").append(e.getMessage()).toString());
	}

	@Override
	public void onSucceed(String result) {
		// The anonymous TypeToken subclass keeps the generic DataResp<QQUser> type at run time, so
		// the data field is built as a QQUser.
		DataResp dataResp = JsonUtils.fromJson(result, new TypeToken<DataResp<QQUser>>() {
		}.getType());
		// A null parse result leaves the current user untouched; a null data field is still stored
		// and passed to showUser.
		if (dataResp != null) {
			this.activity.user = (QQUser) dataResp.getData();
			this.activity.showUser(this.activity.user);
		}
	}
}
