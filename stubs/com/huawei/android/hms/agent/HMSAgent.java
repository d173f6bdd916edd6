// Stand-in for Huawei's HMS Agent (HMS push, not served on Maven): no HMS core here, so token calls answer an error code.
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** Result code answered by every call: HMS is not available. */
    public static final int RESULT_HMS_UNAVAILABLE = -1000;

    private HMSAgent() {
    }

    public static void init(Application application) {
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_HMS_UNAVAILABLE);
            }
        }

        public static void deleteToken(String token, DeleteTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_HMS_UNAVAILABLE);
            }
        }
    }
}
