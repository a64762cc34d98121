/*
 * Groups the three roles of the self-notification screen: a view that clears and shows chat
 * messages or a PubNub error status, a listener the data store reports loading and message results
 * to, and presenter lifecycle hooks.
 */
package com.ixberel.media17.modules.selfnotification.interfaces;

import com.ixberel.media17.model.ChatListModel;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.pubnub.api.models.consumer.PNStatus;

public interface SelfNotificationContract {
    interface SelfNotificationView {
        void clearMessages();

        void showMessage(ChatMsgModel pnMessageResult);

        void showError(PNStatus status);
    }

    interface SelfNotificationDataStoreListener {
        void onLoadingChanged(boolean success);

        void onMessagesReceived(boolean success, ChatListModel messages);

        void onOfficialMessages(boolean success, ChatListModel messages);
    }

    interface SelfNotificationPresenter {
        void onDestroy();

        void onResume();

        void onStart();
    }
}
