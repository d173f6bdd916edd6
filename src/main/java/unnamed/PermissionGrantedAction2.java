package unnamed;

import com.facebook.react.bridge.Promise;
import com.yanzhenjie.permission.Action;

/**
 * Granted side of Permissions.requestPermission (PermissionDeniedAction2 is the denied side): the
 * JS promise resolves "authorized".
 */
public final class PermissionGrantedAction2 implements Action {
    public final Promise promise;

    public PermissionGrantedAction2(Promise promise) {
        this.promise = promise;
    }

    @Override
    public final void onAction(Object data) {
        promise.resolve("authorized");
    }
}
