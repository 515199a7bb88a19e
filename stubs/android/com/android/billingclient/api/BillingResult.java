/*
 * Stand-in for Google Play Billing, which is not rebuilt here: the store connects, but it sells
 * nothing and the user owns nothing (unpaid), unless a test itself sets owned purchases through
 * BillingClient.setOwnedPurchases. Only the members that the app calls.
 */
package com.android.billingclient.api;

/** The store's answer: a response code and its message. */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    static BillingResult of(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
