package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.logs.utils.Normal;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.loopj.android.http.AsyncHttpClient;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.fragment.login.model.LoginErrorResponse;
import com.ixberel.media17.model.CommodityInfoModel;
import com.ixberel.media17.model.EnterLiveModel;
import com.ixberel.media17.model.GiftLeaderboardModel;
import com.ixberel.media17.model.GiftLivestreamLeaderBoardModel;
import com.ixberel.media17.model.KeepAliveModel;
import com.ixberel.media17.model.LevelTableModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.api.ApiLogsData;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo;
import com.ixberel.media17.modules.notification.braze.BrazeCustomEvent;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Every call in this class is static, and each result is delivered by posting a HandleUIThread to
 * mainHandler. Each endpoint reuses HandleUIThread's generic fields to carry its own values, so
 * the field names often don't match the data.
 */
@Deprecated
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class ApiManager {

    public interface APIManagerCallback {}
    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean result);
    }

    public interface FollowUserActionCallback extends APIManagerCallback {
        void onFollowUserActionResult(boolean result, String status);
    }
    
    public interface IsPhoneNumberOpenIDPairedCallback extends APIManagerCallback {
        void onPhoneNumberOpenIDPairedResult(boolean result, String status, String errMsgKey, String isPaired);
    }

    public interface IsUserOnLiveStreamCallback extends ApiManager.APIManagerCallback {
        void onUserOnLiveStream(String liveStreamID, String userIsOnLive);
    }

    public interface EnterLiveStreamCallback extends ApiManager.APIManagerCallback {
        void onResult(boolean result, String errMsgKey, int timestamp, String colorCode,
                      int numberOfChunks, String publicIP, String region, EnterLiveModel enterLiveContent, int commodityState,
                      CommodityInfoModel commodityInfoModel, ErrorResponse errorResponse);
    }

    public interface GetHotLiveStreamsCallback extends APIManagerCallback {
        void onResult(boolean result, String errMsgKey,ArrayList<LiveModel> liveList);
    }

    public interface GetLivestreamGiftLeaderboardCallback extends  APIManagerCallback {
        void onGiftLeaderboard(boolean result, GiftLivestreamLeaderBoardModel giftLeaderBoard);
    }

    public interface CreateVoteCallback extends APIManagerCallback {
        void onVoteCreated(boolean result, PollInfoModel pollInfo);
    }

    public interface GetLevelTableCallback extends APIManagerCallback {
        void onLevelTable(boolean result,String errMsgKey,LevelTableModel levelTable);
    }

    // These Koin lazies resolve on first getValue(), so the dependency graph must be started
    // before any request in this class runs.
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    private static final Lazy<Context> appContext = KoinJavaComponent.inject(Context.class);
    private static final Lazy<ILogsManager> logsManager = KoinJavaComponent.inject(ILogsManager.class);
    private static final Lazy<IBrazeWrapper> brazeWrapper = KoinJavaComponent.inject(IBrazeWrapper.class);

    private static AsyncHttpClient asyncHttpClient;
    private static ResponseErrMsgDialogFragment errorDialogFragment;
    private static NormalConfirmDialogFragment confirmDialog;
    private static DatabaseLogic databaseLogic;
    private final Set<Call> activeCalls = new HashSet<>();
    private final boolean enabled;
    private static String pendingTag = "";


    public enum Method {
        GET, POST, DELETE, PATCH
    }
    // Every success path posts here with no null check, so this handler must be assigned before
    // any response arrives.
    static Handler mainHandler;

    // Sends the three fields to the named endpoint isPhoneNumberOpenIDPaired. The status argument
    // is "fail" on a network error, "exception" when parsing fails, and otherwise the server's
    // result string.
    public static void isPhoneNumberOpenIDPaired(String countryCallingCode, String localPhoneNumber,
                                                 String openID, IsPhoneNumberOpenIDPairedCallback callback) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("countryCallingCode", countryCallingCode);
            payload.put("localPhoneNumber", localPhoneNumber);
            payload.put("openID", openID);

            LogDog.INSTANCE.debug("[isPhoneNumberOpenIDPaired] countryCallingCode : " + countryCallingCode + ", localPhoneNumber : " + localPhoneNumber + ", openID : " + openID);
            enqueueApiRequest("isPhoneNumberOpenIDPaired", payload, "isPhoneNumberOpenIDPaired", new APICallback(callback, "isPhoneNumberOpenIDPaired", payload.toString()) {
                @Override
                public void onError(IOException e) {
                    // On a network failure the callback gets result false with status "fail".
                    setUiTask(new HandleUIThread(callback,false,"","fail"));
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // A non-2xx response posts nothing, so the callback never fires.
                    if (response.isSuccessful()) {
                        try {
                            // The reply is JSON whose data field holds an object with result and,
                            // depending on the outcome, isPaired or message.
                            JSONObject jsonE = new JSONObject(extractDataField(response.body().string()));
                            String result = jsonE.getString("result");
                            LogDog.INSTANCE.debug("[R][isPhoneNumberOpenIDPaired] jsonE :" + jsonE.toString());
                            if (result.equals("success")) {
                                String confirmCode = jsonE.getString("isPaired");
                                // The isPaired value travels in confirmCode.
                                HandleUIThread handleUIThread = new HandleUIThread(callback,true,"",result);
                                handleUIThread.confirmCode = confirmCode;
                                mainHandler.post(handleUIThread);
                            } else {
                                String errorMsg = jsonE.getString("message");
                                // Result stays true here because the body parsed; the server's
                                // message is passed as errMsgKey and result carries the server's
                                // status.
                                mainHandler.post(new HandleUIThread(callback,true,errorMsg,result));
                            }
                        } catch (Exception e) {
                            // A missing key or malformed body reports false with status
                            // "exception".
                            mainHandler.post(new HandleUIThread(callback,false,"","exception"));
                        }
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }

    // The keepalive path uses the numeric liveStreamId, and the reason argument is sent as the
    // "mode" field.
    public static void sendViewerKeepalive(String accessToken, String userID,int liveStreamId,
                                           JSONArray rtmpPullInfoArray,int sequenceID,JSONObject networkStatusJSONObj,
                                           int alive,long initDuration,int videoChatState,int reason, APIManagerCallback callback){
        try {
            JSONObject payload = new JSONObject();
            payload.put("accessToken", accessToken);
            payload.put("userID", userID);
            payload.put("networkStatus", networkStatusJSONObj);
            payload.put("initDuration", initDuration);
            payload.put("streamState", alive);
            payload.put("rtmpPullInfos", rtmpPullInfoArray);
            payload.put("videoChatState", videoChatState);
            payload.put("mode", reason);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/lives/" + liveStreamId + "/viewers/alive";
            getInstance().sendSimpleRequest(Method.POST, "sendViewerKeepalive", payload, url, new APICallback(callback, url, payload.toString()) {
                @Override
                public void onError(IOException e) {
                    // A network failure is only logged, and the callback receives nothing.
                    LogDog.INSTANCE.debug("[sendViewerKeepalive] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String str = response.body().string();
                        LogDog.INSTANCE.debug("sendViewerKeepalive data :" + str);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "ok");
                        // The raw body is mapped onto KeepAliveModel, which rides in keepAlive.
                        KeepAliveModel keepAliveModel = gson.getValue().fromJson(str, KeepAliveModel.class);
                        handleUIThread.keepAlive = keepAliveModel;
                        mainHandler.post(handleUIThread);
                    } else {
                        // An error body must be JSON with an integer errorCode; otherwise parsing
                        // throws before any callback.
                        JSONObject json = new JSONObject(response.body().string());
                        LogDog.INSTANCE.debug("[sendViewerKeepalive] json =" + json.toString());
                        int errorCode = json.getInt("errorCode");
                        String errMsgKey = "";
                        // 13 maps to "blocked" and 14 to "live_killed". Any other code reports
                        // failure with an empty key.
                        switch (errorCode) {
                            case 13:
                                errMsgKey = "blocked";
                                break;
                            case 14:
                                errMsgKey = "live_killed";
                                break;
                            default:
                                break;
                        }
                        setUiTask(new HandleUIThread(callback,false,errMsgKey));
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }

    /**
     * 直播結束投票話題
     * @param pollID 投票話題ID
     */
    public static void endVote(Context context, String pollID, CreateVoteCallback callback) {
        try {
            // The poll ID appears both in the PATCH path and in the body.
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/polls/ended/" + pollID;
            JSONObject payload = new JSONObject();
            payload.put("pollID", pollID);

            LogDog.INSTANCE.debug("[endVote request]: " + payload);
            getInstance().sendSimpleRequest(Method.PATCH, "endVote", payload, url, new APICallback(callback, url, payload.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    // Runs the base error handling first, then adds a debug line.
                    super.onError(e);

                    LogDog.INSTANCE.debug("[endVote Failure]: " + e.toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read once before the status check so that both the code and the
                    // text can be logged. A response body can only be consumed once.
                    String str = response.body().string();
                    LogDog.INSTANCE.debug("[endVote response code]: " + response.code());
                    LogDog.INSTANCE.debug("[endVote response]: " + str);

                    // Only success reaches the callback, with the parsed poll in pollInfo.
                    // Failures are only logged.
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        Gson gson = new Gson();
                        PollInfoModel pollEntity = gson.fromJson(str, PollInfoModel.class);
                        handleUIThread.pollInfo = pollEntity;
                        mainHandler.post(handleUIThread);
                    }
                }
            });

        } catch (Exception ignored) {}
    }

    public static  void isUserOnLiveStream(Context context, String theUserID,ApiManager.IsUserOnLiveStreamCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("targetUserID", theUserID);

            // The result fields are passed through HandleUIThread's nickname and channelName.
            enqueueApiRequest("isUserOnLiveStream",jsonObject, "isUserOnLiveStream", new APICallback(callback, "isUserOnLiveStream", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(extractDataField(response.body().string()));
                        String liveStreamID = json.getString("liveStreamID");
                        String userIsOnLive = json.getString("userIsOnLive");
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "", null);
                        // nickname carries liveStreamID.
                        handleUIThread.nickname = liveStreamID;
                        // channelName carries userIsOnLive.
                        handleUIThread.channelName = userIsOnLive;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    // Same as sendViewerKeepalive with mode 0.
    public static void sendViewerKeepaliveWithDefaultMode(String accessToken,String userID,int liveStreamId,
                                                          JSONArray rtmpPullInfoArray,int sequenceID,JSONObject networkStatusJSONObj,
                                                          int alive,long initDuration,int videoChatState,
                                                          APIManagerCallback callback){
        sendViewerKeepalive(accessToken,userID,liveStreamId,rtmpPullInfoArray,sequenceID,
                            networkStatusJSONObj,alive,initDuration,
                            videoChatState,0,callback);
    }

    public static void getLevelTable(GetLevelTableCallback callback) {
        try {
            // A GET sends no parameters, so the payload stays empty.
            JSONObject payload = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/user/levelTable";
            getInstance().sendSimpleRequest(Method.GET, "getLevelTable", payload, url, new APICallback(callback, url, payload.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String str = response.body().string();
                        LogDog.INSTANCE.debug("getLevelTable data :" + str);
                        LevelTableModel levelTableModel = gson.getValue().fromJson(str, LevelTableModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        handleUIThread.levelTable = levelTableModel;
                        mainHandler.post(handleUIThread);

                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }
    // This is shared by enterLiveStream ("/enter") and enterStreamerTool ("/enterStreamerTool").
    // The body is an empty object and no payload string is logged.
    private static void enterLiveStreamAtPath(int liveStreamID,String urlPath,
                                              EnterLiveStreamCallback callback) {
        try {
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/lives/" + liveStreamID + urlPath;
            // Both paths are logged under the task name enterLiveStream.
            getInstance().sendSimpleRequest(Method.POST, "enterLiveStream", new JSONObject(), url, new APICallback(callback, url, null) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body().string());
                        LogDog.INSTANCE.debug("[enterLiveStream] data :" + json.toString());
                        EnterLiveModel enterLiveModel = gson.getValue().fromJson(json.toString(), EnterLiveModel.class);
                        // message, timestamp, colorCode and numberOfChunks are required; if one is
                        // missing, getString or getInt throws and the callback gets nothing.
                        String message = json.getString("message");
                        // streamerRegion is optional and defaults to "none".
                        String region = json.has("streamerRegion") ? json.getString("streamerRegion") : "none"; // 表演者的地區
                        String streamerID = "";
                        // The viewing event gets an empty streamer ID when the model or its
                        // streamer ID is missing.
                        if (enterLiveModel != null && !TextUtils.isEmpty(enterLiveModel.getStreamerID())) {
                            streamerID = enterLiveModel.getStreamerID();
                        }
                        brazeWrapper.getValue().logCustomEvent(new BrazeCustomEvent.StartWatchingStream(String.valueOf(liveStreamID), streamerID));

                        // Field mapping is: pageIndex = timestamp, liveTitle = colorCode, offset =
                        // numberOfChunks, liveId = publicIP, errorMessage = region, pageSize =
                        // commodityState.
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,message);
                        handleUIThread.pageIndex = json.getInt("timestamp");
                        handleUIThread.liveTitle = json.getString("colorCode");
                        handleUIThread.offset = json.getInt("numberOfChunks");
                        // liveId starts empty so that a reply without publicIP still yields a
                        // non-null string.
                        handleUIThread.liveId = "";
                        handleUIThread.errorMessage = region;
                        handleUIThread.enterLive = enterLiveModel;
                        handleUIThread.resultCode = 0;

                        if (json.has("publicIP"))
                            handleUIThread.liveId = json.getString("publicIP");

                        if (json.has("commodityState")) {
                            int commodityState = json.getInt("commodityState");
                            handleUIThread.pageSize = commodityState;

                            // commodityInfo is parsed only when the state equals the SELLING
                            // ordinal and the key is present. With any other state, commodity is
                            // left unset.
                            if (commodityState == CommodityInfoModel.CommodityType.SELLING.ordinal()
                                    && json.has("commodityInfo")) {
                                JSONObject commodityInfoObject = json.getJSONObject("commodityInfo");
                                CommodityInfoModel commodityInfoModel = gson.getValue().fromJson(commodityInfoObject.toString(),CommodityInfoModel.class);
                                handleUIThread.commodity =commodityInfoModel;
                            }
                        }

                        mainHandler.post(handleUIThread);

                    } else {
                        // A 403 reports the captcha message key with resultCode 403. The body is
                        // not read.
                        if (403 == response.code()) {
                            HandleUIThread uiThread = new HandleUIThread(callback,false,"msg_perimeterx_captcha");
                            uiThread.resultCode = 403;
                            setUiTask(uiThread);
                        } else {
                            JSONObject json = new JSONObject(response.body().string());
                            HandleUIThread uiThread = new HandleUIThread(callback,false);
                            ErrorResponse errorResponse;
                            // With no errorCode, the message comes from the body read as
                            // EnterLiveModel, and resultCode keeps its default.
                            if (json.isNull("errorCode")) {
                                EnterLiveModel enterLiveModel = new Gson().fromJson(json.toString(), EnterLiveModel.class);
                                uiThread.cacheValue = enterLiveModel.getMessage();
                            } else {
                                // error json有errorCode有帶displayErrMsg依displayErrMsg分類不在顯示errorMessage
                                errorResponse = new Gson().fromJson(json.toString(), ErrorResponse.class);
                                uiThread.cacheValue = errorResponse.getErrorMessage();
                                // The server's error code becomes resultCode, and the full
                                // ErrorResponse is passed along.
                                uiThread.resultCode = errorResponse.getErrorCode();
                                uiThread.errorResponse = errorResponse;
                                if (errorResponse.getDisplayErrMsg() != null) {
                                    uiThread.cacheValue = errorResponse.getDisplayErrMsg().getKey();
                                }
                            }
                            setUiTask(uiThread);
                        }
                    }
                }
            });

        } catch (Exception ignored) {

        }
    }

    public static void enterLiveStream(int liveStreamID, EnterLiveStreamCallback callback) {
        // Enters as a viewer through the "/enter" path.
        enterLiveStreamAtPath(liveStreamID,"/enter",callback);
    }

    public static void getLiveStreamGiftLeaderboard(Context context, String theUserID, int theLiveStreamID, int offSet, int count, ApiManager.GetLivestreamGiftLeaderboardCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("targetUserID", theUserID);
            jsonObject.put("liveStreamID", theLiveStreamID);
            jsonObject.put("offset", offSet);
            jsonObject.put("count", count);

            // The request is named rather than built from a URL; the server reply's data field
            // holds myPoint, totalPoint, myAnonymousInfo and rank.
            enqueueApiRequest("getLiveStreamGiftLeaderboard",jsonObject, "getLiveStreamGiftLeaderboard", new APICallback(callback, "getLiveStreamGiftLeaderboard", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(extractDataField(response.body().string()));

                        ArrayList<GiftLeaderboardModel> arrayList = new ArrayList<>();
                        GiftLivestreamLeaderBoardModel giftLeaderBoard = new GiftLivestreamLeaderBoardModel();
                        // myPoint and totalPoint must be present; a missing key throws and no
                        // result is posted.
                        giftLeaderBoard.setMyPoint(jsonElement.getAsJsonObject().get("myPoint").getAsInt());
                        giftLeaderBoard.setTotalPoint(jsonElement.getAsJsonObject().get("totalPoint").getAsInt());

                        Gson gson2 = new Gson();
                        AnonymousInfo anonymousInfo = gson2.fromJson(jsonElement.getAsJsonObject().get("myAnonymousInfo"), AnonymousInfo.class);
                        giftLeaderBoard.setMyAnonymousInfo(anonymousInfo);

                        JsonArray jsonArray = jsonElement.getAsJsonObject().get("rank").getAsJsonArray();

                        // An empty rank array yields an empty list, which still reports success.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            GiftLeaderboardModel giftBoard = new GiftLeaderboardModel();
                            giftBoard.setPoint(jsonArray.get(i).getAsJsonObject().get("point").getAsInt());
                            // Each rank entry needs a numeric point and a userInfo object shaped
                            // like UserModel.
                            UserModel userModel = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject().get("userInfo"), UserModel.class);
                            giftBoard.setUserInfo(userModel);

                            arrayList.add(giftBoard);
                        }

                        giftLeaderBoard.setGiftLeaderboardInfo(arrayList);

                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,"");
                        handleUIThread.giftLeaderboard = giftLeaderBoard;
                        mainHandler.post(handleUIThread);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    // Reads the whole body as text and maps it to LoginErrorResponse.
    private static LoginErrorResponse parseLoginError(Response response){
        String readRes = readResponseBody(response);
        return new Gson().fromJson(readRes, LoginErrorResponse.class);
    }

    private static void setToken(String url){
        pendingTag = url;
    }

    // Only error 40001 with a refresh token that has not expired tries a refresh. Every other
    // code, and any exception while checking the token, forces a logout.
    private static void handleTokenError(int errorCode) {
        try {
            if (errorCode == 40001 &&
                    !TokenUtils.isTokenExpired(TokenUtils.getRefreshToken())) {
                AppLogic.getInstance().refreshAccessToken();
            }else {
                AppLogic.getInstance().forceLogout();
            }
        } catch (Exception e) {
            AppLogic.getInstance().forceLogout();
        }
    }

    public static void getLiveStreamsForReview(Context context, String region,
                                               int beforeTime, int count, int modulo, int devisor, GetHotLiveStreamsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("region", region);
            jsonObject.put("beforeTime", beforeTime);
            jsonObject.put("count", count);
            jsonObject.put("modulo", modulo);
            jsonObject.put("devisor", devisor);

            // The data field must be a JSON array; each element is mapped to a LiveModel in order,
            // and an empty array yields an empty list.
            enqueueApiRequest("getLiveStreamsForReview",jsonObject, "getLiveStreamsForReview", new APICallback(callback, "getLiveStreamsForReview", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(extractDataField(response.body().string())).getAsJsonArray();

                        ArrayList<LiveModel> arrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            LiveModel liveModel = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject(), LiveModel.class);
                            arrayList.add(liveModel);
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,"");
                        handleUIThread.liveList = arrayList;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void followUserAction(String theUserID, String theOtherUserID,
                                        ApiManager.FollowUserActionCallback callback) {
        try {
            // The exception is never thrown. It is only passed to the logger.
            Logs.e(new Exception("followUserAction"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", theUserID);
            jsonObject.put("targetUserID", theOtherUserID);

            // Only a 2xx response calls back, with true and a null status. Errors produce no
            // callback.
            enqueueApiRequest("followUserAction",jsonObject, "followUserAction", new APICallback(callback, "followUserAction", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true,"",null);
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    // A DELETE on the shared mute path with an empty body lifts the mute for every clan.
    public static void setAllClanUnMute(Context context,ApiManager.RequestCallback callback) {
        try {
            JSONObject jsonObject  = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/chat/mute";
            getInstance().sendSimpleRequest(Method.DELETE, "setAllClanUnMute", jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        mainHandler.post(handleUIThread);
                    } else {
                        String s = response.body().string();
                        LogDog.INSTANCE.debug("setAllClanUnMute response :" + s);
                        setUiTask(new HandleUIThread(callback,false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }

    // A POST with the duration to the per-clan mute path.
    public static void setClanMuteDuration(Context context,int duration,String clanID,ApiManager.RequestCallback callback) {
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("duration", duration);

            String baseUrl = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.POST, "setClanMuteDuration", jsonObject, baseUrl + "api/v1/chat/mute/" + clanID,
                    new APICallback(callback, baseUrl + "api/v1/chat/mute/" + clanID, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true);
                        mainHandler.post(handleUIThread);
                    } else {
                        setUiTask(new HandleUIThread(callback, false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }

    // A PATCH with the duration to the shared mute path applies it to all clans.
    public static void setAllClanMuteStatus(Context context,int duration,ApiManager.RequestCallback callback) {
        try {
            JSONObject jsonObject  = new JSONObject();
            jsonObject.put("duration", duration);

            String baseUrl = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.PATCH, "setAllClanMuteStatus", jsonObject, baseUrl + "api/v1/chat/mute",
                    new APICallback(callback, baseUrl + "api/v1/chat/mute", jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        mainHandler.post(handleUIThread);
                    } else {
                        String s =  response.body().string();
                        LogDog.INSTANCE.debug("setAllClanMuteStatus response code:" + response.code()+", string :" +s);
                        setUiTask(new HandleUIThread(callback,false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }
    // Posts an empty body to the per-clan unMute path and logs it under the task name
    // setClanUnMute.
    public static void setClanMuteStatus(Context context,String clanID,ApiManager.RequestCallback callback) {
        try {

            JSONObject jsonObject  = new JSONObject();

            String baseUrl = ServerIp.getInstance().getApiUrl();
            getInstance().sendSimpleRequest(Method.POST, "setClanUnMute", jsonObject, baseUrl + "api/v1/chat/unMute/" + clanID,
                    new APICallback(callback, baseUrl + "api/v1/chat/unMute/" + clanID, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback,true);
                        mainHandler.post(handleUIThread);
                    } else {
                        setUiTask(new HandleUIThread(callback,false));
                    }
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }
    // Same entry flow and callback shape as enterLiveStream, through the "/enterStreamerTool"
    // path.
    public static void enterStreamerTool(int liveStreamID, EnterLiveStreamCallback callback) {
        enterLiveStreamAtPath(liveStreamID,"/enterStreamerTool", callback);
    }

    private static void showNetworkErrorToast() {
        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.toast_faild_network_error, 1).show();
    }

    // Shows the same message and duration as showGenericErrorToast.
    private static void showServerErrorToast() {
        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.error_msg_system_error, 0).show();
    }

    private static void showGenericErrorToast() {
        ToastCompat.makeFromResource(Story17Application.getActivity(), R.string.error_msg_system_error, 0).show();
    }

    // Any failure while building or sending the log is swallowed, so logging never affects the
    // request that triggered it.
    private static void sendApiLog(String errMsg, String taskName, String api_params, long duration) {
        try {
            Map map = new HashMap<>();
            map.put("msg", errMsg);
            map.put("api_path", taskName);
            map.put("api_parms", api_params);
            // ts records when the log was built; duration is supplied by the caller.
            map.put("ts", Singleton.getCurrentTimeMillis());
            map.put("duration", duration);
            ApiLogsData data = new ApiLogsData(map, "", ApiLogsData.Category.LOG.toString());
            logsManager.getValue().log(data, Normal.instance);
        } catch (Exception e) {
        }
    }

    // isNull is true for both absent keys and JSON null, so either case leaves the stored setting
    // unchanged. The two keys are applied independently, but a type error in one aborts the rest.
    private static void applyNewbieSettings(Context context,JSONObject json){
        try{
            if (!json.isNull("newbieEnhanceGuidanceStyle"))
                Setting.getUserSetting().setNewbieEnhanceGuidanceStyle(json.getInt("newbieEnhanceGuidanceStyle"));

            if(!json.isNull("newbieGuidanceFocusMissionEnable")){
                Setting.getUserSetting().setNewbieGuidanceFocusMissionEnable(json.getBoolean("newbieGuidanceFocusMissionEnable"));
            }

        }catch (Exception ex){
            LogDog.INSTANCE.error(ex);
        }
    }
}
