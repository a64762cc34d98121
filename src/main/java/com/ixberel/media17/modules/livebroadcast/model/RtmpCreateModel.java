/*
 * Holds the values for a live stream: stream and live stream IDs, RTMP provider, one RTMP URL plus
 * a list of RtmpUrlModel entries, public IP, thumbnail, first-stream info and a message provider
 * code. Most accessors pass fields through, but the live stream ID is kept as a String and read
 * back as an int, and isDecoSticker derives a flag from the first-stream info.
 */
package com.ixberel.media17.modules.livebroadcast.model;

import android.text.TextUtils;

import com.ixberel.media17.model.RtmpUrlModel;
import com.ixberel.media17.modules.decosticker.model.FirstStreamInfoModel;

import java.util.List;

public class RtmpCreateModel {
    private String streamID;
    private String liveStreamID;
    private String rtmpProvider;
    private String rtmpURL;
    private String publicIP;
    private String thumbnail;
    private FirstStreamInfoModel firstStreamInfo;
    /**
     * Set to 0 explicitly, the same as the int default; getMessageProvider returns it when no
     * setter has run.
     */
    private int messageProvider = 0;
    /**
     * Stored and returned by reference; null until setRtmpURLs runs.
     */
    private List<RtmpUrlModel> rtmpURLs;

    public FirstStreamInfoModel getFirstStreamInfo() {
        return firstStreamInfo;
    }

    /**
     * Parses the stored string: "12345" gives 12345, while null, "", "abc" or an out-of-range
     * "3000000000" all give -1, the last two through the caught NumberFormatException, so a stored
     * "-1" cannot be told apart from a failure.
     */
    public int getLiveStreamID() {
        try {
            if (!TextUtils.isEmpty(liveStreamID)){
                return Integer.valueOf(liveStreamID);
            }
        }catch (NumberFormatException nfe){
            return -1;
        }
        return -1;
    }

    public int getMessageProvider() {
        return messageProvider;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public String getRtmpProvider() {
        return rtmpProvider;
    }

    public String getRtmpURL() {
        return rtmpURL;
    }

    public List<RtmpUrlModel> getRtmpURLs() {
        return rtmpURLs;
    }

    public String getStreamID() {
        return streamID;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * True only when firstStreamInfo is set and its getDecoSticker() is above 0; a null info, 0 or
     * a negative value all give false.
     */
    public boolean isDecoSticker() {
        return firstStreamInfo != null && firstStreamInfo.getDecoSticker() > 0;
    }

    public void setFirstStreamInfo(FirstStreamInfoModel firstStreamInfo) {
        this.firstStreamInfo = firstStreamInfo;
    }

    public void setLiveStreamID(String liveStreamID) {
        this.liveStreamID = liveStreamID;
    }

    public void setMessageProvider(int messageProvider) {
        this.messageProvider = messageProvider;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public void setRtmpProvider(String rtmpProvider) {
        this.rtmpProvider = rtmpProvider;
    }

    public void setRtmpURL(String rtmpURL) {
        this.rtmpURL = rtmpURL;
    }

    public void setRtmpURLs(List<RtmpUrlModel> rtmpURLs) {
        this.rtmpURLs = rtmpURLs;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

}
