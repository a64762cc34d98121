/*
 * Declares the callbacks and operations that link the live-stream PubNub parts. A view receives
 * messages tagged with an action type, plus notices for cleared data, errors and status changes. A
 * presenter subscribes and sends text. Two listener shapes serve a live data store and a
 * notification data store, and the live view and the live data-store listener declare the same
 * four callbacks.
 */
package com.ixberel.media17.modules.pubnub.interfaces;

import com.ixberel.media17.modules.common.base.PresenterBase;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

import org.json.JSONObject;

public interface PubnubContract {
    interface LivePubnubView {
        void onMessageReceived(int actionType, JSONObject message);
        void onDataCleared();
        void onError(String errorMessage);
        /**
         * The raw PubNub status arrives together with a separate error text, so a view can react
         * to the status and still show a message.
         */
        void onStatusChanged(PNStatus status, String errorMessage);
    }

    interface LivePubnubPresenter extends PresenterBase {
        void subscribe();
        void sendMessage(String content);
    }

    interface LiveDataStoreListener {
        void onMessageReceived(int actionType, JSONObject message);
        void onDataCleared();
        void onStatusChanged(PNStatus status, String errorMessage);
        void onError(String errorMessage);
    }

    interface NotificationDataStoreListener {
        void onNotificationsCleared();
        /**
         * Unlike the live listener, the notification listener gets only the status, with no error
         * text.
         */
        void onStatusChanged(PNStatus status);
        void onNotificationReceived(PNMessageResult pushMessage);
    }
}
