package com.ixberel.media17;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.ed.EDManager;
import com.fenvolor.core.ed.M17Call;
import com.fenvolor.core.logevent.generic.GenericLogEventManager;
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract;
import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.loopj.android.http.AsyncHttpClient;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.GiftLogic;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.AnnouncementModel;
import com.ixberel.media17.model.ClanScoreRankModel;
import com.ixberel.media17.model.CursorTabModel;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.LiveRegionModel;
import com.ixberel.media17.model.MaintenanceAnnouncementModel;
import com.ixberel.media17.model.MoneyPlanModel;
import com.ixberel.media17.model.PaymentLogModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.TabModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.api.ErrorResponse;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.IdentifyHandler;
import com.ixberel.media17.utils.ServerIp;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Deprecated request helper. Every call builds a URL and hands it to sendApiRequest. Successful
 * results reach the caller through a HandleUIThread task posted to mainHandler; most failures go
 * through setUiTask instead.
 */
@Deprecated
public class ApiManager {

    private static AsyncHttpClient asyncHttpClient;
    private static ResponseErrMsgDialogFragment errorMessageDialog;
    private static NormalConfirmDialogFragment confirmDialog;
    /**
     * Gates whether GET calls are added to activeCalls and submitted through a weak reference.
     */
    private final boolean enabled;


    /**
     * Plain HashSet with no synchronization. Calls are added to it in sendApiRequest.
     */
    private final Set<Call> activeCalls = new HashSet<Call>();


    public interface TriviaReferralCallback extends APIManagerCallback
    {
        void onReferralResult(boolean success, int errorCode);
    }

    public void getHomeTabDatasWithCounts(final String region, final String cursor, final String count,
                                          int countv2, final String tab, int abtest, int entranceRoom, final GetTabDatasCallback callback) {
        // Passes empty userID and eventID and paging 0, so those query parameters are omitted.
        fetchHomeTabDatas(region, cursor, count, countv2, tab, "", "", abtest, entranceRoom, 0, callback);
    }


    /**
     * fetch home tab datas
     */
    public void getHomeTabDatas(final String region, final String cursor, final String count, int countv2, final String tab, final GetTabDatasCallback callback) {
        // abtest is sent as 0. entranceRoom and paging are 0 and therefore omitted.
        fetchHomeTabDatas(region, cursor, count, countv2, tab, "", "", 0, 0, 0, callback);
    }


