/*
 * Delivers an ApiResult to an ApiCallback when run, or a "Canceled" IOException if the raw call
 * was canceled. The check runs at run time, so a cancel after construction but before running
 * still gives the failure path.
 */
package unnamed;

import java.io.IOException;

public final class CallbackRunnable implements Runnable {
    public final AsyncCall call;
    public final ApiCallback callback;
    public final ApiResult response;
    public CallbackRunnable(AsyncCall call, ApiCallback callback, ApiResult response) {
        this.call = call;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {

        AsyncCall call = this.call;
        ApiCallback responseCallback = this.callback;
        ApiResult response = this.response;
        if (call.outer.rawCall.isCanceled()) {
            responseCallback.onFailure(call.outer, new IOException("Canceled"));
        } else {
            responseCallback.onResponse(call.outer, response);
        }
    }
}
