package com.ixberel.media17;
import android.os.Handler;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.api.interceptor.TraceIdInterceptor;
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment;
import com.ixberel.media17.model.GiftLuckyBagInfoModel;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.GiftSlotInfoModel;
import com.ixberel.media17.model.GlobalRecommendationModel;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.HomeGossipModel;
import com.ixberel.media17.model.LiveGiftsModel;
import com.ixberel.media17.model.NotifiModel;
import com.ixberel.media17.model.PostModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.pubnub.GiftMsgPubnub;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Each request method builds its URL on ServerIp's base URL and sends it with sendSimpleRequest or
 * enqueueApiRequest. On a successful response it parses the body and posts a HandleUIThread to
 * mainHandler. Unless noted otherwise, a non-successful response posts nothing, so a callback may
 * never fire.
 */
@Deprecated
public class ApiManager {

    private static ResponseErrMsgDialogFragment errorDialogFragment;
    /**
     * These Lazy values are resolved through Koin on the first getValue() call, not when the class
     * loads.
     */
    private static final Lazy<OkHttpClient> okHttpClient = KoinJavaComponent.inject(OkHttpClient.class);
    private static final Lazy<TraceIdInterceptor> traceIdInterceptor = KoinJavaComponent.inject(TraceIdInterceptor.class);
    private static final Lazy<IdentifyHandler> identifyHandler = KoinJavaComponent.inject(IdentifyHandler.class);
    private static String cachedValue = "";
    static final Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    /**
     * mainHandler must be set before any successful response is handled, because every handler
     * posts to it without a null check.
     */
    static Handler mainHandler;
    private static DatabaseLogic databaseLogic;
    private final Set<Call> calls = new HashSet<>();
    private final boolean enabled;

    public static interface GetFriendNotifCallback extends APIManagerCallback {
        void onResult(boolean success, String msg, ArrayList<NotifiModel> notifiModelList);
    }

    public static interface LeaderboardsPointCallback extends APIManagerCallback {
        void onLeaderboardsPoint(boolean isStreamer, String msg, int resultCode, ScoreRankModel scoreRank);
    }

    public static interface GetUserLeaderboard extends APIManagerCallback {
        void onUserLeaderboard(boolean isStreamer, ScoreRankModel scoreRank, int resultCode);
    }

    public static interface GuardianCallback extends APIManagerCallback {
        void onGuardian(boolean isStreamer, String msg, GuardianModel guardian);
    }

    public static interface GetGossipListCallback extends APIManagerCallback {
        void onGossipList(boolean isStreamer, HomeGossipModel data);
    }

    public static interface GlobalRecommendationCallback extends APIManagerCallback {
        void onGlobalRecommendation(boolean isStreamer, String msg, GlobalRecommendationModel globalRecommendationModel);
    }

    public static interface GetLiveStreamReceivedGiftsCallback extends APIManagerCallback{
        void onLiveStreamGifts(boolean isStreamer, ArrayList<LiveGiftsModel> liveGifts);
    }

    public static interface GetUnReadReceivedGiftV3Callback extends APIManagerCallback{
        void onUnreadGiftsReceived(boolean succ, ArrayList<GiftMsgPubnub> giftMessages, String pageToken);
    }

    public static interface GiftLuckyBagInfoCallback extends APIManagerCallback{
        void onGiftLuckyBagInfo(boolean isStreamer, GiftLuckyBagInfoModel gift);
    }

    public static interface TreasureInfoCallback extends APIManagerCallback{
        void onTreasureInfo(boolean isStreamer, GiftSlotInfoModel giftSlotInfo);
    }

