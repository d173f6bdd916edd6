/*
 * Shared, stateless permission action whose onAction ignores its result and does nothing.
 */
package unnamed;

import com.yanzhenjie.permission.Action;

public final class TabPermissionAction implements Action {
    public static final TabPermissionAction instance = new TabPermissionAction();

    @Override
    public final void onAction(Object result) {
    }
}