    private static final Lazy<EDManager> edManager = KoinJavaComponent.inject(EDManager.class);
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);

    private  static String pendingTag="";
   static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
   private static final   Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private static final Lazy<LogEventManager> logEventManager = KoinJavaComponent.inject(LogEventManager.class);
    private static final Lazy<GiftLogic> giftLogic = KoinJavaComponent.inject(GiftLogic.class);
    static Handler mainHandler;
    private  static DatabaseLogic databaseLogic;
    public static final MediaType jsonMediaType;


    public enum StreamType {
        chunk,
        rtmp,
        webrtc,
        blab,
        ;
    }

    public void fetchHomeTabDatas(final String region, final String cursor, final String count, int countV2, final String tab, final String userID, final String eventID, int abtest, int entranceRoom, int paging, final GetTabDatasCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("cursor", cursor);
            jsonObject.put("count", count);


            // Values are appended to the query verbatim, so callers must pass strings that are
            // already URL-safe. cursor and count also go into jsonObject, but as a GET this
            // request carries them only in the URL.
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/cells?cursor=" + cursor + "&count=" + count + "&tab=" + tab + "&abtest=" + abtest;

            // Optional parameters are added only when set: empty strings and zero ints are left
            // out. For example, region "TW", countV2 0 and paging 2 add "&region=TW&paging=2"
            // after "&abtest=...".
            if (!TextUtils.isEmpty(region)) {
                apiUrl += "&region=" + region;
            }

            if (!TextUtils.isEmpty(userID)) {
                apiUrl += "&userID=" + userID;
            }

            if (!TextUtils.isEmpty(eventID)) {
                apiUrl += "&eventID=" + eventID;
            }

            if (countV2 != 0) {
                apiUrl += "&countv2=" + countV2;
            }
            if (entranceRoom != 0) {
                apiUrl += "&entranceRoom=" + entranceRoom;
            }
            if (paging != 0) {
                apiUrl += "&paging=" + paging;
            }

            LogDog.INSTANCE.info("getHomeTabDatas [" + tab + "] " + apiUrl);
            sendSimpleRequest(Method.GET, "getHomeTabDatas", jsonObject, apiUrl, new APICallback(callback, apiUrl, jsonObject.toString()) {

                private void showAndroidOnlyToast() {
                    ToastCompat.makeFromText(Story17Application.getActivity(), "only android streamer", Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void handleResponse(Response response) throws Exception {

                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is read into a string a single
                        // time and parsed from there.
                        JSONObject result = new JSONObject(response.body().string());
                        CursorTabModel cursorTab = gson.getValue().fromJson(result.toString(), CursorTabModel.class);
                        // In Android-only mode, banners and streams whose filterMode is 0 are
                        // removed. The toast is posted whenever the mode is on, even if nothing
                        // was removed.
                        if (Setting.getDeviceSetting().isAndroidOnlyMode()) {
                            Iterator<TabModel> it = cursorTab.getCells().iterator();
                            while (it.hasNext()) {
                                TabModel tabModel = it.next();
                                if (tabModel.getType() == TabModel.StreamType.BANNER
                                        || (tabModel.getType() == TabModel.StreamType.STREAM && tabModel.getStreams().getFilterMode() == 0)) {

                                    it.remove();
                                }
                            }
                            mainHandler.post(() -> showAndroidOnlyToast());
                        }
                        // Region-blocked VOD filtering runs in every mode. A blocked VOD cell is
                        // removed whole. A VODLIST cell only loses its blocked entries and stays
                        // even if its list ends up empty.
                        Iterator<TabModel> it = cursorTab.getCells().iterator();
                        while (it.hasNext()) {
                            TabModel tabModel = it.next();
                            if (tabModel.getType() == TabModel.StreamType.VOD) {
                                if (AppLogic.getInstance().isVodRegionBlocked(tabModel.getVod())) {
                                    it.remove();
                                }
                            } else if (tabModel.getType() == TabModel.StreamType.VODLIST) {
                                Iterator<VodModel> vodIterator = tabModel.getVodlist().getVods().iterator();
                                while (vodIterator.hasNext()) {
                                    VodModel vodModel = vodIterator.next();
                                    if (AppLogic.getInstance().isVodRegionBlocked(vodModel)) {
                                        vodIterator.remove();
                                    }
                                }
                            }
                        }

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.cursorTab = cursorTab;
                        mainHandler.post(task);
                    } else {
                        LogDog.INSTANCE.info("getHomeTabDatas [" + tab + "] api failed : " + response.code());
                        // The error body is expected to parse as ErrorResponse. Its code and
                        // message travel with the failure task.
                        ErrorResponse errorResultModel = new Gson().fromJson(response.body().string(), ErrorResponse.class);
                        HandleUIThread task = new HandleUIThread(callback, false, errorResultModel.getErrorMessage());
                        task.resultCode = errorResultModel.getErrorCode();
                        task.errorResponse = errorResultModel;
                        setUiTask(task);
                    }
                }

            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

    }


    protected void sendApiRequest(@NonNull final Method method, @NonNull final String action, @NonNull final String tracerID, @Nullable JSONObject params, @NonNull final String url, final boolean appendCommonFields, @NonNull final okhttp3.Callback callback) {
        String urlTemp = url;

        try {

            // With appendCommonFields set, params must be non-null because action is written into
            // it. sendSimpleRequest always passes false, so its params are sent untouched.
            if (appendCommonFields) {
                params.put("action", action);
                addCommonFields(params);
            }


            // A body is built for every method, and a null params becomes an empty body. The GET
            // branch never attaches it.
            RequestBody body = RequestBody.create(jsonMediaType, (params != null ? params.toString() : ""));
            Request.Builder builder;

            switch (method) {
                case POST:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .post(body);
                    break;
                case DELETE:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .delete(body);
                    break;
                case PATCH:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .patch(body);
                    break;
                // Unknown methods fall back to GET. A GET request carries no body, so params never
                // reach the server this way.
                case GET:
                default:
                    builder = new Request.Builder()
                            .url(urlTemp)
                            .get();
                    break;
            }

            Request request = builder.build();
            GenericLogEventManager.Companion companion = GenericLogEventManager.Companion;
            String traceId = companion.getManager().getTraceId(tracerID);
            if (!TextUtils.isEmpty(traceId)){
                if (GenericLogEventContract.Companion.isDebugEnabled()){
                    LogDog.INSTANCE.warn("ApiManager","Generic setTraceIdIntoHeader traceIdName="+tracerID+", traceId="+traceId);
                }
                // The trace ID is keyed by the built request's hashCode, so it must be stored
                // before the call is created and submitted for the interceptor to find it.
                // removeTraceId then consumes it, so each pending trace ID is attached to one
                // request only.
                traceIdInterceptor.getValue().getTraceIds().put(request.hashCode(),traceId);
                companion.getManager().removeTraceId(tracerID,traceId);
            }
            Call call = okHttpClient.getValue().newCall(request);

            // GET calls are tracked and only weakly referenced so they can be cancelled
            if (method == Method.GET && enabled) {
                activeCalls.add(call);
                edManager.getValue().submitCall(new M17Call.OkhttpCallWrapper(new WeakReference<>(call), null, callback));
            } else {
                // Non-GET calls, and GET calls while enabled is false, are never added to
                // activeCalls, and the wrapper holds the call itself.
                edManager.getValue().submitCall(new M17Call.OkhttpCallWrapper(null, call, callback));
            }
        } catch (Exception e) {
            // Any exception while building or submitting is only logged. The callback is never
            // invoked in that case.
            LogDog.INSTANCE.logThrowable(e);
        }

    }

    protected void sendSimpleRequest(@NonNull final Method method, @NonNull final String action, @Nullable JSONObject params, @NonNull final String url, @NonNull final okhttp3.Callback callback) {

        // The action name doubles as the tracer ID name used to look up a pending trace ID.
        sendApiRequest(method, action, action, params, url, false, callback);
    }

    public void getKKMusicLiveStreams(final GetKKMusicCallback callback){

        try {
            String apiBaseUrl = ServerIp.getInstance().getApiUrl();

            final JSONObject jsonObject = new JSONObject();


            String apiUrl = apiBaseUrl + "api/v1/liveStreams/kkmusicLiveStreams/";
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getKKMusicLiveStreams", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read before the status check so it is logged for failures too.
                    // Only a successful response produces a callback.
                    String result = response.body().string();
                    LogDog.INSTANCE.info("getKKMusicLiveStreams : " + result);
                    if (response.isSuccessful()) {

                        // The anonymous TypeToken subclass keeps the ArrayList<LiveModel> element
                        // type that Gson needs at runtime.
                        Type type = new TypeToken<ArrayList<LiveModel>>() {
                        }.getType();
                        ArrayList<LiveModel> kkMusicList = gson.getValue().fromJson(result, type);

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.kkMusicList = kkMusicList;
                        mainHandler.post(task);
                    }

                }
            });

        } catch (Exception e) {
        }


    }

    public void getLeaderboardsClan(final LeaderBoardUtils.LeaderboardsPointPeriod period, final LeaderboardsClanType type,final LeaderboardsClanCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();

            // Enum ordinals are sent as the query values, so reordering either enum changes what
            // the server receives. With the order below, NONE sends type=0 and RECEIVE_EXP sends
            // type=1.
            String queryString = "period=" + period.ordinal() + "&type=" + type.ordinal() ;
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/leaderboards/clans?" + queryString;
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getLeaderboardsClan", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();

                        LogDog.INSTANCE.info("[getLeaderboardsClan] : " + responseString);
                        ClanScoreRankModel scoreRank = gson.getValue().fromJson(responseString, ClanScoreRankModel.class);


                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.clanScoreRank = scoreRank;
                        mainHandler.post(task);
                    }

                }
            });
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }

    }



    /**
     * get liveStream region list
     */
    public void getLiveStreamHotCountryList(final LiveRegionCallback callback) {

        try {
            final JSONObject jsonObject = new JSONObject();

            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/liveStreams/regionList";

            LogDog.INSTANCE.info("getLiveStreamHotCountryList");
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getLiveStreamHotCountryList", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Read once and reused both for the log line and for parsing.
                    String responseString = response.body().string();
                    LogDog.INSTANCE.info("getLiveStreamHotCountryList string :" + responseString);

                    if (response.isSuccessful()) {
                        JSONObject result = new JSONObject(responseString);
                        // The response must be an object holding a "regionList" array.
                        // getJSONArray throws otherwise and no result is posted.
                        JSONArray regionList = result.getJSONArray("regionList");
                        ArrayList<LiveRegionModel> liveRegions = gson.getValue().fromJson(regionList.toString(), new TypeToken<ArrayList<LiveRegionModel>>() {
                        }.getType());

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.liveRegions = liveRegions;
                        mainHandler.post(task);
                    }

                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * get platform maintenance announcement
     * <li>A 200 response is stored in the settings and turns maintenance on</li>
     * <li>Any other successful response turns maintenance off</li>
     *
     * @param callback
     */

    public void getMaintenanceAnnouncement(final GetAnnouncementCallback callback) {
        try {

            final JSONObject jsonObject = new JSONObject();

            // This endpoint is built from Constants.getBaseUrl() rather than the ServerIp API URL
            // that the other requests use.
            final String apiUrl = Constants.getBaseUrl() + "announcement";

            LogDog.INSTANCE.info(" getMaintenanceAnnouncement");

            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getMaintenanceAnnouncement", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Non-2xx responses leave the stored maintenance state unchanged and produce
                    // no callback.
                    if (response.isSuccessful()) {

                        // Only exactly 200 enables maintenance. Another success code such as 204
                        // turns it off and reports success as false.
                        if (response.code() == 200) {
                            String json = response.body().string();
                            LogDog.INSTANCE.info("getAnnouncement api data :" + json);

                            MaintenanceAnnouncementModel announcement = gson.getValue().fromJson(json, MaintenanceAnnouncementModel.class);

                            // Title, description and image are stored before the enabled flag is
                            // turned on.
                            Setting.getDeviceSetting().setMaintenanceTitle(announcement.getTitle());
                            Setting.getDeviceSetting().setMaintenanceDescription(announcement.getDescription());
                            Setting.getDeviceSetting().setMaintenanceImage(announcement.getImage());

                            Setting.getDeviceSetting().setMaintenanceEnabled(true);

                            HandleUIThread task = new HandleUIThread(callback, true, "");
                            mainHandler.post(task);
                        } else {
                            Setting.getDeviceSetting().setMaintenanceEnabled(false);
                            HandleUIThread task = new HandleUIThread(callback, false, "");
                            mainHandler.post(task);
                        }

                    }
                }
            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }



    public void getHomeTabDatasByUserEvent(final String region, final String cursor, final String count, int countv2, final String tab, final String userID, String eventID, int abtest,final GetTabDatasCallback callback) {
        // entranceRoom and paging are 0 and left out of the query.
        fetchHomeTabDatas(region, cursor, count, countv2, tab, userID, eventID,abtest, 0, 0, callback);
    }

    public void getHomeTabDatasByRegion(final String region, final String cursor, final String count, final String tab, final GetTabDatasCallback callback) {
        // countv2, abtest, entranceRoom and paging are all 0. Only abtest still appears, as
        // "&abtest=0", because it is always written.
        fetchHomeTabDatas(region, cursor, count, 0, tab, "","", 0,0, 0, callback);
    }

    public void getHomeTabDatasByUser(final String region, final String cursor, final String count, final String tab, String userID, final GetTabDatasCallback callback) {
        // Like getHomeTabDatasByRegion, but adds userID when it is non-empty.
        fetchHomeTabDatas(region, cursor, count, 0, tab, userID,"",0, 0, 0, callback);
    }


    public void sendTriviaReferral(String referral, final TriviaReferralCallback callback)
    {
        try
        {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", referral);
            final String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/trivia/referral";

            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.POST, "triviaReferral", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString())
            {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        HandleUIThread task = new HandleUIThread(callback, true);
                        mainHandler.post(task);
                    } else {
                        // The error body must hold an integer "errorCode". getInt throws if it is
                        // missing, and then no failure task is set here.
                        int errorCode = new JSONObject(response.body().string()).getInt("errorCode");
                        HandleUIThread task = new HandleUIThread(callback, false, "");
                        task.resultCode = errorCode;
                        setUiTask(task);
                    }
                }
            });
        }catch(Exception e){
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    /**
     * Declaration order is part of the request format because ordinal() is sent as the type value.
     */
    public enum LeaderboardsClanType {
        NONE,
        RECEIVE_EXP
        ;
    }
    public interface LeaderboardsClanCallback extends APIManagerCallback {
        void onClanLeaderboard(boolean success, String message, ClanScoreRankModel clanScoreRankModel);
    }

    public void getLeaderboardsPointByTable(final LeaderBoardUtils.LeaderboardsPointPeriod period, final int type, final LeaderBoardUtils.LeaderboardsPointDateShift dateShift, final String region, final String eventID, final LeaderboardsPointCallback callback) {
        // An empty table falls back to "platform" in getLeaderboardsPointFull.
        getLeaderboardsPointFull(period, type, dateShift, region, eventID, "", callback);
    }

    public void getLeaderboardsPoint(final LeaderBoardUtils.LeaderboardsPointPeriod period, final int type, final LeaderBoardUtils.LeaderboardsPointDateShift dateShift, final String region, final LeaderboardsPointCallback callback) {
        // An empty eventID is passed, so this is only meaningful for non-event types.
        getLeaderboardsPointByTable(period, type, dateShift, region, "", callback);
    }

    public interface GetMoneyPlansCallback extends APIManagerCallback {

        void onMoneyPlans(boolean success, MoneyPlanModel moneyPlan);
    }

    public void getMoneyPlans(final GetMoneyPlansCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();

            // The plan ID is fixed in the URL, so this always fetches the same plan.
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/money/plan?planID=revenue_transfer_points";
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getMoneyPlans", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        MoneyPlanModel model = gson.getValue().fromJson(jsonObject.toString(), MoneyPlanModel.class);
                        HandleUIThread task = new HandleUIThread(callback, true);
                        task.moneyPlan = model;
                        mainHandler.post(task);
                    }
                }

                // Overriding onError with an empty body means an IOException reaches no callback.
                // A non-successful response does not either, so the callback only hears about
                // success.
                @Override
                public void onError(IOException e) {
                }

            });

        } catch (Exception e) {
        }
    }

    public void getLeaderboardsPointFull(final LeaderBoardUtils.LeaderboardsPointPeriod period, final int type, final LeaderBoardUtils.LeaderboardsPointDateShift dateShift, final String region, final String eventID, final String table, final LeaderboardsPointCallback callback) {
        try {
            final JSONObject jsonObject = new JSONObject();
            String apiBaseUrl = ServerIp.getInstance().getApiUrl();
            String queryString;
            String apiUrl;

            // The event type uses its own path keyed by eventID and ignores period, dateShift,
            // region and table.
            if ( type == LeaderBoardUtils.LeaderboardsPointType.EVENT.ordinal()) {
                apiUrl = apiBaseUrl + "api/v1/leaderboards/event/" + eventID;
            } else {
                String typeString = "&type=" + type;
                String dateShiftString = "";

                // Only LAST_MONTH adds a dateShift parameter, sending one less than its own
                // ordinal. Every other shift omits it.
                if (dateShift == LeaderBoardUtils.LeaderboardsPointDateShift.LAST_MONTH) {
                    dateShiftString = "&dateShift=" + (dateShift.ordinal() - 1);
                }

                // The region parameter is left out when region is empty. The three live-info flags
                // are always requested.
                if (TextUtils.isEmpty(region)) {
                    queryString = "period=" + period.ordinal() + typeString + dateShiftString + "&getLiveStreamID=1&getOnliveInfo=1&getWatchLiveInfo=1" ;
                } else {
                    String regionString = "&region=" + region;
                    queryString = "period=" + period.ordinal() + typeString + dateShiftString + regionString + "&getLiveStreamID=1&getOnliveInfo=1&getWatchLiveInfo=1" ;
                }

                // An empty table means "platform", so a table parameter is always present.
                if (TextUtils.isEmpty(table)) {
                    queryString += "&table=platform";
                } else {
                    queryString += "&table=" + table;
                }

                apiUrl = apiBaseUrl + "api/v1/leaderboards?" + queryString ;
            }

            final String apiUrlTemp = apiUrl;
            LogDog.INSTANCE.info("[getLeaderboardsPoint]: " + apiUrl);
            sendSimpleRequest(Method.GET, "getAllLeaderboardsPoint", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {

                        String responseString = response.body().string();
                        LogDog.INSTANCE.info("[getLeaderboardsPoint]: " + responseString);


                        ScoreRankModel scoreRank = gson.getValue().fromJson(responseString, ScoreRankModel.class);


                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.scoreRank = scoreRank;
                        mainHandler.post(task);
                    } else {

                        String responseString = response.body().string();
                        LogDog.INSTANCE.info("[getLeaderboardsPoint] : " + responseString);
                        // The failure body must be JSON with an integer "errorCode". The raw text
                        // is logged first so it is kept even if parsing throws.
                        int errorCode = new JSONObject(responseString).getInt("errorCode");

                        HandleUIThread task = new HandleUIThread(callback, false, "");
                        task.resultCode = errorCode;
                        setUiTask(task);
                    }
                }
            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }


    public void getAnnouncement(final GetAnnouncementCallback callback) {
        try {

            final JSONObject jsonObject = new JSONObject();
            String apiBaseUrl = ServerIp.getInstance().getApiUrl();
            final String apiUrl = apiBaseUrl + "api/v1/announcement";
            final String apiUrlTemp = apiUrl;
            LogDog.INSTANCE.info(" getAnnouncement api SEND :" + jsonObject.toString());
            sendSimpleRequest(Method.GET, "getAnnouncement", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {

                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {

                        JSONObject jsonObject = new JSONObject(response.body().string());
                        LogDog.INSTANCE.info(" getAnnouncement api data :" + jsonObject.toString());


                        AnnouncementModel announcement = gson.getValue().fromJson(jsonObject.toString(), AnnouncementModel.class);

                        HandleUIThread task = new HandleUIThread(callback, true, "");
                        task.announcement = announcement;
                        mainHandler.post(task);
                    }
                }
            });

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
    }

    public void getPaymentLogs(String cursor, String limit, final GetPaymentReportsCallback callback ){
        try {
            final JSONObject jsonObject = new JSONObject();
            // cursor and limit are inserted as given; an empty value still produces an empty
            // "cursor=" or "limit=" parameter.
            String apiUrl = ServerIp.getInstance().getApiUrl() + "api/v1/money/log/payment?cursor=" + cursor + "&limit=" + limit;
            final String apiUrlTemp = apiUrl;
            sendSimpleRequest(Method.GET, "getPaymentLogs", jsonObject, apiUrl, new APICallback(callback, apiUrlTemp, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        LogDog.INSTANCE.info("[getPaymentLogs] : " + jsonObject);
                        PaymentLogModel model = gson.getValue().fromJson(jsonObject.toString(), PaymentLogModel.class);
                        HandleUIThread task = new HandleUIThread(callback, true);
                        task.paymentLog = model;
                        mainHandler.post(task);
                    }
                }

                // As with getMoneyPlans, I/O errors and non-successful responses produce no
                // callback.
                @Override
                public void onError(IOException e) {
                }

            });

        }catch(Exception e){}
    }

    public interface GetKKMusicCallback extends APIManagerCallback
    {
        void onResult(boolean success, String errorMessage, ArrayList<LiveModel> kkMusicList);

    }

    public interface GetTabDatasCallback extends APIManagerCallback {
        void onResult(boolean success, CursorTabModel cursorTab, int resultCode);
    }
    public interface LiveRegionCallback extends APIManagerCallback {
        void onLiveRegions(boolean success, ArrayList<LiveRegionModel> liveRegions);
    }

    public interface GetAnnouncementCallback extends APIManagerCallback {
        void onAnnouncement(boolean success, AnnouncementModel model);
    }

    public interface LeaderboardsPointCallback extends APIManagerCallback {
        void onLeaderboardsPoint(boolean success, String msg, int resultCode, ScoreRankModel scoreRank);
    }

    public interface GetPaymentReportsCallback extends APIManagerCallback {
        void onPaymentReports(boolean success, PaymentLogModel paymentReports);
    }

    /**
     * Selects the HTTP verb in sendApiRequest. Only GET takes the weak-reference tracking path.
     */
    public enum Method {
        GET,
        POST,
        DELETE,
        PATCH,
    }
}
