package com.ixberel.media17;

import android.content.Context;

import com.google.gson.Gson;
import com.ixberel.media17.model.ScoreRankModel;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.MediaType;

import org.koin.java.KoinJavaComponent;

/**
 * Deprecated request helper. Every call builds a URL and hands it to sendApiRequest. Successful
 * results reach the caller through a HandleUIThread task posted to mainHandler; most failures go
 * through setUiTask instead.
 */
@Deprecated
public class ApiManager {

    /**
     * Plain HashSet with no synchronization. Calls are added to it in sendApiRequest.
     */
    private final Set<Call> activeCalls = new HashSet<Call>();

    private  static String pendingTag="";
   static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
   private static final   Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    public static final MediaType jsonMediaType;

    public enum StreamType {
        chunk,
        rtmp,
        webrtc,
        blab,
        ;
    }

    public interface LeaderboardsPointCallback extends APIManagerCallback {
        void onLeaderboardsPoint(boolean success, String msg, int resultCode, ScoreRankModel scoreRank);
    }

    /**
     * Selects the HTTP verb in sendApiRequest. Only GET takes the weak-reference tracking path.
     */
    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH,
    }
}
