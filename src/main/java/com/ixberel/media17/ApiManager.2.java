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
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.loyaltyprogram.datastore.LoyaltyProgramDataStoreManager;
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.koin.java.KoinJavaComponent;

/**
 * Static helpers that each build a JSON body and dispatch it, either by action name through
 * enqueueApiRequest or by full URL through sendRequest. Results reach callbacks as tasks posted to
 * mainHandler, and exceptions raised while building a request are caught inside each method.
 */
@Deprecated
public class ApiManager {
    private static ResponseErrMsgDialogFragment errorDialogFragment;
    private static NormalConfirmDialogFragment confirmDialog;
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.e(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.e(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.e(IdentifyHandler.class);
    private static String cachedValue = "";
    static final Lazy<Gson> gson = KoinJavaComponent.e(Gson.class);
    private static final Lazy<Context> appContext = KoinJavaComponent.e(Context.class);
    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.e(LogEventManager.class);
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.e(GiftLogic.class);
    private static final Lazy<IBrazeWrapper> brazeWrapper = KoinJavaComponent.e(IBrazeWrapper.class);
    static Handler mainHandler;
    private static DatabaseLogic databaseLogic;
    private static final Lazy<IApiResultManager> apiResultManager;
    private final Set<Call> runningCalls = new HashSet<>();
    private final boolean enabled;

    public interface SendGiftCallback extends APIManagerCallback {
        void onGiftSent(boolean success, ArrayList<String> gifIDs, HashMap<String, GiftMetaModel> giftMetaModelMap, String notifText, String contentId, Long giftConsumesAt, int errorCode, ErrorResponse errorResponse);
    }

    public interface promoteTopLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean result);
    }

    public interface RefreshTokenCallback extends APIManagerCallback {
        void onTokenRefreshed(String newAccessToken);
    }

