/*
 * Reports a refused permission request in MessageActivity. When AndPermission finds a permanently
 * denied permission, it shows the permission dialog with the storage-reason text; otherwise it
 * shows a short retry toast.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public final class MessageActivityPermissionAction2 implements Action<List<String>> {
    public final MessageActivity activity;

    @Override public final void onAction(List<String> permissions) {
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
            CommonUtils.showPermissionDialog(activity, "【存储权限】，以便保存你在瞧瞧中拍摄的照片内容；");
        } else {
            activity.showToast(QQToast.simpleShort("获取权限失败，请重试"));
        }
    }

    public MessageActivityPermissionAction2(MessageActivity activity) {
        this.activity = activity;
    }
}
