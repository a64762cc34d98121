package com.ixberel.media17;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.activity.MaintenanceActivity;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.DialogLogic;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.OAuthInfo;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.preference.Preference;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

@Deprecated
public class ApiManager {
    private static ResponseErrMsgDialogFragment errorDialogFragment;
    private static NormalConfirmDialogFragment confirmDialog;
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    private static String pendingTag = "";

    static Handler mainHandler;
    private static DatabaseLogic databaseLogic;

    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    private static final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    private static final Lazy<IBrazeWrapper> brazeWrapper = KoinJavaComponent.inject(IBrazeWrapper.class);
    public static final String TAG;
    private static final Lazy<IApiResultManager> apiResultManager;
    private final Set<Call> activeCalls = new HashSet<>();
    private final boolean enabled;

    private static String getStringOrEmpty(JSONObject object, String key){
        try {
            return object.getString(key);
        }catch (Exception e){
            return "";
        }
    }

    // Runs the code handling on the main thread.
    private static void postCodeHandling(int code) {
        mainHandler.post(() -> handleCode(code));
    }

    public static void reportLiveAction(String reportedUserID, int livestreamID, String reason, final RequestCallback callback){
        try {
            final String api = "reportLiveAction";
            JSONObject object = new JSONObject();
            object.put("reportedUserID", reportedUserID);
            object.put("livestreamID", livestreamID);
            object.put("reason", reason);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void reportPostAction(String reportedUserID, String reason, String postID, final ReportPostActionCallback callback){
        try {
            logEventManager.getValue().logReportPost(postID);
            final String api = "reportPostAction";
            JSONObject object = new JSONObject();
            object.put("reportedUserID", reportedUserID);
            object.put("reason", reason);
            object.put("postID", postID);
            object.put("message", "");

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        JSONObject o = new JSONObject(extractDataField(response.body().string()));
                        String result = o.getString("result");
                        String message = o.getString("message");

                        if (result.equals("success")) {
                            mainHandler.post(new HandleUIThread(callback, true, message));
                        } else {
                            mainHandler.post(new HandleUIThread(callback, false, message));
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void getExplorePicturesForReview(Context context, String region, int beforeTime, int count, int modulo, int devisor, final GetLikedPostsCallback callback) {
        try {
            final String api = "getExplorePicturesForReview";

            JSONObject object = new JSONObject();
            object.put("region", region);
            object.put("beforeTime", beforeTime);
            object.put("count", count);
            object.put("modulo", modulo);
            object.put("devisor", devisor);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    String result = response.body().string();
                    LogDog.INSTANCE.info("getExplorePicturesForReview : " + result);
                    if (response.isSuccessful() == true) {
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");

                        result = extractDataField(result);

                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(result);
                        ArrayList<FeedModel> list = gson.getValue().fromJson(jsonElement, new TypeToken<ArrayList<FeedModel>>(){}.getType());

                        handleUIThread.feedList = list;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void getUserInfo(String targetOpenID, GetUserInfoCallback callback) {
        getLegacyUserInfo(targetOpenID, "", callback);
    }

    public static void getLegacyUserInfo(String targetOpenID, String streamerID, GetUserInfoCallback callback) {
        try {
            final String api = "getUserInfo";

            JSONObject object = new JSONObject();
            object.put("targetOpenID", targetOpenID);
            if (!TextUtils.isEmpty(streamerID)) {
                object.put("streamerID", streamerID);
            }

            LogDog.INSTANCE.info("[getUserInfo] sent :" + object.toString());

            String url = buildApiUrl("api/v1") + "/legacy" + "/" + api;
            ApiManager.getInstance().sendSimpleRequest(Method.POST, api, object, url, new APICallback(callback, url, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        JSONObject o = new JSONObject(response.body().string());
                        LogDog.INSTANCE.info("[getUserInfo] data :" + o.toString());

                        UserModel model = gson.getValue().fromJson((String) o.get("data"), UserModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.user = model;
                        mainHandler.post(handleUIThread);
                    } else {
                        LogDog.INSTANCE.info("[getUserInfo] onResponse :" + response.body().string());
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Nullable
    public static Call checkOpenIDAvailable(final Context context, final String openID, final CheckOpenIDAvaliableCallback callback) {
        try {
            final String api = "checkOpenIDAvailable";

            JSONObject object = new JSONObject();
            object.put("openID", openID);

            return enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        JSONObject o = new JSONObject(extractDataField(response.body().string()));
                        String result = o.getString("result");
                        String message = o.getString("message");

                        if (result.equals("success")) {
                            mainHandler.post(new HandleUIThread(callback, true, message));
                        } else {
                            HandleUIThread handleUIThread = new HandleUIThread(callback, false, message);
                            ArrayList<String> list = new ArrayList<>();

                            if (!o.isNull("suggestedIDs")) {
                                JSONArray ja  = (JSONArray) o.get("suggestedIDs");

                                for (int i = 0; i < ja.length(); i++) {
                                    list.add(ja.getString(i));
                                }

                                handleUIThread.idList = list;
                            }

                            mainHandler.post(handleUIThread);
                        }
                    } else if (response.code() == 521) {
                        Intent intent = new Intent(context, MaintenanceActivity.class);
                        intent.putExtra(MaintenanceActivity.keySystemOverload, true);
                        context.startActivity(intent);

                        setUiTask(new HandleUIThread(callback, false, "system_overload"));
                    }
                }
            });
        } catch (Exception e) {
            return null;
        }
    }

    public static void changePassword(Context context, String userID, String oldPwd, String newPwd, final ChangePasswordCallback callback){
        try {
            final String api = "changePassword";

            JSONObject object = new JSONObject();
            object.put("userID", userID);
            object.put("oldPassword", Singleton.md5Hex(oldPwd));
            object.put("newPassword", Singleton.md5Hex(newPwd));

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {

                        JSONObject o = new JSONObject(extractDataField(response.body().string()));
                        String result = o.getString("result");
                        String message = o.getString("message");

                        mainHandler.post(new HandleUIThread(callback, true, message, result));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void registerAction(Context context, String userID, final String password, @Nullable final String email,
                                      final String deviceToken, final String accessTokenTag, String accessToken, @Nullable String android_credential_strategy,
                                      final String source, final int emailApproval, final RegisterActionCallback callback) {
        userID = Setting.getUserSetting().shouldSkipOpenId() ? "" : userID;
        try {
            JSONObject object = new JSONObject();
            object.put("openID", userID);
            object.put(email, deviceToken);
            object.put("password", Singleton.md5Hex(password));
            object.put("deviceType", "ANDROID");
            object.put("country", "");
            object.put("language", "");

            String appsflyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(ApiManager.context.getValue());
            object.put("appsflyerID", TextUtils.isEmpty(appsflyerID) ? "" : appsflyerID);

            object.put("advertisingID", pendingTag); // advertisingID

            String region = databaseLogic.getAppValue("KEY_DYNAMIC_LINK_REGION", "");
            if(!TextUtils.isEmpty(region)){
                object.put("region", region);
            }

            object.put(accessTokenTag, accessToken);
            object.put("preferredLabelIDs[]", (Object) GuestModeUtilKt.getStoredStringList());
            if("twitterAccessToken".equals(accessTokenTag)){
                object.put("twitterAccessTokenSecret", android_credential_strategy);
            }

            if(emailApproval != -1) {
                object.put("emailApproval", emailApproval);
            }

            String referralV2Code = AppLogic.getInstance().getReferralV2Code();
            if(!TextUtils.isEmpty(referralV2Code)) {
                object.put("referralV2Code", referralV2Code);
            }
            String url = ServerIp.getInstance().getApiUrl() + "api/v1/auth/registerAction2";
            ApiManager.getInstance().sendApiRequest(Method.POST, "registerAction2", "registerAction_V2", object, url, true, new APICallback(callback, "registerAction2", object.toString()) {
                @Override
                protected void onError(final IOException e) throws Exception {
                    String error = e.getMessage();
                    GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                            .prefix("none")
                            .component(ComponentType.REGISTRATION.getValue() + "_" + source,"failed_" + error)
                            .build());
                    mainHandler.post(new HandleUIThread(callback, false, error, null));
                    logEventManager.getValue().flush();
                }

                @Override
                protected void handleResponse(final Response response) throws Exception {
                    ResponseBody responseBody = response.body();
                    if(null == responseBody){
                        return;
                    }

                    String strResponseBody = responseBody.string();
                    String dataField = extractDataField(strResponseBody);

                    JSONObject o;

                    if (!dataField.isEmpty()) {
                        o = new JSONObject(dataField);
                    } else {
                        Setting.getUserSetting().setNewbieFocusEnabled(false);
                        o = new JSONObject();
                    }

                    String message = o.optString("message");
                    if (message.isEmpty()) {
                        ErrorResponse errorResponse = new Gson().fromJson(strResponseBody, ErrorResponse.class);
                        message = errorResponse.getErrorMessage();
                    }

                    if (response.isSuccessful() == true) {
                        if (message.equals("ok")) {
                            Setting.getUserSetting().setAccessToken(o.getString("accessToken"));

                            JSONObject userInfoJson = o.getJSONObject("userInfo");
                            saveUserSettings(userInfoJson);

                            TokenUtils.saveJwtAccessToken(o.optString("jwtAccessToken"));
                            TokenUtils.saveRefreshToken(o.optString("refreshToken"));

                            GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                                    .prefix("none")
                                    .component(ComponentType.REGISTRATION.getValue() + "_" + source,"success").build());
                            GuestModeUtilKt.setGuestMode(ApiManager.context.getValue(), false);

                            databaseLogic.putAppSetting("KEY_DYNAMIC_LINK_REGION", "");
                            ApiClient.getInstance().resetInstance();
                            AppLogic.getInstance().setLogout(Boolean.FALSE);

                            if (!o.isNull("abtestNewbieFocus")) {
                                Setting.getUserSetting().setNewbieFocusEnabled(o.getString("abtestNewbieFocus").equals("b"));
                            } else {
                                Setting.getUserSetting().setNewbieFocusEnabled(false);
                            }

                            if (!o.isNull("abtestNewbieGuide")) {
                                Setting.getUserSetting().setNewbieGuideEnabled(o.getString("abtestNewbieGuide").equals("a"));
                            }

                            applyNewbieSettings(ApiManager.context.getValue(), o);

                            if (!o.isNull("abtestNewbieGuidance")) {
                                String abTestResult = o.getString("abtestNewbieGuidance");
                                Setting.getUserSetting().setNewbieGuidance(abTestResult);
                                Setting.getDeviceSetting().setNewbieGuidanceEnabled(abTestResult.equals("b"));
                            } else {
                                Setting.getDeviceSetting().setNewbieGuidanceEnabled(false);
                            }

                            // auto enter live
                            if (!o.isNull("autoEnterLive")) {
                                JSONObject autoEnterLive = o.getJSONObject("autoEnterLive");
                                Preference.setAutoEnterLiveStreamId((autoEnterLive == null ? 0 : autoEnterLive.getInt("liveStreamID")));
                                Preference.setAutoEnterLive((autoEnterLive == null ? false : autoEnterLive.getBoolean("auto")));
                            }

                            UserModel myUser = gson.getValue().fromJson(userInfoJson.toString(), UserModel.class);
                            if(myUser != null && !android.text.TextUtils.isEmpty(myUser.getRegion())) {
                                Setting.getUserSetting().setRegion(myUser.getRegion());
                            }

                            brazeWrapper.getValue().setExternalId(myUser != null ? myUser.getUserID() : "");

                            HandleUIThread handleUIThread = new HandleUIThread(callback, true, message);
                            Boolean isShowRecommend = o.optBoolean("showRecommend");
                            handleUIThread.boolResult = isShowRecommend;
                            DatabaseLogic.getSharedInstance().putDeviceSetting("done_register_onboard_" + (myUser != null ? myUser.getUserID() : ""), o.optBoolean("showRecommend"));
                            handleUIThread.user = myUser;

                            mainHandler.post(handleUIThread);
                        } else {
                            GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                                    .prefix("none")
                                    .component(ComponentType.REGISTRATION.getValue() + "_" + source,
                                            "failed_" + response.H()).build());
                            mainHandler.post(new HandleUIThread(callback, false, message, null));
                        }
                    } else {
                        GenericLogEventUtils.INSTANCE.sendTagOnce(new GenericLogEventTag.TagBuilder("registration_status")
                                .prefix("none")
                                .component(ComponentType.REGISTRATION.getValue() + "_" + source,
                                        "failed_" + message).build());
                        if (403 == response.code() && message.isEmpty()) {
                            message = "msg_perimeterx_captcha";
                            setUiTask(new HandleUIThread(callback, false, message, null));
                        } else {
                            setUiTask(new HandleUIThread(callback, false, message, null));
                        }
                    }
                    logEventManager.getValue().flush();
                }
            });
        } catch (Exception e) {

        }
    }

    public static void checkOAuthIDAvailable(Context context, JSONObject object, final checkOAuthIDAvailableCallback callback){
        try {
            final String api = "checkOAuthIDAvailable";
            String url = ServerIp.getInstance().getApiUrl() +"api/v1/auth/" + api;

            LogDog.INSTANCE.info("[checkOAuthIDAvailable]: "+ url + " | "+ object.toString());
            ApiManager.getInstance().sendSimpleRequest(Method.POST, api, object, url, new APICallback(callback, url, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    boolean isSuccess = response.isSuccessful();
                    String resultString = response.body().string();

                    LogDog.INSTANCE.info("[checkOAuthIDAvailable]: "+ response.code());
                    LogDog.INSTANCE.info("[checkOAuthIDAvailable]: "+ resultString);

                    HandleUIThread handleUIThread = new HandleUIThread(callback, isSuccess, "");
                    if(isSuccess){
                        handleUIThread.oAuthInfo = new Gson().fromJson(resultString, OAuthInfo.class);
                        mainHandler.post(handleUIThread);
                    }
                    else {
                        JSONObject o = new JSONObject(resultString);

                        handleUIThread.resultCode = o.getInt("errorCode");
                        handleUIThread.cacheValue = o.optString("errorMessage", "");

                        setUiTask(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void removePromotedLiveStream(Context context, int liveStreamID,  String countryName, final promoteTopLiveStreamCallback callback) {
        try {
            final String api = "removePromotedLiveStream";

            JSONObject object = new JSONObject();
            object.put("liveStreamID", liveStreamID);
            object.put("countryName", countryName);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        new JSONObject(extractDataField(response.body().string()));

                        mainHandler.post(new HandleUIThread(callback, true));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void removeChoiceUser(Context context, String targetOpenID,  final RequestCallback callback) {
        try {
            final String api = "removeChoiceUserAction";

            JSONObject object = new JSONObject();
            object.put("targetUserID", targetOpenID);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void removeVerifiedUser(Context context, String targetOpenID,  final RequestCallback callback) {
        try {
            final String api = "removeVerifiedUserAction";

            JSONObject object = new JSONObject();
            object.put("targetUserID", targetOpenID);

            enqueueApiRequest(api, object, api, new APICallback(callback, api, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful() == true) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    // Shows the error dialog for error codes 35, 60001 and 60002, or the phone binding dialog for error code 39.
    private static void showResponseErrorDialog(ErrorResponse response, boolean cancelable) {
        try {
            if (response.getErrorCode() != 35 && response.getErrorCode() != 60001 && response.getErrorCode() != 60002) {
                if (response.getErrorCode() == 39) {
                    if (Story17Application.getCurrentActivity() != null && Story17Application.getCurrentActivity() instanceof FragmentActivity) {
                        DialogFragment dialog = confirmDialog;
                        if (dialog != null && dialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
                            return;
                        }
                        final FragmentActivity activity = (FragmentActivity) Story17Application.getCurrentActivity();
                        confirmDialog = DialogLogic.getInstance()
                                .showNormalConfirmDialog(activity, false, activity.getString(2131891233), activity.getString(2131891230),
                                        activity.getString(2131891231), activity.getString(2131891232),
                                        new BaseNormalConfirmDialogFragment.NormalConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (!activity.isFinishing()) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, BindingPhoneNumberActivity.class);
                                    intent.putExtra("bindingType", 2);
                                    activity.startActivity(intent);
                                }
                            }

                            @Override
                            public void onCancel() {}

                            @Override
                            public void onDismiss() {}
                        });
                    } else {
                        Logs.log(4, "ResponseError", "error for bind phone");
                    }
                }
            } else if (Story17Application.getCurrentActivity() != null && Story17Application.getCurrentActivity() instanceof FragmentActivity) {
                DialogFragment dialog = errorDialogFragment;
                if (dialog != null && dialog.getDialog() != null && errorDialogFragment.getDialog().isShowing()) {
                    return;
                }
                FragmentActivity activity = (FragmentActivity) Story17Application.getCurrentActivity();
                String displayMessage = AppLogic.getInstance()
                        .getDisplayString(response.getDisplayErrMsg().getKey(), response.getDisplayErrMsg().getParams());
                String message = TextUtils.isEmpty(displayMessage) ? response.getErrorMessage() : displayMessage;
                errorDialogFragment = DialogLogic.getInstance().showResponseErrMsgDialog(activity, message, cancelable);
            } else {
                Logs.log(4, "ResponseError", "error");
            }
        } catch (Exception e) {
            LogDog.INSTANCE.error(e);
        }
    }

    public interface promoteTopLiveStreamCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface ChangePasswordCallback extends APIManagerCallback {
        void onChangePassword(boolean success, String message);
    }

    public interface GetLikedPostsCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<FeedModel> posts);
    }

    public interface ReportPostActionCallback extends APIManagerCallback {
        void onPostReported(boolean success, String message);
    }

    public interface GetUserInfoCallback extends APIManagerCallback {
        void onUserInfo(boolean success, String message, UserModel user);
    }

    public interface RegisterActionCallback extends APIManagerCallback {
        void onRegisterAction(boolean success, String message, UserModel user, boolean showRecommend);
    }

    public interface checkOAuthIDAvailableCallback extends APIManagerCallback {
        void onOAuthIDChecked(boolean success, OAuthInfo info, int errorCode, String message);
    }

    public interface CheckOpenIDAvaliableCallback extends APIManagerCallback {
        void onResult(boolean success, String message, ArrayList<String> suggestedIDs);
    }

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
    }
}
