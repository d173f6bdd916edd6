/*
 * Handles the permission list returned from the location request in PublishTimelineActivity.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Objects;

public final class LocationPermissionAction implements Action
{
    public final PublishTimelineActivity activity;
    
    public LocationPermissionAction(final PublishTimelineActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAction(final Object o) {
        final List list = (List)o;
        Objects.requireNonNull(activity);
        // When any permission in the list is permanently denied, the system prompt will not show
        // again, so a dialog with a fixed location message is shown; otherwise a short toast is
        // shown.
        if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
            CommonUtils.showPermissionDialog(activity, "\u3010\u5b9a\u4f4d\u6743\u9650\u3011\uff0c\u4ee5\u4fbf\u4f60\u9644\u8fd1\u7684\u597d\u53cb\u80fd\u770b\u5230\u4f60\u7684\u52a8\u6001\uff1b");
        }
        else {
            activity.showToast(QQToast.simpleShort(""));
        }
    }
}
