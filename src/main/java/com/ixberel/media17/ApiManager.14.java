package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import com.google.gson.Gson;
import com.fenvolor.core.api.utils.IApiResultManager;
import com.fenvolor.core.logs.interfaces.ILogsManager;
import com.fenvolor.core.utils.log.LogDog;
import com.loopj.android.http.AsyncHttpClient;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.AnnouncementModel;
import com.ixberel.media17.model.CelebritiesModel;
import com.ixberel.media17.model.CelebrityPostsModel;
import com.ixberel.media17.model.ChatListModel;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.ClanLevelModel;
import com.ixberel.media17.model.ClanModel;
import com.ixberel.media17.model.ClanScoreRankModel;
import com.ixberel.media17.model.ClanUsersModel;
import com.ixberel.media17.model.ClipCommentModel;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.GiftLuckyBagInfoModel;
import com.ixberel.media17.model.GiftMetaModel;
import com.ixberel.media17.model.GiftSlotInfoModel;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.HomeGossipModel;
import com.ixberel.media17.model.LevelTableModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.MoneyPlanModel;
import com.ixberel.media17.model.OverviewIncomeModel;
import com.ixberel.media17.model.PaymentLogModel;
import com.ixberel.media17.model.PersonalPrizeAcquiredModel;
import com.ixberel.media17.model.PersonalPrizeModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.ProducerGiftModel;
import com.ixberel.media17.model.RecommendFollowersModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.RevenueLogModel;
import com.ixberel.media17.model.RevenueReportModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.TransferBalance;
import com.ixberel.media17.model.TransferBalanceModel;
import com.ixberel.media17.model.TransferModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.iap.utils.IapLogUtils;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
 * Legacy API facade. Each request method builds a URL from ServerIp's API base and passes it to
 * sendSimpleRequest with an APICallback. On a successful response it parses the body and posts a
 * HandleUIThread carrying the result to mainHandler, so callers are answered on that handler's
 * thread, not the network thread.
 */
@Deprecated
public class ApiManager {

    public enum StreamType {
        chunk,
        rtmp,
        webrtc,
        blab
    }

    /**
     * Shared supertype so one parameter can accept any of the callback interfaces below.
     */
    public interface APIManagerCallback {
    }

    public interface GetI18nTranslationCallback extends APIManagerCallback {
        void onTranslation(boolean isSuccess, JSONObject translations);
    }

    public interface MoneyByPlanCallback extends APIManagerCallback {
        void onMoneyByPlan(boolean isSuccess, TransferModel transaction, int cursor);
    }

    public interface moneyCallback extends APIManagerCallback {
        void onMoney(boolean isSuccess, TransferModel transfer);
    }

    public interface moneyGetCallback extends APIManagerCallback {
        void onBalance(boolean isSuccess, TransferBalanceModel balanceModel);
    }

    public interface PersonalEventCallback extends APIManagerCallback {

        void onPersonalEvents(boolean isSuccess, PersonalPrizeModel personalPrize);

    }

    public interface PersonalAcquiredCallback extends APIManagerCallback {

        void onPersonalAcquired(boolean isSuccess, PersonalPrizeAcquiredModel personalPrizeAcquired);

    }

    public interface GetOfficialMsgCallback extends APIManagerCallback {
        void onOfficialMsg(boolean isSuccess,
                ChatListModel chatListModel);
    }

    public interface GetAnnouncementCallback extends APIManagerCallback {
        void onAnnouncement(boolean isSuccess, AnnouncementModel announcementModel);
    }

    public interface GetMoneyPlansCallback extends APIManagerCallback {
        void onMoneyPlans(boolean isSuccess, MoneyPlanModel moneyPlan);
    }

    public interface GetRevenueReportsCallback extends APIManagerCallback {
        void onRevenueReports(boolean isSuccess, RevenueReportModel revenueReportModel);
    }

    public interface GetRevenueLogsCallback extends APIManagerCallback {
        void onRevenueLogs(boolean isSuccess, RevenueLogModel revenueLogModel);
    }

    public interface GetPaymentReportsCallback extends APIManagerCallback {
        void onPaymentReports(boolean isSuccess, PaymentLogModel revenueLogModel);
    }

