// Stand-in for Alipay's PayTask (not served on Maven): no payment can be made here, so payV2 always answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Answers as Alipay does when the user leaves the payment unfinished: resultStatus "6001",
     * empty result. Never "9000" (paid).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment not completed: Alipay is not available");
        return result;
    }
}
