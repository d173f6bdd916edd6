/*
 * Checks the server's agreement and privacy document versions against those stored in shared
 * preferences. If either differs, it saves both new versions and marks that the agreement was
 * updated, both in preferences and in a static flag.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public class PrivacyRespCallback implements RespCallback {
    public final HomeActivity activity;

    public PrivacyRespCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String result) {
        JSONObject resp = JSON.parseObject(result);
        // A response whose success field is false is ignored entirely and nothing is stored.
        if (!resp.getBoolean("success").booleanValue()) {
            return;
        }
        JSONObject data = resp.getJSONObject("data");
        String agreement = data.getString("agreement");
        String privacy = data.getString("privacy");
        boolean isChange = false;
        // Either mismatch sets the flag. Stored privacy "2" with server privacy "3" triggers an
        // update even when the agreement matches.
        if (!CommonTools.getSPParams(this.activity, "VERSION_PRIVACY").equals(privacy)) {
            isChange = true;
        }
        if (!CommonTools.getSPParams(this.activity, "VERSION_AGREEMENT").equals(agreement)) {
            isChange = true;
        }
        if (isChange) {
            // Both versions are written together so the stored pair always matches what the server
            // last reported.
            CommonTools.setSPParams(this.activity, "VERSION_PRIVACY", privacy);
            CommonTools.setSPParams(this.activity, "VERSION_AGREEMENT", agreement);
            CommonTools.setSPParams(this.activity, "IS_UPDATE_AGREEMENT", "TRUE");
            AppConfig.isAgreementUpdated = true;
        }
    }

    /**
     * Failures are ignored; the stored versions stay as they were.
     */
    @Override
    public void onFailure(int errorCode, Exception e) {
    }
}
