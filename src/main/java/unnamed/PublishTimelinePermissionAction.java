/*
 * Handles the permission list given to the timeline publishing screen. If any permission in it is
 * permanently denied, a permission dialog explains that storage access is needed to save photos;
 * otherwise a short toast asks the user to retry.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public final class PublishTimelinePermissionAction implements Action {
    public final PublishTimelineActivity activity;

    public PublishTimelinePermissionAction(PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }

    @Override
    public final void onAction(Object obj) {
        List list = (List) obj;
        if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
            ActivityUtils.showPermissionDialog(activity, "【存储权限】，以便保存你在瞧瞧中拍摄的照片内容；");
        } else {
            activity.showToast(QQToast.simpleShort("获取权限失败，请重试"));
        }
    }
}
