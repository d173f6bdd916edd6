/*
 * Permission-denied action for the publish screen that picks a message by whether the denial is
 * permanent.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Objects;

public final class PublishPermissionAction2 implements Action {

    public final PublishTimelineActivity activity;

    @Override // com.yanzhenjie.permission.Action
    public final void onAction(Object obj) {
        // The library passes the list of denied permission names as a plain Object, so it is cast
        // back here.
        List<String> list = (List) obj;
        Objects.requireNonNull(activity);
        // If any permission in the list was denied with "don't ask again", a settings dialog
        // explaining the location permission is shown; otherwise a short retry toast is shown.
        if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
            CommonUtils.showPermissionDialog(activity, "【定位权限】，才可以看到附近的动态、附近的人；");
        } else {
            activity.showToast(QQToast.simpleShort("获取权限失败，请重试"));
        }
    }

    public PublishPermissionAction2(PublishTimelineActivity publishTimelineActivity) {
        this.activity = publishTimelineActivity;
    }
}
