/*
 * Pulls the resultStatus value out of an Alipay SDK result string by splitting on semicolons and
 * cutting the text between the field's opening brace and its last closing brace.
 */
package com.dalvelix.pyrus.order.alipay;

/**
 * The Alipay SDK's answer, "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String raw) {
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={")) {
                // E.g. "resultStatus={9000}" yields "9000". When no part starts with the prefix,
                // the status stays null.
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf('}'));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
