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
	public void onFailure(int i, Exception exc) {
		AppLogger.log(UserProfileActivity.TAG, StringHelper.createBuilderFrom("httpGetProfile - onFailure:").append(exc.getMessage()).toString());
	}

	@Override
	public void onSucceed(String str) {
		DataResp dataResp = (DataResp) JsonUtils.fromJson(str, new TypeToken<DataResp<QQUser>>() {
		}.getType());
		if (dataResp != null) {
			this.activity.user = (QQUser) dataResp.getData();
			this.activity.showUser(this.activity.user);
		}
	}
}
