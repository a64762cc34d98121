/*
 * Fetches the chat list through ApiManager and hands the outcome to a listener, keeping a
 * package-visible loading flag that the sibling callback class also reads and clears. Detaching
 * the listener lets responses that arrive later finish without notifying anyone.
 */
package com.ixberel.media17.modules.selfnotification.datastore;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.model.ChatListModel;
import com.ixberel.media17.modules.selfnotification.interfaces.SelfNotificationContract;

public class SelfNotificationDataStore {
    SelfNotificationContract.SelfNotificationDataStoreListener listener;
    boolean loading;

    private ApiManager apiManager;

    public SelfNotificationDataStore(ApiManager apiManager, SelfNotificationContract.SelfNotificationDataStoreListener listener) {
        this.apiManager = apiManager;
        this.listener = listener;
    }

    public final void loadOfficialMessages() {
        apiManager.getChatList("", "30", this::onOfficialMessagesLoaded);
    }


    /**
     * The listener gets the messages first, then a loading change carrying the request's success
     * flag, and loading is cleared whatever the result.
     */
    private void onOfficialMessagesLoaded(boolean success, String msg, int code, ChatListModel model) {
        if (listener != null) {
            listener.onOfficialMessages(success, model);
        }
        if (listener != null) listener.onLoadingChanged(success);
        this.loading = false;
    }

    public void detachListener() {
        this.loading = false;
        this.listener = null;
    }

    public void onStop() {

    }

}
