package com.ixberel.media17.modules.common.model;

/**
 * The viewer's network as the server sees it: public IP and the ISO code of its country.
 */
public class NetworkInfoModel {

    private String ip;

    private String isoCode;

    public String getIp() {
        return ip;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
