package com.ixberel.media17;
import com.ixberel.media17.model.LiveGiftsModel;
import java.util.ArrayList;

/**
 * Each request method builds its URL on ServerIp's base URL and sends it with sendSimpleRequest or
 * enqueueApiRequest. On a successful response it parses the body and posts a HandleUIThread to
 * mainHandler. Unless noted otherwise, a non-successful response posts nothing, so a callback may
 * never fire.
 */
@Deprecated
public class ApiManager {

    public static interface GetLiveStreamReceivedGiftsCallback extends APIManagerCallback{
        void onLiveStreamGifts(boolean isStreamer, ArrayList<LiveGiftsModel> liveGifts);
    }

    /**
     * Only GET is used by the methods shown here.
     */
    public static enum Method {GET, POST, DELETE, PATCH}

}
