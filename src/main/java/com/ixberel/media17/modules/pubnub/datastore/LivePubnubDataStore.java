/*
 * Holds one PubNub client for a single live channel and turns its events into calls on a
 * LiveDataStoreListener. subscribe tears down any previous client, builds a new one from the
 * settings user id, the stored uuid and auth key, registers subscribeCallback and subscribes to
 * the channel. unsubscribe and destroy release it. The callback reports a connect as
 * onDataCleared, reconnects on unexpected disconnect or timeout and reports onError, and forwards
 * other statuses through onStatusChanged. It parses each message into a JSONObject with an integer
 * type before calling onMessageReceived.
 */
package com.ixberel.media17.modules.pubnub.datastore;

import android.text.TextUtils;

import com.fenvolor.biz.secret.SecretConstant;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Constants;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition;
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

import java.net.SocketException;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class LivePubnubDataStore
{
    private String uuid;
    private String authKey;
    private String channel;

    private PubnubContract.LiveDataStoreListener listener;

    private PubNub pubnub;
    /**
     * Callback parameters named pubnub shadow the field, so reconnect() acts on the client that
     * raised the event, while the field is reached as LivePubnubDataStore.this.pubnub.
     */
    private SubscribeCallback subscribeCallback = new SubscribeCallback()
    {
        @Override
        public void status(PubNub pubnub, PNStatus status)
        {
            // Statuses with no category are ignored entirely.
            if (status == null || status.getCategory() == null) return;

            if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {

                if (listener != null)
                    listener.onDataCleared();

            } else if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                // Unexpected disconnects and timeouts both reconnect the reporting client first,
                // then pass the category name, such as PNTimeoutCategory, to onError and record a
                // SocketException carrying the current time.
                pubnub.reconnect();
                PNStatusCategory type = status.getCategory();
                String msg = type.name();
                if (listener != null)
                    listener.onError(msg);
                Logs.recordException(new SocketException("Pubnub Disconnect, time=" + System.currentTimeMillis()));
            }
            else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory)
            {
                pubnub.reconnect();
                PNStatusCategory type = status.getCategory();
                String msg = type.name();
                if (listener != null)
                    listener.onError(msg);
                Logs.recordException(new SocketException("Pubnub Timeout, time=" + System.currentTimeMillis()));
            } else {
                // Every other category goes to onStatusChanged with the error information, or an
                // empty string when the status has no error data.
                String exception = "";
                if (status.getErrorData() != null)
                    exception = status.getErrorData().getInformation();

                if (listener != null) {
                    listener.onStatusChanged(status, exception);
                }

                // Only the first such status per client nulls the field and records the error;
                // later ones still reach the listener but return here, and with the field null
                // unsubscribe skips the client calls.
                if (LivePubnubDataStore.this.pubnub == null) return;
                LivePubnubDataStore.this.pubnub = null;
                Logs.recordException(new SocketException("Pubnub Error:" + exception + ", time=" + System.currentTimeMillis()));
            }
        }

        @Override
        public void message(PubNub pubnub, final PNMessageResult message) {
            if (message == null || message.getChannel() == null)
                return;

            try
            {
                // The payload goes through decodeGzipData. If that returns empty, the raw payload
                // text is parsed instead.
                String mStr = AppLogic.getInstance().decodeGzipData(message.getMessage().toString());
                // A payload that is not a JSON object makes this constructor throw, so the message
                // is logged, recorded and dropped in the catch below.
                JSONObject object = new JSONObject(TextUtils.isEmpty(mStr)?message.getMessage().toString():mStr);
                // A payload without a type key, or with a JSON null there, gets the ordinal of
                // UNKNOWN0; a non-integer type makes getInt throw and the message is not
                // delivered.
                int type = 0;

                if(!object.isNull("type"))
                    type = object.getInt("type");
                else
                    type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal();

                if (listener != null)
                    listener.onMessageReceived(type,object);
            }
            catch(Exception e)
            {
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

    /**
     * Only stores the values; no client exists until subscribe is called.
     */
    public LivePubnubDataStore(String uuid, String authKey, PubnubContract.LiveDataStoreListener listener)
    {
        this.uuid = uuid;
        this.authKey = authKey;
        this.listener = listener;
    }

    public void destroy()
    {
        // The listener is cleared after unsubscribing, so any callback that still runs afterwards
        // finds no listener and reports nothing.
        unsubscribe();
        this.listener = null;
    }

    public void subscribe(String channelName)
    {
        // The channel is stored before teardown, and a running client is released first so only
        // the newest client stays referenced.
        this.channel = channelName;
        if(this.pubnub != null)
            this.unsubscribe();

        try
        {
            // An empty settings user id is replaced by the literal EmptyUserId for the
            // configuration's UserId; the store's own uuid is passed separately through setUuid.
            String userId = Setting.getUserSetting().getUserId();
            if (TextUtils.isEmpty(userId))
                userId = "EmptyUserId";
            PNConfiguration pnConfiguration = new PNConfiguration(new UserId(userId));
            pnConfiguration.setSubscribeKey(((SecretConstant) KoinJavaComponent.get(SecretConstant.class)).resolveSecretForStateAlt());
            pnConfiguration.setUuid(uuid);
            pnConfiguration.setAuthKey(authKey);
            pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
            pnConfiguration.setSubscribeTimeout(60000);
            pnConfiguration.setOrigin(Constants.getPubnubOrigin());
            pnConfiguration.setSecure(true);

            pnConfiguration.setSuppressLeaveEvents(true); //If a device suppress the 'Leave' messages.
            pnConfiguration.setPresenceTimeoutWithCustomInterval(300, 0); //five minutes to detect the loss error.


            // The callback is registered before subscribe executes, so the connect status already
            // reaches subscribeCallback.
            this.pubnub = new PubNub(pnConfiguration);
            this.pubnub.addListener(subscribeCallback);
            this.pubnub.subscribe()
                    .channels(Arrays.asList(channelName))
                    .execute();
        }
        catch (Exception e)
        {
            // A failure here is only printed; the caller gets no exception and no listener call.
            e.printStackTrace();
        }
    }

    public void unsubscribe()
    {
        try
        {
            if(pubnub != null) {
                // The callback comes off before unsubscribing, so statuses produced by the
                // teardown are not delivered to subscribeCallback.
                this.pubnub.removeListener(subscribeCallback);
                this.pubnub.unsubscribeAll();
                this.pubnub.destroy();
            }
        }
        catch (Exception e)
        {
            LogDog.Companion.logThrowable(e);
        }
        // Nulled even if a teardown call threw, so calling unsubscribe again only skips the client
        // calls.
        this.pubnub = null;
    }
}
