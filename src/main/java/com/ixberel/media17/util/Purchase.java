package com.ixberel.media17.util;

public class Purchase {

    String type;
    String info;

    public String toString(){
        return"PurchaseInfo(type:"+type+"):"+info;
    }
}
