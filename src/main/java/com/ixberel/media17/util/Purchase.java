package com.ixberel.media17.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    String type;
    String info;

    public String getSku() { return field("productId"); }

    public String getOrderId() { return field("orderId"); }

    public String getToken() { return field("purchaseToken"); }

    public String getPayload() { return field("developerPayload"); }

    // info holds the purchase's JSON as Play Billing gives it.
    private String field(String name) {
        if (info == null) {
            return "";
        }
        try {
            return new JSONObject(info).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    public String toString(){
        return"PurchaseInfo(type:"+type+"):"+info;
    }
}
