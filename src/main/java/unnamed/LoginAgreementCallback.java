/*
 * Handles the response to a request for the current privacy-policy and user-agreement versions. On
 * success it compares both with the versions stored through CommonTools. If either differs, it
 * stores the new pair, sets the stored IS_UPDATE_AGREEMENT flag to "TRUE" and sets
 * AppConfig.isAgreementUpdated. For example, stored privacy "2" against new "3" rewrites both
 * versions even when the agreement version has not changed.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.home.login.LoginActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public class LoginAgreementCallback implements RespCallback {
    public final LoginActivity activity;

    public LoginAgreementCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String result) {
       //异步获取隐私政策用户协议
        JSONObject jRes = JSON.parseObject(result);
        //请求成功
        if (jRes.getBoolean("success")){
            JSONObject dData = jRes.getJSONObject("data");
            String nPrivacyVersion =dData.getString("privacy");
            String nAgreementVersion =dData.getString("agreement");
            String privacyVersion = CommonTools.getSPParams(activity,"VERSION_PRIVACY");
            String agreementVersion = CommonTools.getSPParams(activity,"VERSION_AGREEMENT");
            // Both versions must match to skip the update, so a change in only one still rewrites
            // both and raises the flags.
            if (!(privacyVersion.equals(nPrivacyVersion) && agreementVersion.equals(nAgreementVersion))) {
                CommonTools.setSPParams(activity,"VERSION_PRIVACY",nPrivacyVersion);
                CommonTools.setSPParams(activity,"VERSION_AGREEMENT",nAgreementVersion);
                CommonTools.setSPParams(activity,"IS_UPDATE_AGREEMENT","TRUE");
                AppConfig.isAgreementUpdated = true;
            }
        }
    }

    /**
     * Failures are ignored, so the stored versions and flags stay as they were.
     */
    @Override
    public void onFailure(int errorCode, Exception exception) {

    }
}
