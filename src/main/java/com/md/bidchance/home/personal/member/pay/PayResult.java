/*
 * Splits an Alipay result string on ';' and keeps only the resultStatus and result values,
 * ignoring any other part such as memo.
 */
package com.md.bidchance.home.personal.member.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    /**
     * Both fields start as "", so the getters never return null.
     */
    private String resultStatus = "";
    private String result = "";

    /**
     * Each part is key={value}; a null or empty result leaves both values empty.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = value(part);
            } else if (part.startsWith("result={")) {
                result = value(part);
            }
        }
    }

    private static String value(String part) {
        // For "resultStatus={9000}", "={" sits at index 12 and the value starts at 14. The last
        // "}" is at 18, so the result is "9000".
        return part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
