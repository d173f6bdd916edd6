package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment;
import com.yanzhenjie.permission.Action;

import java.util.List;

public final class TabPermissionAction implements Action {
    public static final TabPermissionAction instance = new TabPermissionAction();

    @Override
    public final void onAction(Object result) {
        List permissions = (List)result;
        int index = QQMainTabFragment.DEFAULT_INDEX;
    }
}
