/*
 * Holds response fields: tokens, a user record, guidance flags and test-group strings, and an
 * auto-enter-live setting. Nothing in the class assigns its private fields, so each keeps its Java
 * default (null, false or 0) unless filled by reflection, as Gson does.
 */
package com.ixberel.media17.model.api;

import com.ixberel.media17.model.UserModel;

public class RegisterResponse {
    /**
     * A non-static inner class, so building one by hand needs an enclosing RegisterResponse; its
     * fields are public and can be read without the getters.
     */
    public class AutoEnterLive {
        public boolean auto;
        public int liveStreamID;

        public int getLiveStreamID() {
            return liveStreamID;
        }

        public boolean isAuto() {
            return auto;
        }
    }

    private String accessToken;
    private String refreshToken;
    private UserModel userInfo;
    private boolean showRecommend;
    private boolean newbieGuidanceFocusMissionEnable;
    private int newbieEnhanceGuidanceStyle;
    private String abtestNewbieGuidance;
    private String abtestNewbieFocus;
    private String abtestNewbieGuide;
    /**
     * Null unless the input supplies it, so check getAutoEnterLive before calling its getters.
     */
    private AutoEnterLive autoEnterLive;

    private String jwtAccessToken;

    public String getAbtestNewbieFocus() {
        return abtestNewbieFocus;
    }

    public String getAbtestNewbieGuidance() {
        return abtestNewbieGuidance;
    }

    public String getAbtestNewbieGuide() {
        return abtestNewbieGuide;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public AutoEnterLive getAutoEnterLive() {
        return autoEnterLive;
    }

    public String getJwtAccessToken() {
        return jwtAccessToken;
    }

    public int getNewbieEnhanceGuidanceStyle() {
        return newbieEnhanceGuidanceStyle;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public boolean isNewbieGuidanceFocusMissionEnable() {
        return newbieGuidanceFocusMissionEnable;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }
}
