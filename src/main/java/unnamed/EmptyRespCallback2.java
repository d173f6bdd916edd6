/*
 * RespCallback that ignores both success and failure; the dialog passed to its constructor is not
 * stored.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.dialog.UserAgreementDialog;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class EmptyRespCallback2
implements RespCallback {
    public EmptyRespCallback2(UserAgreementDialog userAgreementDialog) {
    }

    @Override
    public void onFailure(int n, Exception exception) {
    }

    @Override
    public void onSucceed(String string) {
    }
}
