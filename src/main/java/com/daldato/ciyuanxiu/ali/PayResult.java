package com.daldato.ciyuanxiu.ali;

import java.util.Map;

/**
 * Reads the map returned by the Alipay payV2 call. "9000" in resultStatus means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
