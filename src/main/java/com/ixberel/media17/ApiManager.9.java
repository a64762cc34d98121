package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.FeedModel;
import com.ixberel.media17.model.LiveFeedModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.TransferModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.Logs;
import com.ixberel.media17.utils.NgbUtils;
import com.ixberel.media17.utils.ServerIp;
import com.ixberel.media17.utils.TelephonyInfoUtils;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Static entry points for the older API calls. Each one builds a JSON body and sends it either by
 * method name through enqueueApiRequest or to a full URL through sendSimpleRequest. Results go to
 * the callback through a HandleUIThread posted to mainHandler, and most methods post nothing on a
 * non-2xx response.
 */
@Deprecated
public class ApiManager {

    /**
     * Koin resolves each Lazy on its first getValue() call, not when the class loads.
     */
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    private static String pendingTag = "";

    /**
     * Package-visible so the response callbacks share one Gson provided by Koin.
     */
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);

    private static ResponseErrMsgDialogFragment errorDialogFragment;
    private static DatabaseLogic databaseLogic;

    private static final Lazy<IApiResultManager> apiResultManager;

    private final boolean enabled;

    /**
     * This is assigned outside this class. Every result here is posted through it, so it must be
     * set before any response is handled.
     */
    static Handler mainHandler;
    
    private final Set<Call> activeCalls = new HashSet<>();

    /**
     * Each callback below receives results through a HandleUIThread posted to mainHandler. Most
     * request methods invoke it only when the response is successful.
     */
    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean success);
    }

    public interface RequestCommonCallback extends APIManagerCallback {
        void onCommonResponse(boolean success, String resMsg, Object payload);
    }

    public interface UpdateUserInfoCallback extends APIManagerCallback {
        void onUpdateUserInfoResult(boolean success, String resMsg);
    }

    public interface GetPostFeedCallback extends APIManagerCallback {
        void onResult(boolean success, String resMsg, ArrayList<LiveFeedModel> list);
    }

    public interface PublishPostCallback extends APIManagerCallback {
        void onPublishPostResult(boolean success, String postID);
    }

    public interface GetPostInfoCallback extends APIManagerCallback {
        void onGetPostInfoResult(boolean success, FeedModel feedModel);
    }

    public interface UnlikePostCallback extends APIManagerCallback {
        void onPostUnliked(boolean success, String postID);
    }

    public interface UnfollowUserActionCallback extends APIManagerCallback {
        void onUnfollowUserResult(boolean success, String URL);
    }

    public interface GetPostLikersCallback extends APIManagerCallback {
        void onResult(boolean success, String resMsg, ArrayList<UserModel> likers);
    }

    public interface PlatformLiveCallback extends APIManagerCallback {
        void onPlatformLive(boolean success, StreamType data);
    }

    public interface PayCallback extends APIManagerCallback {
        void onPay(boolean success, int point, int expiry, String requestID, boolean shouldHide, String error);
    }

    public interface UpdateClanCallback extends APIManagerCallback {
        void onUpdateClan(boolean success, String payload);
    }
    public interface MoneyByPlanCallback extends APIManagerCallback {
        void onMoneyByPlan(boolean success, TransferModel transferModel, int resultCode);
    }

    public interface PokeUserActionCallback extends APIManagerCallback {
        void onPokeUserAction(boolean success, String resMsg);
    }

    //************************************************************
    //******************   API REQUESTS HERE   *******************
    //************************************************************

    public static void requestMoneyByPlan(Context context, int fromCurrency, long fromNet, String toUserId, int toCurrency, String productId, String planId, final MoneyByPlanCallback callback){
        // Exceptions thrown while the request is built or sent are swallowed below, and the
        // callback is never invoked for them. The same holds for every request method here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fromCurrency", fromCurrency);
            jsonObject.put("fromNet", fromNet);
            jsonObject.put("toUserID", toUserId);
            jsonObject.put("toCurrency", toCurrency);
            jsonObject.put("productID", productId);
            jsonObject.put("planID", planId);

            String IP17Head = ServerIp.getInstance().getApiHost();
            String methodName = "moneyByPlan";
            String url = IP17Head + "api/v1/money";

            // Calls sent to a full URL label their APICallback with that URL; calls sent through
            // enqueueApiRequest use the method name instead.
            ApiManager.getInstance().sendSimpleRequest(Method.POST, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                // Transport errors are ignored here, so the callback is not invoked when the
                // request cannot be sent.
                @Override
                public void onError(IOException paramIOException) {
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {

                        JSONObject data = new JSONObject(response.body().string());
                        TransferModel model = ApiManager.gson.getValue().fromJson(data.toString(), TransferModel.class);
                        HandleUIThread ui = new HandleUIThread(callback, true);
                        ui.transfer = model;
                        mainHandler.post(ui);

                    } else {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int errorCode = jsonObject.getInt("errorCode");
                        // Only this error code produces a failure callback, with message
                        // "not_enough". Other non-2xx bodies post nothing, and a body without
                        // errorCode makes getInt throw out of handleResponse.
                        if (errorCode == 0x00000010){
                            HandleUIThread ui = new HandleUIThread(callback, false, "not_enough");
                            ui.resultCode = errorCode;
                            // The failure result goes through setUiTask, while the success path
                            // posts to mainHandler directly.
                            setUiTask(ui);
                        }
                    }
                }
            });

        } catch (Exception e) {}
    }

    public static void unfollowUser(String appUserId, String unfollowUserId, final UnfollowUserActionCallback callback) {
        try {
            // This logs a newly created Exception so the caller's stack trace is recorded; nothing
            // is thrown.
            Logs.e(new Exception("unfollowUserAction"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", appUserId);
            jsonObject.put("targetUserID", unfollowUserId);

            String methodName = "unfollowUserAction";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception localException) {
            return;
        }
    }

    public static void passExplorePicture(Context context, String postID, final RequestCallback callback) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postID", postID);

            String methodName = "passExplorePicture";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static void unlikePost(String appPostID, final UnlikePostCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postID", appPostID);

            String methodName = "unlikePost";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception localException) {
            return;
        }

    }

    public static void getPostFeed(int beforeTime, int fetchPostCount, int fetchLiveStream, final PostFeedType type, final GetPostFeedCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("beforeTime", beforeTime);
            jsonObject.put("count", fetchPostCount);
            jsonObject.put("apiVersion", "v2");
            jsonObject.put("fetchLiveStream", fetchLiveStream);
            jsonObject.put("queryType", type.getValue());

            String methodName = "getPostFeed";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String json = response.body().string();

                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonTree = jsonParser.parse(ApiManager.extractDataField(json));
                        LogDog.instance.info("getPostFeed : " + jsonTree);
                        // Live entries are added before posts, so the list holds every live stream
                        // first and then every post. Each LiveFeedModel carries exactly one of the
                        // two.
                        ArrayList<LiveFeedModel> list = new ArrayList<>();

                        // the Wansu static IP is requested for the first live stream served by CDN type 4 only
                        boolean requestWanSuStaticIP = false;

                        {
                            // The data field must hold both "liveStreams" and "posts" as arrays.
                            // If either is missing, the loop throws and no callback is posted.
                            JsonArray arrayLive = jsonTree.getAsJsonObject().getAsJsonArray("liveStreams");

                            for (int i = 0; i < arrayLive.size(); i++) {
                                LiveFeedModel liveFeedModel1 = new LiveFeedModel();

                                LiveModel liveModel = gson.getValue().fromJson(arrayLive.get(i).toString(), LiveModel.class);
                                liveFeedModel1.setLiveStreams(liveModel);

                                // The flag is set only once a stream's first CDN entry equals 4. A
                                // stream whose CDN list is empty or cannot be read is skipped and
                                // the next stream is tried. An exception after the flag is set,
                                // such as an unparsable RTMP URL, is logged and no later stream is
                                // tried.
                                if (!requestWanSuStaticIP) {
                                    try {
                                        int cdnType = liveFeedModel1.getLiveStreams().getRtmpCDN().get(0);
                                        if (cdnType == 4) {
                                            requestWanSuStaticIP = true;
                                            String url = liveFeedModel1.getLiveStreams().getRtmpUrls().get(0);
                                            URI uri = new URI(url);
                                            String host = uri.getHost();
                                            // The result handler maps this stream's host to the
                                            // returned ip through NgbUtils.
                                            getWansuStaticIp(host, (running, ip) -> NgbUtils.INSTANCE.updateHostIp(host, ip));
                                        }
                                    } catch (Exception e) {
                                        LogDog.instance.logThrowable(e);
                                    }
                                }

                                list.add(liveFeedModel1);
                            }
                        }

                        {
                            JsonArray arrayPost = jsonTree.getAsJsonObject().getAsJsonArray("posts");
                            for (int i = 0; i < arrayPost.size(); i++) {
                                LiveFeedModel liveFeedModel2 = new LiveFeedModel();
                                FeedModel feedModel = gson.getValue().fromJson(arrayPost.get(i), FeedModel.class);
                                liveFeedModel2.setPosts(feedModel);
                                list.add(liveFeedModel2);
                            }
                        }

                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.liveFeeds = list;
                        mainHandler.post(ui);

                        return;
                    }
                }
            });

        } catch (Exception e) {
        }

    }


    public static void passLiveStream(Context context, int Streamid, final RequestCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("liveStreamID", Streamid);

            String methodName = "pass";

            // The method sent is "pass", while the third argument is "passLiveStream". Every other
            // enqueued call here passes the same name in both places.
            ApiManager.enqueueApiRequest(methodName, jsonObject, "passLiveStream", new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception localException) {
            return;
        }
    }


    public static void updateClan(Context context, String clanId, String name, String picture, String description,
                                  final UpdateClanCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject updater = new JSONObject();

            // Only non-empty fields go into updater, so passing "" leaves that field out of the
            // request. A null argument throws here; the outer catch swallows it, so no request is
            // sent and no callback runs.
            if (!name.equals("")) {
                updater.put("name", name);
            }

            if (!picture.equals("")) {
                updater.put("picture", picture);
            }

            if (!description.equals("")) {
                updater.put("description", description);
            }

            jsonObject.put("updater", updater);

            String ip17Head = ServerIp.getInstance().getApiHost();
            String methodName = "updateClan";
            // The clan id is placed into the URL path as given, without encoding.
            String url = ip17Head + "api/v1/clan/" + clanId + "/one";

            ApiManager.getInstance().sendSimpleRequest(Method.PATCH, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {
                @Override
                public void onError(IOException paramIOException) {
                    // This only logs the call; the callback is not told about transport errors.
                    LogDog.instance.info("[updateClan] request =" + getCall().toString());
                }

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "ok");
                        mainHandler.post(ui);
                    } else {
                        LogDog.instance.info("[updateClan] Response body =" + response.body().string());

                    }

                }
            });

        } catch (Exception localException) {
            return;
        }
    }

    public static void getPostInfo(String postID, final GetPostInfoCallback callback) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postID", postID);

            String methodName = "getPostInfo";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    // The body is read before the status check so it is logged whatever the
                    // status. An OkHttp body can be read only once, so the parse below reuses
                    // json.
                    String json = response.body().string();
                    LogDog.instance.info("getPostInfo : " + json);

                    if (response.isSuccessful()) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonTree = jsonParser.parse(ApiManager.extractDataField(json));
                        FeedModel model = gson.getValue().fromJson(jsonTree, FeedModel.class);
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.feed = model;
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
        }
    }


    public static void submitPayment(final Context context, String payload, String dataId, String currency, float price,
                                     @Nullable String preReceiptId,  final PayCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("platform", 2);
            jsonObject.put("payload", payload);

            JSONObject refPriceObject = new JSONObject();

            refPriceObject.put("id", dataId);
            refPriceObject.put("currency", currency);
            // The price is sent as a string, for example 4.99f becomes "4.99".
            refPriceObject.put("price", "" + price);

            JSONArray refPricesArray = new JSONArray();
            refPricesArray.put(0, refPriceObject);

            jsonObject.put("refPrices", refPricesArray);

            if (!TextUtils.isEmpty(preReceiptId)) {
                JSONObject preReceiptObj = new JSONObject();
                // The pre-receipt reuses dataId so it pairs with the single refPrices entry above.
                // It is added only when preReceiptId is neither null nor empty.
                preReceiptObj.put("id", dataId);
                preReceiptObj.put("preReceiptID", preReceiptId);

                JSONArray preReceiptsArray = new JSONArray();
                preReceiptsArray.put(0, preReceiptObj);

                jsonObject.put("preReceipts", preReceiptsArray);
            }


            String IP17Head = ServerIp.getInstance().getApiHost();
            String methodName = "pay";
            final String url = IP17Head + "api/v1/pay";

            ApiManager.getInstance().sendSimpleRequest(Method.POST, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {

                @Override
                public void onError(IOException paramIOException) {
                    LogDog.instance.logThrowable(paramIOException);
                }

                @Override
                protected void handleResponse(Response response) throws Exception {

                    LogDog.instance.info("pay code = " + response.code() + ", message = " + response.message());

                    // The body is read once, before the status check, so failures are logged too.
                    // A non-2xx status posts no callback.
                    String resultBody = response.body().string();
                    LogDog.instance.info("pay body = " + resultBody);

                    if (response.isSuccessful()) {

                        JSONObject jsonObject = new JSONObject(resultBody);

                        JSONArray jsonArray;

                        // isNull is true for a missing key and for JSON null alike, so either case
                        // yields an empty array and takes the "already sent" branch below.
                        if (!jsonObject.isNull("payments")) {
                            jsonArray = jsonObject.getJSONArray("payments");
                        } else {
                            jsonArray = new JSONArray();
                        }

                        if (jsonArray.length() > 0) {
                            // Only the first payment is examined; later entries are ignored.
                            JSONObject payment = jsonArray.getJSONObject(0);
                            if (payment.length() > 0) {
                                // The first payment entry decides the outcome. Code 0 is success
                                // with points and expiry. Code 64 is reported as success with
                                // finished set. Any other code is a failure whose message is the
                                // code as text, for example "7".
                                int errorCode = payment.isNull("error") ? 0 : payment.getInt("error");

                                if (errorCode == 0) {
                                    int points = payment.isNull("points") ? 0 : payment.getInt("points");
                                    int expiry = payment.isNull("expiry") ? 0 : payment.getInt("expiry");
                                    HandleUIThread ui = new HandleUIThread(callback, true);
                                    // HandleUIThread's generic fields carry the pay result:
                                    // maxCount holds points, delayMillis holds expiry, and
                                    // contentId holds the trace-id response header, or "" when
                                    // that header is absent.
                                    ui.maxCount = points;
                                    ui.delayMillis = expiry;
                                    ui.contentId = response.header("trace-id", "");
                                    mainHandler.post(ui);

                                    LogDog.instance.info("pay point = " + points + ", expiry=" + expiry + ", error=" + errorCode);
                                } else if (64 == errorCode) {
                                    HandleUIThread ui = new HandleUIThread(callback, true);
                                    ui.finished = true;
                                    mainHandler.post(ui);
                                } else {
                                    HandleUIThread ui = new HandleUIThread(callback, false, errorCode + "");
                                    mainHandler.post(ui);
                                }
                            } else {
                                HandleUIThread ui = new HandleUIThread(callback, false, "payments is empty");
                                mainHandler.post(ui);
                            }
                        } else {
                            // An empty payments array is still reported as success, with points 0
                            // and expiry -1. Expiry is set to -1 only on this path.
                            HandleUIThread ui = new HandleUIThread(callback, true);
                            ui.maxCount = 0;//point
                            ui.delayMillis = -1;//expiry
                            LogDog.instance.info("pay api already sent");
                            mainHandler.post(ui);
                        }
                    }

                }
            });


        } catch (Exception localException) {
            // Errors while building or sending the request are logged only, with no callback.
            LogDog.instance.logThrowable(localException);
        }
    }

    public static void updatePost(String postId, String userID, String caption, String userTags, String hashTags,
                                  String picture, String video, String locationId, final PublishPostCallback callback) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", userID);
            jsonObject.put("caption", caption);
            jsonObject.put("userTags", userTags);
            jsonObject.put("hashTags", hashTags);
            jsonObject.put("taggedUsers", "");
            jsonObject.put("video", video);
            jsonObject.put("picture", picture);
            jsonObject.put("locationID", "");
            jsonObject.put("locationName", "");
            jsonObject.put("latitude", 0);
            jsonObject.put("longitude", 0);
            jsonObject.put("type", locationId);
            jsonObject.put("canComment", 1);
            jsonObject.put("reachability", "");
            jsonObject.put("postID", postId);

            String methodName = "updatePost";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        json = ApiManager.extractDataField(json);
                        JSONObject data = new JSONObject(json);
                        // Only a result of exactly "success" reports success. A missing result key
                        // makes getString throw, and no callback is posted.
                        String result = data.getString("result");

                        if (result.equals("success")) {
                            HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                            mainHandler.post(ui);
                        } else {
                            HandleUIThread ui = new HandleUIThread(callback, false, "", null);
                            mainHandler.post(ui);
                        }

                    }
                }
            });

        } catch (Exception localException) {

        }
    }

    public static void getPostLikers(Context context, String userId, String postId, int likerOffset, int fetchLikerCount,
                                     final GetPostLikersCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", userId);
            jsonObject.put("postID", postId);
            jsonObject.put("offset", likerOffset);
            jsonObject.put("count", fetchLikerCount);

            String methodName = "getPostLikers";

            enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        JsonParser jsonParser = new JsonParser();
                        // The data field must be a JSON array of user objects. Anything else
                        // throws, and no callback is posted.
                        JsonArray jsonTree = jsonParser.parse(ApiManager.extractDataField(json)).getAsJsonArray();

                        ArrayList<UserModel> arrayList = new ArrayList<>();

                        for (int i = 0; i < jsonTree.size(); i++) {
                            UserModel model = gson.getValue().fromJson(jsonTree.get(i).getAsJsonObject(), UserModel.class);
                            arrayList.add(model);
                        }

                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.userList = arrayList;
                        mainHandler.post(ui);

                    }

                }

            });

        } catch (Exception e) {
        }

    }

    public static void getPlatformLive(final PlatformLiveCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject();

            String methodName = "platformLive";

            // buildApiUrl runs twice with the same input, so the callback's label is the same URL
            // as the request.
            ApiManager.getInstance().sendSimpleRequest(Method.GET, methodName, jsonObject, buildApiUrl("api/v1") + "/platform/live", new APICallback(callback, buildApiUrl("api/v1") + "/platform/live", jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        JSONObject data = new JSONObject(response.body().string());

                        LogDog.instance.info("data :" + data.toString());
                        // A missing or null streamType becomes "", and StreamType.valueOf("")
                        // throws, so no callback is posted. valueOf is case-sensitive, so the
                        // server value must equal a constant name exactly.
                        String streamType = data.isNull("streamType") ? "" : data.getString("streamType");
                        ui.streamType = StreamType.valueOf(streamType);

                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }

    }

    public static void updateUserInfo(JSONObject userObj, final UpdateUserInfoCallback callback) {

        try {
            if (null == userObj) {
                userObj = new JSONObject();
            }

            String privateIP = TelephonyInfoUtils.getIpAddress();
            // privateIP is put into the caller's own object, so a passed userObj is left holding
            // this key.
            userObj.put("privateIP", privateIP);

            String methodName = "updateUserInfo";
            enqueueApiRequest(methodName, userObj, methodName, new APICallback(callback, methodName, userObj.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        // This is always true here, since it runs only inside the success branch.
                        HandleUIThread ui = new HandleUIThread(callback, response.isSuccessful(), "");
                        ApiManager.mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static void turnAdOff(Context context, String targetUserID, final RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("targetUserID", targetUserID);

            String methodName = "adOffAction";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);

                    }
                }
            });
        } catch (Exception e) {
        }

    }

    public static void pokeUserAction(Context context, boolean isPokeBack, String srcID, String userID, boolean fromPlatform, String groupCallID, final PokeUserActionCallback callback) {

        try {
            String REQUEST_URL = ServerIp.getInstance().getApiHost() + "api/v1/pokes";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPokeBack", isPokeBack);
            jsonObject.put("srcID", srcID);
            jsonObject.put("userID", userID);

            // type is 1 for a poke from the platform and 0 otherwise.
            if (fromPlatform) {
                jsonObject.put("type", 1);
            } else {
                jsonObject.put("type", 0);
            }

            // groupCallID is sent only for a poke back with a non-null id.
            if (isPokeBack) {
                if (null != groupCallID) {
                    jsonObject.put("groupCallID", groupCallID);
                }
            }


            String name = "pokeUserAction";
            ApiManager.getInstance().sendSimpleRequest(Method.POST, name, jsonObject, REQUEST_URL, new APICallback(callback, REQUEST_URL, jsonObject.toString()) {


                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        mainHandler.post(ui);
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    public static void updateUserRegion(final Context context, final String region, final RequestCommonCallback callback) {
        try {
            String userId = Setting.getInstance().getUserId();
            // With no signed-in user id, the method returns without sending a request or calling
            // back.
            if (TextUtils.isEmpty(userId))
                return;
            JSONObject jsonObject = new JSONObject();

            JSONObject updater = new JSONObject();
            updater.put("region", region);
            jsonObject.put("updater", updater);

            String ip17Head = ServerIp.getInstance().getApiHost();
            String methodName = "updateUserRegion";
            String url = ip17Head + "api/v1/users/" + userId;

            LogDog.instance.info("[setUserRegion] request = " + updater);
            ApiManager.getInstance().sendSimpleRequest(Method.PATCH, methodName, jsonObject, url, new APICallback(callback, url, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        String bodyStr = response.body().string();
                        LogDog.instance.info("[setUserRegion] response=" + response.code() + ", bodyStr=" + bodyStr);
                        // The region is saved locally only after the server accepts it, and before
                        // the callback is posted.
                        Setting.getInstance().setRegion(region);
                        HandleUIThread ui = new HandleUIThread(callback, true, "");
                        ui.payload = region;
                        mainHandler.post(ui);
                    }

                }
            });

        } catch (Exception ignore) {
        }
    }

    public static void turnAdOn(final Context context, String targetUserID, final RequestCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("targetUserID", targetUserID);
            String methodName = "adOnAction";

            ApiManager.enqueueApiRequest(methodName, jsonObject, methodName, new APICallback(callback, methodName, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        HandleUIThread ui = new HandleUIThread(callback, true, "", null);
                        mainHandler.post(ui);

                    }
                }
            });
        } catch (Exception e) {

        }

    }

    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
    }

    /**
     * The explicit value, not the ordinal, is sent as queryType: ALL is 1, POST 2, LIVE 3. The
     * ordinals would be one lower, so keep the values fixed if constants are reordered.
     */
    public enum PostFeedType {
        ALL(1),
        POST(2),
        LIVE(3);

        private final int mValue;

        PostFeedType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }
    /**
     * getPlatformLive looks these constants up by name with valueOf, so renaming or recasing one
     * stops that value from parsing.
     */
    public enum StreamType {
        chunk,
        rtmp,
        webrtc,
        blab
    }

}
