/*
 * Groups the three interfaces of the Ably message path: the data store reports raw messages
 * through AblyDataStoreListener.onData, and the presenter passes each decoded one to
 * AblyView.onMessage as a type code and JSON object.
 */
package com.ixberel.media17.modules.ably.interfaces;

import com.ixberel.media17.modules.common.base.PresenterBase;

import io.ably.lib.types.Message;

import org.json.JSONObject;

public class AblyContract {

    public interface AblyPresenter extends PresenterBase {
        void detach();

        void attach(int channelId);
    }

    public interface AblyDataStoreListener {
        void onData(Message message);
    }

    public interface AblyView {
        void onMessage(int type, JSONObject data);
    }
}