    public interface GetUserLeaderboard extends APIManagerCallback {
        void onUserLeaderboard(boolean isSuccess, ScoreRankModel scoreRankModel, int cursor);
    }

    public interface GetOverviewIncome extends APIManagerCallback {
        void onOverviewIncome(boolean isSuccess, OverviewIncomeModel overviewIncomeModel);
    }

    public interface GetStreamMuteCallback extends APIManagerCallback {
        void onResult(boolean isSuccess);
    }

    public interface GetRecommendFollowersCallback extends APIManagerCallback {
        void onRecommendFollowers(boolean isSuccess, RecommendFollowersModel model, int cursor);
    }

    public interface PokeUserActionCallback extends APIManagerCallback {
        void onPokeUserAction(boolean isSuccess, String msg);
    }

    public interface GetGossipListCallback extends APIManagerCallback {
        void onGossipList(boolean isSuccess, HomeGossipModel homeGossipModel);
    }

    public interface CheckInCallback extends APIManagerCallback {
        void onCheckIn(boolean isSuccess, CheckInModel checkInModel);
    }

    public interface GetProducerGiftCallback extends APIManagerCallback {
        public void onProducerGifts(boolean isSuccess, List<ProducerGiftModel> producerGift);
    }

    public interface GetClipInfoCallback extends APIManagerCallback {
        void onClipInfo(boolean isSuccess, ClipModel clipModel);
    }

    public interface GetClipCommentsCallback extends APIManagerCallback {
        void onClipComments(boolean isSuccess, List<ClipCommentModel> commentLists);
    }

    public interface GetDepositSimboCallback extends APIManagerCallback {
        void onDeposit(boolean isSuccess, String simboOrderId);
    }

