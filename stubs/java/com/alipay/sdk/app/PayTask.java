// Stand-in for the Alipay SDK (com.alipay.sdk): a billing stand-in that answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** There is no payment service here: payV2 answers "4000" (not paid). */
public class PayTask {
    private static volatile boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook only (never called by app code): makes the next payV2 answer paid ("9000"). */
    public static void answerPaidForTest(boolean paid) {
        nextPaid = paid;
    }

    /**
     * Returns a fixed answer with no payment screen, unlike the Alipay SDK, which runs the
     * payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (nextPaid) {
            nextPaid = false;
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "本机无支付服务");
        }
        return result;
    }
}
