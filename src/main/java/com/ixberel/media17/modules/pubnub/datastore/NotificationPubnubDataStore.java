/*
 * Keeps a PubNub subscription to one user's notification channel group and hands raw message
 * results to a NotificationDataStoreListener. The constructor derives the group name from the user
 * id and connects at once through subscribePubNub, which does nothing while a client already
 * exists. Unexpected disconnects and timeouts reconnect the reporting client and tell the listener
 * to clear its notifications, other non-connect statuses go to onStatusChanged, and a connect is
 * only logged. unsubscribePubNub drops the client so a later subscribePubNub can create a new one,
 * and destroy also detaches the listener.
 */
package com.ixberel.media17.modules.pubnub.datastore;

import android.text.TextUtils;

import com.fenvolor.biz.secret.SecretConstant;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Constants;
import com.ixberel.media17.modules.pubnub.interfaces.PubnubContract;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.Logs;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.UserId;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult;
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult;
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public class NotificationPubnubDataStore {

    private static final String TAG = "NotificationPubnubDataStore";

    private String userId;
    private String authKey;
    private String channelGroupName;

    private PubnubContract.NotificationDataStoreListener listener;

    private PubNub pubnub;
    /**
     * The pubnub parameter in these callbacks shadows the field, so reconnect() targets the client
     * that reported the status.
     */
    private SubscribeCallback subscribeCallback = new SubscribeCallback() {
        @Override
        public void status(PubNub pubnub, final PNStatus status) {
            if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                LogDog.Companion.info("[Chat PubNub SUBSCRIBE] Connected : " + channelGroupName);

            } else if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                pubnub.reconnect();
                LogDog.Companion.info("[Chat PubNub SUBSCRIBE] UnexpectedDisconnect : " + channelGroupName + " : Reconnecting... ");

                if (listener != null)
                    listener.onNotificationsCleared();
            } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                pubnub.reconnect();
                LogDog.Companion.info("[Chat PubNub SUBSCRIBE] Timeout : " + channelGroupName + " : Reconnecting... ");

                if (listener != null)
                    listener.onNotificationsCleared();
            } else {
                // Any category other than connect, unexpected disconnect and timeout lands here
                // and the whole PNStatus is passed on; the client reference is kept, so
                // subscribePubNub stays a no-op afterwards.
                if (listener != null)
                    listener.onStatusChanged(status);
                LogDog.Companion.info("[Chat PubNub SUBSCRIBE] Error : " + channelGroupName + " : status : " + status.getErrorData());
            }
        }

        @Override
        public void message(PubNub pubnub, final PNMessageResult message) {
            try {
                if (message == null && message.getChannel() == null)
                    return;

                // The result is forwarded unparsed; any exception thrown by the listener is
                // caught, logged and recorded instead of propagating to the PubNub client.
                if (listener != null)
                    listener.onNotificationReceived(message);
            } catch (Exception e) {
                LogDog.Companion.logThrowable(e);
                Logs.recordException(e);
            }
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {

        }

        @Override
        public void signal(@NotNull PubNub pubnub, @NotNull PNSignalResult pnSignalResult) {
        }

        @Override
        public void uuid(@NotNull PubNub pubnub, @NotNull PNUUIDMetadataResult pnUUIDMetadataResult) {
        }

        @Override
        public void channel(@NotNull PubNub pubnub, @NotNull PNChannelMetadataResult pnChannelMetadataResult) {
        }

        @Override
        public void membership(@NotNull PubNub pubnub, @NotNull PNMembershipResult pnMembershipResult) {

        }

        @Override
        public void messageAction(@NotNull PubNub pubnub, @NotNull PNMessageActionResult pnMessageActionResult) {

        }

        @Override
        public void file(@NotNull PubNub pubnub, @NotNull PNFileEventResult pnFileEventResult) {

        }
    };

    public NotificationPubnubDataStore(String userId, String authKey, PubnubContract.NotificationDataStoreListener listener) {
        this.userId = userId;
        this.authKey = authKey;
        this.listener = listener;
        // The group name is fixed here from the constructor's userId, while the connection itself
        // identifies with the user id read from settings.
        this.channelGroupName = "media17_chat_user_" + userId;

        // Subscribing from the constructor means the listener passed in must be ready for
        // callbacks as soon as the store exists.
        subscribePubNub();
    }

    public void destroy() {
        unsubscribePubNub();
        this.listener = null;
    }

    public void subscribePubNub() {
        // Returns while a client exists, so repeated calls never create a second subscription;
        // unsubscribePubNub must run first to reconnect.
        if (this.pubnub != null)
            return;

        if (this.pubnub != null){
            try {
                this.pubnub.unsubscribeAll();
                this.pubnub = null;
            } catch (Exception e){
                Logs.error(TAG,"subscribePubNub","failure to un-subscribe PubNub !!!");
            }
        }

        try {
            // An empty settings user id becomes the literal EmptyUserId and is used both for the
            // UserId and for setUuid.
            String uuid = Setting.getUserSetting().getUserId();
            if (TextUtils.isEmpty(uuid))
                uuid = "EmptyUserId";
            PNConfiguration pnConfiguration = new PNConfiguration(new UserId(uuid));
            pnConfiguration.setSubscribeKey(((SecretConstant) KoinJavaComponent.get(SecretConstant.class)).resolveSecretForStateAlt());
            pnConfiguration.setUuid(uuid);
            pnConfiguration.setAuthKey(authKey);
            pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
            pnConfiguration.setSubscribeTimeout(60000);
            pnConfiguration.setOrigin(Constants.getPubnubOrigin());
            pnConfiguration.setSecure(true);

            pnConfiguration.setSuppressLeaveEvents(true);
            pnConfiguration.setPresenceTimeoutWithCustomInterval(300, 0);

            this.pubnub = new PubNub(pnConfiguration);
            this.pubnub.addListener(subscribeCallback);

            // The subscribed group comes from Constants.getPubnubChannelGroup applied to the
            // derived name; for user 42 the derived name is media17_chat_user_42 before that
            // mapping.
            String channelNames = Constants.getPubnubChannelGroup(channelGroupName);

            // Subscribes to the channel group from the current timetoken, and to its presence
            // events as well.
            this.pubnub.subscribe()
                    .channelGroups(Arrays.asList(channelNames))
                    .withPresence()
                    .execute();
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            // Nulled on failure so the early return at the top of this method does not block a
            // later retry.
            this.pubnub = null;
        }
    }

    public void unsubscribePubNub() {
        try {
            if (this.pubnub != null) {
                // The callback comes off before unsubscribing, so statuses produced by the
                // teardown do not reach it.
                this.pubnub.removeListener(subscribeCallback);
                this.pubnub.unsubscribeAll();
            }
        } catch (Exception e){
            Logs.error(TAG,"unSubscribePubNub","failure to un-subscribePubNub "+e.getMessage());
        }
        // Nulled even when teardown throws, which lets subscribePubNub build a new client
        // afterwards.
        this.pubnub = null;
    }

    public void release() {
    }
}
