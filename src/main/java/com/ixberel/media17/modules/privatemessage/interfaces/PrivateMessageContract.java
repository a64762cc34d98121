/*
 * Pairs a view, which shows the private-message state with a threshold or a disabled state, with a
 * presenter that holds the config and drives that view.
 */
package com.ixberel.media17.modules.privatemessage.interfaces;

import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig;

public interface PrivateMessageContract {
    interface PrivateMessageView {
        void showPmState(boolean isEnable, int threshold);
        void showPmDisabled();
    }

    interface PrivateMessagePresenter {
        PrivateMessageConfig getConfig();
        void updateConfig(PrivateMessageConfig config);
        void onPmDisabled();
        void onDestroy();
    }
}
