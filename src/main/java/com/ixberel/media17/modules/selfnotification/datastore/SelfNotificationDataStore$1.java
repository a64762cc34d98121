/*
 * Relays the result of an official-message request to the owning data store's listener. On success
 * it then asks the store to load official messages; on failure it clears the store's loading flag
 * and reports loading as off.
 */
package com.ixberel.media17.modules.selfnotification.datastore;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.ChatListModel;

class SelfNotificationDataStore$1 implements ApiManager.GetOfficialMsgCallback {
    SelfNotificationDataStore dataStore;

    SelfNotificationDataStore$1(SelfNotificationDataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void onOfficialMsg(boolean success, ChatListModel model) {
        if (this.dataStore.listener != null) {
            this.dataStore.listener.onMessagesReceived(success, model);
        }
        if (success) {
            this.dataStore.loadOfficialMessages();
        } else {
            this.dataStore.loading = false;
            if (this.dataStore.listener != null) {
                this.dataStore.listener.onLoadingChanged(false);
            }
        }
    }
}
