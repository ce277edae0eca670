/* Part of the stand-in for the i-Free Monetization billing library: see Monetization. */
package com.ifree.monetize.core;

public class PurchaseResponse {
    public enum Code { PURCHASE_CONFIRMED, PURCHASE_UNCONFIRMED, FAILED, CANCELLED }

    private final Code code;
    private final String tariffGroupName;

    public PurchaseResponse(Code code, String tariffGroupName) {
        this.code = code;
        this.tariffGroupName = tariffGroupName;
    }

    public Code getCode() {
        return code;
    }

    public String getTariffGroupName() {
        return tariffGroupName;
    }

    @Override
    public String toString() {
        return code + " " + tariffGroupName;
    }
}
