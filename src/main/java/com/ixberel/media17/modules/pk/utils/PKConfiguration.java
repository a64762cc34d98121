package com.ixberel.media17.modules.pk.utils;

import androidx.annotation.NonNull;

import com.ixberel.media17.modules.pk.model.PKConfig;
import com.ixberel.media17.modules.setting.Setting;

/**
 * The PK settings the server sent last (kept in the app settings), with the constants they are
 * compared against. Without a stored config the defaults of PKConfig apply.
 */
public class PKConfiguration {

    public static final PKConfiguration instance = new PKConfiguration();

    // Values of PKConfig.displayInvitationPictures; the first state is the default, 1.
    private static final int SECOND_STATE = 2;
    private static final int THIRD_STATE = 3;
    private static final int FOURTH_STATE = 4;

    // The icon type (and pk mode) the PK config and the app settings start from.
    private static final int DEFAULT_MODE = 0;

    private PKConfiguration() {
    }

    public static PKConfiguration getInstance() {
        return instance;
    }

    public static PKConfiguration getSharedInstance() {
        return instance;
    }

    @NonNull
    public PKConfig getPkConfig() {
        PKConfig config = Setting.getAppSetting().getPkConfig();
        return config != null ? config : new PKConfig();
    }

    @NonNull
    public PKConfig getConfig() {
        return getPkConfig();
    }

    public int getDefaultMode() {
        return DEFAULT_MODE;
    }

    public int getDefaultIconType() {
        return DEFAULT_MODE;
    }

    public int getSecondState() {
        return SECOND_STATE;
    }

    public int getThirdState() {
        return THIRD_STATE;
    }

    public int getFourthState() {
        return FOURTH_STATE;
    }
}
