package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.ed.M17Call;
import com.fenvolor.core.logevent.generic.GenericLogEventManager;
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.loopj.android.http.AsyncHttpClient;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.IpInfoModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.NgbModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.NgbUtils;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

@Deprecated
public class ApiManager {

    public interface HandleClanInviteClanMemberCallback extends APIManagerCallback {
        void onHandleClanInvite(boolean ok, String message);
    }

    public interface HandleHostInviteClanMemberCallback extends APIManagerCallback {
        void onHandleHostInvite(boolean ok, String message);
    }

    public interface HandleInviteClanMemberCallback extends APIManagerCallback {
        void onResult(boolean ok, String message, int resultCode);
    }

    public interface HandleClanMemberCallback extends APIManagerCallback {
        void onHandleClanMember(boolean ok, String message);
    }

    private static AsyncHttpClient asyncHttpClient;
    private static ResponseErrMsgDialogFragment responseErrMsgDialog;
    private static NormalConfirmDialogFragment normalConfirmDialog;
    private static final Lazy<EDManager> edManager = KoinJavaComponent.e(EDManager.class);
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.e(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.e(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.e(IdentifyHandler.class);
    private static String cachedText = "";
    static final Lazy<Gson> gson = KoinJavaComponent.e(Gson.class);
    private static final Lazy<Context> appContext = KoinJavaComponent.e(Context.class);
    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.e(LogEventManager.class);
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.e(GiftLogic.class);
    static Handler mainHandler;
    private static final Lazy<IApiResultManager> apiResultManager;
    private final Set<Call> activeCalls = new HashSet<>();
    private final boolean enabled;

    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH
    }

    public interface getWansuIPCallback extends APIManagerCallback {
        void onWansuIp(boolean ok, String wansuIp);
    }

    public static void getWansuStaticIp(final String wansuHost, getWansuIPCallback callback) {
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.m("https://edge.wshttpdns.com/httpdns/clouddns").newBuilder();
            urlBuilder.b("ws_ret_type", "json");
            urlBuilder.b("ws_domain", wansuHost);

            Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .e()
                    .cacheControl(new CacheControl.Builder().d().build())
                    .build();

            LogDog.INSTANCE.info("[getWansuStaticIP] API sent, wansuHost :" + wansuHost);

            FirebasePerfOkHttpClient.enqueue(new OkHttpClient.Builder()
                    .f(5L, TimeUnit.SECONDS)
                    .build()
                    .newCall(request), new APICallback(callback, "getWansuStaticIP", "") {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String str = response.body().string();
                        NgbModel model = gson.getValue().fromJson(str, NgbModel.class);
                        String wansuIp = "";
                        if (model != null && model.getIpMap() != null && model.getIpMap().getOrDefault(wansuHost, null) != null) {
                            IpInfoModel info = model.getIpMap().get(wansuHost);
                            if (info.getIps() != null && info.getIps().size() > 0) {
                                wansuIp = info.getIps().get(0);
                            }
                        }
                        LogDog.INSTANCE.info("[getWansuStaticIP][R] API level staticIp :" + wansuIp);

                        HandleUIThread uiTask = new HandleUIThread(callback, true);
                        uiTask.extraInfo = wansuIp;
                        mainHandler.post(uiTask);
                    } else {
                        HandleUIThread uiTask = new HandleUIThread(callback, false);
                        mainHandler.post(uiTask);
                        LogDog.INSTANCE.info("[getWansuStaticIP][R] API failure, message :" + response.body().string());
                    }
                }

                @Override
                public void onError(IOException error) {
                    LogDog.INSTANCE.info("[getWansuStaticIP][R] onFailure :" + error.getMessage());
                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.info("[getWansuStaticIP][R] outside :" + e.getMessage());
            HandleUIThread uiTask = new HandleUIThread(callback, false);
            mainHandler.post(uiTask);
        }
    }

    @Nullable
    private static Call enqueueApiRequest(String action, JSONObject data, String themeName, okhttp3.Callback callback) {
        try {
            data.put("action", action);
            addCommonFields(data);
            FormBody.Builder builder = new FormBody.Builder()
                    .a("data", data.toString())
                    .a("key", "")
                    .a("cypher", "0_v2");
            Request.Builder b = new Request.Builder()
                    .t(resolveUrl("apiGateWay"))
                    .l(builder.build());

            // --- 開始實作Trace ID 攔截 ---
            GenericLogEventManager.Companion companion = GenericLogEventManager.Companion;
            String traceId = companion.getManager().getTraceId(themeName);
            if (!TextUtils.isEmpty(traceId)) {
                if (GenericLogEventContract.Companion.isDebugLogEnabled()) {
                    LogDog.INSTANCE.warn("Generic setTraceIdIntoHeader methodName=" + themeName + ", traceId=" + traceId);
                }
                b.a("trace-id", traceId);
                companion.getManager().removeTraceId(themeName, traceId);
            }
            // --- 結束實作Trace ID 攔截 ---

            Request request = b.build();

            final Call call = okHttpClient.getValue().newCall(request);
            edManager.getValue().submitCall(
                    new M17Call.OkhttpCallWrapper(null, call, callback)
            );
            return call;
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return null;
    }

    // Network
    public static void changePassword(Context context, String newPassWord, ChangePasswordCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("newPassword", Singleton.md5Hex(newPassWord));

            enqueueApiRequest("securityChangePW", data, "securityChangePW", new APICallback(callback, "securityChangePW", data.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseStr = extractDataField(response.body().string());
                        JSONObject json = new JSONObject(responseStr);
                        String resultCode = json.getString("result");
                        String resultMsg = json.getString("message");
                        mainHandler.post(new HandleUIThread(callback, true, resultMsg, resultCode));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public interface ChangePasswordCallback extends APIManagerCallback {
        void onChangePassword(boolean ok, String message);
    }

    public interface DeleteCommentCallback extends APIManagerCallback {
        void onCommentDeleted(boolean ok, String message);
    }

    public static void deleteComment(String postId, String commentId, DeleteCommentCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("postID", postId);
            data.put("commentID", commentId);

            enqueueApiRequest("deleteComment", data, "deleteComment", new APICallback(callback, "deleteComment", data.toString()) {
                @Override
                protected void handleResponse(Response response) {
                    if (response.isSuccessful()) {
                        mainHandler.post(new HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public interface SecurityActionsCallback extends APIManagerCallback {
        void onSecurityActionResult(boolean needsTokenRefresh, boolean needsPasswordChange);
    }

    public interface SendChatMsgCallback extends APIManagerCallback {
        void onResult(boolean ok, String message, int resultCode);
    }

    public interface CheckInCallback extends APIManagerCallback {
        void onCheckIn(boolean ok, CheckInModel checkInModel);
    }


    public static void sendChatMsg(Context gContext, int type, String messageType, String msg, String fileName, String sid, SendChatMsgCallback callback) {
        try {
            JSONObject params = new JSONObject();

            if (type == 0) {
                params.put("message", msg);
            } else {
                params.put("picFileName", fileName);
            }

            params.put("type", type);
            params.put("uid", sid);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/chat/send/" + messageType;

            LogDog.INSTANCE.info(" sendChatMsg api SEND :" + params.toString());

            getInstance()
                    .sendSimpleRequest(Method.POST, "sendChatMsg", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            String body = response.body().string();
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                                mainHandler.post(uiTask);
                            } else {
                                JSONObject json = new JSONObject(body);

                                int errorCode = json.isNull("errorCode") ? -1 : json.getInt("errorCode");

                                String errorMessage = json.isNull("errorMessage") ? "" : json.getString("errorMessage");

                                HandleUIThread uiTask = new HandleUIThread(callback, false);
                                uiTask.resultCode = errorCode;
                                uiTask.cacheValue = errorMessage;
                                setUiTask(uiTask);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public static void checkSecurityActions(Context gContext, SecurityActionsCallback callback) {
        try {
            JSONObject data = new JSONObject();

            enqueueApiRequest("securityActions", data, "securityActions", new APICallback(callback, "securityActions", data.toString()) {
                @Override
                public void onError(IOException error) {
                    HandleUIThread uiTask = new HandleUIThread(callback, false, false);
                    setUiTask(uiTask);
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        try {
                            String extractDataField = ApiManager.extractDataField(response.body().string());
                            JSONObject json = new JSONObject(extractDataField);
                            boolean needsTokenRefresh = json.getBoolean("refresh_token");
                            boolean needsPasswordChange = json.getBoolean("change_password");
                            mainHandler.post(new HandleUIThread(callback, needsTokenRefresh, needsPasswordChange));
                        } catch (JSONException e) {
                            mainHandler.post(new HandleUIThread(callback, false, false));
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    public static void dailyCheckIn(Context context, CheckInCallback callback) {
        try {
            JSONObject data = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/dailyquest/signIn";

            getInstance()
                    .sendSimpleRequest(Method.POST, "dailyCheckIn", data, url, new APICallback(callback, url, data.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            String body = response.body().string();
                            if (response.isSuccessful()) {
                                JSONObject object = new JSONObject(body);
                                LogDog.INSTANCE.info("[dailyCheckIn] data :" + object);
                                if (object.has("suppressDailyQuestSignInPopup")) {
                                    Setting.getUserSetting().setSuppressDailyQuestSignInPopup(object.getBoolean("suppressDailyQuestSignInPopup"));
                                }
                                CheckInModel model = gson.getValue().fromJson(object.toString(), CheckInModel.class);
                                model.setTraceID(response.header("trace-id", ""));
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                                uiTask.checkIn = model;
                                mainHandler.post(uiTask);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleHostInviteClanMember(Context context, String clanId, String userId, HandleHostInviteClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("userID", userId);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/invite?userID=" + userId;

            getInstance()
                    .sendSimpleRequest(Method.DELETE, "handleClanHostRemoveInvite", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getRequest().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleClanInviteMember(Context context, String clanId, String userId, HandleClanInviteClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("userID", userId);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/invite";

            getInstance()
                    .sendSimpleRequest(Method.POST, "handleClanInviteMember", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getRequest().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleClanMember(Context context, String clanId, String userId, int reason, HandleClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("userID", userId);
            params.put("reason", reason);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/member?userID=" + userId + "&reason=" + reason;

            getInstance()
                    .sendSimpleRequest(Method.DELETE, "handleClanMember", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + response.body().string());
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getRequest().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public static void handleClanInvite(Context context, String clanId, int status, HandleInviteClanMemberCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("status", status);

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/clan/" + clanId + "/invite";

            getInstance()
                    .sendSimpleRequest(Method.PATCH, "handleClanInvite", params, url, new APICallback(callback, url, params.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                HandleUIThread uiTask = new HandleUIThread(callback, true, "ok");
                                mainHandler.post(uiTask);
                            } else {
                                String body = response.body().string();
                                LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] Response body =" + body);

                                JSONObject json = new JSONObject(body);
                                int errorCode = json.getInt("errorCode");

                                HandleUIThread uiTask = new HandleUIThread(callback, false, "");
                                uiTask.resultCode = errorCode;
                                setUiTask(uiTask);
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            LogDog.INSTANCE.info("[handleClanMember(Kick&Withdraw)] request =" + getRequest().toString());
                        }
                    });
        } catch (Exception e) {
        }
    }

    public interface CreateVoteCallback extends APIManagerCallback {
        void onVoteCreated(boolean ok, PollInfoModel pollInfo);
    }

    public static void createVote(Context gContext, JSONObject params, CreateVoteCallback callback) {
        String url = ServerIp.getInstance().getApiUrl() + "api/v1/polls";
        LogDog.INSTANCE.info("[createVote request]: " + params.toString());

        getInstance()
                .sendSimpleRequest(Method.POST, "createVote", params, url, new APICallback(callback, url, params.toString()) {
                    @Override
                    protected void handleResponse(Response response) throws Exception {
                        final String body = response.body().string();
                        final LogDog logDog = LogDog.INSTANCE;
                        logDog.info("[createVote response code]: " + response.h());
                        logDog.info("[createVote response]: " + body);

                        if (response.isSuccessful()) {
                            HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                            uiTask.pollInfo = new Gson().fromJson(body, PollInfoModel.class);
                            mainHandler.post(uiTask);
                        } else {
                            ErrorResponse errorResponse = new Gson().fromJson(body, ErrorResponse.class);

                            HandleUIThread uiTask = new HandleUIThread(callback, false, errorResponse.getErrorMessage());
                            uiTask.resultCode = errorResponse.getErrorCode();
                            uiTask.errorResponse = errorResponse;
                            setUiTask(uiTask);
                        }
                    }
                });
    }

    public interface RequestCallback extends APIManagerCallback {
        void onResult(boolean ok);
    }

    public static void sendFollowRequest(String targetUserId, RequestCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("targetUserID", targetUserId);

            enqueueApiRequest("sendFollowRequest", data, "sendFollowRequest", new APICallback(callback, "sendFollowRequest", data.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        mainHandler.post(new ApiManager.HandleUIThread(callback, true, "", null));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void deleteClip(String clipId, RequestCallback callback) {
        deleteClipWithReason(clipId, null, callback);
    }

    public static void deleteClipWithReason(String clipId, @Nullable String reason, RequestCallback callback) {
        try {
            JSONObject data = new JSONObject();
            String baseUrl = ServerIp.getInstance().getApiUrl() + "api/v1/clips/" + clipId;
            String url = reason != null ? baseUrl + "?reason=" + reason : baseUrl;
            LogDog.INSTANCE.info("[deleteClip] request:" + url);

            getInstance()
                    .sendSimpleRequest(Method.DELETE, "deleteClip", data, url, new APICallback(callback, url, data.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String body = response.body().string();
                                LogDog.INSTANCE.info("[deleteClip] response:" + body);
                                mainHandler.post(new HandleUIThread(callback, true, ""));
                            } else {
                                LogDog.INSTANCE.info("[deleteClip] failed: " + response.h());
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public interface GetHotUsersCallback extends APIManagerCallback {
        void onResult(boolean ok, String msg, ArrayList<UserModel> users);
    }

    public static void getHotUsers(Context context, String region, int offset, int count, GetHotUsersCallback callback) {
        loadHotUsers(region, offset, count, null, callback);
    }

    public interface GetHotLiveStreamsCallback extends APIManagerCallback {
        void onResult(boolean ok, String msg, ArrayList<LiveModel> dataList);
    }

    public static void getHotLiveStreams(String region, int time_stamp, int limit, final GetHotLiveStreamsCallback callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("region", region);
            data.put("beforeTime", time_stamp);
            data.put("count", limit);

            LogDog.INSTANCE.info("[S][getHotLiveStreams2] region : " + region + " count : " + limit);

            enqueueApiRequest("getSuggestedLiveStreams", data, "getHotLiveStreams2", new APICallback(callback, "getSuggestedLiveStreams", data.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject j = new JSONObject(response.body().string());

                        ArrayList<LiveModel> streamList = gson.getValue().fromJson((String) j.get("data"), new TypeToken<ArrayList<LiveModel>>() {
                        }.getType());
                        if (Setting.getDeviceSetting().isAndroidStreamerOnly()) {
                            ArrayList<LiveModel> streamList2 = new ArrayList<>();
                            streamList2.addAll(streamList);
                            streamList.clear();
                            for (int i = 0; i < streamList2.size(); i++) {
                                if (streamList2.get(i).getFilterMode() != 0) {
                                    streamList.add(streamList2.get(i));
                                }
                            }
                            Handler handler = mainHandler;
                            handler.post(() -> {
                                ToastCompat.makeFromText(Story17Application.getActivity(), "only android streamer", 0).show();
                            });
                        }

                        // Resolve the static IP once for the first stream on CDN 4 and once for CDN 5
                        boolean finishCdn4 = false;
                        boolean finishCdn5 = false;
                        for (int i = 0; i < streamList.size(); i++) {
                            try {
                                ArrayList<String> rtmpUrls = streamList.get(i).getRtmpUrls();
                                if (rtmpUrls.size() > 0) {
                                    String testUrl = rtmpUrls.get(0);
                                    String host = new URI(testUrl).getHost();
                                    int currCdn = streamList.get(i).getRtmpCDN().get(0);

                                    if (currCdn == 4 && !finishCdn4) {
                                        getWansuStaticIp(host, (success, result) -> {
                                            NgbUtils.INSTANCE.setIpForHost(host, result);
                                        });
                                        finishCdn4 = true;
                                    } else if (currCdn == 5 && !finishCdn5) {
                                        getWansuStaticIp(host, (success, result) -> {
                                            NgbUtils.INSTANCE.setIpForHost(host, result);
                                        });
                                        finishCdn5 = true;
                                    }

                                    if (finishCdn4 && finishCdn5) {
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        HandleUIThread uiTask = new HandleUIThread(callback, true, "");
                        uiTask.liveList = streamList;
                        mainHandler.post(uiTask);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
