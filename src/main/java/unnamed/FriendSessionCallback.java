/*
 * Response callback that runs four steps in order on success: it dismisses the owner's popup,
 * deletes the stored session keyed by the owner's title text, posts a refresh of the friend
 * session list and finishes the owner's activity. It ignores failures.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

public class FriendSessionCallback implements RespCallback {
	public final MessagePopupManager owner;
	public FriendSessionCallback(MessagePopupManager owner) {
		this.owner = owner;
	}
	@Override
	public void onSucceed(String responseText) {
		owner.dismissPopup();
		RNMessageStorageModule.deleteSession(owner.titleText);
		EventBus.post("REFRESH_FRIEND_SESSION_LIST");
		owner.activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Exception e) {

	}
};
