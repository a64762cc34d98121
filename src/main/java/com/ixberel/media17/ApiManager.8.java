package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.activity.MaintenanceActivity;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.fragment.login.model.LoginErrorResponse;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.OverviewIncomeModel;
import com.ixberel.media17.model.PostModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

@Deprecated
public class ApiManager {

    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
    }

    static Handler mainHandler;
    private static DatabaseLogic databaseLogic;
    private final boolean enabled;
    private static ResponseErrMsgDialogFragment errorDialogFragment;
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    private static String token = "";
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);

    private static final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private static final Lazy<IBrazeWrapper> brazeWrapper = KoinJavaComponent.inject(IBrazeWrapper.class);

    public interface GetNotifCallback extends APIManagerCallback {
        void onResult(boolean isOK, String error, ArrayList<NotifiModel> notifis);
    }

    public interface LoginActionCallback extends APIManagerCallback {
        void onLoggedIn(boolean bSuccess, String error, UserModel _user, Long cursor, Long deleteTime, String phoneNumber);
    }

    public interface BlockUserActionCallback extends APIManagerCallback {
        void onBlockUserResult(boolean bSuccess, String error);
    }

    public interface GetOverviewIncome extends APIManagerCallback {
        void onOverviewIncome(boolean bSuccess, OverviewIncomeModel overviewIncome);
    }

    public interface GetFriendSuggestionCallback extends APIManagerCallback {
        void onResult(boolean isOK, String error, ArrayList<UserModel> users);
    }

    public interface LoginAction2Callback extends APIManagerCallback {
        void onLoggedIn2(boolean bSuccess, String error, UserModel _user, Long cursor, Long deleteTime, String phoneNumber);
    }

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean isOK);
    }

    public interface GetStreamMuteCallback extends APIManagerCallback {
        void onResult(boolean isOK);
    }

    private final Set<Call> activeCalls = new HashSet<>();

    public static void freezeUser(Context context, String freezedUserID, String inLivestreamID, final RequestCallback responseCallback) {
        try {

            JSONObject requestBody = new JSONObject();
            requestBody.put("freezedUserID", freezedUserID);
            requestBody.put("inLivestreamID", inLivestreamID);

            enqueueApiRequest(
                    "freezeUserAction",
                    requestBody,
                    "freezeUserAction",
                    new APICallback(responseCallback, "freezeUserAction", requestBody.toString()) {
                        @Override
                        protected void handleResponse(Response response) {
                            if (response.isSuccessful()) {
                                mainHandler.post(new HandleUIThread(responseCallback, true, "", null));
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    private static Long getLongOrDefault(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getLong(key);
        } catch (Exception err) {
            return 0L;
        }
    }

    private static void bindAdvertisingIdToken() {
        identifyHandler.getValue().getAdvertisingId().observe(token -> setToken(token));
    }

    public static void setStreamMute(Context context, int liveStreamID, boolean isMute, GetStreamMuteCallback responseCallback) {
        try {
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/lives/" + liveStreamID + "/mute";
            JSONObject requestBody = new JSONObject();
            requestBody.put("liveStreamID", liveStreamID);

            if (isMute) {
                ApiManager.getInstance().sendSimpleRequest(
                        ApiManager.Method.POST,
                        "setStreamingMute",
                        requestBody,
                        url,
                        new APICallback(null, url, requestBody.toString()) {
                            @Override
                            protected void handleResponse(Response response) throws Exception {
                                LogDog.instance.warn("[setStreamingMute - post] response code: " + response.code());
                                responseCallback.onResult(response.isSuccessful());
                            }
                        });
            } else {
                ApiManager.getInstance().sendSimpleRequest(
                        ApiManager.Method.DELETE,
                        "setStreamingMute",
                        requestBody,
                        url,
                        new APICallback(null, url, requestBody.toString()) {
                            @Override
                            public void onError(IOException e) {
                                LogDog.instance.info("[DeleteRequest] request = " + getCall().toString());
                                responseCallback.onResult(false);
                            }

                            @Override
                            protected void handleResponse(Response response) throws Exception {
                                LogDog.instance.warn("[setStreamingMute - delete] response code: " + response.code());
                                responseCallback.onResult(response.isSuccessful());
                            }
                        });
            }
        } catch (Exception err) {
            LogDog.instance.logThrowable(err);
        }
    }

    private static String buildApiUrl(String path) {
        return ServerIp.getInstance().getApiUrl() + path;
    }

    public static void likeClip(String clipID, final RequestCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            String urlString = buildApiUrl("api/v1/clips/" + clipID + "/like");

            LogDog.instance.info("[likeClip] request:" + urlString);
            ApiManager.getInstance().sendSimpleRequest(
                    ApiManager.Method.POST,
                    "likeClip",
                    needData,
                    urlString,
                    new APICallback(responseCallback, urlString, needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String data = response.body().string();
                                LogDog.instance.info("[likeClip] response:" + data);
                                mainHandler.post(new HandleUIThread(responseCallback, true, ""));
                            } else {
                                LogDog.instance.info("[likeClip] failed: " + response.code());
                                setUiTask(new HandleUIThread(responseCallback, false, response.message()));
                            }
                        }
                    });
        } catch (Exception err) {
        }
    }

    public static void setVoiceMessageStatus(Context context, String voiceMessageID, int read, final RequestCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("read", read);

            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/voiceMessages/" + voiceMessageID;

            ApiManager.getInstance().sendSimpleRequest(
                    ApiManager.Method.PATCH,
                    "setVoiceMessageStatus",
                    needData,
                    urlString,
                    new APICallback(responseCallback, urlString, needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread runnable = new HandleUIThread(responseCallback, true);
                                mainHandler.post(runnable);
                            } else {
                                String data = response.body().string();
                                LogDog.instance.info("setAllClanMuteStatus response code:" + response.code() + ", string :" + data);
                                setUiTask(new HandleUIThread(responseCallback, false));
                            }
                        }
                    });
        } catch (Exception err) {
            LogDog.instance.logThrowable(err);
        }
    }

    public static void likeLivestreamBatchUpdate(Context context, String lastLikeUserID, int liveStreamID, int totalLikeCount) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("userID", lastLikeUserID);
            needData.put("liveStreamID", liveStreamID);
            needData.put("likeCount", totalLikeCount);

            enqueueApiRequest(
                    "likeLivestreamBatchUpdate",
                    needData,
                    "likeLivestreamBatchUpdate",
                    new APICallback(null, "likeLivestreamBatchUpdate", needData.toString()) {

                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            response.isSuccessful();
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    static void dispatchErrorResponse(Response response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            int errorCode = jsonObject.getInt("errorCode");

            // error code 31 has its own handling, any other code gets the generic one
            if (errorCode == 31) {
                mainHandler.post(() -> showNetworkErrorToast());
            } else {
                mainHandler.post(() -> showGenericErrorToast());
            }
        } catch (Exception err) {
            mainHandler.post(ApiManager::showServerErrorToast);
        }
    }

    public static void getNotifications(Context mContext, int cursor, int count, final GetNotifCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("beforeTime", cursor);
            needData.put("count", count);

            enqueueApiRequest(
                    "getNotif",
                    needData,
                    "getNotif",
                    new APICallback(responseCallback, "getNotif", needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String data = response.body().string();
                                String dataString = extractDataField(data);

                                JsonParser parser = new JsonParser();
                                JsonElement root = parser.parse(dataString);
                                JsonArray array = root.getAsJsonArray();
                                LogDog.instance.error("getNotif " + root);

                                ArrayList<NotifiModel> notifis = new ArrayList<>();

                                for (int i = 0; i < array.size(); i++) {
                                    NotifiModel notifi = new NotifiModel();

                                    UserModel finalChatUser = gson.getValue().fromJson(array.get(i).getAsJsonObject().getAsJsonObject("friendUserInfo"), UserModel.class);
                                    notifi.setUser(finalChatUser);
                                    if (notifi.getUser() == null) {
                                        throw new NullPointerException("No User");
                                    }

                                    JsonObject postInfoObject = array.get(i).getAsJsonObject().getAsJsonObject("postInfo");
                                    if (postInfoObject != null) {
                                        PostModel model = new PostModel();
                                        model.setUser(gson.getValue().fromJson(postInfoObject.getAsJsonObject("userInfo"), UserModel.class));

                                        model.setPostID(postInfoObject.get("postID").getAsString());
                                        model.setUserid(postInfoObject.get("userID").getAsString());
                                        model.setCaption(postInfoObject.get("caption").getAsString());

                                        model.setTimestamp(postInfoObject.get("timestamp").getAsInt());
                                        model.setVideo(postInfoObject.get("video").getAsString());
                                        model.setType(postInfoObject.get("type").getAsString());
                                        model.setTotalRevenue(postInfoObject.get("totalRevenue").getAsFloat());
                                        model.setLikeCount(postInfoObject.get("likeCount").getAsLong());
                                        model.setViewCount(postInfoObject.get("viewCount").getAsLong());
                                        model.setPicture(postInfoObject.get("picture").getAsString());
                                        model.setIsLiked(postInfoObject.get("liked").getAsInt());

                                        PostModel sharedPost = gson.getValue().fromJson(postInfoObject.getAsJsonObject("sharedPost"), PostModel.class);
                                        model.setSharedPost(sharedPost);

                                        notifi.setPost(model);
                                    }

                                    notifi.setPostID(array.get(i).getAsJsonObject().get("postID").getAsString());
                                    notifi.setFriendUserID(array.get(i).getAsJsonObject().get("friendUserID").getAsString());
                                    notifi.setType(array.get(i).getAsJsonObject().get("type").getAsString());
                                    notifi.setTimestamp(array.get(i).getAsJsonObject().get("timestamp").getAsInt());
                                    notifi.setIsRead(array.get(i).getAsJsonObject().get("isRead").getAsInt());
                                    notifi.setCommentID(array.get(i).getAsJsonObject().get("commentID").getAsString());

                                    notifis.add(notifi);
                                }

                                HandleUIThread runnable = new HandleUIThread(responseCallback, true, "");
                                runnable.notifList = notifis;
                                mainHandler.post(runnable);
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    public static void loginAction(Context context, String openID, String pwd, boolean isForceLogin, final LoginActionCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("openID", openID);
            needData.put("reactivateAccount", isForceLogin);
            needData.put("password", Singleton.md5Hex(pwd));
            String afID = AppsFlyerLib.getInstance().getAppsFlyerUID(Story17Application.getGlobalApplication());
            if (!TextUtils.isEmpty(afID)) {
                needData.put("appsflyerID", afID);
            } else {
                needData.put("appsflyerID", "");
            }


            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/auth/loginAction";

            ApiManager.getInstance().sendApiRequest(
                    ApiManager.Method.POST,
                    "loginAction",
                    "loginAction",
                    needData,
                    urlString,
                    true,
                    new APICallback(responseCallback, "loginAction", needData.toString()) {

                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {

                                String data = response.body().string();
                                String dataString = extractDataField(data);

                                JSONObject jsonObject = new JSONObject(dataString);
                                LogDog.instance.info("[loginAction] message : " + jsonObject.optString("message"));
                                String message = jsonObject.getString("message");
                                if (message.equals("ok")) {
                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "success")
                                            .build());

                                    TokenUtils.setToken(jsonObject.getString("accessToken"));
                                    TokenUtils.setRefreshToken(jsonObject.optString("jwtAccessToken"));
                                    TokenUtils.setAccessToken(jsonObject.optString("refreshToken"));
                                    String dynamicLinkRegion = "";
                                    databaseLogic.putAppSetting("KEY_DYNAMIC_LINK_REGION", dynamicLinkRegion);
                                    ApiClient.getInstance().resetInstance();

                                    if (!jsonObject.isNull("abtestNewbieFocus")) {
                                        Setting.getUserSetting().setAbtestNewbieFocus(jsonObject.getString("abtestNewbieFocus").equals("b"));
                                    } else {
                                        Setting.getUserSetting().setAbtestNewbieFocus(false);
                                    }

                                    if (!jsonObject.isNull("abtestNewbieGuide")) {
                                        Setting.getUserSetting().setAbtestNewbieGuide(jsonObject.getString("abtestNewbieGuide").equals("a"));
                                    }

                                    applyNewbieSettings(ApiManager.context.getValue(), jsonObject);
                                    saveUserSettings(jsonObject.getJSONObject("userInfo"));

                                    UserModel resultUser = gson.getValue().fromJson(jsonObject.getJSONObject("userInfo").toString(), UserModel.class);
                                    String userID = "";
                                    if (resultUser != null) {
                                        userID  = resultUser.getUserID();
                                    }
                                    brazeWrapper.getValue().setExternalId(userID);
                                    HandleUIThread runnable = new HandleUIThread(responseCallback, true, message);
                                    DatabaseLogic.getSharedInstance().putDeviceSetting("done_register_onboard_" + userID, jsonObject.optBoolean("showRecommend"));

                                    runnable.user = resultUser;
                                    mainHandler.post(runnable);
                                } else {
                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "failed")
                                            .build());
                                    mainHandler.post(new HandleUIThread(responseCallback, true, message, null));
                                }

                            } else {
                                GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                        .prefix("none")
                                        .component(ComponentType.LOGIN.getValue(), "failed")
                                        .build());
                                HandleUIThread runnable;
                                if (response.code() == 521) {
                                    Intent backIntent = new Intent(context, MaintenanceActivity.class);
                                    backIntent.putExtra(MaintenanceActivity.keySystemOverload, true);
                                    context.startActivity(backIntent);

                                    runnable = new HandleUIThread(responseCallback, false, "system_overload");
                                } else if (420 == response.code()) {
                                    LoginErrorResponse errorResponse = parseLoginError(response);
                                    if (errorResponse != null && errorResponse.getErrorCode() == 35) {
                                        runnable = new HandleUIThread(responseCallback, false, "msg_generic_dialog_display");
                                    } else if (errorResponse != null && errorResponse.getErrorCode() == 41) {
                                        runnable = new HandleUIThread(responseCallback, false, "cannot_login_due_to_user_be_banned");
                                        runnable.cursor = errorResponse.getOpenID();
                                        runnable.timestamp = errorResponse.getDeleteTime();
                                        runnable.expireTime = errorResponse.getPermanentlyDeleteTime();
                                    } else {
                                        runnable = new HandleUIThread(responseCallback, false, "msg_unknown_error");
                                    }
                                } else if (403 == response.code()) {
                                    runnable = new HandleUIThread(responseCallback, false, "msg_perimeterx_captcha");
                                } else {
                                    runnable = new HandleUIThread(responseCallback, false, "msg_unknown_error");
                                }

                                setUiTask(runnable);
                            }
                        }
                    });

        } catch (Exception err) {
        }
    }

    public static void getOverviewIncome(Context mContext, final GetOverviewIncome responseCallback) {
        try {
            JSONObject needData = new JSONObject();

            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/users/" + Setting.getUserSetting().getUserId() + "/activities/income/overview";
            ApiManager.getInstance().sendSimpleRequest(
                    ApiManager.Method.GET,
                    "getOverviewIncome",
                    needData,
                    urlString,
                    new APICallback(responseCallback, urlString, needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                JSONObject jsonObject = new JSONObject(response.body().string());

                                OverviewIncomeModel model = gson.getValue().fromJson(jsonObject.toString(), OverviewIncomeModel.class);

                                HandleUIThread runnable = new HandleUIThread(responseCallback, true);
                                runnable.overviewIncome = model;
                                mainHandler.post(runnable);
                            }
                        }

                        @Override
                        public void onError(IOException e) {

                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    public static void loginAction2(Context context, JSONObject requestBody, final LoginAction2Callback responseCallback) {
        try {
            String urlString = ServerIp.getInstance().getApiUrl() + "api/v1/auth/loginAction2";
            ApiManager.getInstance().sendApiRequest(
                    ApiManager.Method.POST,
                    "loginAction2",
                    "loginAction2",
                    requestBody,
                    urlString,
                    true,
                    new APICallback(responseCallback, "loginAction2", requestBody.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String rawData = response.body().string();
                                String jsonString = extractDataField(rawData);

                                JSONObject jsonObject = new JSONObject(jsonString);
                                String message = jsonObject.getString("message");

                                LogDog.instance.info("[loginAction2] message : " + message);

                                if (message.equals("ok")) {
                                    TokenUtils.setToken(jsonObject.getString("accessToken"));
                                    TokenUtils.setRefreshToken(jsonObject.optString("jwtAccessToken"));
                                    TokenUtils.setAccessToken(jsonObject.optString("refreshToken"));
                                    databaseLogic.putAppSetting("KEY_DYNAMIC_LINK_REGION", "");
                                    ApiClient.getInstance().resetInstance();

                                    if (!jsonObject.isNull("abtestNewbieFocus")) {
                                        Setting.getUserSetting().setAbtestNewbieFocus(jsonObject.getString("abtestNewbieFocus").equals("b"));
                                    } else {
                                        Setting.getUserSetting().setAbtestNewbieFocus(false);
                                    }

                                    if (!jsonObject.isNull("abtestNewbieGuide")) {
                                        Setting.getUserSetting().setAbtestNewbieGuide(jsonObject.getString("abtestNewbieGuide").equals("a"));
                                    }

                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "success")
                                            .build());
                                    applyNewbieSettings(ApiManager.context.getValue(), jsonObject);
                                    saveUserSettings(jsonObject.getJSONObject("userInfo"));
                                    UserModel user = gson.getValue().fromJson(jsonObject.getJSONObject("userInfo").toString(), UserModel.class);
                                    if (user != null) {
                                        brazeWrapper.getValue().setExternalId(user.getUserID());
                                    }
                                    HandleUIThread runnable = new HandleUIThread(responseCallback, true, message);
                                    DatabaseLogic.getSharedInstance().putDeviceSetting("done_register_onboard_" + user.getUserID(), jsonObject.optBoolean("showRecommend"));

                                    runnable.user = user;
                                    mainHandler.post(runnable);
                                } else {
                                    GenericLogEventUtils.INSTANCE.setTag(new GenericLogEventTag.TagBuilder("login_status")
                                            .prefix("none")
                                            .component(ComponentType.LOGIN.getValue(), "failed")
                                            .build());

                                    mainHandler.post(new HandleUIThread(responseCallback, true, message, null));
                                }
                            } else if (403 == response.code()) {
                                setUiTask(new HandleUIThread(responseCallback, false, "msg_perimeterx_captcha"));
                            } else if (response.code() == 420) {
                                LoginErrorResponse errorResponse = parseLoginError(response);
                                if (errorResponse != null && (errorResponse.getErrorCode() == 35 || errorResponse.getErrorCode() == 60001 || errorResponse.getErrorCode() == 60002)) {
                                    setUiTask(new HandleUIThread(responseCallback, false, "msg_generic_dialog_display"));
                                } else if (errorResponse != null && errorResponse.getErrorCode() == 41) {
                                    HandleUIThread thread = new HandleUIThread(responseCallback, false, "cannot_login_due_to_user_be_banned");
                                    thread.cursor = errorResponse.getOpenID();
                                    thread.timestamp = errorResponse.getDeleteTime();
                                    thread.expireTime = errorResponse.getPermanentlyDeleteTime();
                                    setUiTask(thread);
                                } else {
                                    setUiTask(new HandleUIThread(responseCallback, false, "msg_unknown_error"));
                                }
                            }
                        }
                    });
        } catch (Exception err) {
        }
    }

    public static void unblockUser(Context mContext, String unblockUserID, final BlockUserActionCallback responseCallback) {
        unblockUserWithStreamer("", unblockUserID, responseCallback);
    }

    public static void unblockUserWithStreamer(String streamerID, String unblockUserID, final BlockUserActionCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            if (!TextUtils.isEmpty(streamerID)) {
                needData.put("streamerID", streamerID);
            }
            needData.put("unblockUserID", unblockUserID);

            enqueueApiRequest(
                    "unblockUserAction",
                    needData,
                    "unblockUserAction",
                    new APICallback(responseCallback, "unblockUserAction", needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) {
                            if (response.isSuccessful()) {
                                mainHandler.post(new HandleUIThread(responseCallback, true, ""));
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

    public static void getBlockUserList(Context mContext, int currentTime, int count, final GetFriendSuggestionCallback responseCallback) {
        try {
            JSONObject needData = new JSONObject();
            needData.put("beforeTime", currentTime);
            needData.put("count", count);

            enqueueApiRequest(
                    "getBlockUserList",
                    needData,
                    "getBlockUserList",
                    new APICallback(responseCallback, "getBlockUserList", needData.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String jsonString = response.body().string();
                                String data = extractDataField(jsonString);

                                JsonParser parser = new JsonParser();
                                JsonArray array = parser.parse(data).getAsJsonArray();

                                ArrayList<UserModel> userList = new ArrayList<>();

                                for (int i = 0; i < array.size(); i++) {
                                    UserModel user = gson.getValue().fromJson(array.get(i).getAsJsonObject(), UserModel.class);
                                    userList.add(user);
                                }

                                HandleUIThread runnable = new HandleUIThread(responseCallback, true, "");
                                runnable.userList = userList;
                                mainHandler.post(runnable);
                            }
                        }
                    }
            );

        } catch (Exception err) {
        }
    }

}
