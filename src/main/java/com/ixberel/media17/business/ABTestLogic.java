/*
 * Reports through one eagerly created instance whether the A/B test is on for the current user.
 * The user setting must enable it, the user must be logged in, and at most three days may have
 * passed since the first open time. Any exception while reading these is logged and treated as
 * off.
 */
package com.ixberel.media17.business;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.modules.setting.Setting;

public class ABTestLogic {
    private static ABTestLogic instance = new ABTestLogic();
    private String logTag = getClass().getSimpleName();

    public enum ABStyle {
        Normal,
        NewStyle,
        NewStyleB,
        NewStyleC
    }

    public static ABTestLogic getInstance() {
        return instance;
    }

    private ABTestLogic() {
    }

    public boolean isEnabled() {
        try {
            long seconds = Singleton.getCurrentTimeSeconds() - Setting.getUserSetting().getFirstOpenTime();
            // 259200 seconds = 3 days
            boolean b3days = seconds > 259200;
            boolean abTestEnabled = Setting.getUserSetting().isAbTestEnabled();
            boolean isLogin = Setting.getUserSetting().isLogin();
            // At exactly 259200 seconds b3days is still false, so the test stays on.
            return abTestEnabled && (!b3days) && isLogin;
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
            return false;
        }
    }

    /** The viewer's slot, sticker and coin-game tools are hidden while the A/B test is on for the user. */
    public boolean isViewerToolsHidden() {
        return isEnabled();
    }
}