    /**
     * Fetches gift slot info and, on success, hands the parsed GiftSlotInfoModel to the callback
     * through mainHandler.
     */
    public void getTreasureInfo(final TreasureInfoCallback treasureInfoCallback) {
        try {
            final JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/gift/slots?slotTab=2";
            sendSimpleRequest(Method.GET, "getTreasureInfo", object, baseUrl, new APICallback(treasureInfoCallback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read before the status check, so error responses are logged too.
                    // An OkHttp body can be consumed only once, so result is the only copy used
                    // below.
                    String result = response.body().string();
                    LogDog.instance.info("[getTreasureInfo] data :" + result);
                        if (response.isSuccessful()) {
                            HandleUIThread handleUIThread = new HandleUIThread(treasureInfoCallback, true, "");
                            handleUIThread.giftSlotInfo = gson.getValue().fromJson(result, GiftSlotInfoModel.class);
                            mainHandler.post(handleUIThread);
                    }
                }
            });
        }catch (Exception e){
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches lucky bag info and, on success, hands the parsed GiftLuckyBagInfoModel to the
     * callback through mainHandler.
     */
    public void getGiftLuckyBagInfo(final GiftLuckyBagInfoCallback giftLuckyBagInfoCallback) {
        try {
            final JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/gift/luckybag";
            sendSimpleRequest(Method.GET, "getGiftLuckyBagInfo", object, baseUrl, new APICallback(giftLuckyBagInfoCallback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // Read before the status check so that error bodies are logged as well; this
                    // is the single read of the body.
                    String result = response.body().string();
                    LogDog.instance.info("[getGiftLuckyBagInfo] data :" + result);
                        if (response.isSuccessful()) {
                            HandleUIThread handleUIThread = new HandleUIThread(giftLuckyBagInfoCallback, true, "");
                            handleUIThread.luckyBagInfo = gson.getValue().fromJson(result, GiftLuckyBagInfoModel.class);
                            mainHandler.post(handleUIThread);
                    }
                }
            });
        }catch (Exception e){
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches one page of unread gifts, returning the parsed messages and the server's cursor as
     * pageToken.
     */
    public void getUnreadGiftV3(final String srcID, final String cursor, final String limiit, final GetUnReadReceivedGiftV3Callback getUnReadReceivedGiftV3Callback){
        try {
            JSONObject object = new JSONObject();

            object.put("srcType", 1);
            object.put("srcID", srcID);
            object.put("cursor", cursor);
            object.put("limit", limiit);

            // Query values are appended without URL encoding, so srcID, cursor and limiit must
            // already be valid inside a query string. The JSON object holds the same values and is
            // also passed to sendSimpleRequest and APICallback.
            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/gift/giftbox/unread?srcType=1&srcID=" + srcID + "&cursor=" + cursor + "&limit=" + limiit;
            LogDog.instance.info("getUnreadGift_v3 params :" + object.toString());
            sendSimpleRequest(Method.GET, "getUnreadGift_v3", object, baseUrl, new APICallback(getUnReadReceivedGiftV3Callback, baseUrl, object.toString()) {
                @Override
                protected void onError(IOException e) throws Exception {
                    super.onError(e);
                    LogDog.instance.info("getUnreadGift_v3 onFailure");
                }

                @Override
                protected void handleResponse(Response response) throws Exception {
                    String resStr = response.body().string();
                    LogDog.instance.info("getUnreadGift_v3 string :" + resStr);
                    if (response.isSuccessful()) {
                        JSONObject jObj = new JSONObject(resStr);
                        // Unlike the giftbox handler, a missing cursor key throws here, so no
                        // callback is posted for that response.
                        String cursor = jObj.getString("cursor");

                        JSONArray gifts = jObj.getJSONArray("gifts");
                        ArrayList<GiftMsgPubnub> giftMsgPubnub = new ArrayList<>();
                        for (int i = 0; i < gifts.length(); i++) {

                            GiftMsgPubnub gift = new GiftMsgPubnub();
                            gift = gson.getValue().fromJson(gifts.get(i).toString(), GiftMsgPubnub.class);
                            giftMsgPubnub.add(gift);
                        }

                        LogDog.instance.info("cursor:" + cursor);

                        HandleUIThread handleUIThread = new HandleUIThread(getUnReadReceivedGiftV3Callback, true);
                        handleUIThread.giftMessages = giftMsgPubnub;
                        handleUIThread.pageToken = cursor;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches one page of gifts received by userId, at most limit items, continuing from
     * nextCursor when one is given.
     */
    public void getLiveStreamReceivedGifts(final int userId, final String nextCursor, final int limit, final GetLiveStreamReceivedGiftsCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String queryStr = "srcType=1&srcID=" + userId + "&limit=" + limit;
            // The cursor parameter is sent only when nextCursor is non-empty, so the first page is
            // requested with null or "".
            if (nextCursor != null && !nextCursor.isEmpty()) {
                queryStr += "&cursor=" + nextCursor;
            }
            LogDog.instance.info("[getGiftbox]");
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGiftboxByLivestreamId", object, baseUrl + "api/v1/gift/giftbox?" + queryStr, new APICallback(callback, baseUrl + "api/v1/gift/giftbox?" + queryStr, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    String resStr = response.body().string();
                    LogDog.instance.info("[getGiftbox] resStr=" + resStr + ", response=" + response.h());
                    ArrayList<LiveGiftsModel> liveGifts = new ArrayList<>();
                    if (response.isSuccessful()) {
                        JSONObject jObj = new JSONObject(resStr);
                        String nextCursor = "";

                        // isNull is true for both a missing key and a JSON null. Either case
                        // becomes the empty string, which getLiveStreamReceivedGifts treats as no
                        // cursor on the next call.
                        if (jObj.isNull("cursor")) {
                            nextCursor = "";
                        } else {
                            nextCursor = jObj.getString("cursor");
                        }

                        JSONArray jsonArray = jObj.getJSONArray("giftBox");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LiveGiftsModel liveGift = new LiveGiftsModel();
                            // Every item of a page carries the same next cursor, so the caller can
                            // read it from any element. An empty giftBox yields an empty list, and
                            // the cursor is then not passed on at all.
                            liveGift.setCursor(nextCursor);
                            // Each giftBox entry must contain userInfo and giftInfo.
                            // JSONObject.get throws on a missing key, and the whole page is lost.
                            liveGift.setUserInfo(gson.getValue().fromJson(jsonArray.getJSONObject(i).get("userInfo").toString(), UserModel.class));
                            liveGift.setGiftInfo(gson.getValue().fromJson(jsonArray.getJSONObject(i).get("giftInfo").toString(), GiftModel.class));
                            liveGifts.add(liveGift);
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.liveGifts = liveGifts;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches the feed recommendation and passes the parsed model to the callback on success.
     */
    public void getGlobalRecommendation(final GlobalRecommendationCallback callback) {
        try {
            JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGlobalRecommendation", object, baseUrl + "api/v1/feed/recommendation", new APICallback(callback, baseUrl + "api/v1/feed/recommendation", object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    // The body is read only on success here, so error responses are neither logged
                    // nor reported.
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        GlobalRecommendationModel globalRecommendationModel = gson.getValue().fromJson(result, GlobalRecommendationModel.class);
                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.globalRecommendation = globalRecommendationModel;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the gossip config and passes it to the callback as a HomeGossipModel.
     */
    public void getGossipList(final GetGossipListCallback callback) {
        try {
            JSONObject object = new JSONObject();

            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/config2/poc_gossip";
            sendSimpleRequest(Method.GET, "getGossipList", object, baseUrl, new APICallback(callback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // The body is parsed into a JSONObject first, so a non-object response
                        // throws before Gson runs.
                        JSONObject jObj = new JSONObject(response.body().string());
                        LogDog.instance.info("getGossipList data :" + jObj);
                        HomeGossipModel data = gson.getValue().fromJson(jObj.toString(), HomeGossipModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.gossip = data;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void getUserClanLeaderboard(final String include, final String clanMode, final int period, final int rankType, final int count, final String clanID, final GetUserLeaderboard callback) {
        try {
            JSONObject object = new JSONObject();

            // The include argument fills the cursor parameter here. All values are appended
            // unencoded, and a null clanID is sent as the text "null".
            String baseUrl = ServerIp.getInstance().getBaseUrl() + "api/v1/leaderboards?table=" + clanMode + "&period=" + period + "&type=" + rankType + "&count=" + count + "&cursor=" + include + "&clanID=" + clanID;
            sendSimpleRequest(Method.GET, "getUserLeaderboard", object, baseUrl, new APICallback(callback, baseUrl, object.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        LogDog.instance.info("[getUserClanLeaderboard] : " + resStr);
                        ScoreRankModel scoreRankModel = gson.getValue().fromJson(resStr, ScoreRankModel.class);

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.scoreRank = scoreRankModel;
                        mainHandler.post(handleUIThread);
                    }
                }
            });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Only GET is used by the methods shown here.
     */
    public static enum Method {GET, POST, DELETE, PATCH}

    /**
     * GET
     * api/v1/leaderboards
     * 取得主播得分排行榜
     */
    public void getLeaderboardsPoint(int count, LeaderBoardUtils.LeaderboardsPointPeriod period, LeaderBoardUtils.LeaderboardsPointType type, final int dateShift, String region, String memberID, LeaderboardsPointCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String baseUrl = ServerIp.getInstance().getBaseUrl();

            // The server receives enum ordinals, not names. Reordering or inserting constants in
            // LeaderboardsPointPeriod or LeaderboardsPointType changes what is requested; for
            // example, the third declared period is sent as period=2.
            String queryStr = "period=" + period.ordinal();
            queryStr += "&type=" + type.ordinal();
            queryStr +="&dateShift="+ dateShift;
            // A count of zero or less leaves the count parameter out.
            if (count > 0) {
                queryStr += "&count=" + count;
            }
            // region is always sent, and a null region goes out as the text "null".
            queryStr += "&region=" + region;
            queryStr += "&table=platform";
            queryStr += "&getLiveStreamID=1";
            queryStr += "&getOnliveInfo=1";
            queryStr += "&getWatchLiveInfo=1";

            // With a non-empty memberID, the SUPER_STAR, NEW_STAR and PKWIN types send it as
            // include and all other types send it as memberID. A null or empty memberID sends
            // neither.
            if (!TextUtils.isEmpty(memberID)) {
                if (type == LeaderBoardUtils.LeaderboardsPointType.SUPER_STAR || type == LeaderBoardUtils.LeaderboardsPointType.NEW_STAR || type == LeaderBoardUtils.LeaderboardsPointType.PKWIN) {
                    queryStr += "&include=" + memberID;
                } else {
                    queryStr += "&memberID=" + memberID;
                }

            }
            String url = baseUrl + "api/v1/leaderboards?" +
                    queryStr;

            LogDog.instance.info("[getLeaderboardsPoint]: " + url);
            sendSimpleRequest(Method.GET, "getStreamerLeaderboardsPoint", object, url,
                    new APICallback(callback, baseUrl + "api/v1/leaderboards?"+queryStr, object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                LogDog.instance.info("[getLeaderboardsPoint]: " + resStr);
                                final ScoreRankModel scoreRank = gson.getValue().fromJson(resStr, ScoreRankModel.class);

                                final HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                                handleUIThread.scoreRank = scoreRank;
                                mainHandler.post(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public void getUserLeaderboard(final String cursor, final String table, final int period, final int type, final int count, final GetUserLeaderboard callback) {
        // Passing "" keeps the include parameter out of the query, while a null here would throw
        // inside getUserLeaderboardsPoint.
        getUserLeaderboardsPoint(cursor, table, "", period, type, count, callback);
    }

    /**
     * Fetches the guardian of userID; userID is placed in the path as given.
     */
    public void getGuardian(final String userID, final GuardianCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGuardianByUserId", object,
                    baseUrl + "api/v1/users/" + userID + "/guardian",
                    new APICallback(callback, baseUrl + "api/v1/users/" + userID + "/guardian", object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                GuardianModel guardianModel = gson.getValue().fromJson(resStr, GuardianModel.class);

                                HandleUIThread handleUIThread = new HandleUIThread(callback, true);
                                handleUIThread.guardian = guardianModel;
                                mainHandler.post(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches one page of guardian history for userID, at most limit items.
     */
    public void getGuardianHistory(final String userID, final int limit, final String nextCursor, final GuardianCallback callback) {
        try {
            JSONObject object = new JSONObject();
            String queryStr = "limit=" + limit;
            // As in the giftbox request, a null or empty nextCursor requests the first page
            // without a cursor parameter.
            if (nextCursor != null && !nextCursor.isEmpty()) {
                queryStr += "&cursor=" + nextCursor;
            }
            String baseUrl = ServerIp.getInstance().getBaseUrl();
            sendSimpleRequest(Method.GET, "getGuardianHistory", object,
                    baseUrl + "api/v1/users/" + userID + "/guardian/history?" + queryStr,
                    new APICallback(callback, baseUrl + "api/v1/users/" + userID + "/guardian/history?" + queryStr, object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                LogDog.instance.info("getGuardianHistory data :" + resStr);
                                GuardianModel guardianModel = gson.getValue().fromJson(resStr, GuardianModel.class);

                                HandleUIThread handleUIThread = new HandleUIThread(callback, true);
                                handleUIThread.guardian = guardianModel;
                                mainHandler.post(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches a leaderboard page and reports either the parsed ranking or the server's errorCode.
     */
    public void getUserLeaderboardsPoint(String cursor, final String table, final String include, final int period, final int type, final int count, final GetUserLeaderboard callback) {
        try {
            JSONObject object = new JSONObject();
            // A null cursor would be concatenated as the text "null". Mapping it to "" sends an
            // empty cursor= instead.
            if (cursor == null) {
                cursor = "";
            }

            String baseUrl = ServerIp.getInstance().getBaseUrl();
            // include must not be null. A null reaches isEmpty, the exception is caught below, and
            // neither the request nor the callback happens. An empty include leaves the parameter
            // out.
            String queryStr = "period=" + period + "&type=" + type + "&table=" + table + "&cursor=" + cursor + "&count=" + count + (!include.isEmpty() ? "&include=" + include : "");
            String url = baseUrl + "api/v1/leaderboards?" + queryStr;

            sendSimpleRequest(Method.GET, "getUserlLeaderboardsPoint", object, url,
                    new APICallback(callback, url, object.toString()) {
                        @Override
                        protected void handleResponse(Response response) throws Exception {
                            if (response.isSuccessful()) {
                                String resStr = response.body().string();
                                LogDog.instance.info("[getUserLeaderboard] : " + resStr);
                                ScoreRankModel scoreRankModel = gson.getValue().fromJson(resStr, ScoreRankModel.class);

                                HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                                handleUIThread.scoreRank = scoreRankModel;
                                mainHandler.post(handleUIThread);
                            } else {
                                String resStr = response.body().string();
                                LogDog.instance.info("[getUserLeaderboard] : " + resStr);
                                JSONObject jObject = new JSONObject(resStr);
                                int resultCode = jObject.getInt("errorCode");
                                HandleUIThread handleUIThread = new HandleUIThread(callback, false, "");
                                handleUIThread.resultCode = resultCode;
                                setUiTask(handleUIThread);
                            }
                        }
                    });
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    /**
     * Fetches friend notifications and returns only the entries that pass the type checks below.
     */
    public void getFriendNotif(int beforeTime, int conut, final GetFriendNotifCallback callback) {
        try {
            String method = "getFriendNotif";
            JSONObject jsonObject = new JSONObject();

            // The body carries conut under the key count.
            jsonObject.put("beforeTime", beforeTime);
            jsonObject.put("count", conut);

            enqueueApiRequest(method, jsonObject, method, new APICallback(callback, method, jsonObject.toString()) {
                @Override
                protected void handleResponse(Response response) throws Exception {
                    if (response.isSuccessful()) {
                        // The extracted data must be a JSON array. Anything else throws in
                        // getAsJsonArray, and no callback is posted.
                        String json = extractDataField(response.body().string());
                        JsonParser parser = new JsonParser();
                        JsonArray jArray = parser.parse(json).getAsJsonArray();

                        ArrayList<NotifiModel> notifiModels = new ArrayList<>();
                        for (int i = 0; i < jArray.size(); i++) {
                            NotifiModel notifiModel = new NotifiModel();
                            UserModel user = gson.getValue().fromJson(jArray.get(i).getAsJsonObject().getAsJsonObject("friendUserInfo"), UserModel.class);
                            notifiModel.setUser(user);
                            // A notification without friendUserInfo throws here, which ends the
                            // whole handleResponse call. The entire page is dropped and no
                            // callback is posted, rather than just this entry being skipped.
                            if (notifiModel.getUser() == null) {
                                throw new NullPointerException("No User");
                            }
                            JsonObject postInfo = jArray.get(i).getAsJsonObject().getAsJsonObject("postInfo");
                            // An empty object serializes as "{}", which is two characters, so this
                            // length test treats an empty postInfo like an absent one and leaves
                            // the post unset.
                            if (postInfo != null && postInfo.toString().length() > 2) {
                                PostModel tempPost = new PostModel();
                                tempPost.setUser(gson.getValue().fromJson(postInfo.getAsJsonObject("userInfo"), UserModel.class));
                                // Every field read below must be present. A missing key makes get
                                // return null, the getAs call then throws, and the whole page is
                                // dropped as above.
                                tempPost.setPostID(postInfo.get("postID").getAsString());
                                tempPost.setUserid(postInfo.get("userID").getAsString());
                                tempPost.setCaption(postInfo.get("caption").getAsString());
                                tempPost.setTimestamp(postInfo.get("timestamp").getAsInt());
                                tempPost.setVideo(postInfo.get("video").getAsString());
                                tempPost.setType(postInfo.get("type").getAsString());
                                tempPost.setTotalRevenue(postInfo.get("totalRevenue").getAsFloat());
                                tempPost.setLikeCount(postInfo.get("likeCount").getAsLong());
                                tempPost.setViewCount(postInfo.get("viewCount").getAsLong());
                                tempPost.setPicture(postInfo.get("picture").getAsString());
                                tempPost.setIsLiked(postInfo.get("liked").getAsInt());
                                tempPost.setSharedPost(gson.getValue().fromJson(postInfo.getAsJsonObject("sharedPost"), PostModel.class));

                                notifiModel.setPost(tempPost);
                            }
                            // postID, friendUserID, type and timestamp are required on every
                            // entry, and timestamp is read as an int.
                            notifiModel.setPostID(jArray.get(i).getAsJsonObject().get("postID").getAsString());
                            notifiModel.setFriendUserID(jArray.get(i).getAsJsonObject().get("friendUserID").getAsString());
                            String type = jArray.get(i).getAsJsonObject().get("type").getAsString();
                            notifiModel.setType(type);
                            notifiModel.setTimestamp(jArray.get(i).getAsJsonObject().get("timestamp").getAsInt());
                            JsonElement targetUserInfo = jArray.get(i).getAsJsonObject().getAsJsonObject("targetUserInfo");
                            if (targetUserInfo != null && targetUserInfo.toString().length() > 2) {
                                notifiModel.setTargetUserInfo(gson.getValue().fromJson(jArray.get(i).getAsJsonObject().getAsJsonObject("targetUserInfo"), UserModel.class));
                            }
                            // Entries are filtered only after parsing. Post notifications need a
                            // post with a user, follow notifications need a target user, and every
                            // other type is kept as is.
                            if ("postLike".equals(type) || "postComment".equals(type) || "postTag".equals(type)) {
                                if (notifiModel.getPost() == null || notifiModel.getPost().getUser() == null) {
                                    continue;
                                }
                            }
                            if ("follow".equals(type)) {
                                if (notifiModel.getTargetUserInfo() == null) {
                                    continue;
                                }
                            }
                            notifiModels.add(notifiModel);
                        }

                        HandleUIThread handleUIThread = new HandleUIThread(callback, true, "");
                        handleUIThread.notifList = notifiModels;
                        mainHandler.post(handleUIThread);
                    }

                }
            });

        } catch (Exception e) {

        }
    }

}
