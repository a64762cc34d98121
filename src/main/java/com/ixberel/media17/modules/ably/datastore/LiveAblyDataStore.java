/*
 * Connects one Ably realtime channel to a listener. attach resolves the injected AblyRealtime
 * client, then attaches and subscribes to the channel for the given id. Each message received is
 * then passed to the listener's onData. detach unsubscribes and leaves the channel, and release
 * drops the listener so later messages are discarded. Failures are logged and recorded, never
 * thrown to the caller.
 */
package com.ixberel.media17.modules.ably.datastore;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Constants;
import com.ixberel.media17.modules.ably.interfaces.AblyContract;
import com.ixberel.media17.utils.Logs;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;
import io.ably.lib.realtime.ChannelBase;
import io.ably.lib.realtime.CompletionListener;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.types.Message;

import java.net.SocketException;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LiveAblyDataStore {

    private Channel channel;
    private String channelUrl;

    private AblyContract.AblyDataStoreListener listener;
    /**
     * Resolved from the Koin container on the first getValue call inside attach, not when this
     * object is constructed.
     */
    private final Lazy<AblyRealtime> realtimeLazy = KoinJavaComponent.inject(AblyRealtime.class);

    public LiveAblyDataStore(AblyContract.AblyDataStoreListener listener) {
        this.listener = listener;
    }

    public void release() {
        this.listener = null;
    }

    public void attach(int channelId) {
        // The channel name comes from Constants.getAblyChannelUrl and is kept so attach errors can
        // report it.
        this.channelUrl = Constants.getAblyChannelUrl(String.valueOf(channelId));
        try {
            if (realtimeLazy != null) {
                this.channel = realtimeLazy.getValue().channels.get(channelUrl);
                channel.attach(attachListener);
                LogDog.INSTANCE.info("ably channelURL : " + channelUrl);
                ChannelBase subscribed = this.channel;
                if (subscribed != null) {
                    // Subscribing without a name filter delivers all messages on the channel to
                    // messageListener.
                    subscribed.subscribe(messageListener);
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public void detach() {
        ChannelBase current = this.channel;
        if (current != null) {
            // unsubscribe with no arguments removes all listeners on the channel before it is
            // detached; nulling channel afterwards makes a second detach call do nothing.
            current.unsubscribe();
            try {
                current.detach();
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
            }
            channel = null;
        }
    }

    private Channel.MessageListener messageListener = new Channel.MessageListener() {
        @Override
        public void onMessage(Message message) {
            // listener is null after release, so messages arriving then are dropped.
            if (listener != null) {
                listener.onData(message);
            }
        }
    };

    private CompletionListener attachListener = new CompletionListener() {
        @Override
        public void onSuccess() {
            LogDog.INSTANCE.info("attach ably success");
        }

        @Override
        public void onError(ErrorInfo reason) {
            LogDog.INSTANCE.info("attach ably failure :" + reason.message + "\nstatus code :" + reason.statusCode);
            // The exception is built only to be recorded for reporting; it is never thrown.
            SocketException e = new SocketException("Ably url=" + channelUrl + ", error=" + reason);
            Logs.recordException(e);
        }
    };
}
