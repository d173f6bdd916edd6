// Stand-in for Alipay's PayTask (not served on Maven): no payment can be made here, so payV2 answers "not paid"
// unless a test's own call (answerNextPayment) sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /** For a test only: the answer of the next payV2 call (used once), e.g. resultStatus "9000". */
    public static void answerNextPayment(String resultStatus, String result) {
        HashMap<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", "");
        nextAnswer = answer;
    }

    /**
     * Answers as Alipay does when the user leaves the payment unfinished: resultStatus "6001",
     * empty result. Never "9000" (paid) unless a test set it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = nextAnswer;
        nextAnswer = null;
        if (answer != null) {
            return answer;
        }
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment not completed: Alipay is not available");
        return result;
    }
}
