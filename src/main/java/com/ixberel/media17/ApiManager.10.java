package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.model.ClanUsersModel;
import com.ixberel.media17.model.ClipCommentModel;
import com.ixberel.media17.model.ClipEvent;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CommodityInfoModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.RevenueLogModel;
import com.ixberel.media17.model.RevenueReportModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.ServerIp;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Old request hub. Each call builds a URL, sends it, and, mostly only on a successful response,
 * posts a HandleUIThread to mainHandler. A non-success response without an else branch produces no
 * callback.
 */
@Deprecated
public class ApiManager {

    /**
     * These are Koin lazies, resolved on the first getValue(). Koin must be started before any
     * request or any parse that uses gson.
     */
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    /**
     * volatile so that a thread reading instance sees a fully constructed object.
     */
    private static volatile ApiManager instance;
    private static String pendingTag = "";
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    private static final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    private static ResponseErrMsgDialogFragment errorDialogFragment;
    /**
     * Every success path posts to this handler, so it must be assigned before any response
     * arrives, or handleResponse throws when it posts.
     */
    static Handler mainHandler;

    private final boolean enabled;
    private final Set<Call> activeCalls = new HashSet<>();
    private static DatabaseLogic databaseLogic;

    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH

    }

    public interface GetClanListCallback extends APIManagerCallback {
        void onClanList(boolean successful, String nextCursor, int totalAmount, ClanModel clanModel);
    }

    public interface GetClanMemberListCallback extends APIManagerCallback {
        void onClanMemberList(boolean successful, String nextCursor, ClanUsersModel clanUsersModel);
    }

    public interface GetCommoditiesCallback extends APIManagerCallback {
        void onCommodities(boolean successful, ArrayList<CommodityInfoModel> commodities, String pageToken);
    }

    public interface GetClipEventsCallback extends APIManagerCallback {
        void onClipEvents(boolean successful, ArrayList<ClipEvent> clipEvents);
    }

    public interface GetClipCommentsCallback extends APIManagerCallback {
        void onClipComments(boolean successful, List<ClipCommentModel> clipComments);
    }

    public interface GetClipInfoCallback extends APIManagerCallback {
        void onClipInfo(boolean successful, ClipModel clipModel);
    }

    public interface GetLiveStreamReceivedGiftsCallback extends APIManagerCallback {
        void onLiveStreamGifts(boolean successful, ArrayList<LiveGiftsModel> liveGifts);
    }

    public interface GetHotLiveStreamsCallback extends APIManagerCallback {
        void onResult(boolean successful, String msg, ArrayList<LiveModel> liveStreams);
    }

    public interface GetCampaignTopicListCallback extends APIManagerCallback {
        void onCampaignTopicList(boolean successful, ResStreamerConfigModel streamerConfig);
    }

    /**
     * errorCode comes from the error body's "errorCode" on failure. On success it is whatever
     * HandleUIThread supplies.
     */
    public interface AnswerTriviaGameCallback extends APIManagerCallback {
        void onAnswerResult(boolean successful, int errorCode);
    }

    /**
     * errorCode is 0 on success and also when a failure body cannot be read. onProgress receives
     * the integer percentage computed in uploadShortVideo.
     */
    public interface UploadClipCallback extends APIManagerCallback {
        void onClipUploaded(boolean successful, int errorCode, ClipModel clipModel);
        void onProgress(int value);
    }

    public interface RequestCommonCallback extends APIManagerCallback {
        void onCommonResponse(boolean successful, String dataString, Object dataJson);
    }
    public interface GetRevenueLogsCallback extends APIManagerCallback {
        void onRevenueLogs(boolean successful, RevenueLogModel revenueLogModel);

    }

    public interface GetRevenueReportsCallback extends APIManagerCallback {
        void onRevenueReports(boolean successful, RevenueReportModel revenueReportModel);
    }

    /**
     * Asks for up to count received-gift entries before beforeTime. Results are delivered only on
     * a successful response.
     */
    public static void requestReceivedGifts(final Context context, int beforeTime, int count, final GetLiveStreamReceivedGiftsCallback callback) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("beforeTime", beforeTime);
            parameters.put("count", count);

            enqueueApiRequest("getReceivedGiftLog", parameters, "getReceivedGiftLog", new APICallback(callback, "getReceivedGiftLog", parameters.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        ArrayList<LiveGiftsModel> liveGifts = new ArrayList<>();


                        // The payload sits under a data field in the response; extractDataField
                        // pulls it out before parsing, and the result must be a JSON array.
                        JsonElement element = new JsonParser().parse(extractDataField(response.body().string()));
                        JsonArray giftLists = element.getAsJsonArray();

                        liveGifts.clear();
                        for (int i = 0; i < giftLists.size(); i++) {
                            LiveGiftsModel liveGiftModel = new LiveGiftsModel();

                            // Each entry needs "timestamp". A missing key makes get() return null,
                            // and getAsInt then throws, so no list is posted for the whole batch.
                            liveGiftModel.setTimestamp(giftLists.get(i).getAsJsonObject().get("timestamp").getAsInt());
                            liveGiftModel.setUserInfo(gson.getValue().fromJson(giftLists.get(i).getAsJsonObject().get("userInfo"), UserModel.class));
                            liveGiftModel.setGiftInfo(gson.getValue().fromJson(giftLists.get(i).getAsJsonObject().get("giftInfo"), GiftModel.class));


                            liveGifts.add(liveGiftModel);
                        }

                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.liveGifts = liveGifts;
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception ex) {
        }
    }




    /**
     * The comment text is sent as the JSON field "comment". Only a successful response posts the
     * parsed ClipCommentModel as payload.
     */
    public static void postClipComment(final Context context, String clipId, String content, final RequestCommonCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("comment", content);
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId + "/comments";
            LogDog.instance.info("[postClipComment] request:" + url);
            getInstance().sendSimpleRequest(Method.POST, "postClipComment", jsonObject, url,
                    new APICallback(callback, url, jsonObject.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String responseBody = response.body().string();
                                LogDog.instance.info("[postClipComment] response:" + responseBody);
                                // Parsed with a fresh default Gson, not the injected instance used
                                // elsewhere in this class.
                                ClipCommentModel commentModel = new Gson().fromJson(responseBody, ClipCommentModel.class);

                                HandleUIThread ui = new HandleUIThread(callback, true, "");
                                ui.payload = commentModel;
                                mainHandler.post(ui);
                            } else {

                                LogDog.instance.info("[postClipComment] failed: " + response.h());

                            }
                        }
                    });
        } catch (Exception ex) {
        }
    }

    /**
     * Multipart upload of a video file and its thumbnail file. Unlike the other calls, results go
     * straight from the AsyncHttpResponseHandler methods to callback, not through mainHandler.
     */
    public static void uploadShortVideo(final String videoPath, final String thumbnailPath, double ratio,long duration, String title,
                                        final UploadClipCallback callback) {
        try {
            RequestParams params = new RequestParams();
            params.k("video", new File(videoPath));
            params.k("image", new File(thumbnailPath));
            params.m("ratio", ratio);
            params.n("caption",title);
            params.j("duration",duration);

            LogDog.instance.info("uploadFileShortVideoMessage request :" + params);
            ApiManager.sendRequest("api/v1/clips", params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        LogDog.instance.info("onFailure statusCode:" + statusCode);
                        // On a network failure responseBody can be null. new String(null) then
                        // throws, and the catch below reports errorCode 0. A body that isn't JSON,
                        // or has no "errorCode", ends the same way.
                        JSONObject errorObj = new JSONObject(new String(responseBody));
                        int errorCode = errorObj.getInt("errorCode");
                        LogDog.instance.info("onFailure statusCode :" + statusCode + ", errorMessage :" + errorObj);
                        callback.onClipUploaded(false, errorCode, null);
                    } catch (Exception ex) {
                        LogDog.instance.logThrowable(ex);
                        callback.onClipUploaded(false, 0, null);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Integer percent of bytes sent. For example, 512 of 2048 bytes gives (512 *
                    // 1.0 / 2048) * 100 = 25. If totalSize is 0, the double division gives NaN or
                    // Infinity, and the int cast turns that into 0 or Integer.MAX_VALUE.
                    int progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                    try {
                        // An exception thrown by the listener is logged and swallowed, so a faulty
                        // progress handler cannot break the upload callbacks.
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.instance.logThrowable(ex);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseString = new String(responseBody);
                        // Also parsed with a fresh default Gson rather than the injected one.
                        ClipModel clipModel = new Gson().fromJson(responseString, ClipModel.class);
                        // errorCode 0 means both success here and an unknown failure in the catch
                        // blocks, so callers must check the successful flag, not the code.
                        callback.onClipUploaded(true, 0, clipModel);
                    } catch (Exception ex) {
                        LogDog.instance.logThrowable(ex);
                        callback.onClipUploaded(false, 0, null);
                    }
                }
            });
        } catch (Exception ex) {
            LogDog.instance.warn("Exception: " + ex);
        }
    }


    public void getClanInviteMemberList(String streamUserID, String cursor, String count, final GetClanMemberListCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + streamUserID + "/invite" + "?cursor=" + cursor + "&count=" + count;
            LogDog.instance.info("getClanInviteMemberList cursor :" + cursor);
            // The JSON object carries no fields. For this GET, cursor and count travel in the URL
            // query.
            this.sendSimpleRequest(Method.GET, "getClanInviteMemberList", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("getClanInviteMemberList data :" + data);
                        ClanUsersModel clanUsersModel = gson.getValue().fromJson(data.toString(), ClanUsersModel.class);
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.clanUsers = clanUsersModel;


                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void getClanList(String type, String cursor, String count, final GetClanListCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // type, cursor and count are concatenated as given into the query string.
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan?type=" + type + "&cursor=" + cursor + "&count=" + count;
            LogDog.instance.info("getClanList api send, type :" + type);
            this.sendSimpleRequest(Method.GET, "getClanList", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        ClanModel clanModel = gson.getValue().fromJson(data.toString(), ClanModel.class);
                        LogDog.instance.info(" TYPE :" + type + ", getClanList api data :" + data.toString());
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.clan = clanModel;
                        mainHandler.post(ui);
                    } else {
                        // A non-success body must be JSON with an integer "errorCode". Otherwise
                        // the parse throws out of handleResponse and dispatchError is never
                        // reached.
                        int errorCode = new JSONObject(response.body().string()).getInt("errorCode");

                        HandleUIThread ui = new HandleUIThread(listener, false, "error_cursor");
                        ui.resultCode = errorCode;

                        dispatchError(ui);
                    }

                }
            });
        } catch (Exception ex) {
        }
    }

    public void getRevenueLogs(String cursor, String limit, String category, final GetRevenueLogsCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // cursor, limit and category are concatenated as given into the query string.
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/money/log/revenue" + "?cursor=" + cursor+ "&limit=" + limit + "&category=" + category;
            this.sendSimpleRequest(Method.GET, "getRevenueLogs", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("[getRevenueLogs] : " + data);
                        RevenueLogModel revenueLogModel = gson.getValue().fromJson(data.toString(), RevenueLogModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(listener, true);
                        handleUIThread.revenueLog = revenueLogModel;
                        mainHandler.post(handleUIThread);
                    }
                }

                // Left empty, so an IOException here produces no callback to listener at all.
                @Override
                public void onError(IOException e) {
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * Same shape as getClanInviteMemberList, but against the members list. Only success reaches
     * listener.
     */
    public void getClanMemberList(String streamerId, String cursor, String count, final GetClanMemberListCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + streamerId + "/members" + "?cursor=" + cursor + "&count=" + count;
            this.sendSimpleRequest(Method.GET, "getClanMemberList", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("getClanMemberList data :" + data.toString());
                        ClanUsersModel clanUsersModel = gson.getValue().fromJson(data.toString(), ClanUsersModel.class);
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.clanUsers = clanUsersModel;
                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Takes no paging arguments. Only a successful response reaches listener.
     */
    public void getRevenueReports(final GetRevenueReportsCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/money/report/revenue";
            this.sendSimpleRequest(Method.GET, "getRevenueReports", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("[getRevenueReports] : " + data);
                        RevenueReportModel revenueReportModel = gson.getValue().fromJson(data.toString(), RevenueReportModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(listener, true);
                        handleUIThread.revenueReport = revenueReportModel;
                        mainHandler.post(handleUIThread);
                    }
                }

                // Left empty. An IO failure produces no callback to listener.
                @Override
                public void onError(IOException e) {
                }
            });

        } catch (Exception ex) {
        }
    }

    public void getClipComments(String clipId, final GetClipCommentsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId + "/comments";
            LogDog.instance.info("[getClipComments] request:" + url);
            // Here APICallback gets null, not callback. callback is reached only through the
            // HandleUIThread posted on success.
            this.sendSimpleRequest(Method.GET, "getClipComments", jsonObject, url, new APICallback(null, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    boolean successful = response.isSuccessful();
                    if (successful) {
                        String responseBody = response.body().string();
                        LogDog.instance.info("[getClipComments] response:" + responseBody);
                        HandleUIThread ui = new HandleUIThread(callback, successful, "");
                        // Gson returns null for an empty body or a literal null.
                        // Collections.reverse would then throw, so nothing is posted.
                        List<ClipCommentModel> clipComments = gson.getValue().fromJson(responseBody, new TypeToken<List<ClipCommentModel>>() {
                        }.getType());
                        // Hands comments to the UI in the reverse of the server's order: [a, b, c]
                        // arrives as [c, b, a].
                        Collections.reverse(clipComments);

                        ui.clipComments = clipComments;
                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void getClipEvents(final GetClipEventsCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clipEvents";
            this.sendSimpleRequest(Method.GET, "getClipEvents", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("data :" + data);
                        // getJSONArray throws if "clipEvents" is missing, so a success response
                        // without it posts nothing.
                        JSONArray clipArray = data.getJSONArray("clipEvents");
                        ArrayList<ClipEvent> clipEvents = new ArrayList<ClipEvent>();
                        for (int i = 0; i < clipArray.length(); i++) {
                            // Each element is turned back into a JSON string so Gson can map it to
                            // ClipEvent one at a time.
                            String modelString = clipArray.get(i).toString();
                            ClipEvent clipModel = gson.getValue().fromJson(modelString, ClipEvent.class);
                            clipEvents.add(clipModel);
                        }

                        HandleUIThread ui = new HandleUIThread(listener, true);
                        ui.clipEvents = clipEvents;
                        mainHandler.post(ui);
                    }
                }
            });
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    public void answerTriviaGame(String gameId, String quizNo, int answer,
                                 String sign, final AnswerTriviaGameCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("myAnswer", answer);
            jsonObject.put("sign", sign);

            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/trivia/game/" + gameId + "/quiz/" + quizNo;
            // Captured before the request is queued, so the logged latency covers queueing plus
            // the round trip. For example, sent at 1000 ms and answered at 1250 ms gives 250.
            final long sentTimestamp = System.currentTimeMillis();
            LogDog.instance.info("[answerTriviaGame][gameID:" + gameId + "][quizNo:" + quizNo + "][answer:" + answer + "] sent timestamp :" + sentTimestamp);
            this.sendSimpleRequest(Method.POST, "answerTriviaGame", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        long rspTimestamp = System.currentTimeMillis();
                        long latency = rspTimestamp - sentTimestamp;
                        LogDog.instance.info("[answerTriviaGame][gameID:" + gameId + "][quizNo:" + quizNo + "][answer:" + answer + "] rsp timestamp :" + rspTimestamp + ", latency :" + latency);
                        HandleUIThread ui = new HandleUIThread(callback, true);
                        mainHandler.post(ui);
                    } else {
                        // Same rule as the success path's counterpart. The error body must hold
                        // "errorCode", or no error is dispatched.
                        JSONObject json = new JSONObject(response.body().string());
                        LogDog.instance.info("[answerTriviaGame] json =" + json.toString());
                        HandleUIThread ui = new HandleUIThread(callback, false, "");
                        ui.resultCode = json.getInt("errorCode");
                        dispatchError(ui);
                    }
                }

                // Left empty. An IO failure while answering gives the caller no result.
                @Override
                protected void onError(IOException e) {
                }
            });
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    /**
     * On failure only the status-related value is logged, and callback is not called.
     */
    public void getClipInfo(String clipId, final GetClipInfoCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId;
            this.sendSimpleRequest(Method.GET, "getClipInfo", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        LogDog.instance.info("getClipInfo data :" + responseString);
                        ClipModel clipModel = gson.getValue().fromJson(responseString, ClipModel.class);
                        HandleUIThread ui = new HandleUIThread(callback, true);
                        ui.clip = clipModel;
                        mainHandler.post(ui);
                    } else {

                        LogDog.instance.info("getClipInfo error :" + response.h());

                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public void searchLiveStreams(String query, final GetHotLiveStreamsCallback listener) {
        // A null or empty query returns at once. No request is sent and listener is never called.
        if (query == null || query.isEmpty()) return;
        final String url = ServerIp.getInstance().getApiUrl() + "/api/v1/liveStreams/search?query=" + query;
        LogDog.instance.info("[getSearchLiveStream]: " + url);

        this.sendSimpleRequest(Method.GET, "getSearchLiveStream", null, url, new APICallback(listener, url, null) {
            @Override
            protected void handleResponse(Response response) throws Exception {
                // OkHttp lets a response body be read only once, so it is read here, before the
                // status check, and the one string serves both the log line and the parse.
                String responseString = response.body().string();

                LogDog.instance.info("[getSearchLiveStream]: " + response.h());
                LogDog.instance.info("[getSearchLiveStream]: " + responseString);

                if (response.isSuccessful()) {
                    ArrayList<LiveModel> liveModelList = new ArrayList<>();
                    // The exact body "[]" skips Gson and yields an empty list. Any other body,
                    // including "[ ]", is parsed.
                    if (!"[]".equals(responseString)) {
                        liveModelList = gson.getValue().fromJson(responseString, new TypeToken<List<LiveModel>>() {
                        }.getType());
                    }
                    HandleUIThread ui = new HandleUIThread(listener, true, "");
                    ui.liveList = liveModelList;
                    mainHandler.post(ui);
                }
            }
        });
    }

    /**
     * Pages through commodities. Pass the pageToken from the previous result as cursor to get the
     * next page.
     */
    public void getCommodities(int count, final String cursor, final GetCommoditiesCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // count and cursor go both into the JSON, which is only logged and passed to
            // APICallback, and into the query string that the GET actually uses.
            jsonObject.put("count", count);
            jsonObject.put("cursor", cursor);
            String apiUrl = ServerIp.getInstance().getApiUrl();
            LogDog.instance.info("[getCommodities] api sent, params:" + jsonObject.toString());
            final String url = apiUrl + "api/v1/commodities" + "?count=" + count + "&cursor=" + cursor;
            this.sendSimpleRequest(Method.GET, "getCommodities", jsonObject, url, new APICallback(listener, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(listener, true);
                        JSONObject jsObj = new JSONObject(response.body().string());
                        LogDog.instance.info("[getCommodities] success data :" + jsObj.toString());
                        // This local cursor shadows the method parameter. The server's "cursor"
                        // becomes the next pageToken, and getString throws if the key is absent,
                        // so nothing is posted.
                        String cursor = jsObj.getString("cursor");
                        JSONArray jsonArray = jsObj.getJSONArray("commodities");
                        ArrayList<CommodityInfoModel> commodities = gson.getValue().fromJson(jsonArray.toString(), new TypeToken<ArrayList<CommodityInfoModel>>() {
                        }.getType());
                        ui.commodities = commodities;
                        ui.pageToken = cursor;
                        mainHandler.post(ui);
                    } else {

                        LogDog.instance.info("[getCommodities] error code :" + response.h());
                        // The body is read only in this branch, so it is still unread at this
                        // point.
                        LogDog.instance.info("[getCommodities] error log :" + response.body().string());

                    }
                }
            });
        } catch (Exception ex) {
            LogDog.instance.logThrowable(ex);
        }
    }

    /**
     * A null tag does nothing. The loop stops at the first call whose tag equals the given one, so
     * with several calls under one tag, only one is cancelled per call to this method.
     */
    public void cancelCall(Object tag) {
        if (tag == null)
            return;
        if (okHttpClient == null || okHttpClient.getValue().m() == null) return;
        for (Call call : okHttpClient.getValue().m().m()) {
            if (tag.equals(call.request().j())) {
                call.cancel();
                break;
            }
        }
    }

    /**
     * Only a success posts to listener. A failure just logs the body.
     */
    public void getStreamerConfig(final GetCampaignTopicListCallback listener) {
        try {
            JSONObject jData = new JSONObject();
            final String url = ServerIp.getInstance().getApiUrl() + "api/v1/liveStreams/config/streamer";
            this.sendSimpleRequest(Method.GET, "getStreamerConfig", jData, url, new APICallback(listener, url, jData.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject data = new JSONObject(response.body().string());
                        LogDog.instance.info("[getStreamerConfig] data : " + data.toString());
                        ResStreamerConfigModel streamerConfig = gson.getValue().fromJson(data.toString(), ResStreamerConfigModel.class);
                        HandleUIThread ui = new HandleUIThread(listener, true, "");
                        ui.streamerConfig = streamerConfig;
                        mainHandler.post(ui);
                    } else {
                        LogDog.instance.info("[getStreamerConfig]response :" + response.body().string());
                    }
                }
            });
        } catch (Exception ex) {
        }

    }

}
