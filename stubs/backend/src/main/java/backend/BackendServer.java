// Stand-in of the app's backend (not the app, not the real service): main class, HTTP plumbing and
// the route table. Plain JDK com.sun.net.httpserver on 127.0.0.1 only; JSON with gson. The routes
// and field names come from the app's callers (ApiManager, ApiClient/ApiService, module APIs).
// Start: mvn -q -pl stubs/backend exec:java [-Dbackend.port=8017]   or   java -cp ... backend.BackendServer [port]
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** One request as the handlers see it. */
    static final class Req {
        final State state;
        String method, path, rawPath, baseUrl, raw, remoteIp;
        byte[] bytes = new byte[0]; // the body as sent (raw is it read as UTF-8)
        final Map<String, List<String>> query = new HashMap<>();
        Map<String, List<String>> headers;
        JsonObject body = new JsonObject();
        String[] groups = new String[0];
        String userID;          // signed-in user, from a valid token, else null
        boolean tokenExpired;   // a token was sent but it has expired

        Req(State state) { this.state = state; }

        String q(String name, String def) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? def : v.get(0);
        }

        int qInt(String name, int def) {
            try { return Integer.parseInt(q(name, "")); } catch (NumberFormatException e) { return def; }
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        /** The caller's user, or null; with null the handler answers unauthorized(). */
        State.User user() {
            return userID == null ? null : state.users.get(userID);
        }

        Resp unauthorized() {
            return tokenExpired ? Resp.error(401, 40001, "access token expired")
                    : Resp.error(401, 40003, "sign-in required");
        }
    }

    /** A JSON answer; status 204 has no body. */
    static final class Resp {
        final int status;
        final String json;
        /** A file's body (a gift's package, a clip's image), sent as it is with fileType; else null. */
        byte[] file;
        String fileType = "application/zip";

        Resp(int status, String json) { this.status = status; this.json = json; }

        static Resp ok(JsonElement e) { return new Resp(200, e == null ? "{}" : e.toString()); }

        static Resp noContent() { return new Resp(204, null); }

        /** Body read by the app's ErrorResponse / LoginErrorResponse: errorCode, errorMessage. */
        static Resp error(int status, int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("errorCode", code);
            o.addProperty("errorMessage", message);
            return new Resp(status, o.toString());
        }

        /** The legacy envelope: ApiManager.extractDataField reads "data" as a string and parses it again. */
        static Resp envelope(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("data", data.toString());
            return new Resp(200, o.toString());
        }
    }

    interface Handler {
        Resp handle(Req r);
    }

    private record Route(String method, Pattern path, Handler handler) {}

    private final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    /** Actions of the legacy gateway (form POST data=<json with "action">, cypher=0_v2). */
    private final Map<String, Handler> actions = new LinkedHashMap<>();

    BackendServer() {
        // start path: config, hosts, maintenance, version
        get("api/v1/config", StartHandlers::config);
        get("api/v1/config/hosts", StartHandlers::hosts);
        get("api/v1/config/endpoints", StartHandlers::endpoints);
        get("announcement", StartHandlers::announcement);
        route("PUT", "announcement", StartHandlers::startMaintenance);   // the operator's switch
        route("DELETE", "announcement", StartHandlers::endMaintenance);
        route("PUT", "admin/network", StartHandlers::putNetwork);
        route("PUT|DELETE", "admin/(guest|clip|groupCall|pk|poll|newSearchFlow|streamTips|categoriesSuggestion|vliver|label|nakama_game|green_screen|17tv_subtab|archive|pm|goodsExchange)", StartHandlers::configSection);
        action("getVersionStatus", StartHandlers::versionStatus);
        get("api/v1/networkInfo/country", StartHandlers::networkInfo);
        // sign-up, sign-in, tokens
        post("api/v1/auth/phone/sendVerificationCode", AuthHandlers::sendPhoneCode);
        post("api/v1/auth/sms/verify", AuthHandlers::verifySmsCode);
        post("api/v1/auth/phone/isInUse", AuthHandlers::phoneInUse);
        post("api/v1/auth/phone/register", AuthHandlers::registerByPhone);
        post("api/v1/auth/register/complete", AuthHandlers::registerComplete);
        action("checkOpenIDAvailable", AuthHandlers::checkOpenIdAvailable);
        action("signup", AuthHandlers::legacySignup);
        post("api/v1/auth/loginAction", AuthHandlers::loginAction);
        post("api/v1/auth/refresh", AuthHandlers::refresh);
        post("api/v1/auth/refreshMigrate", AuthHandlers::refreshMigrate);
        // profiles and follows
        get("api/v1/users/([^/]+)/info", UserHandlers::profile);
        get("api/v1/users/([^/]+)", UserHandlers::profile);
        route("PATCH", "api/v1/users/([^/]+)", UserHandlers::update);
        action("updateUserInfo", UserHandlers::updateSelf);
        get("api/v1/user/infos", UserHandlers::infosByOpenId);
        get("api/v1/user/room/([^/]+)", UserHandlers::byRoom);
        get("api/v1/users/([^/]+)/followers", UserHandlers::followers);
        get("api/v1/users/([^/]+)/followees", UserHandlers::followees);
        post("api/v1/follow/users/([^/]+)", UserHandlers::follow);
        route("DELETE", "api/v1/follow/users/([^/]+)", UserHandlers::unfollow);
        post("api/v1/follow/users/([^/]+)/getStatus", UserHandlers::followStatus);
        get("api/v1/notifSetting/newLive", UserHandlers::liveNotifSettings);
        route("PUT", "api/v1/notifSetting/newLive", UserHandlers::setLiveNotif);
        // live streams and the HOME list
        get("api/v1/cells", LiveHandlers::cells);
        post("api/v1/lives", LiveHandlers::create);
        route("DELETE", "api/v1/lives/([0-9]+)", LiveHandlers::end);
        get("api/v1/lives/([0-9]+)/info", LiveHandlers::info);
        post("api/v1/lives/([0-9]+)/enter", LiveHandlers::enter);
        post("api/v1/lives/([0-9]+)/quit", LiveHandlers::quit);
        post("api/v1/lives/([0-9]+)/viewers/alive", LiveHandlers::keepAlive);
        post("api/v1/lives/([0-9]+)/reacts", LiveHandlers::react);
        post("api/v1/pokes", LiveHandlers::poke);
        get("api/v1/lives/([0-9]+)/(viewer/rockviewers|streamer/rockviewers|rock/viewers)", LiveHandlers::rockViewers);
        post("api/v1/lives/([0-9]+)/comments", CommentHandlers::post);
        // gifts, points, leaderboards; admin/...: the operator's catalogue and point grants (no app calls them)
        get("api/v1/gifts", GiftHandlers::catalogue);
        get("api/v1/lives/([0-9]+)/giftTabs", GiftHandlers::tabs);
        get("api/v1/gift", GiftHandlers::giftBox);
        get("api/v1/gift/recent", GiftHandlers::recent);
        post("api/v1/lives/([0-9]+)/gift", GiftHandlers::send);
        get("api/v1/money", GiftHandlers::money);
        post("admin/gifts", GiftHandlers::adminPut);
        route("DELETE", "admin/gifts/([^/]+)", GiftHandlers::adminDelete);
        post("admin/points", GiftHandlers::adminPoints);
        post("admin/giftFiles", GiftHandlers::adminFile);
        get("giftFiles/([^/]+)", GiftHandlers::file);
        get("api/v1/leaderboards", LeaderboardHandlers::board);
        get("api/v1/leaderboards/receivepoints", LeaderboardHandlers::receivePoints);
        get("api/v1/leaderboards/myRank", LeaderboardHandlers::myRank);
        get("api/v1/leaderboards/scores", LeaderboardHandlers::score);
        get("api/v1/leaderboards/event/([^/]+)", LeaderboardHandlers::event);
        // live messages: the PubNub-protocol service (PubSubHandlers)
        get("api/v1/liveStreams/messageProvider", PubSubHandlers::messageProvider);
        get("v2/subscribe/([^/]+)/([^/]+)/0", PubSubHandlers::subscribe);
        get("publish/([^/]+)/([^/]+)/0/([^/]+)/0/.+", PubSubHandlers::publishGet);
        post("publish/([^/]+)/([^/]+)/0/([^/]+)/0", PubSubHandlers::publishPost);
        get("time/0", PubSubHandlers::time);
        get("v2/presence/sub-key/([^/]+)/channel/([^/]+)/(heartbeat|leave)", PubSubHandlers::presence);
        // bind: going live from the broadcaster's screens
        post("api/v1/rtmp", BroadcastHandlers::createRtmp);
        get("api/v1/liveStreams/config/streamer", BroadcastHandlers::streamerConfig);
        post("api/v1/liveStreams/config/streamer/backgroundImage", BroadcastHandlers::uploadAudioBackground);
        route("PUT", "api/v1/lives/([0-9]+)/mode", BroadcastHandlers::streamMode);
        route("PATCH", "api/v1/lives/([0-9]+)/setting", BroadcastHandlers::streamSetting);
        get("api/v1/users/([^/]+)/note", BroadcastHandlers::getNote);
        post("api/v1/users/([^/]+)/note", BroadcastHandlers::postNote);
        get("api/v1/pk/opponent", BroadcastHandlers::pkOpponents);
        get("api/v1/pk/schedule", BroadcastHandlers::pkSchedule);
        get("api/v1/pk/menu", BroadcastHandlers::pkMenu);
        get("api/v1/pk/preferences", BroadcastHandlers::pkPreferences);
        post("api/v1/pk", BroadcastHandlers::createPk);
        get("api/v1/pk/getAlivePK/([^/]+)", BroadcastHandlers::alivePk);
        post("api/v1/pk/([^/]+)/action", BroadcastHandlers::pkAction);
        // the sports car race of a stream (the streamer's broadcast screen)
        route("PUT", "admin/sportscar/([0-9]+)", SportsCarHandlers::adminPut);
        get("api/v1/sportscar/event", SportsCarHandlers::event);
        post("api/v1/sportscar/incrBet", SportsCarHandlers::bet);
        get("api/v1/sportscar/result", SportsCarHandlers::result);
        get("api/v1/games/([^/]+)/url", GameHandlers::url); // the room's web games
        post("api/v1/groupCalls", GroupCallHandlers::create);
        get("api/v1/groupCalls/users/([^/]+)/info", GroupCallHandlers::info);
        post("api/v1/groupCalls/group/([^/]+)/users/([^/]+)/action/([^/]+)", GroupCallHandlers::action);
        get("api/v1/groupCalls/invitations", GroupCallHandlers::invitations);
        get("api/v1/groupCalls/group/([^/]+)/users/search", GroupCallHandlers::search);
        get("api/v1/groupCalls/group/([^/]+)/invitationList", GroupCallHandlers::invitationList);
        get("api/v1/groupCalls/group/([^/]+)/viewers", GroupCallHandlers::viewers);
        get("api/v1/rtmp/groupCall/([^/]+)", GroupCallHandlers::rtmp);
        // start: the operator's view of the SMS codes sent (tests read the code a phone would get)
        get("admin/sms", AuthHandlers::smsOutbox);
        post("admin/tokens/expire", AuthHandlers::adminExpire);
        // testsB: following feed, watching history, search, profiles by openID, openID change, explore, recommendations, posts and the NEWS feed, events
        // testsB: following feed, watching history, search, profiles by openID, openID change, explore, recommendations, posts and the NEWS feed, events, VODs, clip likes and views, stream archives
        get("api/v1/feed/live", DiscoverHandlers::feedLive);
        get("api/v1/users/([^/]+)/watchingHistory", DiscoverHandlers::watchingHistory);
        get("api/v1/search", DiscoverHandlers::search);
        post("api/v1/legacy/getUserInfo", ProfileHandlers::legacyUserInfo);
        post("api/v1/auth/changeOpenID", ProfileHandlers::changeOpenId);
        get("api/v1/user/search", DiscoverHandlers::userSearch);
        action("getHotUsers", DiscoverHandlers::hotUsers);
        post("api/v1/liveStreams/areUsersOnlive", DiscoverHandlers::areUsersOnLive);
        action("publishPost", PostHandlers::publish);
        action("getPostFeed", PostHandlers::postFeed);
        action("getExplorePosts", PostHandlers::explorePosts);
        action("getTagPosts", PostHandlers::tagPosts);
        action("getPostInfo", PostHandlers::info);
        action("viewPost", PostHandlers::view);
        action("getPostLikers", PostHandlers::likers);
        action("getComments", PostHandlers::comments);
        action("commentPost", PostHandlers::comment);
        action("updatePost", PostHandlers::updateOrDelete);
        action("deletePost", PostHandlers::updateOrDelete);
        action("hidePostAction", AdminToolHandlers::onPost);
        action("adminPromotePost", AdminToolHandlers::onPost);
        action("freezeUserAction", AdminToolHandlers::onReviewedUser);
        action("verifyUserAction", AdminToolHandlers::onReviewedUser);
        action("removeVerifiedUserAction", AdminToolHandlers::onReviewedUser);
        action("adminDeleteProfilePictureAction", AdminToolHandlers::onReviewedUser);
        action("getLiveStreamInfo", LiveHandlers::legacyInfo);
        action("getSuggestedLiveStreams", LiveHandlers::suggested);
        action("getLeaderboard", LeaderboardHandlers::legacyBoard);
        action("getSystemNotif", NotificationHandlers::systemList);
        action("findFriends", DiscoverHandlers::findFriends);
        action("getReceivedGiftLog", GiftHandlers::receivedLog);
        action("getPayments", MoneyLogHandlers::payouts);
        action("getTransferBalance", MoneyLogHandlers::transferBalance);
        action("getUsageLogs", MoneyLogHandlers::gameLogs);
        action("getChipLogs", MoneyLogHandlers::gameLogs);
        action("getReviewProfile", ReportHandlers::reviewProfiles);
        action("getReportPost", ReportHandlers::reviewPosts);
        action("getLiveStreamsForReview", ReportHandlers::reviewLives);
        action("getExplorePicturesForReview", ReportHandlers::reviewPictures);
        action("processReportedPostAction", ReportHandlers::processPost);
        action("processProfilePictureReview", ReportHandlers::processProfile);
        get("api/v1/feed", PostHandlers::feed);
        post("admin/events", EventHandlers::adminPut);
        get("api/v1/event", EventHandlers::list);
        // testsC: private messages (ChatRoomFragment's private chat), reports of users, streams and posts + the operator's review queue, polls in a stream, paid barrages, guardians, locked streams
        post("api/v1/chat/pm/send/([^/]+)", ChatHandlers::sendPm);
        get("api/v1/chat/pm/history/([^/]+)", ChatHandlers::pmHistory);
        action("reportUserAction", ReportHandlers::reportUser);
        action("reportLiveAction", ReportHandlers::reportLive);
        action("reportPostAction", ReportHandlers::reportPost);
        get("admin/reports", ReportHandlers::queue);
        post("api/v1/polls", PollHandlers::create);
        post("api/v1/polls/([^/]+)/vote", PollHandlers::vote);
        post("api/v1/lives/([0-9]+)/voteGift", PollHandlers::voteGift);
        get("api/v1/barrages", BarrageHandlers::infos);
        post("admin/barrages", BarrageHandlers::adminPut);
        post("api/v1/users/([^/]+)/guardian/bid", GuardianHandlers::bid);
        get("api/v1/users/([^/]+)/guardian", GuardianHandlers::guardian);
        get("api/v1/users/([^/]+)/guardian/history", GuardianHandlers::history);
        post("admin/lives/([0-9]+)/premium", UnlockHandlers::adminPremium);
        post("api/v1/lives/([0-9]+)/unlock", UnlockHandlers::unlock);
        post("admin/vods", VodHandlers::adminPut);
        get("api/v1/vods/([^/]+)", VodHandlers::get);
        route("POST|DELETE", "api/v1/clips/([^/]+)/like", ClipWatchHandlers::like);
        post("api/v1/clips/([^/]+)/view", ClipWatchHandlers::view);
        post("api/v1/lives/([0-9]+)/archive/recording", ArchiveHandlers::recording);
        post("api/v1/lives/([0-9]+)/archive/message/([0-9]+)", ArchiveHandlers::message);
        get("api/v1/archives/([^/]+)/messages", ArchiveHandlers::messages);
        get("api/v1/archives/([^/]+)", ArchiveHandlers::metadata);
        post("api/v1/archives/([^/]+)/view", ArchiveHandlers::view);
        route("POST|DELETE", "api/v1/archives/([^/]+)/like", ArchiveHandlers::like);
        // testsDF: blocks, promo codes, point logs, notifications, daily check-in, VIP, loyalty points, clans, stream schedules, point products, revenue report, leagues, clip, recap and file uploads, remote control, live commerce settings, referrals, archive management
        action("blockUserAction", BlockHandlers::block);
        action("unblockUserAction", BlockHandlers::unblock);
        action("getBlockUserList", BlockHandlers::list);
        post("admin/coupons", CouponHandlers::adminPut);
        route("PUT", "api/v1/coupons/([^/]+)/used", CouponHandlers::redeem);
        get("api/v1/coupons/history", CouponHandlers::history);
        route("PATCH", "api/v1/coupons/([^/]+)", CouponHandlers::redeemForPoints);
        get("api/v1/money/pointGainLog", PointLogHandlers::gains);
        get("api/v1/money/pointUsageLog", PointLogHandlers::usage);
        action("getNotif", NotificationHandlers::list);
        post("api/v1/dailyquest/signIn", DailyQuestHandlers::checkIn);
        post("admin/vipLevels", VipHandlers::adminLevels);
        get("api/v1/vip/vipMembership/info", VipHandlers::info);
        get("api/v1/mlevel/user/([^/]+)", VipHandlers::mLevel);
        post("admin/loyaltyPoints", LoyaltyHandlers::adminGrant);
        post("admin/loyaltyPoints/regions", LoyaltyHandlers::adminRegion);
        get("api/v1/loyaltypoint", LoyaltyHandlers::balance);
        get("api/v1/loyaltypoint/logs", LoyaltyHandlers::logs);
        post("api/v1/clan", ClanHandlers::create);
        get("api/v1/clan/([^/]+)/one", ClanHandlers::one);
        get("api/v1/users/([^/]*)/reminder", ScheduleHandlers::list); // a guest (no user ID) asks with an empty one
        route("PUT", "api/v1/users/([^/]+)/reminder", ScheduleHandlers::replace);
        get("api/v1/user/reminderSchedule", ScheduleHandlers::followed);
        post("admin/iapProducts", IapHandlers::adminProducts);
        get("api/v1/pay/product/pointIAPInfo", IapHandlers::products);
        route("PUT|DELETE", "admin/giftPackages", IapHandlers::adminGiftPackages);
        get("api/v1/pay/iap/merchandise", IapHandlers::giftPackages);
        get("api/v1/pay/iap/blockedInfo", IapHandlers::blockedInfo);
        get("api/v1/pay/purchaseLimitationInfo", IapHandlers::purchaseLimitation);
        get("api/v1/money/report/revenue", RevenueHandlers::report);
        post("api/v1/leagues", LeagueHandlers::create);
        get("api/v1/leagues/([^/]+)/info", LeagueHandlers::one);
        post("api/v1/leagues/([^/]+)/members/([^/]+)/invitation", LeagueHandlers::invite);
        get("api/v1/leagueInvitations", LeagueHandlers::invitations);
        route("PATCH", "api/v1/leagueInvitations/([^/]+)", LeagueHandlers::answer);
        get("api/v1/users/([^/]+)/leagues", LeagueHandlers::ofUser);
        post("api/v1/clips", ClipHandlers::upload);
        post("api/v1/streamerRecap", ClipHandlers::uploadRecap);
        post("uploadFile", ClipHandlers::uploadFile);
        post("api/v1/lives/([0-9]+)/enterStreamerTool", RemoteControlHandlers::enterTool);
        post("admin/shopConfig", ShopHandlers::adminConfig);
        post("admin/sellers", ShopHandlers::adminSeller);
        get("api/v1/shop/info", ShopHandlers::info);
        route("PUT", "api/v1/shop/shopMode", ShopHandlers::mode);
        post("admin/referralConfig", ReferralHandlers::adminConfig);
        get("api/v1/referral/info", ReferralHandlers::info);
        get("api/v1/referral/invitation/info", ReferralHandlers::invitation);
        route("PATCH", "api/v1/referral/invitation", ReferralHandlers::answer);
        get("api/v1/referral/list", ReferralHandlers::list);
        get("api/v1/referral/missions", ReferralHandlers::missions);
        route("PATCH", "api/v1/archives/([^/]+)", ArchiveManagementHandlers::edit);
        // clans, ...
        get("api/v1/clan", ClanHandlers::list);
        get("api/v1/clan/([^/]+)/(members|invite)", ClanHandlers::users);
        route("POST|DELETE", "api/v1/clan/([^/]+)/invite", ClanHandlers::invite);
        route("PATCH", "api/v1/clan/([^/]+)/invite", ClanHandlers::answer);
        route("DELETE", "api/v1/clan/([^/]+)/member", ClanHandlers::removeMember);
        route("PATCH|DELETE", "api/v1/clan/([^/]+)/one", ClanHandlers::edit);
        post("api/v1/legacy/getSearchUsers", ClanHandlers::searchUsers);
        route("PUT|DELETE", "admin/features", OperatorHandlers::features);
        route("PUT|DELETE", "admin/announcement", OperatorHandlers::putAnnouncement);
        route("PUT|DELETE", "admin/versionStatus", OperatorHandlers::putVersionStatus);
        post("admin/badges", BadgeHandlers::adminPut);
        post("admin/badgeProgress", BadgeHandlers::adminProgress);
        route("PATCH", "api/v1/loyalty/title", BadgeHandlers::use);
        route("PATCH", "api/v1/loyalty/title/read", BadgeHandlers::read);
        post("api/v1/loyalty/pipcount", BadgeHandlers::pipCount);
        post("admin/missions", MissionHandlers::adminPut);
        post("admin/missionProgress", MissionHandlers::adminProgress);
        get("api/v1/missions(/iapPromo)?", MissionHandlers::list);
        get("api/v1/missions/overview", MissionHandlers::overview);
        post("api/v1/missions", MissionHandlers::claim);
        post("admin/goods", GoodsHandlers::adminPut);
        route("DELETE", "admin/goods/([^/]+)", GoodsHandlers::adminDelete);
        get("api/v1/goods", GoodsHandlers::list);
        get("api/v1/gift/goods", GoodsHandlers::list); // the gift box's limited goods tab (GoodTabModel {goodsList})
        post("api/v1/gift/goods/([^/]+)", GoodsHandlers::send);
        post("api/v1/goods/([^/]+)/buy", GoodsHandlers::buy);
        post("api/v1/goods/([^/]+)/orders", GoodsHandlers::order);
        get("api/v1/goods/([^/]+)/orders", GoodsHandlers::orders);
        route("DELETE", "api/v1/goods/([^/]+)/orders/([^/]+)", GoodsHandlers::cancel);
        get("api/v1/goods/([^/]+)/orders/([^/]+)/detail", GoodsHandlers::deals);
        get("api/v1/goods/([^/]+)/orderBook", GoodsHandlers::orderBook);
        get("api/v1/money/log/(point|revenue)", MoneyLogHandlers::logs);
        get("api/v1/money/log/payment", MoneyLogHandlers::payments);
        get("api/v1/users/([^/]+)/activities/income/overview", MoneyLogHandlers::overview);
        get("api/v1/user/privileges", PrivilegeHandlers::privileges);
        get("api/v1/user/birthday", BirthdayHandlers::get);
        get("api/v1/dailyquest/signIn/status", DailyQuestHandlers::checkIn);
        get("api/v1/dailyquest/newbie", DailyQuestHandlers::newbieTasks);
        get("api/v1/dailyPoker", DailyQuestHandlers::poker);
        get("api/v1/dailyPoker/validRewards", DailyQuestHandlers::pokerRewards);
        post("api/v1/dailyPoker/rewards/([^/]+)", DailyQuestHandlers::claimPoker);
        post("admin/pokerPacks", DailyQuestHandlers::adminPokerPack);
        route("PUT|DELETE", "admin/signInRewards", DailyQuestHandlers::adminSignInRewards);
        post("admin/pokerCards", DailyQuestHandlers::adminPokerCards);
        route("PATCH", "api/v1/arcade/([^/]+)/start", ArcadeHandlers::start);
        route("PATCH", "api/v1/arcade/([^/]+)/end", ArcadeHandlers::end);
        route("GET|PATCH", "api/v1/users/([^/]+)/nonRealtimeGiftSetting", GiftSettingHandlers::nonRealtime);
        get("api/v1/users/([^/]+)/isVIP", VipHandlers::isVip);
        route("PATCH", "api/v1/leagues/([^/]+)/info", LeagueHandlers::edit);
        route("DELETE", "api/v1/leagues/([^/]+)", LeagueHandlers::delete);
        route("DELETE", "api/v1/leagues/([^/]+)/(leave|members/([^/]+)/(user|invitation))", LeagueHandlers::remove);
        get("api/v1/leagues/([^/]+)/members", LeagueHandlers::members);
        get("api/v1/leagues/([^/]+)/members/([^/]+)", LeagueHandlers::member);
        get("api/v1/leagues/([^/]+)/canInvite", LeagueHandlers::canInvite);
        get("api/v1/leagueInvitations/canJoin", LeagueHandlers::canJoin);
        get("api/v1/leagues/([^/]+)/invitedUsers", LeagueHandlers::invitedUsers);
        get("api/v1/leagues/([^/]+)/recommendCandidates", LeagueHandlers::recommendCandidates);
        get("api/v1/leagues/([^/]+)/candidates", LeagueHandlers::candidates);
        get("api/v1/leagues/([^/]+)/performance", LeagueHandlers::performance);
        post("api/v1/users/([^/]+)/getFollowStatusV2", UserHandlers::followStatus);
        post("admin/stamps", StampHandlers::adminPut);
        get("api/v1/stamp/list", StampHandlers::list);
        post("admin/butler/categories", ButlerHandlers::adminCategory);
        post("admin/butler/messages", ButlerHandlers::adminMessage);
        get("api/v1/official/butler/categories", ButlerHandlers::categories);
        get("api/v1/official/butler/msg", ButlerHandlers::list);
        route("PUT", "api/v1/official/butler/msg/read", ButlerHandlers::read);
        post("admin/vipRewards", VipHandlers::adminReward);
        get("api/v1/vip/vipMembership/rewards", VipHandlers::rewards);
        post("api/v1/vip/vipMembership/rewards/([^/]+)", VipHandlers::redeem);
        post("admin/loyaltyPrizes", PrizeHandlers::adminPrize);
        post("admin/loyaltyPrizeCategories", PrizeHandlers::adminCategory);
        get("api/v1/loyaltypoint/prize/category", PrizeHandlers::categories);
        get("api/v1/loyaltypoint/prize", PrizeHandlers::prizes);
        post("api/v1/loyaltypoint/redemption", PrizeHandlers::redeem);
        get("api/v1/loyaltypoint/redemption", PrizeHandlers::redemptions);
        action("followUserAction", r -> { // {userID, targetUserID}: the caller follows the target
            r.groups = new String[] {r.str("targetUserID")};
            return UserHandlers.follow(r);
        });
        action("unfollowUserAction", r -> { // {userID, targetUserID}: the caller unfollows the target
            r.groups = new String[] {r.str("targetUserID")};
            return UserHandlers.unfollow(r);
        });
        action("getLiveStreamGiftLeaderboard", GiftRankHandlers::streamRank);
        action("getUserLiveStreams", UserLiveHandlers::streams);
        action("isUserOnLiveStream", UserLiveHandlers::onLive);
        action("changePassword", AccountHandlers::changePassword);
        action("securityChangePW", AccountHandlers::changePassword);
        // end of part B
        // start: what the main menu and HOME ask besides the live list
        get("api/v1/announcement", OperatorHandlers::announcement);
        get("api/v1/event/(personalBanners|regionalBanners)", MenuHandlers::banners);
        get("api/v1/files/list", MenuHandlers::files);
        get("api/v1/official/butler/msg/popup", MenuHandlers::butlerPopup);
        get("api/v1/official/promotedStreamer", MenuHandlers::promotedStreamer);
        get("api/v1/tv/scheduleV2", MenuHandlers::tvSchedule);
        get("api/v1/user/levelTable", MenuHandlers::levelTable);
        get("api/v1/config2/clan_level", MenuHandlers::clanLevels);
        get("api/v1/config/i18n", MenuHandlers::i18n);
        get("api/v1/platform/live", MenuHandlers::platformLive);
        post("api/v1/logs", MenuHandlers::logs);
        get("api/v1/config/personal", MenuHandlers::personalConfig);
        post("api/v1/user/onboard/tutorial/([0-9]+)", MenuHandlers::tutorialProgress);
        // room extras (gift quotas, baggage, streamers' events, red envelopes, video chat, concerts,
        // a live's device), private chat info, army, incentives, styles, operator tools, discover, broadcast effects
        get("api/v1/gifts/quota", GiftHandlers::quota);
        get("api/v1/baggage", BaggageHandlers::list);
        post("api/v1/baggage/item/([^/]+)", BaggageHandlers::send);
        post("admin/baggage", BaggageHandlers::adminPut);
        post("api/v1/event/customEvent", StreamerEventHandlers::create);
        route("PATCH", "api/v1/event/customEvent/([^/]+)", StreamerEventHandlers::update);
        post("api/v1/leagues/([^/]+)/customEvent", StreamerEventHandlers::create);
        route("PATCH", "api/v1/leagues/([^/]+)/customEvent/([^/]+)", StreamerEventHandlers::update);
        get("api/v1/event/customEventV2", StreamerEventHandlers::latest);
        get("api/v1/event/customEventV2/gifts", StreamerEventHandlers::gifts);
        get("api/v1/event/info/([^/]+)", EventHandlers::info);
        get("api/v1/lives/([0-9]+)/liveInfos/2", EventHandlers::liveInfo);
        post("admin/redenvelopes", RedEnvelopeHandlers::adminPut);
        get("api/v1/redenvelopes", RedEnvelopeHandlers::kinds);
        post("api/v1/redenvelopes", RedEnvelopeHandlers::send);
        post("api/v1/redenvelopes/pick", RedEnvelopeHandlers::pick);
        get("api/v1/redenvelopes/([^/]*)/roomID/([^/]+)/recent", RedEnvelopeHandlers::recent);
        post("api/v1/lives/([0-9]+)/videoChat", VideoChatHandlers::open);
        route("DELETE", "api/v1/lives/([0-9]+)/videoChat", VideoChatHandlers::close);
        post("api/v1/lives/([0-9]+)/videoChat/action", VideoChatHandlers::action);
        get("api/v1/lives/([0-9]+)/videoChat/users", VideoChatHandlers::users);
        post("admin/lives/([0-9]+)/device", ConcertHandlers::adminDevice);
        post("admin/lives/([0-9]+)/game", ConcertHandlers::adminGame);
        post("admin/lives/([0-9]+)/concert", ConcertHandlers::adminConcert);
        get("api/v1/lives/([0-9]+)/concertInfo", ConcertHandlers::info);
        post("admin/lives/([0-9]+)/boxgacha", GachaHandlers::adminPut);
        post("admin/lives/([0-9]+)/trivia", TriviaHandlers::adminCreate);
        post("admin/trivia/([0-9]+)/status", TriviaHandlers::adminStatus);
        post("api/v1/trivia/game/([0-9]+)/quiz/([0-9]+)", TriviaHandlers::answer);
        post("api/v1/trivia/game/([0-9]+)/logs", TriviaHandlers::log);
        get("api/v1/trivia/userInfo", TriviaHandlers::userInfo);
        get("api/v1/boxgacha/boxes/([^/]+)", GachaHandlers::sheet);
        get("api/v1/boxgacha/boxes/([^/]+)/gifts", GachaHandlers::gifts);
        post("api/v1/boxgacha/boxes/([^/]+)/levelup", GachaHandlers::levelUp);
        post("api/v1/boxgacha/boxes/([^/]+)/freeluckybag/cooldown/complete", GachaHandlers::cooldownComplete);
        post("admin/lives/([0-9]+)/luckybags", LuckyBagHandlers::adminPut);
        get("api/v1/gift/luckybag", LuckyBagHandlers::info);
        get("api/v1/gift/luckybag/levelup/collection", LuckyBagHandlers::levelUpCollection);
        get("api/v1/chat/pm/chatInfo/([^/]+)", ChatHandlers::chatInfo);
        post("admin/army/regions", ArmyHandlers::adminRegion);
        get("api/v1/army/available/([^/]+)", ArmyHandlers::available);
        get("api/v1/army/subscriptions", ArmyHandlers::subscriptions);
        get("api/v1/army/overview/([^/]+)/(streamer|viewer)", ArmyHandlers::overview);
        post("api/v1/army/invitation", ArmyHandlers::invite);
        get("api/v1/army/search", ArmyHandlers::search);
        get("api/v1/army/gift/([0-9]+)/receivers", ArmyHandlers::giftReceivers);
        post("admin/army/merchandise", ArmyHandlers::adminMerchandise);
        get("api/v1/pay/iap/army/merchandise", ArmyHandlers::merchandise);
        post("api/v1/pay/iap/merchandise/checkQualification", ArmyHandlers::checkQualification);
        route("POST|DELETE", "admin/incentives", IncentiveHandlers::adminConfig);
        get("api/v1/energyRank/users/([^/]+)", IncentiveHandlers::energyRank);
        get("api/v1/energyRank/users/([^/]+)/config", IncentiveHandlers::energyRankConfig);
        get("api/v1/energyRank/users/([^/]+)/topfans", IncentiveHandlers::topFans);
        get("api/v1/superfan/info/([^/]+)", IncentiveHandlers::fanLevel);
        get("api/v1/superfan/config", IncentiveHandlers::superFanConfig);
        get("api/v1/spotlight/config", IncentiveHandlers::spotlightConfigInfo);
        get("api/v1/spotlight/users/([^/]+)", IncentiveHandlers::spotlight);
        post("api/v1/spotlight/lives/([0-9]+)/claim", IncentiveHandlers::claim);
        post("admin/styles", StyleHandlers::adminGrant);
        get("api/v1/users/([^/]+)/style/([^/]+)", StyleHandlers::list);
        route("PUT|DELETE", "api/v1/users/([^/]+)/style/([^/]+)/([^/]+)", StyleHandlers::equip);
        route("PUT", "api/v1/user/([^/]+)/style/([^/]+)/order", StyleHandlers::order);
        route("PUT", "admin/users/([^/]+)/animationSetting", StyleHandlers::adminEntryEffects);
        route("GET|PATCH", "api/v1/users/([0-9]+)/animationSetting", StyleHandlers::entryEffects);
        post("admin/staff", AdminToolHandlers::adminStaff);
        route("PUT", "admin/violations", AdminToolHandlers::adminViolations);
        get("api/v1/config2/skyeye_violation", AdminToolHandlers::violations);
        post("api/v1/admin/(clearBio|clearOpenID|killProfilePicture|clearHighlight)/([^/]+)", AdminToolHandlers::onUser);
        post("api/v1/admin/killStreamThumbnail/([0-9]+)", AdminToolHandlers::onLive);
        route("DELETE", "api/v1/liveStreams/admin/lives/([0-9]+)/(thumbnail|topic)", AdminToolHandlers::onLive);
        post("api/v1/admin/(killClip|killPost|killArchiveVideo)/([^/]+)", AdminToolHandlers::takeDown);
        post("api/v1/liveStreams/admin/(warn|kill)", AdminToolHandlers::warnOrKill);
        get("api/v1/keyword/history", SearchHistoryHandlers::list);
        post("api/v1/keyword/history", SearchHistoryHandlers::store);
        route("DELETE", "api/v1/keyword/history/([^/]+)", SearchHistoryHandlers::delete);
        get("api/v1/keyword/suggestion", SearchHistoryHandlers::suggest);
        post("api/v1/search/mlEvent", SearchHistoryHandlers::mlEvent);
        get("api/v1/clips/([^/]+)", ClipWatchHandlers::get);
        route("DELETE", "api/v1/clips/([^/]+)", ClipWatchHandlers::delete);
        post("api/v1/vods/([^/]+)/view", VodHandlers::view);
        get("api/v1/follow/suggestionStreamer", RecommendHandlers::suggestionStreamers);
        action("getSuggestedUsers", RecommendHandlers::suggestedUsers);
        route("DELETE", "api/v1/follow/suggestionStreamer/([^/]+)", RecommendHandlers::dismissSuggestion);
        get("api/v1/post/([^/]+)", PostHandlers::ofUser);
        post("api/v1/feed/read", PostHandlers::feedRead);
        post("admin/onboarding", OnboardingHandlers::adminPut);
        get("api/v1/onboarding/config", OnboardingHandlers::config);
        post("admin/effects/(textures|makeups|beautifyv3|characters|backgrounds|audioBackgrounds|greenScreens)", EffectHandlers::adminPut);
        get("api/v1/textures", EffectHandlers::textures);
        get("api/v1/greenScreens", EffectHandlers::greenScreens);
        get("api/v1/makeups", EffectHandlers::makeups);
        get("api/v1/vliver/characters", EffectHandlers::characters);
        get("api/v1/vliver/backgrounds", EffectHandlers::backgrounds);
        post("api/v1/vliver/backgrounds", EffectHandlers::upload);
        route("DELETE", "api/v1/vliver/backgrounds", EffectHandlers::delete);
        post("admin/streamerGrowth", StreamerGrowthHandlers::adminProgramme);
        post("admin/streamerGrowth/([^/]+)", StreamerGrowthHandlers::adminLevel);
        get("api/v1/streamers/growth/info", StreamerGrowthHandlers::info);
        get("api/v1/streamers/growth/all/([^/]+)", StreamerGrowthHandlers::all);
        get("api/v1/streamers/growth/status", StreamerGrowthHandlers::status);
        route("PUT", "api/v1/streamers/growth/status", StreamerGrowthHandlers::seen);
        post("api/v1/lives/([0-9]+)/alive", StreamerToolHandlers::alive);
        route("PATCH", "api/v1/lives/([0-9]+)", StreamerToolHandlers::patch);
        route("PATCH", "api/v1/lives/([0-9]+)/DNDMode", StreamerToolHandlers::focusMode);
        route("POST|DELETE", "api/v1/lives/([0-9]+)/mute", StreamerToolHandlers::mute);
        post("api/v1/lives/([0-9]+)/quitStreamerTool", StreamerToolHandlers::quitTool);
        get("api/v1/streamerAssistants/users", StreamerToolHandlers::assistants);
        post("api/v1/streamerAssistants/users", StreamerToolHandlers::changeAssistants);
        route("POST|DELETE", "api/v1/posts/([^/]+)/like", PostHandlers::like);
        get("api/v1/posts", PostHandlers::liked);
        get("api/v1/clips", ClipWatchHandlers::liked);
        get("api/v1/collections/recap", ClipWatchHandlers::collected);
        route("PUT|DELETE", "api/v1/collections/recap/([^/]+)", ClipWatchHandlers::collect);
        post("api/v1/follow", UserHandlers::followMany);
        get("api/v1/follow/users/([^/]+)/followees", UserHandlers::followees);
        get("api/v1/rtmp", BroadcastHandlers::getRtmp);
        get("api/v1/(clips|posts)/([^/]+)/comments", ContentCommentHandlers::list);
        post("api/v1/(clips)/([^/]+)/comments", ContentCommentHandlers::add);
        route("DELETE", "api/v1/(clips)/([^/]+)/comments/([^/]+)", ContentCommentHandlers::delete);
        get("api/v1/(vods)/([^/]+)/comment", ContentCommentHandlers::vodList);
        route("PUT", "api/v1/(vods)/([^/]+)/comment", ContentCommentHandlers::add);
        route("DELETE", "api/v1/(vods)/([^/]+)/comment/([^/]+)", ContentCommentHandlers::delete);
        post("admin/(gameGifts|ipGifts|giftSlots)", GiftHandlers::adminMark);
        post("admin/animations", MonsterHandlers::adminAnimation);
        post("admin/monsters", MonsterHandlers::adminSet);
        get("api/v1/monsters/([^/]+)/([0-9]+)", MonsterHandlers::get);
        post("api/v1/monsters/([^/]+)/hit", MonsterHandlers::hit);
        get("api/v1/gift/game", GiftHandlers::gameGifts);
        get("api/v1/gift/slots", GiftHandlers::slots);
        get("api/v1/gifts/ipGifts", GiftHandlers::ipGifts);
        post("api/v1/hashtags/search", HashtagHandlers::search);
        post("api/v1/hashtags/checkValid", HashtagHandlers::check);
        get("api/v1/liveStreams/streamstatus", StreamerToolHandlers::streamStatus);
        post("api/v1/lives/([0-9]+)/like", StreamerToolHandlers::like);
        action("likeLivestreamBatchUpdate", StreamerToolHandlers::likeBatch);
        post("admin/labels", ExploreHandlers::adminLabel);
        get("api/v1/explore/([^/]+)(/more|/featured)?", ExploreHandlers::label);
        get("api/v1/archives/([^/]+)/giftTabs", GiftHandlers::archiveTabs);
        post("api/v1/archives/([^/]+)/gift", ArchiveHandlers::gift);
        route("DELETE", "api/v1/archives/([^/]+)", ArchiveHandlers::delete);
        get("api/v1/archives", ArchiveHandlers::liked);
        get("api/v1/lives/([0-9]+)/rockArea/tabs", LiveHandlers::rockTabs);
        route("PATCH", "api/v1/lives/animation/([^/]+)/received", ArmyHandlers::animationReceived);
        route("PATCH", "api/v1/clips/([^/]+)", ClipWatchHandlers::pin);
        get("api/v1/vods/([^/]+)/recommendation", VodHandlers::recommendation);
        route("GET|POST|DELETE", "api/v1/leaderboards/anonymous", LeaderboardHandlers::anonymous);
        // testsA: account care (password reset by a phone code, phone change, kept settings, push token, deletion, own profile; admin/...: the operator's view)
        // testsA: account care (password reset by a phone code, phone change, kept settings, push token, deletion, own profile, support token; admin/...: the operator's view; recommended streamers)
        post("api/v1/auth/getResetPasswordToken", AccountHandlers::resetPasswordToken);
        action("resetPassword", AccountHandlers::resetPassword);
        post("api/v1/auth/phone/change", AccountHandlers::changePhone);
        post("api/v1/auth/email/sendVerificationCode", AccountHandlers::sendEmailCode);
        post("api/v1/auth/email/change", AccountHandlers::changeEmail);
        get("admin/mail", AccountHandlers::mailOutbox);
        post("api/v1/auth/user/deletion", AccountHandlers::deleteAccount);
        post("api/v1/legacy/getSelfInfo", UserHandlers::selfInfo);
        post("admin/profileDisplayInfo", UserHandlers::adminDisplayInfo);
        post("api/v1/zendesk/token", AccountHandlers::supportToken);
        route("PATCH", "api/v1/chat/mute", AccountHandlers::muteChats);
        route("DELETE", "api/v1/chat/mute", AccountHandlers::unmuteChats);
        post("api/v1/notifSetting/fcmToken", AccountHandlers::fcmToken);
        get("admin/users/([^/]+)/settings", AccountHandlers::adminSettings);
        get("api/v1/users/([^/]+)/recommend", RecommendHandlers::recommend);
        // further routes
        get("api/v1/personal-prize", IncentiveHandlers::personalPrizes);
        get("api/v1/users/([^/]+)/level", UserHandlers::level);
        route("PUT", "admin/users/([^/]+)/level", UserHandlers::adminLevel);
        route("PUT", "admin/users/([^/]+)/openIDChangeQuota", UserHandlers::adminOpenIdQuota);
        route("PUT", "admin/users/([^/]+)/unreadTerm", UserHandlers::adminUnreadTerm);
        post("api/v1/user/term/([^/]+)", UserHandlers::agreeTerm);
        get("api/v1/lives/([0-9]+)/streamerDashboard", LiveHandlers::streamerDashboard);
        get("api/v1/chat/list", ChatHandlers::list);
        get("(clips|streamerRecap)/([^/]+)/image", ClipHandlers::image);
        get("api/v1/user/recommendLabels", RecommendHandlers::recommendLabels);
        route("DELETE", "api/v1/user/makeupRecommend", RecommendHandlers::recommendShown);
        post("api/v1/newbie/logs", MenuHandlers::logs);
        get("api/v1/users/([^/]+)/followRequests", UserHandlers::followRequests);
        action("sendFollowRequest", UserHandlers::sendFollowRequest);
        post("api/v1/follow/users/([^/]+)/followRequests/(accept|reject)", UserHandlers::answerFollowRequest);
        route("DELETE", "api/v1/follow/users/([^/]+)/followRequests", UserHandlers::cancelFollowRequest);
        action("cancelFollowRequests", r -> { // {targetUserID}: the caller takes back its request to the target
            r.groups = new String[] {r.str("targetUserID")};
            return UserHandlers.cancelFollowRequest(r);
        });
        get("api/v1/liveStreams/regionList", DiscoverHandlers::regionList);
        get("api/v1/clipEvents", EventHandlers::clipEvents);
        get("api/v1/feed/celebrities/all", RecommendHandlers::celebrities);
        post("admin/moneyPlans", RevenueHandlers::adminPlan);
        get("api/v1/money/plan", RevenueHandlers::plan);
        post("admin/revenue", RevenueHandlers::adminRevenue);
        post("api/v1/money", RevenueHandlers::convert);
        get("api/v1/premiumBaby/info", IapHandlers::premiumBaby);
        get("api/v1/gift/giftbox/unread", GiftHandlers::unread);
        get("api/v1/gift/giftbox", GiftHandlers::giftBoxOfLive);
        get("api/v1/commodities", ClipWatchHandlers::commodities);
        get("api/v1/suggestion/categories", RecommendHandlers::suggestStreamers);
        post("api/v1/suggestion/categories/skip", RecommendHandlers::skipSuggestions);
        // billing: nothing is ever paid here
        route("(GET|POST|PUT|PATCH|DELETE)", "api/v1/pay(/.*)?", LiveHandlers::unpaid);
        post("apiGateWay", this::gateway);
        // the CDN (config/hosts' cdn is this server): a file by its name, as uploadFile or admin/giftFiles put it
        get("([^/]+\\.[A-Za-z0-9]+)", GiftHandlers::file);
    }

    private void get(String path, Handler h) { route("GET", path, h); }

    private void post(String path, Handler h) { route("POST", path, h); }

    private void route(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), h));
    }

    private void action(String name, Handler h) { actions.put(name, h); }

    /** The gateway: dispatch by "action" to the same handlers, answer in the {"data": "..."} envelope. */
    private Resp gateway(Req r) {
        String action = r.str("action");
        Handler h = actions.get(action);
        if (h == null) {
            System.err.println("[backend] gateway action not in the stand-in: " + action);
            return Resp.error(404, 404, "action not in the stand-in: " + action);
        }
        Resp inner = h.handle(r);
        return inner.status == 200 ? Resp.envelope(JsonParser.parseString(inner.json)) : inner;
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            synchronized (state) { // one handler at a time; a waiting subscribe releases it in state.wait()
                resp = dispatch(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Resp.error(400, 400, "bad request: " + e.getMessage());
        }
        if (resp.file != null) {
            ex.getResponseHeaders().set("Content-Type", resp.fileType);
            ex.sendResponseHeaders(resp.status, resp.file.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(resp.file); }
        } else if (resp.json == null) {
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            byte[] out = resp.json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(resp.status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
        ex.close();
        System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + resp.status);
    }

    private Resp dispatch(HttpExchange ex) throws IOException {
        Req r = new Req(state);
        r.method = ex.getRequestMethod();
        r.rawPath = ex.getRequestURI().getRawPath();
        r.path = URLDecoder.decode(r.rawPath, StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
        r.headers = ex.getRequestHeaders();
        r.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
        String host = r.header("Host");
        r.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        r.bytes = ex.getRequestBody().readAllBytes();
        String raw = new String(r.bytes, StandardCharsets.UTF_8);
        r.raw = raw;
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("multipart/")) raw = ""; // file uploads: their handler reads r.raw
        if (!raw.isBlank() && !raw.trim().startsWith("{")) { // form body (the gateway sends data=<json>)
            Map<String, List<String>> form = new HashMap<>();
            parseForm(raw, form);
            if (form.containsKey("data")) raw = form.get("data").get(0); // gateway: data=<json>
        }
        if (!raw.isBlank()) {
            JsonElement e = JsonParser.parseString(raw);
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
        }
        resolveUser(r);

        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.matches(route.method())) continue;
            r.groups = new String[m.groupCount()];
            for (int i = 0; i < r.groups.length; i++) r.groups[i] = m.group(i + 1);
            return route.handler().handle(r);
        }
        System.err.println("[backend] not in the stand-in: " + r.method + " " + r.path);
        return pathKnown ? Resp.error(405, 405, "method not allowed") : Resp.error(404, 404, "not in the stand-in: " + r.path);
    }

    /** Tokens come as "authorization: Bearer", the "accessToken" header, or "accessToken" in the gateway data. */
    private void resolveUser(Req r) {
        String bearer = r.header("authorization");
        String[] candidates = {
                bearer != null && bearer.startsWith("Bearer ") ? bearer.substring(7).trim() : null,
                r.header("accessToken"),
                r.body.has("accessToken") && !(r.body.get("accessToken") instanceof JsonNull) ? r.str("accessToken") : null};
        for (String token : candidates) {
            State.Token t = state.readToken(token);
            if (t == null || !"access".equals(t.kind)) continue;
            if (State.expired(t)) {
                r.tokenExpired = true;
            } else if (state.users.containsKey(t.userID)) {
                r.userID = t.userID;
                r.tokenExpired = false;
                return;
            }
        }
    }

    private static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8017"));
        BackendServer backend = new BackendServer();
        // Loopback only. Requests run on a thread each but their handlers one at a time (serve holds the
        // State monitor), so State needs no other locks; a long-poll subscribe waits with state.wait().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> backend.serve(ex));
        server.start();
        System.out.println("[backend] stand-in of the app's backend listening on http://127.0.0.1:" + port + "/");
        backend.state.tlsPort = TlsFront.start(ex -> backend.serve(ex));
        // the app's Defender_puk for the run: the public half of the pick's key pair (RedEnvelopeHandlers)
        System.setProperty("backend.defenderPublicKey",
                java.util.Base64.getEncoder().encodeToString(RedEnvelopeHandlers.DEFENDER_KEYS.getPublic().getEncoded()));
        System.out.println("[backend] and on https://127.0.0.1:" + backend.state.tlsPort + "/ (trust store "
                + System.getProperty("backend.trustStore") + ")");
    }
}
