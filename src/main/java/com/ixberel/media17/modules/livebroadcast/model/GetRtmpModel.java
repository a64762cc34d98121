/*
 * Holds an RTMP provider name, an RTMP URL and an integer message provider as a plain bean; each
 * field has one getter and one setter, and no value is checked or converted on the way in or out.
 */
package com.ixberel.media17.modules.livebroadcast.model;

public class GetRtmpModel {
    private String rtmpProvider;
    private String rtmpURL;
    private int messageProvider;

    public int getMessageProvider() {
        return messageProvider;
    }

    public String getRtmpProvider() {
        return rtmpProvider;
    }

    public String getRtmpURL() {
        return rtmpURL;
    }

    public void setMessageProvider(int msgProvider) {
        this.messageProvider = msgProvider;
    }

    public void setRtmpProvider(String rtmpProvider) {
        this.rtmpProvider = rtmpProvider;
    }

    public void setRtmpURL(String rtmpURL) {
        this.rtmpURL = rtmpURL;
    }
}
