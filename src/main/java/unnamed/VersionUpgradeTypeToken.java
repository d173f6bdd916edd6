/*
 * Gson TypeToken subclass that captures QQApiResponse<VersionUpgradeResp>, so the full generic
 * type survives erasure for deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.qiaoqiao.api.QQApiResponse;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp;

public class VersionUpgradeTypeToken extends TypeToken<QQApiResponse<VersionUpgradeResp>>
{
    public VersionUpgradeTypeToken(final HomeActivity activity) {
    }
}
