package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel;
import com.ixberel.media17.modules.handdrawngift.model.Sticker;
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract;
import com.ixberel.media17.modules.livebroadcast.log.StreamerEventLog;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Each endpoint builds a JSON body, sends it through this singleton and reports back through a
 * callback interface. Results are delivered by posting HandleUIThread tasks.
 */
@Deprecated
public class ApiManager {

    /**
     * HTTP verb passed to sendSimpleRequest for the REST-style endpoints.
     */
    public enum Method {
        GET, POST, DELETE, PATCH
    }

    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a partly constructed instance.
     */
    private static volatile ApiManager instance;
    private static final Lazy<EDManager> edManager = KoinJavaComponent.e(EDManager.class);
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.e(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.e(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.e(IdentifyHandler.class);
    private final Set<Call> activeCalls = new HashSet<>();
    private static String pendingTag = "";
    private final boolean enabled;
    static final Lazy<Gson> gson = KoinJavaComponent.e(Gson.class);
    private static final Lazy<Context> context = KoinJavaComponent.e(Context.class);
    private static final Lazy<LogEventManager> logEventManager =
            KoinJavaComponent.e(LogEventManager.class);
    private static final Lazy<IApiResultManager> apiResultManager;
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.e(GiftLogic.class);
    private static final Lazy<IBrazeWrapper> brazeWrapper =
            KoinJavaComponent.e(IBrazeWrapper.class);
    /**
     * Success tasks are posted to this handler, so it has to be assigned before the first response
     * is handled.
     */
    static Handler mainHandler;
    private static DatabaseLogic databaseLogic;

    /**
     * Returns 0 when the key is missing, null or not convertible to an int, so 0 cannot be told
     * apart from a real zero.
     */
    private static int getIntOrDefault(JSONObject json, String key) {
        try {
            return json.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void sendTriviaLog(Context context, String gameID,
                                     int quizNo, int status,
                                     int seiRepeatCount, int gameSeqNo,
                                     final TriviaLogCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("quizNo", quizNo);
            jsonRequest.put("status", status);
            jsonRequest.put("seiRepeatCount", seiRepeatCount);
            jsonRequest.put("gameSeqNo", gameSeqNo);

            String serverIp = ServerIp.getInstance().getApiUrl();
            // The path is appended with no separator, so the base URL from ServerIp must end in a
            // slash.
            String url = serverIp + "api/v1/trivia/game/" + gameID + "/logs";

            // The APICallback gets the same URL and body string that are sent, so its error
            // handling can report the request.
            getInstance().sendSimpleRequest(Method.POST, "sendTriviaLog", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true);
                        mainHandler.post(task);
                    } else {
                        // A rejected trivia log reports failure with an empty message.
                        this.setUiTask(new HandleUIThread(callback, false, ""));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public static void dismissClan(Context context, String clanId, final DismissClanCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();

            String serverIp = ServerIp.getInstance().getApiUrl();
            String url = serverIp + "api/v1/clan/" + clanId + "/one";

            getInstance().sendSimpleRequest(Method.DELETE, "dismissClan", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                public void onError(IOException e) {
                    LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // On success the callback receives "ok" as the message.
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "ok");
                        mainHandler.post(task);
                    } else {
                        // A failed dismissal only logs the body. The callback is not invoked.
                        LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void sendGift(int streamID, String groupCallID, String targetUserID, String gift, boolean withLuckyDraw, HandDrawStickerModel stickerModel, SendGiftCallback callback) {

        // A self-targeted gift returns before any request is made, and the callback is never
        // invoked in that case.
        if (!AppLogic.getInstance().checkNotSelfTarget(context.getValue(), targetUserID)) {
            return;
        }

        try {
            JSONObject jsonRequest = new JSONObject();
            // The stream ID is sent as a string, so 123 becomes "123". srcType is always 1 here.
            jsonRequest.put("srcID", streamID + "");
            jsonRequest.put("srcType", 1);
            jsonRequest.put("giftID", gift);
            jsonRequest.put("groupCallID", groupCallID);
            jsonRequest.put("withLuckyDraw", withLuckyDraw);

            String serverIp = ServerIp.getInstance().getApiUrl();

            // The sticker payload is added only when both the model and its node list are
            // non-null. An empty node list still sends {"stickerNodes": []}.
            if (stickerModel != null && stickerModel.getStickerNodes() != null) {
                JSONObject jsonRequestStickerNodes = new JSONObject();
                JSONArray arrStickerNodes = new JSONArray();

                for (Sticker sticker : stickerModel.getStickerNodes()) {
                    JSONObject jsonStickerNode = new JSONObject();

                    jsonStickerNode.put("x", sticker.getX());
                    jsonStickerNode.put("y", sticker.getY());
                    arrStickerNodes.put(jsonStickerNode);
                }

                jsonRequestStickerNodes.put("stickerNodes", arrStickerNodes);
                jsonRequest.put("handDrawSticker", jsonRequestStickerNodes);
            }

            String url = serverIp + "api/v1/lives/" + streamID + "/gift";

            getInstance().sendSimpleRequest(Method.POST, "sendGift_v2", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);
                    LogDog.INSTANCE.info("[sendGift_v2] failure ");
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    String dataString = response.body().string();
                    LogDog.INSTANCE.info("[sendGift_v2] : " + dataString);

                    if (response.isSuccessful()) {
                        ArrayList<String> newIds = new ArrayList<String>();
                        JSONObject json = new JSONObject(dataString);
                        if (!json.isNull("giftIDs")) {
                            JSONArray arr = json.getJSONArray("giftIDs");
                            for (int i = 0; i < arr.length(); i++) {
                                newIds.add(arr.getString(i));
                            }
                        }

                        // A successful response has to carry "giftMetas". JSONObject.get throws
                        // when the key is missing, so the whole success branch is skipped and no
                        // success task is posted.
                        ArrayList<GiftMetaModel> giftMetas = gson.getValue().fromJson(json.get("giftMetas").toString(), new TypeToken<ArrayList<GiftMetaModel>>() {
                        }.getType());
                        HashMap<String, GiftMetaModel> metaMap = new HashMap<String, GiftMetaModel>();
                        if (giftMetas != null) {
                            for (int i = 0; i < giftMetas.size(); i++) {
                                GiftMetaModel meta = giftMetas.get(i);
                                // The map is keyed by target gift ID. If two metas share a target
                                // ID, the later one in the array replaces the earlier one.
                                metaMap.put(meta.getTargetGiftID(), meta);
                            }
                        }

                        // A missing or null pmNotif becomes "", and a missing or null totalPoint
                        // becomes 0.
                        String notif = !json.isNull("pmNotif") ? json.getString("pmNotif") : "";

                        long totalPoint = !json.isNull("totalPoint") ? json.getLong("totalPoint") : 0L;

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        // HandleUIThread fields are reused here. The notification text travels in
                        // giftId, the point total in sinceId and the response trace-id header in
                        // contentId. Whoever reads the task must map them back the same way.
                        task.giftIds = newIds;
                        task.giftMetaMap = metaMap;
                        task.giftId = notif;
                        task.sinceId = totalPoint;
                        task.contentId = response.header("trace-id", "");
                        mainHandler.post(task);

                    } else {
                        // Error bodies are parsed with a fresh Gson instance, not the injected
                        // one. A body that is not JSON throws before the failure task is set.
                        ErrorResponse errorResponse = new Gson().fromJson(dataString, ErrorResponse.class);
                        HandleUIThread task = new HandleUIThread(callback, false, errorResponse.getErrorMessage());
                        task.resultCode = response.code();
                        task.errorResponse = errorResponse;
                        this.setUiTask(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deleteLiveStream(int liveStreamID, final String nextRoomID, final String streamID, final LiveBroadcastContract.EndStreamReasonType endReason, final String endStreamTraceId, final DeleteLiveStreamCallback callback) {
        // The end-stream event is logged before the request body is built. It is recorded even if
        // the request is never sent.
        StreamerEventLog.INSTANCE.logEndStream(endReason.toString(), endStreamTraceId);
        try {
            final JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("reason", endReason.toString());
            // nextRoomID and streamID are left out of the body when they are null or "".
            if (!TextUtils.isEmpty(nextRoomID))
                jsonRequest.put("nextRoomID", nextRoomID);
            if (!TextUtils.isEmpty(streamID))
                jsonRequest.put("streamID", streamID);

            LogDog.INSTANCE.info("[deleteLiveStream][sent] params =" + jsonRequest.toString());

            String serverIp = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.DELETE, "deleteLiveStream", jsonRequest, serverIp + "api/v1/lives/" + liveStreamID, new APICallback(callback, serverIp + "api/v1/lives/" + liveStreamID, jsonRequest.toString()) {
                @Override
                public void onError(IOException e) {
                    LogDog.INSTANCE.info("[deleteLiveStream] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        LiveModel live = gson.getValue().fromJson(response.body().string(), LiveModel.class);
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.live = live;
                        mainHandler.post(task);
                        // The stored end reason is reset to 0 only after a successful delete, and
                        // only for NORMAL_END.
                        if (endReason == LiveBroadcastContract.EndStreamReasonType.NORMAL_END) {
                            Setting.getUserSetting().setLastEndReason(0);
                        }
                    } else {
                        // A failed delete only logs the body. The callback is not invoked.
                        LogDog.INSTANCE.info("[deleteLiveStream] Response body =" + response.body().string());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void isLiveStreamRestreamed(String userID, int LiveStreamID, final HasRestreamedLiveStreamCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("userID", userID);
            jsonRequest.put("liveStreamID", LiveStreamID);
            // The action name fills the URL slot of APICallback here, so anything it logs names
            // the action, not an address.
            enqueueApiRequest("hasRestreamedLiveStream", jsonRequest, "hasRestreamedLiveStream", new APICallback(callback, "hasRestreamedLiveStream", jsonRequest.toString()) {
                @Override
                public void onError(IOException e) {
                    // Every failure path sets resultCode2 to 1, so the success flag is the only
                    // way to tell a failure from a server value of 1.
                    HandleUIThread task = new HandleUIThread(callback, false, "", null);
                    task.resultCode2 = 1;
                    this.setUiTask(task);
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        try {
                            String dataString = response.body().string();
                            JSONObject data = new JSONObject(extractDataField(dataString));
                            // getInt throws JSONException when "hasRestreamed" is missing or not
                            // numeric. That case is caught just below and reported as a failure.
                            int hasRestreamed = data.getInt("hasRestreamed");
                            HandleUIThread task = new HandleUIThread(callback, true, "", null);
                            task.resultCode2 = hasRestreamed;
                            mainHandler.post(task);
                        } catch (JSONException e) {
                            HandleUIThread task = new HandleUIThread(callback, false, "", null);
                            task.resultCode2 = 1;
                            mainHandler.post(task);
                        }
                    } else {
                        HandleUIThread task = new HandleUIThread(callback, false, "", null);
                        task.resultCode2 = 1;
                        this.setUiTask(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void getHotUsersInClan(String userID, int offset, int count, String clanID, final GetHotUsersCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("userID", userID);
            jsonRequest.put("offset", offset);
            jsonRequest.put("count", count);
            // A null clanID is left out of the request. getHotUsers always passes null.
            if (clanID != null) {
                jsonRequest.put("clanID", clanID);
            }
            enqueueApiRequest("getHotUsers", jsonRequest, "getHotUsers", new APICallback(callback, "getHotUsers", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonElement jsonElement = new JsonParser().parse(extractDataField(response.body().string()));
                        LogDog.INSTANCE.info("getHotUsers jsonE :" + jsonElement.toString());
                        // The data field must be a JSON array. Otherwise getAsJsonArray throws and
                        // no task is posted.
                        JsonArray users = jsonElement.getAsJsonArray();
                        ArrayList<UserModel> userList = new ArrayList<>();
                        ArrayList<String> userIDs = new ArrayList<>();
                        int size = users.size();
                        for (int i = 0; i < size; i++) {
                            JsonElement userElement = users.get(i);
                            UserModel user = gson.getValue().fromJson(userElement.toString(), UserModel.class);
                            // Users without "clanStatus" keep whatever Gson set when it parsed the
                            // same element.
                            if (userElement.getAsJsonObject().has("clanStatus")) {
                                int status = userElement.getAsJsonObject().get("clanStatus").getAsInt();
                                UserModel.ClanStatusType type = UserModel.ClanStatusType.NONE;
                                // The index is checked only against the upper bound. With three
                                // constants, status 2 maps to values()[2], and status 3 or more
                                // falls back to NONE.
                                if (status < UserModel.ClanStatusType.values().length) {
                                    type = UserModel.ClanStatusType.values()[status];
                                }
                                user.setClanStatus(type);
                            }
                            userList.add(user);
                            userIDs.add(user.getUserID());
                        }
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.userList = userList;
                        task.stringList = userIDs;
                        // Only success posts a task. A non-2xx response leaves the callback
                        // uninvoked.
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void getHotUsers(String userID, int offset, int count, GetHotUsersCallback callback) {
        getHotUsersInClan(userID, offset, count, null, callback);
    }

    public static void GuardianBid(Context context, String targetUserID, long bidPrice, final GuardianBidCallback callback) {
        try {

            JSONObject jsonRequest = new JSONObject();
            // The bid is sent as a 32-bit int in the body, while the target user is in the path.
            jsonRequest.put("bidPrice", (int) bidPrice);

            String serverIp = ServerIp.getInstance().getApiUrl();
            String url = serverIp + "api/v1/users/" + targetUserID + "/guardian/bid";
            getInstance().sendSimpleRequest(Method.POST, "sendGuardianBid", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    // The body is parsed as JSON before the status is checked. A failed response
                    // whose body is not a JSON object throws here, before any task is built.
                    JSONObject data = new JSONObject(response.body().string());
                    LogDog.INSTANCE.info("sendGuardianBid data :" + data.toString());
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true);
                        // On success the trace-id response header is passed to the callback
                        // through contentId, defaulting to "".
                        task.contentId = response.header("trace-id", "");
                        mainHandler.post(task);
                    } else {
                        // isNull is also true for a missing key, so an absent errorCode and an
                        // explicit null both give -1.
                        int errorCode = data.isNull("errorCode") ? -1 : data.getInt("errorCode");
                        String msg = data.isNull("errorMessage") ? "" : data.getString("errorMessage");
                        HandleUIThread task = new HandleUIThread(callback, false);
                        task.resultCode = errorCode;
                        task.cacheValue = msg;

                        // A missing errorCode stays at -1, and the server message is then passed
                        // on unchanged. Codes 15 and 16 replace the server text with local
                        // strings. Any other code keeps the server's message in cacheValue.
                        if (errorCode != -1) {
                            if (errorCode == 15) {
                                msg = ApiManager.context.getValue().getString(R.string.game_guardian_bid_fail_message_1);
                            } else if (errorCode == 16) {
                                msg = ApiManager.context.getValue().getString(R.string.game_guardian_bid_fail_message);
                            }

                            task.cacheValue = msg;
                        }
                        this.setUiTask(task);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

    }


    public static void deletePinToToppest(Context context, String streamID, String region, final RequestCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveStreamID", streamID);
            jsonObject.put("region", region);

            String serverIp = ServerIp.getInstance().getApiUrl();
            String url = serverIp + "api/v1/liveStreams/admin/pinToToppest";
            getInstance().sendSimpleRequest(Method.DELETE, "deletePinToToppest", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // Only a successful unpin posts a task. Failures reach the callback only
                        // through APICallback's own handling.
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }


    public static void getI18nTranslation(final GetI18nTranslationCallback callback) {
        // The GET sends an empty JSON object. The endpoint needs no parameters.
        JSONObject jsonObject = new JSONObject();
        String serverIp = ServerIp.getInstance().getApiUrl();
        String url = serverIp + "api/v1/config/i18n";
        getInstance().sendSimpleRequest(Method.GET, "getI18nTranslationObject", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
            @Override
            protected void onError(IOException e) throws Exception {
                // super.onError runs before the failure is logged.
                super.onError(e);
                LogDog.INSTANCE.info("getI18nTranslationObject api falure ");
            }

            private void applyTranslation(boolean isSuccessful, String dataString, GetI18nTranslationCallback callback) {
                try {
                    if (isSuccessful) {
                        JSONObject data = new JSONObject(dataString);
                        LogDog.INSTANCE.info("getI18nTranslationObject object :" + data);
                        HandleUIThread task = new HandleUIThread(callback, true);
                        task.jsonResult = data;
                        mainHandler.post(task);
                    } else {
                        LogDog.INSTANCE.info("getI18nTranslationObject falure :" + dataString);
                        HandleUIThread task = new HandleUIThread(callback, false);
                        task.jsonResult = null;
                        this.setUiTask(task);
                    }
                } catch (Exception e) {
                    Logs.recordException(e);
                }
            }

            @Override
            protected void handleResponse(Response response) throws Exception {
                // The body is read on the callback thread, and only for a successful response. A
                // failure leaves tmpString empty, and the later step sees isSuccessful as false.
                boolean isSuccessful = false;
                String tmpString = "";
                try {
                    isSuccessful = response.isSuccessful();
                    if (isSuccessful) {
                        // An OkHttp response body can be read only once. The string is captured
                        // here so the background work never touches the response.
                        tmpString = response.body().string();
                    }
                } catch (Exception e) {
                    Logs.recordException(e);
                }
                // Final copies are needed because the lambda can only capture effectively final
                // locals.
                final boolean successful = isSuccessful;
                final String dataString = tmpString;
                // Parsing and posting run on an IO coroutine, not inside handleResponse.
                // Exceptions there are recorded by applyTranslation and do not reach APICallback.
                CoroutineExecutor.runIO(() -> applyTranslation(successful, dataString, callback));

            }
        });
    }


    public static void hideLiveStream(final Context context, int streamID, final RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveStreamID", streamID);

            // The callback tag "hide" differs from the request tag "hideLiveStream".
            enqueueApiRequest("hide", jsonObject, "hideLiveStream", new APICallback(callback, "hide", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * This is double-checked locking. The unsynchronized first check keeps later calls lock-free,
     * and the second check inside the lock stops two threads from both constructing.
     */
    public static ApiManager getInstance() {

        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(false);
                }
            }
        }
        return instance;
    }



    /**
     * notif carries pmNotif, sinceId carries totalPoint and resultCode carries the HTTP status on
     * failure.
     */
    public interface SendGiftCallback extends APIManagerCallback {
        void onGiftSent(boolean success, ArrayList<String> newGiftIdList, HashMap<String, GiftMetaModel> giftMetaMap, String notif, String cacheValue, Long sinceId, int resultCode, ErrorResponse errorResponse);
    }

    public interface DeleteLiveStreamCallback extends APIManagerCallback {
        void onLiveStreamDeleted(boolean isRequestOK, String message, LiveModel live);
    }

    /**
     * ResultCode is hasRestreamed on success and 1 on any failure.
     */
    public interface HasRestreamedLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean isRequestOK, String message, int ResultCode);
    }

    public interface GetHotUsersCallback extends APIManagerCallback {
        void onResult(boolean isRequestOK, String message, ArrayList<UserModel> userList);
    }

    /**
     * errorCode is -1 when the server sent none. errorMsg may be replaced by a local string for
     * codes 15 and 16.
     */
    public interface GuardianBidCallback extends APIManagerCallback {
        void onGuardianBid(boolean isSuccess, String ResultCode, int errorCode, String errorMsg);
    }


    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean isRequestOK);
    }


    public interface DeletePostCallback extends APIManagerCallback {
        void onPostDeleted(boolean isRequestOK, String message);
    }

    public interface CreateVoteCallback extends APIManagerCallback {
        void onVoteCreated(boolean result, PollInfoModel model);
    }

    public interface GetI18nTranslationCallback extends APIManagerCallback {
        void onTranslation(boolean result, JSONObject data);
    }


    public interface DismissClanCallback extends APIManagerCallback {
        void onClanDismissed(boolean isRequestOK, String message);
    }

    public interface TriviaLogCallback extends APIManagerCallback {
        void onResult(boolean isRequestOK);
    }

    public static void hidePostAction(String postID, final RequestCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("postID", postID);

            // hidePostAction, hideUserFromLiveAction, hideExplorePicture and deletePost share one
            // pattern. Only a successful response posts a task, and a non-2xx status is left to
            // APICallback.
            enqueueApiRequest("hidePostAction", jsonRequest, "hidePostAction", new APICallback(callback, "hidePostAction", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void hideUserFromLiveAction(final Context context, final String targetUserID, final int hideUserValue, final RequestCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("targetUserID", targetUserID);
            jsonRequest.put("hideUserValue", hideUserValue);

            enqueueApiRequest("hideUserFromLiveAction", jsonRequest, "hideUserFromLiveAction", new APICallback(callback, "hideUserFromLiveAction", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void hideExplorePicture(Context context, String postID, final RequestCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("postID", postID);
            enqueueApiRequest("hideExplorePicture", jsonRequest, "hideExplorePicture", new APICallback(callback, "hideExplorePicture", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deletePost(String postID, final DeletePostCallback callback) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("postID", postID);
            enqueueApiRequest("deletePost", jsonRequest, "deletePost", new APICallback(callback, "deletePost", jsonRequest.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deleteVote(Context context, String pollID, final CreateVoteCallback callback) {
        try {
            // The poll ID goes into both the path and the body.
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/polls/" + pollID;
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("pollID", pollID);
            LogDog.INSTANCE.info("[deleteVote request]: " + jsonRequest);
            getInstance().sendSimpleRequest(Method.DELETE, "deleteVote", jsonRequest, url, new APICallback(callback, url, jsonRequest.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);
                    LogDog.INSTANCE.info("[deleteVote Failure]: " + e.toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read and logged before the status check, so it is consumed on
                    // failure too. Only success posts a task.
                    String dataString = response.body().string();
                    LogDog.INSTANCE.info("[deleteVote response code]: " + response.code());
                    LogDog.INSTANCE.info("[deleteVote response]: " + dataString);
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
