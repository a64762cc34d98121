package com.ixberel.media17;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.fenvolor.core.api.utils.ApiResult;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.error.handlers.HostError;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TagModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.archive.model.ArchiveSetting;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.livebroadcast.model.RTMPCreateConfigModel;
import com.ixberel.media17.modules.livebroadcast.model.RtmpCreateModel;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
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

@Deprecated
public class ApiManager {
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IApiResultManager> apiResultManager = KoinJavaComponent.inject(IApiResultManager.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);

    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);

    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);

    private static DatabaseLogic databaseLogic;

    private static ResponseErrMsgDialogFragment errorDialogFragment;

    public enum Method {
        GET, POST, DELETE, PATCH
    }

    static Handler mainHandler;

    public interface APIManagerCallback {
    }

    private final boolean enabled;
    private final Set<Call> activeCalls = new HashSet<>();

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetVersionStatusCallback extends APIManagerCallback {
        void onVersionStatus(boolean success, String type, String text, String imageUrl, String color, String updateTimestamp, String renewTimestamp, String linkType, String liveMessage);
    }

    public interface GetUserLikersCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<UserModel> userList);
    }

    public interface SearchHashTagCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<TagModel> tagList);
    }

    public interface ResetPasswordCallback extends APIManagerCallback {
        void onResult(boolean success, String result, String message);
    }

    public interface GetHotLiveStreamsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<LiveModel> liveList);
    }

    public interface CreateClanCallback extends APIManagerCallback {
        void onClanCreated(boolean success, String message, ClanModel.ClanInfoModel clanModel);
    }

    public interface ReportUserActionCallback extends APIManagerCallback {
        void onUserReported(boolean success, String message);
    }

    public interface CommentPostCallback extends APIManagerCallback {
        void onCommentPosted(boolean success, String message);
    }

    public interface promoteTopLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public static void getVersionStatus(Context context, GetVersionStatusCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            enqueueApiRequest("getVersionStatus", jsonParams, "getVersionStatus",
                    new APICallback(callback, "getVersionStatus", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JSONObject jsonObject = new JSONObject(dataStr);
                        boolean isSuccess = jsonObject.getString("result").equals("success");
                        if (isSuccess) {
                            String type = jsonObject.getString("type");
                            String text   = jsonObject.getString("text");
                            String img = jsonObject.isNull("img") ? "": jsonObject.getString("img");
                            String link = jsonObject.isNull("link") ? "": jsonObject.getString("link");
                            String liveMsg = jsonObject.isNull("liveMsg") ? "" : jsonObject.getString("liveMsg");
                            String color = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
                            String updateTimestamp = jsonObject.isNull("updateTimestamp") ? "" : jsonObject.getString("updateTimestamp");
                            String renewTimestamp = jsonObject.isNull("renewTimestamp") ? "" : jsonObject.getString("renewTimestamp");
                            HandleUIThread handleUIThread = new HandleUIThread(callback, true, text, type);
                            handleUIThread.appVersion = img;
                            handleUIThread.filter = link;
                            handleUIThread.anchorId = liveMsg;
                            handleUIThread.country = color;
                            handleUIThread.deviceId = updateTimestamp;
                            handleUIThread.cacheValue = renewTimestamp;
                            ApiManager.mainHandler.post(handleUIThread);
                        } else {
                            ApiManager.mainHandler.post(new HandleUIThread(callback, false, "", null));
                        }
                    }
                }
            });
        } catch (Exception ignore) {
            LogDog.Companion.error(ignore);
        }
    }

    public static void resetPassword(String authToken, String newPassword, String confirmedNewPassword, ResetPasswordCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("resetPasswordToken", authToken);
            jsonParams.put("newPassword", Singleton.md5Hex(newPassword));
            jsonParams.put("confirmNewPassword", Singleton.md5Hex(confirmedNewPassword));

            enqueueApiRequest("resetPassword", jsonParams, "resetPassword",
                    new APICallback(callback, "resetPassword", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JSONObject jsonObject = new JSONObject(dataStr);
                        final String result = jsonObject.getString("result");
                        final String message = jsonObject.getString("message");
                        ApiManager.mainHandler.post(new HandleUIThread(callback, true, message, result));
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void getUserLikers(Context context, String userID,
                              String targetUserID, int offset, int count, GetUserLikersCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("userID", userID);
            jsonParams.put("targetUserID", targetUserID);
            jsonParams.put("offset", offset);
            jsonParams.put("count", count);

            enqueueApiRequest("getUserLikers", jsonParams, "getUserLikers",
                    new APICallback(callback, "getUserLikers", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JsonArray models = new JsonParser().parse(dataStr).getAsJsonArray();
                        ArrayList<UserModel> userList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            userList.add(gson.getValue().fromJson(models.get(i).getAsJsonObject(), UserModel.class));
                        }
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.userList = userList;
                        ApiManager.mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void searchHashTag(Context context, String query, int offset, int count, SearchHashTagCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("query", query);
            jsonParams.put("offset", offset);
            jsonParams.put("count", count);

            enqueueApiRequest("searchHashTag", jsonParams, "searchHashTag",
                    new APICallback(callback, "searchHashTag", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JsonArray models = new JsonParser().parse(dataStr).getAsJsonArray();
                        ArrayList<TagModel> tagList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            tagList.add(gson.getValue().fromJson(models.get(i).getAsJsonObject(), TagModel.class));
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.tagList = tagList;
                        ApiManager.mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void reportUserAction(Context context, String userID, String reportType, String reportContent, ReportUserActionCallback callback) {
        try {
            logEventManager.getValue().logReportUser(userID);

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("reportedUserID", userID);
            jsonParams.put("reason", reportType);
            jsonParams.put("message", reportContent);
            enqueueApiRequest("reportUserAction", jsonParams, "reportUserAction",
                    new APICallback(callback, "reportUserAction", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // parsed only to make sure the body is valid JSON
                        new JSONObject(extractDataField(response.body().string()));
                        ApiManager.mainHandler.post(new HandleUIThread(callback, true, ""));
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void commentPost(String postID, String comment, String userTags, CommentPostCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("postID", postID);
            jsonParams.put("comment", comment);
            jsonParams.put("userTags", userTags);
            enqueueApiRequest("commentPost", jsonParams, "commentPost",
                    new APICallback(callback, "commentPost", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JSONObject jsonObject = new JSONObject(dataStr);
                        final String result = jsonObject.getString("result");
                        final String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            ApiManager.mainHandler.post(new HandleUIThread(callback, true, message, result));
                        } else {
                            ApiManager.mainHandler.post(new HandleUIThread(callback, false, message, result));
                        }
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void createRtmpStream(final Context context, final RTMPCreateConfigModel configModel, final APIManagerCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("streamType", configModel.getStreamType().name());
            jsonParams.put("caption", configModel.getCaption());
            List<String> hashtag = configModel.getHashtag();
            if (hashtag != null && hashtag.size() > 0) {
                jsonParams.put("hashtags", new JSONArray(hashtag));
            }
            String device = "unknown";
            try {
                device = Build.MODEL + "_" + Build.VERSION.RELEASE+"_2.177.0.0";
            } catch (Exception ign) {
                LogDog.Companion.error(ign);
            }
            jsonParams.put("device", device);

            jsonParams.put("eventID", configModel.getEventID());
            jsonParams.put("subtabID", configModel.getTopic());

            jsonParams.put("privateMsgThreshold", configModel.getPrivateMsgThreshold());
            jsonParams.put("privateMsgEnable", configModel.isPrivateMsgEnable());
            jsonParams.put("thumbnail", configModel.getThumbnail());
            jsonParams.put("thumbnailReviewStatus", configModel.getThumbnailReviewStatus());
            jsonParams.put("createdByGroupcall", configModel.isCreatedByGroupcall());
            if (configModel.getCellType() >= 0) {
                jsonParams.put("cellTab", configModel.getCellType());
            }

            ArchiveSetting archiveSetting = configModel.getArchiveSetting();
            if (archiveSetting == null) {
                archiveSetting = new ArchiveSetting();
            }
            JSONObject archiveObj = new JSONObject();
            archiveObj.put("autoRecording", archiveSetting.isAutoRecording());
            archiveObj.put("autoPublish", archiveSetting.isAutoPublish());
            jsonParams.put("archiveConfig", archiveObj);

            JSONObject armyOnlyObj = new JSONObject();
            armyOnlyObj.put("enable", configModel.isArmyOnlyEnable());
            armyOnlyObj.put("armyOnlyPN", configModel.isArmyOnlyPN());
            armyOnlyObj.put("showOnHotPage", configModel.isArmyOnlyShowHotPage());
            armyOnlyObj.put("requiredArmyRank", Setting.user().getRequiredArmyRank());
            jsonParams.put("armyOnly", armyOnlyObj);

            jsonParams.put("boxGachaEventID", configModel.getBoxGachaEventID());

            //for follower-comment-only
            jsonParams.put("followerOnlyCommentMode", configModel.isFollowerOnlyCommentMode());
            jsonParams.put("followerOnlyCommentMins", configModel.getFollowerOnlyCommentMins());

            jsonParams.put("streamProfile", configModel.getStreamProfile());
            jsonParams.put("streamMode", configModel.getStreamMode());

            jsonParams.put("audioBackgroundURL", configModel.getAudioBackgroundURL());

            if (configModel.getVliverInfo() != null) {
                JSONObject vliverObj = new JSONObject();
                vliverObj.put("vliverModel", configModel.getVliverInfo().getVliverModel().getValue());
                jsonParams.put("vliverInfo", vliverObj);
            }

            if (configModel.getFocusMode() != null) {
                JSONObject focusObj = new JSONObject();
                if (configModel.getFocusMode().getDndPK()) {
                    focusObj.put("dndPK", true);
                } else {
                    focusObj.put("dndPK", false);
                }
                jsonParams.put("doNotDisturbSetting", focusObj);
            }

            jsonParams.put("enableOnLiveShop", configModel.isEnableOnLiveShop());
            if (configModel.isEnableOnLiveShop() && configModel.getMarketplacePostId() != null) {
                JSONObject mktObj = new JSONObject();
                mktObj.put("postID", configModel.getMarketplacePostId());
                jsonParams.put("shopSetting", mktObj);
            }

            if (configModel.getIpLocationModel() != null) {
                JSONObject ipLObj = new JSONObject();
                ipLObj.put("type", configModel.getIpLocationModel().getType());
                ipLObj.put("subdivision", configModel.getIpLocationModel().getSubdivision());
                jsonParams.put("ipLocationInfo", ipLObj);
            }

            String url = buildApiUrl("api/v1") + "/rtmp";

            LogDog.Companion.debug("[rtmpCreate] api sent, params :" + jsonParams.toString());
            ApiManager.getInstance().sendSimpleRequest(ApiManager.Method.POST, "rtmpCreate", jsonParams, url,
                    new APICallback(callback, buildApiUrl("api/v1") + "/rtmp", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        final String jsonString = response.body().string();
                        LogDog.Companion.debug("[rtmpCreate] data :" + jsonString);
                        handleUIThread.rtmpCreate = new Gson().fromJson(jsonString, RtmpCreateModel.class);
                        handleUIThread.resultCode = 0;
                        ApiManager.mainHandler.post(handleUIThread);
                    } else {
                        final String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, false, "");
                        int code = 0;
                        if (!jsonObject.isNull("errorCode")) {
                            code = jsonObject.getInt("errorCode");
                        }
                        handleUIThread.resultCode = code;
                        setUiTask(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
            LogDog.Companion.error(ignore);
        }
    }

    public static void fetchConfigHosts(final promoteTopLiveStreamCallback callback) {
        fetchConfigHostsFromServer(callback, false, null);
    }

    /**
     * @param url default null when calling by a client code
     *            this arg will be changed to fallback URL when it's necessary
     */
    private static void fetchConfigHostsFromServer(final promoteTopLiveStreamCallback callback,
            final boolean shouldHandleFallbackScenario, String url) {
        try {
            JSONObject jsonParams = new JSONObject();

            if (shouldHandleFallbackScenario) {
                if (url == null) {
                    url = "https://api-hk.service.example/";
                }
            } else {
                url = ServerIp.getInstance().getApiUrl();
            }
            final String originURL = url;
            final String configUrl = url + "api/v1/config/hosts";
            ApiManager.getInstance().sendSimpleRequest(ApiManager.Method.GET, "configHosts", jsonParams, configUrl,
                    new APICallback(callback, configUrl, jsonParams.toString()) {
                @Override
                protected void handleResponse(final Response response) throws Exception {
                    if (response.isSuccessful()) {
                        final String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);

                        LogDog.Companion.debug("configHosts :" + jsonObject);

                        final String data = jsonObject.getString("api");
                        Setting.server().setApiHost(data);

                        Setting.server().setCdnHost(jsonObject.getString("cdn"));

                        if (jsonObject.has("pubnub") && !jsonObject.getString("pubnub").isEmpty()) {
                            databaseLogic.setPubnubOrigin(jsonObject.getString("pubnub"));
                        }

                        if (shouldHandleFallbackScenario && !ServerIp.getInstance().getApiUrl().equals(data)) {
                            apiResultManager.getValue().emitFailure(
                                    new ApiResult.Failure(HostError.instance));
                        }

                        ApiManager.mainHandler.post(new HandleUIThread(callback, true));
                    } else {
                        LogDog.Companion.debug("configHosts error :" + response.body().string());
                        Setting.server().setApiHost("");
                        Setting.server().setCdnHost("");
                        databaseLogic.setPubnubOrigin("chat-origin.pubnub.example");
                    }
                }

                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);

                    try {
                        Logs.recordException(new SocketException("configHosts:" + e.getClass().getSimpleName() + "," + e.getMessage()));
                    } catch (Exception ignore) {
                    }

                    if (shouldHandleFallbackScenario) {
                        // after the first fallback host fails, try the second one once
                        if (originURL.equals("https://api-hk.service.example/")) {
                            fetchConfigHostsFromServer(callback, true, "https://api-dsa.service.example/");
                        } else {
                            Setting.server().setApiHost("");
                            Setting.server().setCdnHost("");
                            databaseLogic.setPubnubOrigin("chat-origin.pubnub.example");
                        }
                    } else {
                        fetchConfigHostsFromServer(callback, true, "https://api-hk.service.example/");
                    }
                }
            });
        } catch (Exception ignore) {
            LogDog.Companion.error(ignore);
        }
    }

    public static void getUserLiveStreams(Context context, String userID,
                                         int beforeTime, int count, GetHotLiveStreamsCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("userID", userID);
            jsonParams.put("beforeTime", beforeTime);
            jsonParams.put("count", count);

            enqueueApiRequest("getUserLiveStreams", jsonParams, "getUserLiveStreams",
                    new APICallback(callback, "getUserLiveStreams", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String dataStr = extractDataField(response.body().string());
                        JsonArray models = new JsonParser().parse(dataStr).getAsJsonArray();
                        ArrayList<LiveModel> liveList = new ArrayList<>();
                        for (int i = 0; i < models.size(); i++) {
                            liveList.add(gson.getValue().fromJson(models.get(i).getAsJsonObject(), LiveModel.class));
                        }
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.liveList = liveList;
                        ApiManager.mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void choiceUserAction(final Context context, String followUserID, final RequestCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("targetUserID", followUserID);

            enqueueApiRequest("choiceUserAction", jsonParams, "choiceUserAction",
                    new APICallback(callback, "choiceUserAction", jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        ApiManager.mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static void saveUserSettings(JSONObject jsonObject) {
        try {
            Setting.user().setUserID(getStringOrEmpty(jsonObject, "userID"));
            logEventManager.getValue().setUserId(getStringOrEmpty(jsonObject, "userID"));
            Setting.user().setOpenID(getStringOrEmpty(jsonObject, "openID"));
            Setting.user().setPrivacyMode(getStringOrEmpty(jsonObject, "privacyMode"));
            Setting.user().setName(getStringOrEmpty(jsonObject, "name"));
            Setting.user().setBio(getStringOrEmpty(jsonObject, "bio"));
            Setting.user().setPicture(getStringOrEmpty(jsonObject, "picture"));
            Setting.user().setWebsite(getStringOrEmpty(jsonObject, "website"));
            Setting.user().setGender(getStringOrEmpty(jsonObject, "gender"));
            Setting.user().setEmail(getStringOrEmpty(jsonObject, "email"));
            Setting.user().setCountryCode(getStringOrEmpty(jsonObject, "countryCode"));
            Setting.user().setIsAdmin(getIntOrDefault(jsonObject, "isAdmin"));
            Setting.user().setIsVerified(getIntOrDefault(jsonObject, "isVerified"));
            Setting.user().setFollowingCount(getIntOrDefault(jsonObject, "followingCount"));
            Setting.user().setFollowerCount(getIntOrDefault(jsonObject, "followerCount"));
            Setting.user().setSavedFollowingCount(getIntOrDefault(jsonObject, "followingCount"));
            Setting.user().setLevel(getIntOrDefault(jsonObject, "level"));
            Setting.user().setExperience(getLongOrNull(jsonObject, "experience"));
            if (jsonObject.has("programInfo")) {
                JSONObject program = jsonObject.optJSONObject("programInfo");
                String programID = program.optString("programID", "");
                Setting.user().setProgramID(programID);
            } else {
                Setting.user().setProgramID("");
            }
            if(jsonObject.has("roomID")){
                Setting.user().setRoomID(getStringOrEmpty(jsonObject, "roomID"));
            }
            // push settings: 0 = off, 1 = followers only, 2 = everyone
            if (getStringOrEmpty(jsonObject, "pushLike").compareTo("off") == 0) {
                Setting.push().setPushLike(0);
            } else if (getStringOrEmpty(jsonObject, "pushLike").compareTo("followerOnly") == 0) {
                Setting.push().setPushLike(1);
            } else {
                Setting.push().setPushLike(2);
            }
            if (getStringOrEmpty(jsonObject, "pushComment").compareTo("off") == 0) {
                Setting.push().setPushComment(0);
            } else if (getStringOrEmpty(jsonObject, "pushComment").compareTo("followerOnly") == 0) {
                Setting.push().setPushComment(1);
            } else {
                Setting.push().setPushComment(2);
            }
            if (getStringOrEmpty(jsonObject, "pushTag").compareTo("off") == 0) {
                Setting.push().setPushTag(0);
            } else if (getStringOrEmpty(jsonObject, "pushTag").compareTo("followerOnly") == 0) {
                Setting.push().setPushTag(1);
            } else {
                Setting.push().setPushTag(2);
            }
            Setting.push().setPushFollow((jsonObject.optInt("pushFollow") == 1));
            Setting.push().setPushSystemNotif((jsonObject.optInt("pushSystemNotif") == 1));

            if (getIntOrDefault(jsonObject, "isFreezed") == 1) {
                Singleton.getInstance().handleFrozenAccount();
            }
            databaseLogic.setCurrentUserID(getStringOrEmpty(jsonObject, "userID"));
        } catch (Exception fail) {
            Singleton.logError(fail.toString());

        }
    }

    public static void createClan(Context context, String mode, String picture, String description, String name, CreateClanCallback callback) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("picture", picture);
            jsonParams.put("description", description);
            jsonParams.put("name", name);
            String baseUrl = ServerIp.getInstance().getApiUrl() + "api/v1/clan";
            // "check" only validates the clan on the server without creating it
            String url = mode.equals("check") ? baseUrl + "?dryrun=1" : baseUrl + "?dryrun=0";
            ApiManager.getInstance().sendSimpleRequest(ApiManager.Method.POST, "createClan", jsonParams, url,
                    new APICallback(callback, url, jsonParams.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    String jsonString = response.body().string();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        LogDog.Companion.debug("[createClan] data :" + jsonObject);
                        ClanModel.ClanInfoModel clanInfo = gson.getValue()
                                .fromJson(jsonObject.toString(), ClanModel.ClanInfoModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.clanInfo = clanInfo;
                        ApiManager.mainHandler.post(handleUIThread);
                    } else {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int code = jsonObject.isNull("errorCode") ? -1 : jsonObject.getInt("errorCode");
                        String errorMessage = jsonObject.isNull("errorMessage") ? "" : jsonObject.getString("errorMessage");
                        HandleUIThread handleUIThread = new HandleUIThread(callback, false);
                        handleUIThread.resultCode = code;
                        handleUIThread.errorMessage = errorMessage;
                        setUiTask(handleUIThread);
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }
}
