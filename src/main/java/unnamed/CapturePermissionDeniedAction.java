package unnamed;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Camera and storage refused on the publish page: a permanent refusal leads to the settings
 * dialog, otherwise a toast asks to try again.
 */
public final class CapturePermissionDeniedAction implements Action {
    public final PublishTimelineActivity activity;

    public CapturePermissionDeniedAction(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAction(Object obj) {
        List<String> list = (List<String>) obj;
        if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
            ActivityUtils.showPermissionDialog(activity, "【相机和存储权限】，以便拍摄照片和视频；");
        } else {
            activity.showToast(QQToast.simpleShort("获取权限失败，请重试"));
        }
    }
}
