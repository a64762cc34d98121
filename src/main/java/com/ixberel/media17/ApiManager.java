package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.utils.log.LogDog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.guestmode.util.GuestModeUtilKt;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.DevUtils;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.ServerIp;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Static helpers for legacy API calls. JSON request results are posted to the main looper through
 * mainHandler, while the multipart upload helpers call their callbacks directly from the response
 * handler methods.
 */
@Deprecated
public class ApiManager {

    private static final Lazy<EDManager> edManager = KoinJavaComponent.inject(EDManager.class);
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);

    private final boolean enabled;

    private static volatile ApiManager instance;

    /**
     * The same value is sent as both advertisementID and u.
     */
    private static String pendingTag = "";

    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);

    private static AsyncHttpClient asyncHttpClient;

    private static final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    private static final Lazy<ILogsManager> logsManager = KoinJavaComponent.inject(ILogsManager.class);
    private static final Lazy<IBrazeWrapper> brazeWrapper = KoinJavaComponent.inject(IBrazeWrapper.class);

    static Handler mainHandler;

    private static ResponseErrMsgDialogFragment errorDialogFragment;
    private static NormalConfirmDialogFragment confirmDialog;

    private static DatabaseLogic databaseLogic;

    static {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (databaseLogic == null) {
            databaseLogic = DatabaseLogic.getInstance();
        }
        // Posted rather than called so initOnMainThread runs on the main looper and only after
        // this initializer has finished, when fields declared below it, such as jsonMediaType and
        // apiResultManager, are already set.
        mainHandler.post(() -> initOnMainThread());
    }

    public static final MediaType jsonMediaType = MediaType.g("application/json; charset=utf-8");
    public static final String logTag = null;

    private final static Lazy<IApiResultManager> apiResultManager = KoinJavaComponent.inject(IApiResultManager.class);

    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
    }

    public ApiManager(boolean setting) {
        this.enabled = setting;
    }

    private final Set<okhttp3.Call> activeCalls = new HashSet<>();

    // Fills in the common request fields that the caller has not set
    private static void addCommonFields(JSONObject requestObject) {
        // Caller-set values win for most keys, but advertisementID, packageName, version, language
        // and deviceType are always overwritten. Any exception ends the method quietly, leaving
        // only the keys added so far.
        try {
            if (!requestObject.has("userID")) {
                requestObject.put("userID", Setting.getUserSetting().getUserID());
            }
            if (!requestObject.has("accessToken")) {
                requestObject.put("accessToken", TokenUtils.getAccessToken());
            }
            if (!requestObject.has("deviceID")) {
                requestObject.put("deviceID", DevUtils.getDeviceIdFor(context.getValue()));
            }
            requestObject.put("advertisementID", pendingTag);
            requestObject.put("packageName", "com.ixberel.media17");
            requestObject.put("version", Singleton.getInstance().getAppVersion());
            requestObject.put("language", Singleton.getInstance().applicationContext.getString(2131888594));
            requestObject.put("deviceType", "ANDROID");
            if (!requestObject.has("nonce")) {
                // A fresh random UUID per request unless the caller supplied one, so a JSONObject
                // that is sent again keeps the nonce it already has.
                requestObject.put("nonce", UUID.randomUUID().toString());
            }
            if (!requestObject.has("ipCountry")) {
                requestObject.put("ipCountry", Setting.getUserSetting().getIpCountry());
            }
            if (!requestObject.has("variation")) {
                requestObject.put("variation", "1");
            }
            if (!requestObject.has("u")) {
                requestObject.put("u", pendingTag);
            }
            if (!requestObject.has("dn")) {
                requestObject.put("dn", DevUtils.getDeviceName());
            }
            if (!requestObject.has("sessionID")) {
                requestObject.put("sessionID", Setting.getUserSetting().getSessionID());
            }
            if (!requestObject.has("isGuest")) {
                // isGuest, app_open_times, longitude and latitude go out as strings, e.g. guest
                // mode gives "1" and a normal session "0".
                requestObject.put("isGuest", String.valueOf(Singleton.getInstance().isGuestMode() ? 1 : 0));
            }
            if (!requestObject.has("app_open_times")) {
                requestObject.put("app_open_times", String.valueOf(Setting.getUserSetting().getAppOpenTimes()));
            }
            if (!requestObject.has("longitude")) {
                requestObject.put("longitude", String.valueOf(Setting.getUserSetting().getLongitude()));
            }
            if (!requestObject.has("latitude")) {
                requestObject.put("latitude", String.valueOf(Setting.getUserSetting().getLatitude()));
            }
        } catch (Exception e) {
        }
    }

    public static void requestResetPasswordToken(final Context context, String openID, String countryCallingCode, String localPhoneNumber, String verificationCode, final GetResetPasswordTokenCallback callback) {
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("openID", openID);
            requestObject.put("requestID", Setting.getUserSetting().getRequestID());
            requestObject.put("countryCallingCode", countryCallingCode);
            requestObject.put("localPhoneNumber", localPhoneNumber);
            requestObject.put("verificationCode", verificationCode);

            enqueueApiRequest("getResetPasswordToken", requestObject, "getResetPasswordToken", new APICallback(callback,"getResetPasswordToken", requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Only 2xx responses post anything from this override.
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept in responseString before
                        // parsing.
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(ApiManager.extractDataField(responseString));
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            String resetPasswordToken = jsonObject.getString("resetPasswordToken");
                            HandleUIThread uiThread = new HandleUIThread(callback, true, message, result);
                            // The reset token reaches the callback through the avatarUrl field of
                            // HandleUIThread.
                            uiThread.avatarUrl = resetPasswordToken;
                            mainHandler.post(uiThread);
                        } else {
                            // A result other than "success" still posts with true; the result and
                            // message strings carry the outcome. Missing result or message keys
                            // throw out of handleResponse and nothing is posted from here.
                            HandleUIThread uiThread = new HandleUIThread(callback, true, message, result);
                            mainHandler.post(uiThread);
                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void sendRequest(String path, RequestParams requestParams, AsyncHttpResponseHandler handler) {
        try{
            // The client is built and configured only on the first call; later calls reuse it as
            // it is.
            if (asyncHttpClient == null) {
                asyncHttpClient = new AsyncHttpClient(80);
                asyncHttpClient.r(false);
                asyncHttpClient.t(30);
                asyncHttpClient.v(50 * 1000);
                asyncHttpClient.u(50 * 1000);
            }

            // Only userID, deviceID, advertisementID, accessToken and nonce respect caller values;
            // packageName, version, language and deviceType are always replaced.
            if (!requestParams.h("userID")) {
                requestParams.n("userID", Setting.getUserSetting().getUserID());
            }
            if (!requestParams.h("deviceID")) {

                requestParams.n("deviceID", DevUtils.getDeviceIdFor(context.getValue()));
            }
            if (!requestParams.h("advertisementID")) {
                requestParams.n("advertisementID", pendingTag);
            }

            if (!requestParams.h("accessToken")) {
                requestParams.n("accessToken", TokenUtils.getAccessToken());
            }

            requestParams.n("packageName", "com.ixberel.media17");
            requestParams.n("version", Singleton.getInstance().getAppVersion());
            requestParams.n("language", Singleton.getInstance().applicationContext.getString(2131888594));
            requestParams.n("deviceType", "ANDROID");

            if(!requestParams.h("nonce")){
                String nonce = UUID.randomUUID().toString();
                requestParams.n("nonce", nonce);
            }

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            // These headers are set on the shared client, not on this one request, so they stay in
            // effect for every later call through it; the tokens are reread on each call.
            asyncHttpClient.d("accessToken",TokenUtils.getAccessToken());
            asyncHttpClient.d("Authorization", "Bearer " +TokenUtils.getLoginToken());
            // Extract guest-uuid from guest mode utility directly
            String guestId = GuestModeUtilKt.getGuestId();
            if(!TextUtils.isEmpty(guestId)){
                // guest-uuid is only set when a guest ID exists; nothing here removes one that an
                // earlier call set.
                asyncHttpClient.d("guest-uuid", guestId);
            }
            asyncHttpClient.p(baseUrl + path, requestParams, handler);
        }catch (Exception ex){
            // Any failure here is only logged; the handler gets no call, so the caller hears
            // nothing back.
            LogDog.INSTANCE.logThrowable(ex);
        }
    }

    public static void uploadFile(String filePath, String tag, final SuccessCallback callback) {
        // Plain uploads always run with retry off.
        uploadFileInternal(filePath, tag, false, callback);
    }

    public static void adminBlockDirtyWord(final Context context, String inputMessage, final RequestCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("messageString", inputMessage);
            enqueueApiRequest("adminBlockDirtyWordAction", requestObject, "adminBlockDirtyWordAction", new APICallback(callback,"adminBlockDirtyWordAction" , requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void postLikeStream(final Context context, int liveStreamID) {

        String baseUrl = ServerIp.getInstance().getBaseUrl();
        // The stream ID goes into the path, e.g. 42 gives "api/v1/lives/42/like".
        String endpoint = "api/v1/lives/"+liveStreamID+"/like";
        final String url = baseUrl + endpoint;

        LogDog.INSTANCE.info("[postLikeStream]: " + url);

        // No caller callback; the outcome is only logged.
        getInstance().sendSimpleRequest(Method.POST, "postLikeStream", new JSONObject(), url, new APICallback(null, url, null) {
            @Override
            protected void handleResponse(Response response) throws Exception {
                LogDog.INSTANCE.info("[postLikeStream]: " + response.isSuccessful());
            }
        });
    }

    public static void uploadFileInternal(String filePath, String tag, final boolean retry, final SuccessCallback callback) {
        try{
            File myFile = new File(filePath);

            RequestParams mRequest = new RequestParams();
            mRequest.k("myfile", myFile);

            sendRequest("uploadFile", mRequest, new AsyncHttpResponseHandler() {
                @Override
                public void z(int statusCode, Header[] headers, byte[] response) {
                    try {
                        callback.onResult(true);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

                @Override
                public void u(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        callback.onResult(false);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

                @Override
                public void w(long bytesWritten, long totalSize) {
                    // Whole percent of bytes written, truncated: 512 of 2048 bytes gives 0.25 *
                    // 100 = 25. A totalSize of 0 makes the division NaN or Infinity, which the int
                    // cast turns into 0 or Integer.MAX_VALUE.
                    int progress = (int) ((double) bytesWritten / (double) totalSize * 100);

                    try {
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

                @Override
                public boolean b() {
                    // With retry set, b() answers false; otherwise the superclass decides.
                    if (retry) {
                        return false;
                    } else {
                        return super.b();
                    }
                }
            });
        }catch (Exception e){
            // Setup failures are reported synchronously on the caller's thread, before any request
            // is sent.
            callback.onResult(false);
        }
    }

    public static void adminBlockUser(final Context context, String blockUserID, String reportType, final RequestCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("publisherUserID", blockUserID);
            requestObject.put("blockedUserID", reportType);

            enqueueApiRequest("adminBlockUserAction", requestObject, "adminBlockUserAction", new APICallback(callback,"adminBlockUserAction" , requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void pinStreamToTop(Context context, String liveStreamID, String region, RequestCallback callback) {
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("liveStreamID", liveStreamID);
            requestObject.put("region", region);

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            String endpoint = "api/v1/liveStreams/admin/pinToToppest";
            final String url = baseUrl + endpoint;
            // The endpoint is a full URL built from the base URL, not an action name as in the
            // enqueueApiRequest calls.
            getInstance().sendSimpleRequest(Method.POST, "postPinToToppest", requestObject, url, new APICallback(callback,url , requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if(response.isSuccessful()){
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public static void uploadVoiceMessage(Context context, String filePath, final int srcType, final int srcId, final int duration, final int price, final VoiceMessageSendCallback callback) {
        try {
            File voiceFile = new File(filePath);

            RequestParams mRequest = new RequestParams();
            mRequest.k("file", voiceFile);
            mRequest.i("srcType", srcType);
            mRequest.i("srcID", srcId);
            mRequest.i("duration", duration);
            mRequest.i("price", price);

            LogDog.INSTANCE.info("uploadFileAuction mRequest :" + mRequest);

            sendRequest("api/v1/voiceMessages", mRequest, new AsyncHttpResponseHandler() {

                @Override
                public void z(int statusCode, Header[] headers, byte[] response) {
                    try {
                        callback.onVoiceMessageResult(true, null);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        // The callback is called again here only if it threw on true, so it can
                        // see true followed by false.
                        callback.onVoiceMessageResult(false, null);
                    }
                }

                @Override
                public void u(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        // errorResponse may be null or not JSON; either way the catch below
                        // reports false with a null error object.
                        JSONObject errorObj = new JSONObject(new String(errorResponse));
                        LogDog.INSTANCE.info("onFailure statusCode :" + statusCode + ", errorCode :" + errorObj.getInt("errorCode"));
                        callback.onVoiceMessageResult(false, errorObj);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        callback.onVoiceMessageResult(false, null);
                    }
                }

                @Override
                public void w(long bytesWritten, long totalSize) {
                    int progress = (int) ((double) bytesWritten / (double) totalSize * 100);
                    try {
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void adminDeleteProfilePicture(Context context, String targetUserID, ProcessProfilePictureCallback callback) {
        boolean success = false;
        try{

            JSONObject requestObject = new JSONObject();
            requestObject.put("targetUserID", targetUserID);
            enqueueApiRequest("adminDeleteProfilePictureAction", requestObject, "adminDeleteProfilePictureAction", new APICallback(callback,"adminDeleteProfilePictureAction", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
            // Set only after enqueueing returns, so the failure post below covers just errors
            // while building or enqueueing the request; failures after that are not reported from
            // this method.
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        // A failure is posted only when a callback exists; a null callback gets nothing.
        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void getReviewProfiles(Context context, int count, int offset, GetReviewProfilesCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("count", count);
            requestObject.put("offset", offset);

            enqueueApiRequest("getReviewProfile", requestObject, "getReviewProfiles", new APICallback(callback,"getReviewProfile", requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        ArrayList<UserModel> userList = new ArrayList<>();
                        String responseString = response.body().string();
                        // The data field must be a JSON array; anything else makes getAsJsonArray
                        // throw and nothing is posted.
                        JsonArray jsonArray = new JsonParser().parse(ApiManager.extractDataField(responseString)).getAsJsonArray();
                        userList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            UserModel userItem = gson.getValue().fromJson(jsonArray.get(i).getAsJsonObject(), UserModel.class);
                            userList.add(userItem);
                        }

                        HandleUIThread uiThread = new HandleUIThread(callback, true, "");
                        uiThread.userList = userList;
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void processProfilePictureReview(Context context, String targetUserID, ProcessProfilePictureCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("targetUserID", targetUserID);

            enqueueApiRequest("processProfilePictureReview", requestObject, "processProfilePictureReview", new APICallback(callback,"processProfilePictureReview", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void uploadStreamerRecap(Context context, String video, String image, double ratio, long duration, String caption, int visibility, final UploadClipCallback callback) {
        try {
            File voiceFile = new File(video);
            File imageFile = new File(image);

            RequestParams mRequest = new RequestParams();
            mRequest.k("video", voiceFile);
            mRequest.k("image", imageFile);
            mRequest.m("ratio", ratio);
            mRequest.n("caption", caption);
            mRequest.j("duration", duration);
            mRequest.i("visibility", visibility);

            LogDog.INSTANCE.info("uploadStreamerRecapMessage request :" + mRequest);
            sendRequest("api/v1/streamerRecap", mRequest, new AsyncHttpResponseHandler() {
                @Override
                public void z(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The upload response body is parsed as a ClipModel directly, not through
                        // extractDataField.
                        String responseStr = new String(response);
                        Gson gson = new Gson();
                        ClipModel clipModel = gson.fromJson(responseStr, ClipModel.class);
                        callback.onClipUploaded(true, 0, clipModel);

                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        // As with voice messages, a callback that throws on success is called
                        // again with false.
                        callback.onClipUploaded(false, 0, null);
                    }

                }

                @Override
                public void u(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        LogDog.INSTANCE.info("onFailure statusCode:" + statusCode);
                        JSONObject errorObj = new JSONObject(new String(errorResponse));
                        int errorCode = errorObj.getInt("errorCode");

                        LogDog.INSTANCE.info("onFailure statusCode :" + statusCode + ", errorMessage :" + errorObj);
                        callback.onClipUploaded(false, errorCode, null);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                        // An errorCode of 0 means no code could be read from the error body.
                        callback.onClipUploaded(false, 0, null);
                    }
                }

                @Override
                public void w(long bytesWritten, long totalSize) {
                    int progress = (int) ((double) bytesWritten / (double) totalSize * 100);
                    try {
                        callback.onProgress(progress);
                    } catch (Exception ex) {
                        LogDog.INSTANCE.logThrowable(ex);
                    }
                }

            });
        }catch (Exception e){
            LogDog.INSTANCE.warn("Exception: "+ e);
        }
    }

    public static void adminPromotePost(String postID, RequestCallback callback) {
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("postID", postID);

            enqueueApiRequest("adminPromotePost", requestObject, "adminPromotePost", new APICallback(callback,"adminPromotePost", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){
        }
    }

    public static void getReviewReportPosts(Context context, int count, int offset, GetReviewReportPostCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("count", count);
            requestObject.put("offset", offset);

            enqueueApiRequest("getReportPost", requestObject, "getReviewReportPost", new APICallback(callback,"getReportPost", requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read and logged before the status check, so error bodies are
                    // logged too.
                    String responseStr = response.body().string();
                    LogDog.INSTANCE.info("getReviewReportPost : " + responseStr);
                    if (response.isSuccessful()) {

                        JsonElement jsonElement = new JsonParser().parse(ApiManager.extractDataField(responseStr));
                        // A JSON null data field gives a null feedList rather than an empty list.
                        ArrayList<FeedModel> feedList = gson.getValue().fromJson(jsonElement, new TypeToken<ArrayList<FeedModel>>() {
                        }.getType());

                        HandleUIThread uiThread = new HandleUIThread(callback, true, "");
                        uiThread.feedList = feedList;
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, false, "", null));
            }
        }
    }

    public static void processReportedPost(Context context, String postID, ProcessReportPostCallback callback) {
        boolean success = false;
        try{
            JSONObject requestObject = new JSONObject();
            requestObject.put("postID", postID);

            enqueueApiRequest("processReportedPostAction", requestObject, "processReportPostReview", new APICallback(callback,"processReportedPostAction", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
            success = true;
        }catch (Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }

        if(success == false){
            if(callback != null){
                mainHandler.post(new HandleUIThread(callback, success, "", null));
            }
        }
    }

    public static void verifyUser(Context context, String targetUserID, RequestCallback callback) {
        try {

            JSONObject requestObject = new JSONObject();
            requestObject.put("targetUserID", targetUserID);

            enqueueApiRequest("verifyUserAction", requestObject, "verifyUserAction", new APICallback(callback,"verifyUserAction", requestObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread uiThread = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(uiThread);
                    }
                }
            });
        }catch (Exception e){
        }
    }

    public static void promoteLiveStream(Context context, int liveStreamId, String countryName, promoteTopLiveStreamCallback callback) {
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put("liveStreamID", liveStreamId);
            requestObj.put("countryName", countryName);
            enqueueApiRequest("promoteLiveStream", requestObj, "promoteLiveStream", new APICallback(callback,"promoteLiveStream" , requestObj.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        // Parsed only to check that the data field is a JSON object; if it is not,
                        // the constructor throws and no result is posted.
                        new JSONObject(ApiManager.extractDataField(responseStr));
                        mainHandler.post(new HandleUIThread(callback, true));
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public static void viewClip(String clipID, RequestCallback callback) {
        try{
            JSONObject requestObject = new JSONObject();
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            // clipID is placed in the path as given, e.g. "abc" gives "api/v1/clips/abc/view".
            String endpoint = "api/v1/clips/" + clipID + "/view";
            final String url = baseUrl + endpoint;
            LogDog.INSTANCE.info("[viewClip] request:" + url);
            // Like pinStreamToTop, this passes a full URL built from the base URL, while the
            // enqueueApiRequest calls here pass an action name.
            getInstance().sendSimpleRequest(Method.POST, "viewClip", requestObject, url, new APICallback(callback,url , requestObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        LogDog.INSTANCE.info("[viewClip] response:" + responseStr);
                        mainHandler.post(new HandleUIThread(callback, true, ""));
                    } else {
                        LogDog.INSTANCE.info("[viewClip] failed: " + response.h());
                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Streamer recap upload result: clipModel is set only on success, and errorCode stays 0 unless
     * a failure body carried one.
     */
    public interface UploadClipCallback extends APIManagerCallback {
        void onClipUploaded(boolean success, int errorCode, ClipModel clipModel);

        void onProgress(int progress);
    }

    /**
     * errorObj is the parsed error body, or null on success or when the body could not be parsed.
     */
    public interface VoiceMessageSendCallback extends APIManagerCallback {
        void onVoiceMessageResult(boolean success, JSONObject errorObj);
        void onProgress(int percentage);
    }

    public interface GetResetPasswordTokenCallback extends APIManagerCallback {
        void onResetPasswordToken(boolean success, String title, String message, String tokenS);
    }

    public interface promoteTopLiveStreamCallback extends APIManagerCallback{
        void onResult(boolean promoteResult);
    }

    public interface ProcessReportPostCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetReviewReportPostCallback extends APIManagerCallback {
        void onReviewReportPosts(boolean success, ArrayList<FeedModel> feedList);

    }

    public interface ProcessProfilePictureCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface GetReviewProfilesCallback extends APIManagerCallback {
        void onReviewProfiles(boolean success, ArrayList<UserModel> userList);
    }

    /**
     * Progress is a whole percent of bytes written, as computed in uploadFileInternal.
     */
    public interface SuccessCallback extends APIManagerCallback {
        void onResult(boolean pendingFlag);

        void onProgress(int percent);
    }

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean pendingFlag);

    }
}