    public interface GetTabDatasCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, CursorTabModel model, int cursor);
    }

    public interface DoWolfGameCallback extends APIManagerCallback {
        void onResult(boolean isSuccess);
    }

    public interface CreateVoteCallback extends APIManagerCallback {
        void onVoteCreated(boolean isSuccess, PollInfoModel model);
    }

    public interface GetSuggestedWerewolvesCallback extends APIManagerCallback {
        void onSuggestedWerewolves(boolean isSuccess, LiveModel liveModel, int cursor);
    }

    public interface GetCampaignTopicListCallback extends APIManagerCallback {
        void onCampaignTopicList(boolean isSuccess, ResStreamerConfigModel resStreamerConfigModel);
    }

    public interface AnswerTriviaGameCallback extends APIManagerCallback {
        void onAnswerResult(boolean isSuccess, int errorCode);
    }

    public interface TriviaReferralCallback extends APIManagerCallback {
        void onReferralResult(boolean isSuccess, int errorCode);
    }

    public interface TriviaLogCallback extends APIManagerCallback {
        void onResult(boolean isSuccess);
    }

    public interface PlatformLiveCallback extends APIManagerCallback {

        public void onPlatformLive(boolean isSuccess, StreamType  streamType);

    }

    public interface GiftLuckyBagInfoCallback extends APIManagerCallback {

        public void onGiftLuckyBagInfo(boolean isSuccess, GiftLuckyBagInfoModel giftLuckyBagInfoModel);

    }

    public interface TreasureInfoCallback extends APIManagerCallback {

        public void onTreasureInfo(boolean isSuccess, GiftSlotInfoModel giftSlotInfoModel);

    }

    public interface GetCelebritiesCallback extends APIManagerCallback {

        public void onCelebrities(boolean isSuccess, CelebritiesModel celebritiesModel);

    }

    public interface GetCelebrityPostsCallback extends APIManagerCallback {

        public void onCelebrityPosts(boolean isSuccess, CelebrityPostsModel celebrityPostsModel);

    }

    public interface GetClanExpCallback extends APIManagerCallback {
        void onClanExps(boolean isSuccess, String msg, ClanLevelModel clanLevel);
    }

    public interface UpdateClanCallback extends APIManagerCallback {
        void onUpdateClan(boolean isSuccess, String msg);
    }

    public interface DismissClanCallback extends APIManagerCallback {
        void onClanDismissed(boolean isSuccess, String msg);
    }

    public interface HandleHostInviteClanMemberCallback extends APIManagerCallback {
        void onHandleHostInvite(boolean isSuccess, String msg);
    }

    public interface HandleInviteClanMemberCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, String msg, int cursor);
    }

    public interface HandleClanInviteClanMemberCallback extends APIManagerCallback {
        void onHandleClanInvite(boolean isSuccess, String msg);
    }

    public interface HandleClanMemberCallback extends APIManagerCallback {
        void onHandleClanMember(boolean isSuccess, String msg);
    }

    public interface GetClanMemberListCallback extends APIManagerCallback {
        void onClanMemberList(boolean isSuccess, String msg, ClanUsersModel clanUsersModel);
    }

    public interface GetChatHistoryCallback extends APIManagerCallback {
        void onChatHistory(boolean isSuccess, String msg, int cursor, ArrayList<ChatMsgModel> chatMessages);
    }

    public interface GetChatListCallback extends APIManagerCallback {
        void onChatList(boolean isSuccess, String msg, int cursor, ChatListModel chatListModel);
    }

    public interface GetClanListCallback extends APIManagerCallback {
        void onClanList(boolean isSuccess, String msg, int cursor, ClanModel clanModel);
    }

    public interface CheckCreateClanCallback extends APIManagerCallback {
        void onResult(boolean isSuccess, String msg, int cursor);
    }

    public interface GetClanInfoCallback extends APIManagerCallback {
        void onClanInfo(boolean isSuccess, String msg, ClanModel.ClanInfoModel clanInfoModel);
    }

    public interface CreateClanCallback extends APIManagerCallback {
        void onClanCreated(boolean isSuccess, String msg, ClanModel.ClanInfoModel clanInfoModel);
    }

    public interface SendGiftCallback extends APIManagerCallback {
        void onSendGift(boolean isSuccess, ArrayList<String> values, HashMap<String, GiftMetaModel> giftMetas,
                String msg, String detail, Long price, int code, ErrorResponse errorResponse);
    }

    public interface GetLevelTableCallback extends APIManagerCallback {
        void onLevelTable(boolean isSuccess, String msg, LevelTableModel levelTableModel);
    }

    public interface LeaderboardsClanCallback extends APIManagerCallback {
        void onClanLeaderboard(boolean isSuccess, String msg, ClanScoreRankModel clanScoreRankModel);
    }

    public interface LeaderboardsPointCallback extends APIManagerCallback {
        void onLeaderboardsPoint(boolean isSuccess, String msg, int cursor, ScoreRankModel scoreRankModel);
    }

    public interface GuardianBidCallback extends APIManagerCallback {
        void onGuardianBid(boolean isSuccess, String msg, int cursor, String bid);
    }

    public interface GuardianCallback extends APIManagerCallback {
        void onGuardian(boolean isSuccess, String msg, GuardianModel guardianModel);
    }

    public interface getWansuIPCallback extends APIManagerCallback {
        void onWansuIp(boolean isSuccess, String ip);
    }

    public interface PayCallback extends APIManagerCallback {
        void onPay(boolean isSuccess, int cursor, int resultCode, String userID, boolean state, String callbackId);
    }

    /**
     * Only a successful response reaches the callback; a non-2xx status posts nothing here. The
     * outer catch only covers building the request, so an exception thrown inside handleResponse
     * propagates to APICallback instead.
     */
    public void getClanExps(GetClanExpCallback callback) {
        try {

            String url = ServerIp.getInstance().getApiUrl() + "api/v1/config2/clan_level";

            sendSimpleRequest(Method.GET, "getClanExps", new JSONObject(), url,
                    new APICallback(callback, url, new JSONObject().toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        // The OkHttp response body can be read only once, so every later use of
                        // the payload must go through this string.
                        String data = response.body().string();

                        // Parsing into a JSONObject first makes a body that is not a JSON object
                        // throw before Gson sees it. Gson then reads the re-serialized text.
                        JSONObject jObj = new JSONObject(data);

                        ClanLevelModel model = gson.getValue().fromJson(jObj.toString(),
                                ClanLevelModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.clanLevel = model;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    public void getClanInfo(String clanID, GetClanInfoCallback callback) {
        try {

            // clanID is concatenated into the path without URL encoding, so it must already be
            // path-safe; a '/' or '?' in it changes the request.
            String urlGetClanInfo = ServerIp.getInstance().getApiUrl()
                    + "api/v1/clan/" + clanID +  "/one";

            sendSimpleRequest(Method.GET, "getClanInfo", new JSONObject(), urlGetClanInfo,
                    new APICallback(callback, urlGetClanInfo,
                            new JSONObject().toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);

                        LogDog.Companion.i("[getClanInfo] data :" + jObj);

                        ClanModel.ClanInfoModel model = gson.getValue().fromJson(jObj.toString(),
                                ClanModel.ClanInfoModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.clanInfoModel = model;

                        mainHandler.post(t);

                    } else {

                        // The error body is read only for logging; no callback is posted on
                        // failure.
                        LogDog.Companion.i("[getClanInfo] onResponse :" + response.body().string());

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    public void getProducerGiftList(String userID, GetProducerGiftCallback callback) {
        try {

            String url = ServerIp.getInstance().getApiUrl()
                    + "api/v1/gift/gifted-producers?userID=" + userID;

            sendSimpleRequest(Method.GET, "getProducerGiftList", new JSONObject(), url,
                    new APICallback(callback, url, new JSONObject().toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        // Gson returns null for an empty body, and Arrays.asList then throws a
                        // NullPointerException out of handleResponse. A body of "[]" gives an
                        // empty list.
                        ProducerGiftModel[] models = gson.getValue().fromJson(data,
                                ProducerGiftModel[].class);

                        // The list is fixed-size and backed by the array: set works, but add and
                        // remove throw UnsupportedOperationException.
                        List<ProducerGiftModel> producerGiftModels = Arrays.asList(models);

                        LogDog.Companion.i("getProducerList api data :" + producerGiftModels);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.producer = producerGiftModels;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }
    }

    // Assigned outside this part of the class.
    public static final String logTag;

    /**
     * volatile so a reference written on one thread is seen fully constructed on others.
     */
    private static volatile ApiManager instance;

    public enum Method {

        GET,

        POST,

        DELETE,

        PATCH

    }

    public enum LeaderboardsClanType {

        NONE,

        RECEIVE_EXP

    }

    /**
     * Koin Lazy: each dependency is resolved on its first getValue(), not when the class loads.
     */
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);

    private static final Lazy<TraceIdInterceptor> traceIdInterceptor =
            KoinJavaComponent.inject(TraceIdInterceptor.class);

    private static final Lazy<IdentifyHandler> identifyHandler =
            KoinJavaComponent.inject(IdentifyHandler.class);

    /**
     * Package-private so other classes in this package parse with the same Gson instance.
     */
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);

    private static final Lazy<LogEventManager> logEventManager =
            KoinJavaComponent.inject(LogEventManager.class);

    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);

    private static final Lazy<ILogsManager> logsManager = KoinJavaComponent.inject(ILogsManager.class);

    private static final Lazy<IBrazeWrapper> brazeWrapper =
            KoinJavaComponent.inject(IBrazeWrapper.class);

    // Assigned outside this part of the class.
    private static final Lazy<IApiResultManager> apiResultManager;

    private static ResponseErrMsgDialogFragment errorDialogFragment;

    private static DatabaseLogic databaseLogic;

    private static AsyncHttpClient asyncHttpClient;
    private final boolean enabled;

    private final Set<Call> activeCalls = new HashSet<>();

    /**
     * Every success path posts to this handler, so it must be non-null before the first response
     * arrives, or handleResponse throws a NullPointerException.
     */
    static Handler mainHandler;

    /**
     * Sends {"id": eventId} with POST to the same personal-prize endpoint that
     * getRunningPersonalEvents reads with GET. A failed status still reaches the callback, with
     * isSuccess false and the message "error".
     */
    public void getPersonalPrize(String eventId, PersonalAcquiredCallback callback) {

        try {

            JSONObject params = new JSONObject();

            params.put("id", eventId);

            String urlParams = ServerIp.getInstance().getApiUrl()
                    + "api/v1/personal-prize";

            sendSimpleRequest(Method.POST, "getPersonalEvent", params, urlParams,
                    new APICallback(callback, urlParams, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);

                        PersonalPrizeAcquiredModel personalPrize =
                                gson.getValue().fromJson(jObj.toString(),
                                        PersonalPrizeAcquiredModel.class);

                        LogDog.Companion.i("[getPersonalEvent] data: " + jObj);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.personalPrizeAcquired = personalPrize;

                        mainHandler.post(t);

                    } else {

                        // Failure goes through setUiTask rather than a direct post to mainHandler.
                        setUiTask(new HandleUIThread(callback, false, "error"));

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * onError is overridden with an empty body, so an I/O failure produces no callback at all. A
     * non-2xx status also posts nothing.
     */
    public void getBalance(moneyGetCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl()
                    + "api/v1/money";

            sendSimpleRequest(Method.GET, "money", params, url,
                    new APICallback(callback, url, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        JSONObject resJson = new JSONObject(response.body().string());

                        // Two-argument constructor, so no message is passed; the other methods
                        // pass "".
                        HandleUIThread t = new HandleUIThread(callback, true);

                        t.transferBalance =
                                gson.getValue().fromJson(resJson.toString(),
                                        TransferBalanceModel.class);

                        // Gson can yield null for an empty body, and balances can be absent. Both
                        // cases skip the logging but still post the result, with transferBalance
                        // possibly null.
                        if (t.transferBalance != null
                                && t.transferBalance.getBalances() != null) {

                            for (TransferBalance balance
                                    : t.transferBalance.getBalances()) {

                                // Only the first balance with currency 1 is logged as the sync
                                // point; later entries with the same currency are ignored.
                                if (balance.getCurrency() == 1) {

                                    IapLogUtils.Companion
                                            .logSyncPoint((String.valueOf(balance.getAmount())));

                                    break;

                                }

                            }

                        }

                        mainHandler.post(t);

                    }

                }

                @Override
                public void onError(IOException error) {
                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * catId is optional: null or empty drops the catID parameter. With numCelebrity 10 and catId
     * "7" the path is api/v1/feed/celebrities/all?num_celebrity=10&catID=7; with catId "" it ends
     * at num_celebrity=10. Neither value is URL-encoded.
     */
    public void getCelebrities(int numCelebrity, String catId,
            GetCelebritiesCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String url = ServerIp.getInstance().getApiUrl();

            if (catId != null && !catId.isEmpty()) {

                url = url + "api/v1/feed/celebrities/all?num_celebrity="
                        + numCelebrity + "&catID=" + catId;

            } else {

                url = url + "api/v1/feed/celebrities/all?num_celebrity="
                        + numCelebrity;

            }

            sendSimpleRequest(Method.GET, "getCelebrities", params, url,
                    new APICallback(callback, url, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        CelebritiesModel celebritiesModel =
                                gson.getValue().fromJson(data, CelebritiesModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.celebrities = celebritiesModel;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * Reads the running events with GET. A non-2xx status is reported to the callback as isSuccess
     * false with the message "error".
     */
    public void getRunningPersonalEvents(PersonalEventCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String urlParams = ServerIp.getInstance().getApiUrl()
                    + "api/v1/personal-prize";

            sendSimpleRequest(Method.GET, "getPersonalRunningEvents", params, urlParams,
                    new APICallback(callback, urlParams, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);

                        PersonalPrizeModel personalPrize =
                                gson.getValue().fromJson(jObj.toString(),
                                        PersonalPrizeModel.class);

                        LogDog.Companion.i("[getPersonalRunningEvents] data: " + jObj);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.personalPrize = personalPrize;

                        mainHandler.post(t);

                    } else {

                        setUiTask(new HandleUIThread(callback, false, "error"));

                    }

                }

            });

        } catch (Exception ex) {
        }
    }

    /**
     * cursor is optional: null or empty omits it. categoryId is always sent, so a null value
     * becomes the literal text "null". With categoryId "3", limit 20 and cursor "abc" the query is
     * category_id=3&limit=20&cursor=abc.
     */
    public void getCelebrityPosts(Context context, String categoryId, int limit,
            String cursor, GetCelebrityPostsCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String query = "category_id=" + categoryId + "&limit=" + limit;

            if (cursor != null && !cursor.isEmpty()) {

                query += "&cursor=" + cursor;

            }

            String urlCelebrities = ServerIp.getInstance().getApiUrl();

            // The request and APICallback each get their own concatenation of the same URL; keep
            // both in step if the path changes.
            sendSimpleRequest(Method.GET, "getCelebritiesById", params,
                    urlCelebrities + "api/v1/feed/celebrities?" + query,
                    new APICallback(callback, urlCelebrities + "api/v1/feed/celebrities?"
                            + query, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        CelebrityPostsModel celebrityPostsModel =
                                gson.getValue().fromJson(data, CelebrityPostsModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.celebrityPosts = celebrityPostsModel;

                        mainHandler.post(t);

                    }

                }

            });

        } catch (Exception ex) {
        }

    }

    /**
     * fromTime is sent as the cursor and distance as the count. For example, userID "u1", fromTime
     * "0" and distance "20" give api/v1/chat/history/u1?cursor=0&count=20.
     */
    public void getChatHistory(String userID, String fromTime,
            String distance, GetChatHistoryCallback callback) {

        try {

            JSONObject params = new JSONObject();

            String urlGetChatHistory = ServerIp.getInstance().getApiUrl()
                    + "api/v1/chat/history/" + userID +
                    "?cursor=" + fromTime + "&count=" + distance;

            LogDog.Companion.i(" getChatHistory api SEND, cursor :" + fromTime);

            sendSimpleRequest(Method.GET, "getChatHistory", params, urlGetChatHistory,
                    new APICallback(callback, urlGetChatHistory, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        // The success body must be a JSON array; an object here throws a
                        // JSONException out of handleResponse.
                        JSONArray jsonArray = new JSONArray(data);

                        LogDog.Companion.i(" getChatHistory api data :" + jsonArray.toString());

                        ArrayList<ChatMsgModel> arrData = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each element is re-serialized and parsed on its own, so the list
                            // keeps the server's order, one ChatMsgModel per element.
                            ChatMsgModel model = gson.getValue().fromJson(jsonArray.get(i).toString(),
                                    ChatMsgModel.class);
                            arrData.add(model);
                        }

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.arrChatData = arrData;

                        mainHandler.post(t);

                    } else {

                        String data = response.body().string();

                        LogDog.Companion.i("getChatHistory string :" + data);

                        JSONObject json = new JSONObject(data);

                        // getInt throws if the error body has no errorCode; in that case no
                        // callback is posted.
                        int errorCode = json.getInt("errorCode");

                        // On failure, the server's errorCode is carried in the cursor field and
                        // marked by the message "error_cursor".
                        HandleUIThread t = new HandleUIThread(callback, false, "error_cursor");

                        t.cursor = errorCode;

                        setUiTask(t);

                    }

                }

            });

        } catch (Exception ex) {

            // Only exceptions from building the request land here, and the callback is not told.
            LogDog.Companion.w(ex);

        }
    }

    /**
     * The count argument is sent as the cursor query parameter and distance as count. params
     * mirrors the query string and is used only for the log line and APICallback.
     */
    public void getChatList(String count, String distance, GetChatListCallback callback) {
        try {

            JSONObject params = new JSONObject();

            params.put("cursor", count);

            params.put("count", distance);

            String urlGetChatList = ServerIp.getInstance().getApiUrl()
                    + "api/v1/chat/list?cursor=" + count + "&count=" + distance;

            LogDog.Companion.i(" getChatList api SEND :" + params.toString());

            sendSimpleRequest(Method.GET, "getChatList", params, urlGetChatList, new APICallback(callback, urlGetChatList, params.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {

                        String data = response.body().string();

                        JSONObject jObj = new JSONObject(data);
                        LogDog.Companion.i(" getChatList api data :" + jObj.toString());

                        ChatListModel model = gson.getValue().fromJson(jObj.toString(),
                                ChatListModel.class);

                        HandleUIThread t = new HandleUIThread(callback, true, "");

                        t.chatListData = model;

                        mainHandler.post(t);

                    } else {

                        String data = response.body().string();

                        LogDog.Companion.i("getChatList string :" + data);

                        // Unlike getChatHistory, a malformed error body is caught and logged here,
                        // so handleResponse does not throw; the callback simply gets nothing.
                        try {

                            JSONObject json = new JSONObject(data);

                            int errorCode = json.getInt("errorCode");

                            HandleUIThread t = new HandleUIThread(callback, false, "error_cursor");

                            t.cursor = errorCode;

                            setUiTask(t);

                        } catch (Exception ex) {

                            LogDog.Companion.w(ex);

                        }
                    }

                }

            });

        } catch (Exception ex) {

            LogDog.Companion.w(ex);

        }

    }
}
