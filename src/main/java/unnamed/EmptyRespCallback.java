/*
 * Response callback that ignores both success and failure. The dialog given to the constructor is
 * not stored.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.dialog.FaceDetectDialog;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;

public class EmptyRespCallback implements RespCallback {
    public EmptyRespCallback(FaceDetectDialog dialog) {
    }

    @Override
    public void onFailure(int i, Exception exc) {
    }

    @Override
    public void onSucceed(String str) {
    }
}
