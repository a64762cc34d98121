/*
 * Keeps the latest private-message config and drives its view. updateConfig stores the config and
 * passes its enable flag and threshold to the view, onPmDisabled forwards straight to the view,
 * and onDestroy drops the view reference.
 */
package com.ixberel.media17.modules.privatemessage;

import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageConfig;

public class PrivateMessagePresenterImpl implements PrivateMessageContract.PrivateMessagePresenter {

    private PrivateMessageContract.PrivateMessageView view;
    private PrivateMessageConfig config;

    public PrivateMessagePresenterImpl(PrivateMessageContract.PrivateMessageView view) {
        this.view = view;
    }

    @Override
    public PrivateMessageConfig getConfig() {
        return config;
    }

    @Override
    public void updateConfig(PrivateMessageConfig config) {
        this.config = config;
        // Needs a non-null config and must run before onDestroy, since both the config and the
        // view are dereferenced here.
        view.showPmState(this.config.isEnable(),this.config.getThresholdLastTime());
    }

    @Override
    public void onPmDisabled() {
        // Like updateConfig, this must be called before onDestroy clears the view.
        view.showPmDisabled();
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