    public interface GetSearchUsersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> users);
    }

    public interface ViewPostCallback extends APIManagerCallback {
        void onPostViewed(boolean success, String message);
    }

    public interface GetCommentsCallback2 extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<CommentModel> comment);
    }

    public interface PublishPostCallback extends APIManagerCallback {
        void onPublishPostResult(boolean success, String message);
    }

    public interface BlockUserActionCallback extends APIManagerCallback {
        void onBlockUserResult(boolean success, String message);
    }

    // get user information
    public interface GetSelfInfoCallback extends APIManagerCallback {
        void onSelfInfo(boolean success, String message, UserModel user);
    }

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean result);
    }

    /**
     * Verbs passed to sendRequest. This class uses POST and PATCH.
     */
    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
    }

    public static void banUser(Context context, String bannedUserID, String inLivestreamID, final RequestCallback callback) {

        try {

            JSONObject body = new JSONObject();
            body.put("bannedUserID", bannedUserID);
            body.put("inLivestreamID", inLivestreamID);
            String url = "banUserAction";
            final String id = url;

            enqueueApiRequest(id, body, url, new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    // Only a successful response posts a task. Other statuses leave the callback
                    // uncalled.
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public static void getComments(String postID, int beforeTime, int count, GetCommentsCallback2 callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("postID", postID);
            body.put("beforeTime", beforeTime);
            body.put("count", count);

            String url = "getComments";
            final String id = url;
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        JsonParser parser = new JsonParser();
                        String bodyString = extractDataField(response.body().string());
                        // The "data" member must be a JSON array. Anything else, including the ""
                        // from extractDataField, throws here.
                        JsonArray jsonArray = parser.parse(bodyString).getAsJsonArray();

                        ArrayList<CommentModel> gsonList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each element is turned back into text and parsed with Gson. A
                            // non-object element throws from getAsJsonObject.
                            String str = jsonArray.get(i).getAsJsonObject().toString();
                            CommentModel model = gson.getValue().fromJson(str, CommentModel.class);
                            gsonList.add(model);
                        }
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.comment2List = gsonList;

                        mainHandler.post(task);
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void searchUsers(String query, int offset, int count, int followingOnly, GetSearchUsersCallback callback) {
        searchUsersInClan(query, offset, count, followingOnly, null, callback);
    }

    public static void publishPost(Context context, String userID, String caption, String userTags, String hashTags, String picture, String video, String type, PublishPostCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("userID", userID);
            body.put("caption", caption);
            body.put("userTags", userTags);
            body.put("hashTags", hashTags);
            // Tagged users, location and reachability are always sent empty, coordinates as 0, and
            // canComment as 1.
            body.put("taggedUsers", "");
            body.put("video", video);
            body.put("picture", picture);
            body.put("locationID", "");
            body.put("locationName", "");
            body.put("latitude", 0);
            body.put("longitude", 0);
            body.put("type", type);
            body.put("canComment", 1);
            body.put("reachability", "");
            String url = "publishPost";
            final String id = url;
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(extractDataField(response.body().string()));
                        // getString throws when "result" is missing. Any value other than
                        // "success" is reported as a failure.
                        if (jsonObject.getString("result").equals("success")) {
                            HandleUIThread task = new HandleUIThread(callback, true, "", null);
                            mainHandler.post(task);
                        } else {
                            HandleUIThread task = new HandleUIThread(callback, false, "", null);
                            mainHandler.post(task);
                        }
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void viewPost(String postsID, ViewPostCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("postsID", postsID);

            String url = "viewPost";
            final String id = url;
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void blockUser(String blockedUserID, BlockUserActionCallback callback) {
        blockUserAction("", blockedUserID, callback);
    }

    public static void searchUsersInClan(String query, int offset, int count, int followingOnly, String clanId, GetSearchUsersCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("query", query);
            body.put("count", count);
            body.put("followingOnly", followingOnly);
            body.put("offset", offset);
            // clanID is sent only when given. searchUsers passes null, so a plain search omits the
            // field.
            if (clanId != null) {
                body.put("clanID", clanId);
            }

            String baseUrl = ServerIp.getInstance().getApiHost();
            // This call sends the full legacy URL through sendRequest, while the id stays the
            // short name "getSearchUsers".
            final String url = baseUrl + "api/v1/legacy/getSearchUsers";
            final String id = "getSearchUsers";
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser parser = new JsonParser();
                        String bodyString = extractDataField(response.body().string());
                        JsonElement jsonE = parser.parse(bodyString);
                        LogDog.INSTANCE.info("getSearchUsers jsonE :" + jsonE.toString());
                        JsonArray jsonArray = jsonE.getAsJsonArray();
                        ArrayList<UserModel> gsonList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            UserModel model = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject(), UserModel.class);
                            gsonList.add(model);
                        }
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.userList = gsonList;
                        mainHandler.post(task);
                    }
                }
            };

            getInstance().sendRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }
    // 按讚

    public static void reactToLiveStream(int livestreamID, int type, promoteTopLiveStreamCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("liveStreamID", livestreamID);
            body.put("type", type);

            String baseUrl = ServerIp.getInstance().getApiHost();
            String url = baseUrl + "api/v1/lives/" + livestreamID + "/reacts";
            final String id = "reactMsg";
            // The callback is labelled with the .../reactMsg path, while the request itself is
            // posted to .../reacts.
            APICallback apiCallback = new APICallback(callback, baseUrl + "api/v1/lives/" + livestreamID + "/reactMsg", body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // Only a successful response is posted. Other statuses leave the callback
                        // uncalled.
                        HandleUIThread task = new HandleUIThread(callback, true);
                        mainHandler.post(task);
                    }
                }

                @Override
                public void onError(IOException e) {
                }
            };

            getInstance().sendRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void viewVod(Context context, String vodID, RequestCallback callback) {
        try {

            String baseUrl = ServerIp.getInstance().getApiHost();
            JSONObject body = new JSONObject();
            String url = baseUrl + "api/v1/vods/" + vodID + "/view";
            final String id = "viewVod";
            LogDog.INSTANCE.info("[viewVOD] request:" + url);
            // The outcome is only logged. No task is posted, so the callback never receives a
            // result from this method.
            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        LogDog.INSTANCE.info("[viewVOD] success");
                    } else {
                        LogDog.INSTANCE.info("[viewVOD] failed: " + response.h());
                    }
                }
            };

            getInstance().sendRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void blockUserAction(String streamerID, String blockedUserID, BlockUserActionCallback callback) {
        try {
            JSONObject body = new JSONObject();
            // streamerID is omitted when null or empty. blockUser passes "", so a plain block
            // sends only blockedUserID.
            if (!TextUtils.isEmpty(streamerID)) {
                body.put("streamerID", streamerID);
            }
            body.put("blockedUserID", blockedUserID);

            final String url = "blockUserAction";

            final String id = "blockUserAction";

            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            };

            enqueueApiRequest(id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the "data" member of the response envelope as text, which callers parse again as an
     * array or an object. Never returns null: out of memory, a missing "data" member, or a body
     * that is not a JSON object all give "".
     */
    static String extractDataField(String responseString) {
        try {
            JSONObject rootObject = new JSONObject(responseString);
            return rootObject.getString("data");
        } catch (OutOfMemoryError ex) {
            return "";
        } catch (JSONException ex1) {
            // Second attempt through JSONTokener with a cast to JSONObject. Any failure here,
            // including a top-level array, is logged and falls through to "".
            try {
                JSONObject rootObject2 = (JSONObject) new JSONTokener(responseString).nextValue();
                return rootObject2.getString("data");
            } catch (Exception ex2) {
                LogDog.INSTANCE.logThrowable(ex2);
            }
        }
        return "";
    }

    public static void getSelfInfo(String lastTime, GetSelfInfoCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("profileDisplayInfo", 1);

            LogDog.INSTANCE.info("[getSelfInfo] sent :" + json.toString());

            String baseUrl = getApiUrl("api/v1");
            String url = baseUrl + "/legacy/getSelfInfo";
            final String id = "getSelfInfo";

            APICallback apiCallback = new APICallback(callback, url, json.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JsonParser parser = new JsonParser();
                        String bodyString = extractDataField(response.body().string());
                        JsonElement jsonE = parser.parse(bodyString);

                        UserModel model = gson.getValue().fromJson(jsonE.getAsJsonObject(), UserModel.class);
                        Setting.getUserSetting().setUserId(model.getUserID());

                        Setting.getUserSetting().setOpenId(model.getOpenID());
                        Setting.getUserSetting().setLevel(model.getLevel());
                        Setting.getUserSetting().setEmailVerified(model.isEmailVerified());
                        // A missing programInfo clears the stored program ID to "" rather than
                        // keeping an earlier one.
                        if (model.getProgramInfo() != null) {
                            Setting.getUserSetting().setProgramId(model.getProgramInfo().getProgramID());
                        } else {
                            Setting.getUserSetting().setProgramId("");
                        }
                        // Wrapped on its own so a failure storing the M level info is logged and
                        // recorded without stopping the remaining settings.
                        try {
                            Setting.getUserSetting().setMLevelInfo(model.getMLevelInfo());
                        } catch (Exception ex) {
                            LogDog.INSTANCE.logThrowable(ex);
                            Logs.recordException(ex);
                        }

                        String region = model.getRegion();
                        // Region and the contract flag are written only when a region is present.
                        // An empty region keeps both previous values.
                        if (!TextUtils.isEmpty(region)) {
                            Setting.getUserSetting().setRegion(region);
                            Setting.getUserSetting().setHasContract(model.getContract() != null);
                        }
                        Setting.getUserSetting().setIsAdmin(model.getIsAdmin());
                        Setting.getUserSetting().setRegisterTime(model.getRegisterTime());
                        databaseLogic.putAppSetting("ENTER_ANI_STATE", model.getEnterAnimationState());
                        Setting.getAppSetting().setEnterNotifState(model.getEnterNotifState());
                        Setting.getUserSetting().setNewbieDisplayAllGiftTabsToast(model.isNewbieDisplayAllGiftTabsToast());
                        // Invisible mode is on only when mLevelInfo exists and reports it. Without
                        // invisibleInfo, the stored start and end times stay as they were.
                        databaseLogic.setInvisibleStatusEnabled(model.getMLevelInfo() != null && model.getMLevelInfo().isInvisible());
                        if (model.getInvisibleInfo() != null) {
                            int invisibleStatusStartTime = model.getInvisibleInfo().getStartTime();
                            databaseLogic.setInvisibleStatusStartTime(invisibleStatusStartTime);
                            int invisibleStatusEndTime = model.getInvisibleInfo().getEndTime();
                            databaseLogic.setInvisibleStatusEndTime(invisibleStatusEndTime);
                        }
                        Setting.getAppSetting().setHasCommodity(model.isHasCommodity());
                        Setting.getUserSetting().setShowAllPointToLeaderboard(model.isShowAllPointToLeaderboard());

                        // The loyalty data store is built only for its construction, since the
                        // instance is not kept. Without gloryroadInfo it gets glory road level 1
                        // and point 0.
                        new LoyaltyProgramDataStoreManager(SelfLoyaltyProgramDataStore.getInstance(), model.getLoyaltyInfoList(), model.getLevel(), model.getGloryRoadMode(), (model.getGloryroadInfo() != null ? model.getGloryroadInfo().getLevel() : 1), (model.getGloryroadInfo() != null ? model.getGloryroadInfo().getPoint() :  0), model.getGloryroadStreamer());

                        // braze
                        if (!TextUtils.isEmpty(model.getUserID())) {
                            // Analytics and Braze identities switch only for a non-empty user ID,
                            // so an empty ID keeps the previous user.
                            logEventManager.getValue().setUserId(model.getUserID());
                            brazeWrapper.getValue().changeUser(model.getUserID());
                        }

                        // Levels 5–19 log level5, 20–30 log level20, and 31 and above log level31.
                        // Below 5 nothing is logged. This runs on every successful fetch, so the
                        // same milestone can be logged again.
                        if (model.getLevel() >= 5 && model.getLevel() <= 19) {
                            LogEventUtil.logLevelMilestone("level5");
                        } else if (model.getLevel() >= 20 && model.getLevel() <= 30) {
                            LogEventUtil.logLevelMilestone("level20");
                        } else if (model.getLevel() >= 31) {
                            LogEventUtil.logLevelMilestone("level31");
                        }

                        try {
                            // String.valueOf on the JsonElement yields its JSON text, so only a
                            // bare number parses. For example, 1500000000 is stored. A quoted
                            // "1500000000", a missing field (text "null") or a value above
                            // Integer.MAX_VALUE throws, is only logged, and leaves the stored raw
                            // time unchanged.
                            Setting.getUserSetting().setRawRegisterTime(Integer.valueOf(String.valueOf(jsonE.getAsJsonObject().get("registerTime"))));
                        } catch (Exception e) {
                            LogDog.INSTANCE.logThrowable(e);
                        }

                        Setting.getUserSetting().setAgeVerificationStatus(model.getAgeVerificationStatus());
                        Setting.getUserSetting().setUserRegisterTime(model.getRegisterTime());
                        Setting.getUserSetting().setRegisterRegion(model.getRegisterRegion());
                        // Server state 0 maps to enabled: 0 gives true, any other value gives
                        // false.
                        Setting.getAppSetting().setPushNotificationEnabled(model.getPushNotificationState() == 0); // API return push state, we need to transfer
                        // Only 1 counts as approved. Any other value is stored as false.
                        Setting.getUserSetting().setEmailApproval(model.getEmailApproval() == 1);
                        Setting.getUserSetting().setParentalConsent(model.getIsParentalConsent());
                        Setting.getUserSetting().setBirthday(model.getBirthday());

                        // Posted only after every setting above is written, so a listener reading
                        // Setting sees the new values.
                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.user = model;
                        mainHandler.post(task);
                    }
                }
            };

            getInstance().sendRequest(Method.POST, id, json, url, apiCallback);
        } catch (Exception ex) {
            LogDog.INSTANCE.logThrowable(ex);
        }
    }

    public static void markGiftRead(long boxId, int readed, RequestCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("read", readed);

            String baseUrl = ServerIp.getInstance().getApiHost();
            String url = baseUrl + "api/v1/gift/giftbox/" + boxId;
            final String id = "readGift_v2";

            APICallback apiCallback = new APICallback(callback, url, json.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read before the status check so failures are logged with it too.
                    // Either way it is consumed here.
                    String byodStr = response.body().string();
                    LogDog.INSTANCE.info("[readGift_v2] response=" + response.h() + ", bodyStr=" + byodStr);
                    if (response.isSuccessful()) {

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        mainHandler.post(task);
                    }
                }
            };

            // Sent as PATCH on the gift box, with the readed argument carried as "read".
            getInstance().sendRequest(Method.PATCH, id, json, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    public static void voteGift(int livestreamID, String groupCallID, String targetUserID, String giftID, SendGiftCallback callback) {

        // Gifting to oneself is refused up front. The method returns before building a request,
        // and the callback is never invoked.
        if (!AppLogic.getInstance().checkNotSelfTarget(appContext.getValue(), targetUserID)) {
            return;
        }

        try {
            JSONObject body = new JSONObject();
            // srcID is sent as a string even though livestreamID is an int, e.g. 42 becomes "42".
            body.put("srcID", livestreamID + "");
            body.put("srcType", 1);
            body.put("giftID", giftID);
            body.put("groupCallID", groupCallID);
            body.put("withLuckyDraw", false);

            String baseUrl = ServerIp.getInstance().getApiHost();
            String url = baseUrl + "api/v1/lives/" + livestreamID + "/voteGift";
            final String id = "voteGift";

            APICallback apiCallback = new APICallback(callback, url, body.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);

                    LogDog.INSTANCE.info("[voteGift] failure ");
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // With no body there is nothing to parse, so neither branch runs and the
                    // callback is not called.
                    ResponseBody response_body = response.body();

                    if (response_body == null)
                        return;

                    // The body is read into a string once, before the status check, because both
                    // branches need it and a ResponseBody can be consumed only once.
                    String bodyString = response_body.string();

                    LogDog.INSTANCE.info("[voteGift] : " + bodyString);

                    if (response.isSuccessful()) {
                        ArrayList<String> orignGiftIDsSendSucess = new ArrayList<>();
                        // This reply is read at the top level, not through extractDataField.
                        final JSONObject object = new JSONObject(bodyString);
                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // either case leaves the ID list empty.
                        if (!object.isNull("giftIDs")) {
                            JSONArray giftIDsArray = object.getJSONArray("giftIDs");
                            for (int i = 0; i < giftIDsArray.length(); i++) {
                                String giftId = giftIDsArray.getString(i);
                                orignGiftIDsSendSucess.add(giftId);
                            }
                        }

                        // opt returns null when the key is absent. Otherwise the value is
                        // re-serialized and parsed by Gson as a list of GiftMetaModel.
                        Object giftMetas = object.opt("giftMetas");
                        HashMap<String, GiftMetaModel> map = new HashMap<>();
                        if (giftMetas != null) {
                            ArrayList<GiftMetaModel> giftMetaModels = gson.getValue().fromJson(giftMetas.toString(), new TypeToken<ArrayList<GiftMetaModel>>() {
                            }.getType());
                            if (giftMetaModels != null)
                                for (int i = 0; i < giftMetaModels.size(); i++) {
                                    GiftMetaModel model = giftMetaModels.get(i);
                                    // Keyed by target gift ID, so when two entries share an ID the
                                    // later one wins.
                                    map.put(model.getTargetGiftID(), model);
                                }
                        }

                        // optString gives "" for a missing key, so the text passed on is never
                        // null.
                        String giftId = object.optString("pmNotif");
                        giftId = giftId != null ? giftId : "";

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.giftIds = orignGiftIDsSendSucess;
                        task.giftMetaMap = map;
                        task.giftId = giftId;
                        // The trace-id response header becomes the content ID, or "" when the
                        // server sends none.
                        task.contentId = response.header("trace-id", "");
                        mainHandler.post(task);
                    } else {
                        // The error body is read as an ErrorResponse, and its message and code are
                        // copied onto the failure task.
                        ErrorResponse errorResponse = new Gson().fromJson(bodyString, ErrorResponse.class);

                        HandleUIThread task = new HandleUIThread(callback, false, errorResponse.getErrorMessage());

                        task.resultCode = errorResponse.getErrorCode();
                        task.errorResponse = errorResponse;
                        setUiTask(task);
                    }
                }
            };

            getInstance().sendRequest(Method.POST, id, body, url, apiCallback);
        } catch (Exception ex) {
        }
    }

    /**
     * Gson returns null for a null string, so this yields null when the body could not be read.
     */
    private static ErrorResponse parseErrorResponse(Response response) {
        String bodyStr = readResponseBody(response);
        return new Gson().fromJson(bodyStr, ErrorResponse.class);
    }

    public static void recoverPost(Context context, String recoverUserId, RequestCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("targetUserID", recoverUserId);
            String url = "recoverPostAction";
            final String id = url;

            // The request goes to "recoverPost", while the id and the callback label both use
            // "recoverPostAction".
            enqueueApiRequest(id, body, "recoverPost", new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public static void cancelAllRequests() {
        if (okHttpClient != null && okHttpClient.getValue().m() != null) {
            okHttpClient.getValue().m().a();
        }
    }

    private static String readResponseBody(Response response) {
        try {
            if (response == null)
                return null;

            BufferedSource source = response.body().source();
            // Requesting Long.MAX_VALUE bytes makes okio pull the whole body into its buffer,
            // stopping early only when the stream ends.
            source.request(Long.MAX_VALUE); // Buffer the entire body.

            // Reading from a clone of the buffer leaves the buffered bytes in place, so the body
            // can still be consumed afterwards. UTF-8 is assumed whatever the response declares.
            return source.buffer().clone().readString(Charset.forName("UTF-8"));
        } catch (IOException e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    public static void refreshToken(Context context, RefreshTokenCallback callback) {
        try {
            JSONObject body = new JSONObject();
            String url = "refreshToken";
            final String id = url;

            enqueueApiRequest(id, body, url, new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String bodyString = extractDataField(response.body().string());

                        JSONObject jsonObject = new JSONObject(bodyString);
                        // The new token is read from "accessToken" inside "data". A missing key
                        // throws before any callback is posted.
                        String newToken = jsonObject.getString("accessToken");
                        HandleUIThread task = new HandleUIThread(callback, newToken);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * 取消自己的追蹤請求
     *
     * @param targetUserID 對方的id
     */
    public static void cancelFollowRequests(String targetUserID, RequestCallback callback) {
        try {

            // This exception is created only to be recorded, never thrown, so every call leaves an
            // entry in the exception log.
            Exception ex1 = new Exception("cancelFollowRequests");
            Logs.recordException(ex1);

            JSONObject body = new JSONObject();
            body.put("targetUserID", targetUserID);
            String url = "cancelFollowRequests";
            final String id = url;

            enqueueApiRequest(id, body, url, new APICallback(callback, url, body.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(task);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
}
