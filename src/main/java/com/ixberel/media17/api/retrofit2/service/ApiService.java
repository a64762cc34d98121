/*
 * Declares the backend's HTTP endpoints as Retrofit method signatures, and Retrofit generates the
 * implementation at runtime. Calling a method here sends nothing; it returns a Call describing one
 * request, and the request goes out when the caller runs that Call with execute or enqueue. Each
 * relative path resolves against the base URL given to the Retrofit builder. Path segments come
 * from @Path arguments, query strings from @Query and @QueryMap, and bodies from @Body objects
 * serialized by the configured converter. Responses come back in one of three forms: converted
 * into the declared model, handed over raw as ResponseBody, or left untyped as Object when the
 * caller needs little beyond success or failure.
 */
package com.ixberel.media17.api.retrofit2.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.ixberel.media17.api.ApiName;
import com.ixberel.media17.fragment.live.model.StreamerDashboard;
import com.ixberel.media17.fragment.live.model.mission.StreamingMission;
import com.ixberel.media17.fragment.notification.model.ButlerCategory;
import com.ixberel.media17.model.BaggageModels;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.CommentResponseModel;
import com.ixberel.media17.model.FileListModel;
import com.ixberel.media17.model.FollowStatus;
import com.ixberel.media17.model.FollowUsersResModel;
import com.ixberel.media17.model.GetMedalModel;
import com.ixberel.media17.model.GetMyStreamerSchedulesModel;
import com.ixberel.media17.model.IAPBlockedInfoModel;
import com.ixberel.media17.model.LevelProgress;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.OverviewIncomeModel;
import com.ixberel.media17.model.PaymentLogModel;
import com.ixberel.media17.model.PointUsageModel;
import com.ixberel.media17.model.PokeAllModel;
import com.ixberel.media17.model.PokeModel;
import com.ixberel.media17.model.PollInfoModel;
import com.ixberel.media17.model.PostListModel;
import com.ixberel.media17.model.ProductListModel;
import com.ixberel.media17.model.RecommendFollowersModel;
import com.ixberel.media17.model.ReqTriviaVoteModel;
import com.ixberel.media17.model.ResStreamerConfigModel;
import com.ixberel.media17.model.RespTriviaVoteModel;
import com.ixberel.media17.model.RevenueLogModel;
import com.ixberel.media17.model.RtmpUrlModel;
import com.ixberel.media17.model.ScheduleTVModel;
import com.ixberel.media17.model.ScoreRankModel;
import com.ixberel.media17.model.TriviaUserInfoModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.model.UsersRequestModel;
import com.ixberel.media17.model.VodModel;
import com.ixberel.media17.model.VouchersModel;
import com.ixberel.media17.model.api.Register;
import com.ixberel.media17.model.api.RegisterResponse;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.model.pubnub.ChatMsgModel;
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.model.ArmyIsAvailable;
import com.ixberel.media17.modules.audio.model.BackgroundURL;
import com.ixberel.media17.modules.audio.model.ChangeStreamModeBody;
import com.ixberel.media17.modules.audio.model.CustomBackgroundResult;
import com.ixberel.media17.modules.barrage.model.BarrageInfosModel;
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionResponseModel;
import com.ixberel.media17.modules.comment2.model.CommentModel;
import com.ixberel.media17.modules.comment2.model.SendClipComment;
import com.ixberel.media17.modules.commentsticker.model.StickerModels;
import com.ixberel.media17.modules.common.model.NetworkInfoModel;
import com.ixberel.media17.modules.common.model.PersonalConfigModel;
import com.ixberel.media17.modules.common.model.TriviaMedalAcceptModel;
import com.ixberel.media17.modules.common.model.TriviaMyCorrectAnswerModel;
import com.ixberel.media17.modules.common.model.UserSearchResultModel;
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel;
import com.ixberel.media17.modules.dailypoker.model.ClaimDailyPokerRewardResponseModel;
import com.ixberel.media17.modules.dailypoker.model.DailyPokerInfoModel;
import com.ixberel.media17.modules.dailypoker.model.RewardPackModel;
import com.ixberel.media17.modules.decosticker.model.DecoStickerInfoModel;
import com.ixberel.media17.modules.e7Help.model.CursorE7HelpModel;
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomLiveModel;
import com.ixberel.media17.modules.entryeffect.model.AnimationSettingModel;
import com.ixberel.media17.modules.event.model.EventMaps;
import com.ixberel.media17.modules.event.model.SingleEvent;
import com.ixberel.media17.modules.favoritelabel.model.RecommendLabels;
import com.ixberel.media17.modules.follow.model.FollowRequest;
import com.ixberel.media17.modules.follow.model.Followees;
import com.ixberel.media17.modules.follow.model.Followers;
import com.ixberel.media17.modules.follow.model.SuggestionStreamer;
import com.ixberel.media17.modules.followinghot.model.FeedLiveModel;
import com.ixberel.media17.modules.followinghot.model.ViewHistoryModel;
import com.ixberel.media17.modules.gamecenter.model.GameModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftEndModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftStartModel;
import com.ixberel.media17.modules.guestmode.model.OnBoardingConfigModel;
import com.ixberel.media17.modules.hashtag.model.SearchHashtagModels;
import com.ixberel.media17.modules.hotlivev2.model.HotLiveSectionsModel;
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel;
import com.ixberel.media17.modules.iap.model.GiftPackageModel;
import com.ixberel.media17.modules.iap.model.IAPBaggageAPIModel;
import com.ixberel.media17.modules.iap.model.PremiumBabyModel;
import com.ixberel.media17.modules.iap.model.PrivilegeModel;
import com.ixberel.media17.modules.iappromotion.model.PromotionStickerModel;
import com.ixberel.media17.modules.jwttoken.model.MigrateRefreshModel;
import com.ixberel.media17.modules.laborreward.model.LabRewardAllInfoModel;
import com.ixberel.media17.modules.laborreward.model.LaborRewardDisplayModel;
import com.ixberel.media17.modules.leaderboard.model.SubLeaderboardModel;
import com.ixberel.media17.modules.league.model.CanInviteModel;
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationStatusModel;
import com.ixberel.media17.modules.league.model.LeagueMemberModel;
import com.ixberel.media17.modules.league.model.LeagueScoreModel;
import com.ixberel.media17.modules.likes.model.LikesClipResp;
import com.ixberel.media17.modules.likes.model.LikesPostResp;
import com.ixberel.media17.modules.limitedgoods.model.CursorGoodRecordModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodCreateOrderResponseModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodDealDetailModels;
import com.ixberel.media17.modules.limitedgoods.model.GoodModels;
import com.ixberel.media17.modules.limitedgoods.model.GoodOrderModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodSentApiResponseModel;
import com.ixberel.media17.modules.limitedgoods.model.GoodTabModel;
import com.ixberel.media17.modules.livebroadcast.model.GetRtmpModel;
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore;
import com.ixberel.media17.modules.livebroadcast.model.StreamerKeepAliveModel;
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel;
import com.ixberel.media17.modules.mission.baggage.model.BaggageMissions;
import com.ixberel.media17.modules.mission.baggage.model.BaggageToastTokenModel;
import com.ixberel.media17.modules.mission.model.CompleteMission;
import com.ixberel.media17.modules.mission.model.MissionDisplayStatus;
import com.ixberel.media17.modules.mission.model.ResMissionInfo;
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionAPIModel;
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionAcuquisitionModel;
import com.ixberel.media17.modules.mission.referral.model.ReferralMissionApplyBindingModel;
import com.ixberel.media17.modules.mlevel.model.MLevel;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;
import com.ixberel.media17.modules.mycount.model.ApplyCouponResult;
import com.ixberel.media17.modules.mycount.model.OldResponseData;
import com.ixberel.media17.modules.mycount.model.PointGainListModel;
import com.ixberel.media17.modules.newfeedv2.model.FeedListResult;
import com.ixberel.media17.modules.newusertask.model.Task;
import com.ixberel.media17.modules.note.model.NoteInfoModel;
import com.ixberel.media17.modules.notification.individual.model.CursorNotifiSettings;
import com.ixberel.media17.modules.phonebinding.model.IsInUseModel;
import com.ixberel.media17.modules.pk.model.PKModel;
import com.ixberel.media17.modules.pk.model.PkScheduleModel;
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageInfoModel;
import com.ixberel.media17.modules.promocode.model.PromoCodeApplyApiResponseModel;
import com.ixberel.media17.modules.promocode.model.PromoCodeHistoryModels;
import com.ixberel.media17.modules.recommend.model.LabelUserMoreModel;
import com.ixberel.media17.modules.recommend.model.RecommendLabelModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel;
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel;
import com.ixberel.media17.modules.referral.model.ReferralInfoModel;
import com.ixberel.media17.modules.referral.model.UserProgressListModel;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;
import com.ixberel.media17.modules.serverlist.model.ServerListModel;
import com.ixberel.media17.modules.sportscar.model.BetsInfoModel;
import com.ixberel.media17.modules.sportscar.model.ResultModel;
import com.ixberel.media17.modules.sportscar.model.SportsCarStatusModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantInfoModel;
import com.ixberel.media17.modules.streamerassistant.model.AssistantUerListModel;
import com.ixberel.media17.modules.streamereffect.model.TextureResponse;
import com.ixberel.media17.modules.streamerevent.model.CustomEventGifts;
import com.ixberel.media17.modules.streamerevent.model.LeaderboardScoreModel;
import com.ixberel.media17.modules.streamerevent.model.StreamerEventModel;
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthModel;
import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthStatus;
import com.ixberel.media17.modules.streamerinfotask.model.StreamerGrowthInfo;
import com.ixberel.media17.modules.streamerpicker.model.SuggestStreamers;
import com.ixberel.media17.modules.streamerrecap.model.StreamerRecapsModel;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;
import com.ixberel.media17.modules.underage.model.PurchaseEligibilityRequest;
import com.ixberel.media17.modules.underage.model.PurchaseQuotaResponse;
import com.ixberel.media17.modules.userstyle.model.CommentBorderStyle;
import com.ixberel.media17.modules.videochat.model.UsersModel;
import com.ixberel.media17.modules.vodsocial.model.VodCommentModel;
import com.ixberel.media17.modules.vodsocial.model.VodRecommendModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every method returns a Retrofit Call, and a Call can be executed or enqueued once; clone gives a
 * fresh copy for a retry. Methods that share a name, such as getArcadeLeaderboard and
 * getRecommendFollowerList, are separate Java overloads, and Retrofit parses each one on its own
 * into a request template. Several paths appear under more than one HTTP verb, such as GET and
 * POST on api/v1/vote, so the verb annotation decides which server action runs.
 */
public interface ApiService {

    @Deprecated
    @POST("api/v1/data/logs")
    Call<Object> postEventLogs(@Body Map<String, Object> data);

    /** Follow **/
    // the service terms of the given version, agreed by the signed-in user
    @POST("api/v1/users/terms/agree")
    Call<Object> agreeServiceTerms(@Body Map<String, Object> body);

    /**
     * The converter serializes the whole UsersRequestModel as the body. skipSuggestStreamers takes
     * the same request and response types, so one request object can go to either endpoint.
     */
    @POST("api/v1/follow")
    Call<FollowUsersResModel> followUsers(@Body UsersRequestModel requestModel);

    /**
     * Shares its request and response types with followUsers and differs from it only in the path
     * under api/v1/suggestion.
     */
    @POST("api/v1/suggestion/categories/skip")
    Call<FollowUsersResModel> skipSuggestStreamers(@Body UsersRequestModel requestModel);

    /**
     * A null cursor is left out of the URL, while count is a primitive and is always sent. Each
     * list element becomes its own parameter named categories[]. For example, cursor null, count
     * 20 and categories [a, b] give ?count=20&categories[]=a&categories[]=b, and an empty or null
     * list adds no categories parameter.
     */
    @GET("api/v1/suggestion/categories")
    Call<SuggestStreamers> getSuggestStreamers(@Query("cursor") String cursor,
                                               @Query("count") int count,
                                               @Query("categories[]") List<String> categories);


    @GET("api/v1/follow/suggestionStreamer")
    Call<SuggestionStreamer> getSuggestionStreamer(
        @QueryMap Map<String, Object> params);



    /**
     * Retrofit URL-encodes the userId before putting it into {userId}, so a slash inside the ID
     * becomes %2F instead of starting a new path segment.
     */
    @DELETE("api/v1/follow/suggestionStreamer/{userId}")
    Call<Object> deleteSuggestionStreamer(@Path("userId") String userId);

    /**
     * Posts an untyped map; the callers that build the map decide which keys it carries.
     */
    @POST("api/v1/hashtags/search")
    Call<SearchHashtagModels> getSearchHashtags(@Body Map<String, Object> data);

    /**
     * Returns Call<Object>, so whatever body the server sends comes back without a model type, and
     * the caller works mainly from the response status.
     */
    @POST("api/v1/hashtags/checkValid")
    Call<Object> checkHashtagVaild(@Body Map<String, Object> data);


    /** Sections **/
    @GET("api/v1/sections/{id}")
    Call<SectionIDModel> getSectionsByID(
            @Path("id") String id,
            @Query("typeTab") @Nullable Integer typeTab,
            @Query("cursor") String cursor,
            @Query("count") int count,
            @Query("preferredLabelIDs[]") List<String> labelIDs
    );

    @GET("api/v1/sections/Label/labels/{labelID}")
    Call<SectionIDModel> getSectionsLabelByID(
            @Path("labelID") String id,
            @Query("typeTab") @Nullable Integer typeTab,
            @Query("cursor") String cursor,
            @Query("count") int count
    );

    /** User Related **/
    @GET("api/v1/user/infos")
    Call<List<UserModel>> getUserInfoByOpenID(
            @Query(value = "users[]") List<String> openIds
    );

    /**
     * Mixes a fixed path segment with free-form query entries. The ID fills {userId}, and any
     * extra options travel as map entries, which must not be null.
     */
    @GET("api/v1/users/{userId}/info")
    Call<UserModel> getUserInfoByUserId(
            @Path("userId") String userId,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * Looks up a user by room rather than by user ID. The response model is the same UserModel
     * that getUserInfoByUserId returns.
     */
    @GET("api/v1/user/room/{roomID}")
    Call<UserModel> getUserInfoByRoomID(
            @Path("roomID") String roomID
    );

    /**
     * The serialized body holds the entries the caller put into the map, and the user is chosen by
     * the encoded {userID} path segment. GET on api/v1/users/{userId}/info is the matching read.
     */
    @PATCH("api/v1/users/{userID}")
    Call<Object> updateUserInfo(
            @Path("userID") String userID,
            @Body Map<String, Object> body
    );

    /**
     * Retrofit URL-encodes the search text, so spaces and non-ASCII characters are escaped rather
     * than breaking the URL. A null query drops the parameter entirely.
     */
    @GET("api/v1/user/search")
    Call<List<UserSearchResultModel>> getUserSearchResult(@Query(value = "query") String query);

    /**
     * This method, getFollowRequestListByUserId, getFollowingByUserId and getWatchingHistory share
     * one shape: a user ID in the path plus a query map. Any paging or filter keys a caller needs
     * therefore travel as map entries rather than as fixed parameters.
     */
    @GET("api/v1/users/{userID}/followers")
    Call<Followers> getFollowerListByUserId(
            @Path("userID") String userID,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * Same user-plus-query-map shape as getFollowerListByUserId, but it reads followRequests and
     * returns the FollowRequest model.
     */
    @GET("api/v1/users/{userID}/followRequests")
    Call<FollowRequest> getFollowRequestListByUserId(
            @Path("userID") String userID,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * Returns the Followees model from the followees path. Apart from the path and the model, it
     * builds its request exactly as the follower list call does.
     */
    @GET("api/v1/users/{userID}/followees")
    Call<Followees> getFollowingByUserId(
            @Path("userID") String userID,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * Reads watchingHistory for the given user. The Java method name and the path segment differ,
     * but the path annotation alone decides the URL.
     */
    @GET("api/v1/users/{userID}/watchingHistory")
    Call<ViewHistoryModel> getWatchingHistory(
            @Path("userID") String userID,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * liveStreamID is a String here, while several stream calls below take an int. Both are
     * rendered as text into the path, so 42 and "42" produce the same URL.
     */
    @PATCH("api/v1/lives/{liveStreamID}")
    Call<Object> patchLives(
            @Path("liveStreamID") String liveStreamID,
            @Body Map<String, Object> body);

    /**
     * Posts to api/v1/logs, which is a different path from the deprecated api/v1/data/logs used by
     * postEventLogs.
     */
    @POST("api/v1/logs")
    Call<Object> updateCommentMonitorLog(
            @Body Map<String, Object> pairs);

    /**
     * GET and POST share the path api/v1/users/{toUserID}/note: this call reads the note into
     * NoteInfoModel, and postNote writes it from a map.
     */
    @GET("api/v1/users/{toUserID}/note")
    Call<NoteInfoModel> getNote(
            @Path("toUserID") String toUserID);

    /**
     * Writes the note that getNote reads, on the same path, and returns an untyped result.
     */
    @POST("api/v1/users/{toUserID}/note")
    Call<Object> postNote(
            @Path("toUserID") String toUserID,
            @Body Map<String, Object> body
    );

    /**
     * Edits an event that sendLeagueCustomEvent created under the same league. Both IDs are
     * encoded into their own path segments.
     */
    @PATCH("api/v1/leagues/{leagueID}/customEvent/{eventID}")
    Call<Object> patchLeagueCustomEvent(
            @Path("leagueID") String leagueID,
            @Path("eventID") String eventID,
            @Body Map<String,Object> body);

    /**
     * The league-scoped counterpart of sendCustomEvent; both return StreamerEventModel, so callers
     * can handle either result the same way.
     */
    @POST("api/v1/leagues/{leagueID}/customEvent")
    Call<StreamerEventModel> sendLeagueCustomEvent(
            @Path("leagueID") String leagueID,
            @Body Map<String, Object> body);

    /** Favorite Label **/
    @GET("api/v1/user/recommendLabels")
    Call<RecommendLabels> getRecommendLabels();

    /** Explore **/
    @GET("api/v1/explore/{labelID}")
    Call<RecommendLabelModel> getExploreLabelList(
            @Path("labelID") String labelID,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * Shares the {labelID} placeholder with getExploreLabelList, but appends /more and returns
     * LabelUserMoreModel instead of RecommendLabelModel.
     */
    @GET("api/v1/explore/{labelID}/more")
    Call<LabelUserMoreModel> getExploreLabelMoreList(
            @Path("labelID") String labelID,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * Takes no query parameters, unlike the two explore calls above, and returns the same
     * LabelUserMoreModel type as the /more call.
     */
    @GET("api/v1/explore/{labelID}/featured")
    Call<LabelUserMoreModel> getExploreFeaturedList(
            @Path("labelID") String labelID
    );


   /** Post **/
    @GET("api/v1/post/{userID}")
    Call<PostListModel> getPostList(
            @Path("userID") String userID,
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * The shared post is identified by whatever the caller puts into the body map, since the path
     * has no ID segment.
     */
    @POST("api/v1/post/sharePost")
    Call<Object> sharePost(
            @Body Map<String, Object> body);

    /**
     * Uses POST with a map body yet returns a list of FollowStatus, so its inputs travel in the
     * body rather than in the URL. Only the owning user is placed in the path.
     */
    @POST("api/v1/users/{userID}/getFollowStatusV2")
    Call<List<FollowStatus>> getFollowStatus(
            @Path("userID") String userID,
            @Body Map<String, Object> data);


    /** Poll API **/
    @POST("api/v1/polls/{pollID}/vote")
    Call<PollInfoModel> postPollVote(
            @Path("pollID") String pollID,
            @Body Map<String, Object> body);

    /**
     * The SMS flow uses two calls: postSendVerificationCode below requests a code, and this call
     * submits it. Both use untyped maps and untyped results.
     */
    @POST("api/v1/auth/sms/verify")
    Call<Object> postVerifySmsCode(
            @Body Map<String, Object> body);

    /**
     * Requests the code that postVerifySmsCode later submits. The phone details go in the body
     * map.
     */
    @POST("api/v1/auth/phone/sendVerificationCode")
    Call<Object> postSendVerificationCode(
            @Body Map<String, Object> body);

    /**
     * Works on an invitation by its own ID under api/v1/leagueInvitations, not through the
     * leagues/{leagueID}/members/{userID}/invitation path used by postLeagueInvitation and
     * deleteLeagueInvitation.
     */
    @PATCH("api/v1/leagueInvitations/{inviteID}")
    Call<Object> patchLeagueInvitations(
            @Path("inviteID") String inviteID,
            @Body Map<String, Object> body
    );

    /**
     * Returns LevelProgress for the encoded user ID; the request has no query or body.
     */
    @GET("api/v1/users/{userID}/level")
    Call<LevelProgress> getUserLevel(
            @Path("userID") String userID
    );

    /**
     * Takes a Map<String, String>, so every option value must already be text. It returns the same
     * MigrateRefreshModel type as postJwtRefresh, but on the refreshMigrate path.
     */
    @POST("api/v1/auth/refreshMigrate")
    Call<MigrateRefreshModel> postRefreshMigrate(
            @Body Map<String, String> options
    );

    /**
     * POST creates the league and returns a LeagueInfoModel. The same model type comes back from
     * patchLeagueInfo and getLeagueInfo.
     */
    @POST("api/v1/leagues")
    Call<LeagueInfoModel> createLeague(@Body Map<String, Object> params);

    /**
     * PATCH and GET (getLeagueInfo) share api/v1/leagues/{leagueID}/info, so only the verb
     * separates editing from reading.
     */
    @PATCH("api/v1/leagues/{leagueID}/info")
    Call<LeagueInfoModel> patchLeagueInfo(
            @Path("leagueID") String leagueID,
            @Body Map<String, Object> params
    );

    /**
     * DELETE on the league root. leaveLeague below targets the /leave sub-path instead of removing
     * the league.
     */
    @DELETE("api/v1/leagues/{leagueID}")
    Call<Object> deleteLeague(@Path("leagueID") String leagueID);

    @GET("api/v1/leagues/{leagueID}/info")
    Call<LeagueInfoModel> getLeagueInfo(@Path("leagueID") String leagueID);

    /**
     * POST and DELETE on the same invitation path send and withdraw an invitation. Both return
     * LeagueInvitationStatusModel and need no body.
     */
    @POST("api/v1/leagues/{leagueID}/members/{userID}/invitation")
    Call<LeagueInvitationStatusModel> postLeagueInvitation(@Path("leagueID") String leagueID,
                                                           @Path("userID") String userID);

    /**
     * DELETE and PATCH (patchLeagueUser) share the /members/{userID}/user path; only the PATCH
     * carries a body map.
     */
    @DELETE("api/v1/leagues/{leagueID}/members/{userID}/user")
    Call<Object> deleteLeagueUser(@Path("leagueID") String leagueID,
                                  @Path("userID") String userID);

    /**
     * Uses DELETE on a /leave path with no body. The league to leave is the only input.
     */
    @DELETE("api/v1/leagues/{leagueID}/leave")
    Call<Object> leaveLeague(@Path("leagueID") String leagueID);

    /**
     * Edits a member on the path that deleteLeagueUser removes them from. The changes go in the
     * body map.
     */
    @PATCH("api/v1/leagues/{leagueID}/members/{userID}/user")
    Call<Object> patchLeagueUser(@Path("leagueID") String leagueID,
                                 @Path("userID") String userID,
                                 @Body Map<String, Object> data);

    /**
     * Mirrors postLeagueInvitation on the same path and with the same return type, using DELETE.
     */
    @DELETE("api/v1/leagues/{leagueID}/members/{userID}/invitation")
    Call<LeagueInvitationStatusModel> deleteLeagueInvitation(@Path("leagueID") String leagueID,
                                                             @Path("userID") String userID);

    /**
     * cursor may be null and is then dropped, while count is always sent.
     */
    @GET("api/v1/leagueInvitations")
    Call<LeagueInvitationListModel> getLeagueInvitations(@Query("cursor") String cursor,
                                                         @Query("count") int count);

    /**
     * members and displayMembers (getLeagueDisplayMembers) return the same LeagueMemberModel type;
     * the path segment decides which list the server builds.
     */
    @GET("api/v1/leagues/{leagueID}/members")
    Call<LeagueMemberModel> getLeagueMembers(@Path("leagueID") String leagueID);

    /**
     * Same model and parameter as getLeagueMembers; only the final path segment differs.
     */
    @GET("api/v1/leagues/{leagueID}/displayMembers")
    Call<LeagueMemberModel> getLeagueDisplayMembers(@Path("leagueID") String leagueID);

    /**
     * Reads the performance path but returns LeagueScoreModel.
     */
    @GET("api/v1/leagues/{leagueID}/performance")
    Call<LeagueScoreModel> getLeagueScores(@Path("leagueID") String leagueID);

    /**
     * Needs both IDs in the path. The response is a LeagueDisplayInfo for one member rather than a
     * list.
     */
    @GET("api/v1/leagues/{leagueID}/members/{userID}")
    Call<LeagueDisplayInfo> getLeagueMemberDisplayInfo(@Path("leagueID") String leagueID,
                                                       @Path("userID") String userID);

    /**
     * Returns CanInviteModel for the league and sends no query or body.
     */
    @GET("api/v1/leagues/{leagueID}/canInvite")
    Call<CanInviteModel> getCanInvite(@Path("leagueID") String leagueID);

    /**
     * getLeagueCandidates and searchLeagueCandidates hit the same path. This one pages with cursor
     * and count, while the other filters by keyword. Both send the int named label under the query
     * key type.
     */
    @GET("api/v1/leagues/{leagueID}/candidates")
    Call<LeagueCandidateListModel> getLeagueCandidates(@Path("leagueID") String leagueID,
                                                       @Query("type") int label,
                                                       @Query("cursor") String cursor,
                                                       @Query("count") int count);

    /**
     * Shares the path and type key with getLeagueCandidates but sends keyword instead of paging
     * parameters. A null keyword is left out of the URL.
     */
    @GET("api/v1/leagues/{leagueID}/candidates")
    Call<LeagueCandidateListModel> searchLeagueCandidates(@Path("leagueID") String leagueID,
                                                          @Query("type") int label,
                                                          @Query("keyword") String keyword);

    /**
     * The typed Register object is serialized as the body and the reply is read into
     * RegisterResponse.
     */
    @POST("api/v1/auth/phone/register")
    Call<RegisterResponse> postRegister(@Body Register register);

    @POST("api/v1/auth/register/complete")
    Call<Object> registryComplete();


    /**
     * getGifts, getGiftsByStreamID and getGiftListTab all GET api/v1/gift and differ only in their
     * query parameters. Each returns the raw ResponseBody, which Retrofit hands back without
     * conversion and which the caller has to read and close.
     */
    @GET("api/v1/gift")
    Call<ResponseBody> getGifts();

    /**
     * Both ints are always sent. For example, srcType 1 and srcID 42 give
     * api/v1/gift?srcType=1&srcID=42.
     */
    @GET("api/v1/gift")
    Call<ResponseBody> getGiftsByStreamID(@Query(value = "srcType") int srcType,
                                   @Query(value = "srcID") int srcID);

    @GET("api/v1/gift")
    Call<ResponseBody> getGiftListTab(
            @QueryMap Map<String, Object> queryMap);


    /**
     * Also returns a raw ResponseBody, so parsing is left to the caller and the body must be
     * closed after reading.
     */
    @POST("api/v1/gift/giftbox/groupCall")
    Call<ResponseBody> sendAllGift(@Body Map<String, Object> params);

    /**
     * srcID is a String here while getGiftsByStreamID takes an int; both render as the same text
     * in the query. Unlike the other gift calls, this one returns a converted
     * LiveGiftModelsTab.Gifts.
     */
    @GET("api/v1/gift/recent")
    Call<LiveGiftModelsTab.Gifts> getRecentGifts(@Query("srcType") int srcType,
                                                 @Query("srcID") String srcID);

    /**
     * entranceType is a primitive and is always present in the query.
     */
    @GET("api/v1/missions/overview")
    Call<StreamingMission> getMissionOverviewByStreaming(
            @Query("entranceType") int entranceType
    );

    /**
     * Takes no input at all and returns a GameGiftModel.
     */
    @GET("api/v1/gift/game")
    Call<GameGiftModel> getGameGift();

    /**
     * The fixed supportMP4=true sits in the path template, and Retrofit appends tab after it. For
     * example, tab home gives api/v1/event/regionalBanners?supportMP4=true&tab=home, and a null
     * tab leaves only the fixed parameter.
     */
    @GET("api/v1/event/regionalBanners?supportMP4=true")
    Call<BannerData> getRegionalBanners(
            @Query("tab") String tab);

    /**
     * Built the same way as getRegionalBanners, including the fixed supportMP4=true, but on the
     * personalBanners path.
     */
    @GET("api/v1/event/personalBanners?supportMP4=true")
    Call<BannerData> getPersonalBanners(
            @Query("tab") String tab);

    /**
     * The extra annotation on the parameter does not change the request Retrofit builds. The
     * String is sent under the query key status, and null drops it.
     */
    @GET("api/v1/event")
    Call<EventMaps> getEventList(
            @EventMaps.EventType @Query("status") String type);

    /**
     * Every RTMP option travels as a map entry. None may be null.
     */
    @GET("api/v1/rtmp")
    Call<GetRtmpModel> getRtmp(@QueryMap Map<String, Object> map);


    /**
     * Posts a map and reads the reply into CelebrateCollectionResponseModel.
     */
    @POST("api/v1/celebratecollection")
    Call<CelebrateCollectionResponseModel> postCelebrateCollection(
            @Body Map<String, Object> params);

    /**
     * The goods ID goes in the path and the other details in the body map. The reply is a
     * GoodSentApiResponseModel.
     */
    @POST("api/v1/gift/goods/{goodsID}")
    Call<GoodSentApiResponseModel> sendGoodItem(@Path("goodsID") String goodsID,
                                                @Body Map<String, Object> params);

    /**
     * liveStreamID is an int here, rendered in decimal into the path. The body map carries
     * whatever state the keepalive reports.
     */
    @POST("api/v1/lives/{liveStreamID}/alive")
    Call<StreamerKeepAliveModel> sendStreamerKeepalive(
            @Path("liveStreamID") int liveStreamID,
            @Body Map<String, Object> data
    );

    /**
     * Reading uses the customEventV2 path, while creating (sendCustomEvent) and editing
     * (patchCustomEvent) use customEvent without V2. The read and the create both work with
     * StreamerEventModel.
     */
    @GET("api/v1/event/customEventV2")
    Call<StreamerEventModel> getCustomEvent(
            @Query("userID") String userID
    );

    /**
     * Creates an event on the customEvent path. The league-scoped version is
     * sendLeagueCustomEvent.
     */
    @POST("api/v1/event/customEvent")
    Call<StreamerEventModel> sendCustomEvent(
            @Body Map<String, Object> data);

    /**
     * Edits an event by ID on the non-V2 path, with the changes in the body map.
     */
    @PATCH("api/v1/event/customEvent/{eventID}")
    Call<Object> patchCustomEvent(
            @Path("eventID") String eventID,
            @Body Map<String,Object> data
    );

    /**
     * Sits under the customEventV2 path next to getCustomEvent and is keyed by the same userID
     * query.
     */
    @GET("api/v1/event/customEventV2/gifts")
    Call<CustomEventGifts> getCustomEventGifts(
            @Query("userID") String userID
    );

    /**
     * Every leaderboard option is a map entry, so this call carries no fixed parameters.
     */
    @GET("api/v1/leaderboards/scores")
    Call<LeaderboardScoreModel> getLeaderboardScores(
            @QueryMap Map<String, Object> params
    );

    /**
     * getLeaderboard, getWatchTimeLeaderboard and this method all GET api/v1/leaderboards with a
     * query map and return ScoreRankModel. The entries each caller puts into the map decide which
     * board comes back.
     */
    @GET("api/v1/leaderboards")
    Call<ScoreRankModel> getStreamerEventLeaderboard(
            @QueryMap Map<String, Object> params
    );

    /**
     * eventID is an int placed into the path as decimal text.
     */
    @GET("api/v1/event/info/{eventID}")
    Call<SingleEvent> getSingleEventType(
       @Path("eventID") int eventID
    );

    /**
     * count is a String here, unlike most paged calls, so the caller passes the digits as text,
     * such as "20". A null lang, cursor or count is dropped from the URL.
     */
    @GET("api/v1/money/pointGainLog")
    Call<PointGainListModel> getPointGainLog(
      @Query(value = "lang") String lang,
      @Query(value = "cursor") String cursor,
      @Query(value = "count") String count
    );

    /**
     * Retrofit passes the full parameterized type OldResponseData<PointUsageModel> to the
     * converter, so the element type inside the wrapper is known when the reply is converted.
     */
    @GET("api/v1/money/pointUsageLog")
    Call<OldResponseData<PointUsageModel>> getPointUsageLog(
            @Query(value = "cursor") String cursor,
            @Query(value = "count") String count
    );

    /**
     * Reads the chat info for the conversation with the encoded user ID.
     */
    @GET("api/v1/chat/pm/chatInfo/{userID}")
    Call<PrivateMessageInfoModel> getPmChatInfo(@Path("userID") String userID);

    /**
     * Despite its name this is a GET. count is always sent, and a null cursor is left out. The
     * reply is a plain list of ChatMsgModel.
     */
    @GET("api/v1/chat/pm/history/{userID}")
    Call<List<ChatMsgModel>> postPmChatHistory(
            @Path("userID") String userID,
            @Query("count") int count,
            @Query("cursor") String cursor);

    /**
     * Returns the sent message as a ChatMsgModel, so the caller gets back the message record for
     * what it posted.
     */
    @POST("api/v1/chat/pm/send/{userID}")
    Call<ChatMsgModel> postPmSend(@Path("userID") String userID,
                                  @Body Map<String, Object> body);


    /**
     * dayShift is a primitive int and is always included, while cursor is dropped when null.
     */
    @GET("api/v1/user/reminderSchedule")
    Call<GetMyStreamerSchedulesModel> getMyStreamerSchedules(
            @Query("cursor") String cursor,
            @Query("dayShift") int dayShift
    );

    /**
     * The whole ArrayList is serialized as one body, and an empty list is still sent.
     * getStreamerSchedules reads the same path with GET.
     */
    @PUT("api/v1/users/{userID}/reminder")
    Call<Object> updateStreamerSchedules(
            @Path("userID") String userID,
            @Body ArrayList<ScheduleModel> body);

    /**
     * GET on the path that updateStreamerSchedules PUTs to. It returns an ArrayList, so its result
     * can be changed and sent back without copying.
     */
    @GET("api/v1/users/{userID}/reminder")
    Call<ArrayList<ScheduleModel>> getStreamerSchedules(@Path("userID") String userID

    );


    /**
     * The region is encoded into the last path segment.
     */
    @GET("api/v1/army/available/{region}")
    Call<ArmyIsAvailable> getArmyIsAvailable(
            @Path("region") String region
    );
    /**
     * enterStreamerTool and quitStreamerTool (postStreamerToolQuit) are bodiless POSTs, so
     * Retrofit sends empty bodies.
     */
    @POST("api/v1/lives/{liveStreamID}/enterStreamerTool")
    Call<Object> postEnterStreamerTool(@Path("liveStreamID") int liveStreamID);

    /**
     * Pairs with postEnterStreamerTool on the same stream ID. Like that call, it sends no body.
     */
    @POST("api/v1/lives/{liveStreamID}/quitStreamerTool")
    Call<Object> postStreamerToolQuit(@Path("liveStreamID") int liveStreamID);


    /**
     * PUT, GET and DELETE on api/v1/collections/recap add, list and remove recap clips. These
     * paths are separate from the api/v1/streamerRecap paths below.
     */
    @PUT("api/v1/collections/recap/{clipID}")
    Call<Object> putCollectionsRecap(@Path("clipID") String clipID);

    /**
     * count is always sent and a null cursor is dropped. It returns the same StreamerRecapsModel
     * as getStreamerRecaps.
     */
    @GET("api/v1/collections/recap")
    Call<StreamerRecapsModel> getCollectionsRecaps(
            @Query("count") int count,
            @Query("cursor") String cursor
    );

    /**
     * DELETE on the same clip path that putCollectionsRecap adds to.
     */
    @DELETE("api/v1/collections/recap/{clipID}")
    Call<Object> deleteCollectionsRecap(@Path("clipID") String clipID);

    /**
     * PATCH on streamerRecap/{clipID}; the placeholder is named clipID here but recapID in
     * deleteStreamerRecap and getStreamRecapInfo.
     */
    @PATCH("api/v1/streamerRecap/{clipID}")
    Call<Object> patchUpdateStreamerRecap(
            @Path("clipID") String clipID,
            @Body Map<String, Object> pairs
    );

    /**
     * DELETE under streamerRecap, keyed by recapID.
     */
    @DELETE("api/v1/streamerRecap/{recapID}")
    Call<Object> deleteStreamerRecap(
            @Path("recapID") String recapID
    );

    /**
     * Returns a plain list of ButlerCategory.
     */
    @GET("api/v1/official/butler/categories")
    Call<List<ButlerCategory>> fetchButlerCategories();

    @PUT("api/v1/official/butler/msg/read")
    Call<Object> readOfficialMessage(@Query("categoryID") int categoryID);

    /**
     * All three ints are always sent, so ignorePinnedMsg has to be given as 0 or another value on
     * every call. A null cursor is dropped.
     */
    @GET("api/v1/official/butler/msg")
    Call<CursorE7HelpModel> getE7HelpItems(
            @Query("cursor") String cursor,
            @Query("count") int count,
            @Query("msgCategory") int msgCategory,
            @Query("ignorePinnedMsg") int ignorePinnedMsg
    );

    /**
     * Returns the same CursorE7HelpModel type as getE7HelpItems, so one parser handles both.
     */
    @GET("api/v1/official/butler/msg/popup")
    Call<CursorE7HelpModel> getE7HelpPopup();

    /**
     * The typed GetMedalModel is serialized as the body for the game named in the path.
     */
    @POST("api/v1/trivia/game/{gameID}/medal/accept")
    Call<TriviaMedalAcceptModel> postTriviaMedalAccept(
            @Path("gameID") String gameID,
            @Body GetMedalModel medalModel);

    /**
     * The body is a Map<String, String>, so every value must already be text.
     */
    @POST("api/v1/trivia/disclaimer")
    Call<Object> sendTriviaDisclaimerRead(@Body Map<String, String> body);

    /**
     * POST and GET (getTriviaVotes) share api/v1/vote; the POST carries a typed ReqTriviaVoteModel
     * and both return RespTriviaVoteModel.
     */
    @POST("api/v1/vote")
    Call<RespTriviaVoteModel> postTriviaVotes(@Body ReqTriviaVoteModel body);

    /**
     * Reads votes for a room via the roomID query, which is dropped when null.
     */
    @GET("api/v1/vote")
    Call<RespTriviaVoteModel> getTriviaVotes(@Query("roomID") String roomID);

    /**
     * Returns TriviaMedalAcceptModel, the same type as postTriviaMedalAccept.
     */
    @GET("api/v1/trivia/medalInfo")
    Call<TriviaMedalAcceptModel> getTriviaMetalInfo();

    /**
     * Reads the corrects count for the game in the path.
     */
    @GET("api/v1/trivia/game/{gameID}/corrects")
    Call<TriviaMyCorrectAnswerModel> getTriviaWinnerCorrectCount(@Path("gameID") String gameID);


    /**
     * Two overloads share this path. This one sends the hide argument under the key getOnliveInfo,
     * and the other sends ta and region. Java picks the overload from the argument types: (int,
     * int) selects this one and (int, int, String) the other.
     */
    @GET("api/v1/arcade/leaderboard")
    Call<ScoreRankModel> getArcadeLeaderboard(
            @Query("type") int type,
            @Query("getOnliveInfo") int hide
    );

    /**
     * The three-argument overload. type and ta are always sent, while a null region is dropped
     * from the query.
     */
    @GET("api/v1/arcade/leaderboard")
    Call<ScoreRankModel> getArcadeLeaderboard(
            @Query("type") int type,
            @Query("ta") int ta,
            @Query("region") String region
    );


    /** user info  **/
    @GET("api/v1/trivia/userInfo")
    Call<TriviaUserInfoModel> getTriviaUserInfo(@Query("hostUserID") String hostUserID);



    /** revenue logs **/
    @GET("api/v1/money/log/revenue")
    Call<RevenueLogModel> getRevenueLogs(
            @Query("cursor") String cursor,
            @Query("limit") int limit,
            @Query("category") String category
    );

    /**
     * Uses count and cursor, while getRevenueLogs pages with cursor and limit. Both return
     * RevenueLogModel.
     */
    @GET("api/v1/money/log/point")
    Call<RevenueLogModel> getBBCoinLogs(
            @Query("count") int count,
            @Query("cursor") String cursor
    );

    /**
     * Pages with limit rather than count, which is always sent. The reply is a PaymentLogModel.
     */
    @GET("api/v1/money/log/payment")
    Call<PaymentLogModel> getRevenuePayment(
            @Query("cursor") String cursor,
            @Query("limit") int limit
    );

    /**
     * Lists entries from api/v1/files/list and takes no parameters.
     */
    @GET("api/v1/files/list")
    Call<FileListModel> getAnimationList();

    /**
     * GET and PATCH (patchAnimationSetting) share the user's animationSetting path.
     */
    @GET("api/v1/users/{userID}/animationSetting")
    Call<AnimationSettingModel> getAnimationSetting(
            @Path("userID") String userID
    );

    /**
     * PATCH with a map body on the path that getAnimationSetting reads.
     */
    @PATCH("api/v1/users/{userID}/animationSetting")
    Call<Object> patchAnimationSetting(
            @Path("userID") String userID,
            @Body Map<String, Object> params
    );

    /**
     * The streamer and viewer overviews use the same {id} placeholder and both return Army; the
     * last path segment picks the view.
     */
    @GET("api/v1/army/overview/{id}/streamer")
    Call<Army> getStreamerArmyOverview(@Path("id") String id);

    /**
     * Same as getStreamerArmyOverview but with the viewer segment.
     */
    @GET("api/v1/army/overview/{id}/viewer")
    Call<Army> getViewerArmyOverview(@Path("id") String id);

    /**
     * The path placeholder is streamId while the Java parameter is streamID. Retrofit matches by
     * the annotation value, so the Java name does not matter.
     */
    @POST("api/v1/lives/{streamId}/comments")
    Call<CommentResponseModel> postComments(
            @Path("streamId") int streamID,
            @Body Map<String, Object> data
    );

    /**
     * Posts one poke described by the body map. The reply is a PokeModel.
     */
    @POST("api/v1/pokes")
    Call<PokeModel> postPokeUser(
            @Body Map<String, Object> data
    );

    /**
     * pokeAll has its own path and reply model, PokeAllModel, separate from single pokes.
     */
    @POST("api/v1/pokes/pokeAll")
    Call<PokeAllModel> pokeAll(
            @Body Map<String, Object> data
    );
    /**
     * Bodiless POST; Retrofit sends an empty body.
     */
    @POST("api/v1/feed/read")
    Call<Object> postFeedRead();

    /**
     * count is always sent and a null cursor is dropped.
     */
    @GET("api/v1/feed/live")
    Call<FeedLiveModel> getFeedLive(
            @Query("count") int count,
            @Query("cursor") String cursor
    );

    /**
     * Every feed option is a map entry; the reply is a FeedListResult.
     */
    @GET("api/v1/feed")
    Call<FeedListResult> getFeedListResult(
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * PATCH with a map body on the newbie status path.
     */
    @PATCH("api/v1/dailyquest/newbie/status")
    Call<Object> patchNewbieStatus(
            @Body Map<String, Object> params
    );

    /**
     * Posts newbie log entries to a path separate from the other log endpoints.
     */
    @POST("api/v1/newbie/logs")
    Call<Object> postNewbieLogs(
            @Body Map<String, Object> params
    );

    @POST("api/v1/pk")
    @ApiName(value = "createPk")
    Call<PKModel> createPK(
            @Body Map<String, Object> params
    );

    /**
     * Looks up a PK by user ID rather than by PK ID.
     */
    @GET("api/v1/pk/getAlivePK/{userID}")
    Call<PKModel> getPKInfo(
            @Path("userID") String userID
    );

    /**
     * pingPK and updatePKAction both take the PK ID in the path plus a map body, and they differ
     * only in the last path segment.
     */
    @POST("api/v1/pk/{pkID}/alive")
    Call<Object> pingPK(
            @Path("pkID") String pkID,
            @Body Map<String, Object> params
    );

    /**
     * Sends an action for the PK named in the path; the reply is untyped.
     */
    @POST("api/v1/pk/{pkID}/action")
    Call<Object> updatePKAction(
            @Path("pkID") String pkID,
            @Body Map<String, Object> params
    );

    /**
     * PATCH with no ID in the path, so the mute target travels in the body map.
     */
    @PATCH("api/v1/pk/mute")
    Call<Object> mutePKInvitation(@Body Map<String, Object> params);

    /**
     * typeTab is a primitive int here and is always sent, unlike the nullable typeTab of the
     * section-by-ID call. Each label ID becomes its own preferredLabelIDs[] parameter.
     */
    @GET("api/v1/sections")
    Call<HotLiveSectionsModel> getHotLiveV2Sections(
            @Query("cursor") String cursor,
            @Query("count") int count,
            @Query("preferredLabelIDs[]") List<String> labelIDs,
            @Query("typeTab") int typeTab
    );

    /**
     * GET and POST (accquireMissionReward) share api/v1/missions; the POST body chooses the
     * mission reward to claim.
     */
    @GET("api/v1/missions")
    Call<BaggageMissions> getBaggageMissions();

    /**
     * The reply is a BaggageToastTokenModel rather than a mission list.
     */
    @POST("api/v1/missions")
    Call<BaggageToastTokenModel> accquireMissionReward(
            @Body Map<String, Object> parmas
    );

    /**
     * A boolean query is rendered as the text true or false.
     */
    @GET("api/v1/streamers/growth/all/{userID}")
    Call<StreamerGrowthModel> getStreamerGrowthModel(
            @Path("userID") String userID,
            @Query("isStreaming") boolean isStreaming
    );

    /**
     * Reads growth info without parameters; the reply is a StreamerGrowthInfo.
     */
    @GET("api/v1/streamers/growth/info")
    Call<StreamerGrowthInfo> getStreamerGrowthInfo();

    /**
     * PUT and GET (getStreamerGrowthStatus) share the growth status path.
     */
    @PUT("api/v1/streamers/growth/status")
    Call<Object> putStreamerGrowthStatus(
            @Body Map<String, Object> data
    );

    /**
     * Reads the status that putStreamerGrowthStatus writes.
     */
    @GET("api/v1/streamers/growth/status")
    Call<StreamerGrowthStatus> getStreamerGrowthStatus();

    /**
     * Same endpoint and return type as getStreamerEventLeaderboard and getWatchTimeLeaderboard;
     * only the map contents differ.
     */
    @GET("api/v1/leaderboards")
    Call<ScoreRankModel> getLeaderboard(
            @QueryMap() Map<String, Object> params
    );

    /**
     * Returns an ArrayList of ServerListModel and needs no parameters.
     */
    @GET("api/v1/config/endpoints")
    Call<ArrayList<ServerListModel>> getServerList();

    /**
     * Bodiless POST; Retrofit sends an empty body.
     */
    @POST("api/v1/loyalty/pipcount")
    Call<Object> postLoyaltyPipCount();

    /**
     * Reads the order book of one goods item.
     */
    @GET("api/v1/goods/{goodsID}/orderBook")
    Call<GoodOrderModel> getGoodOnStockOrderList(
            @Path("goodsID") String goodsID
    );

    /**
     * status and count are primitives and always sent; a null cursor is dropped.
     */
    @GET("api/v1/goods/{goodsID}/orders")
    Call<CursorGoodRecordModel> getGoodRecordList(
            @Path("goodsID") String goodsID,
            @Query("status") int status,
            @Query("cursor") String cursor,
            @Query("count") int count
    );

    /**
     * Goods filters travel as map entries, which must not be null.
     */
    @GET("api/v1/goods")
    Call<GoodModels> getGoods(
            @QueryMap Map<String, Object> queryMap);


    /**
     * Returns SubLeaderboardModel rather than the ScoreRankModel of the other leaderboard calls.
     */
    @GET("api/v1/leaderboards/list")
    Call<SubLeaderboardModel> getLeaderboardList(
            @QueryMap() Map<String, Object> params
    );

    /**
     * A third method on GET api/v1/leaderboards. The entries its callers put into the map are all
     * that separate it from getLeaderboard.
     */
    @GET("api/v1/leaderboards")
    Call<ScoreRankModel> getWatchTimeLeaderboard(
            @QueryMap() Map<String, Object> params
    );
    /**
     * Reads myRank with a query map and returns ScoreRankModel like the board listings.
     */
    @GET("api/v1/leaderboards/myRank")
    Call<ScoreRankModel> getLeaderboardMyRank(
            @QueryMap() Map<String, Object> params
    )

    ;
    /**
     * Both ints are always sent under type and period.
     */
    @GET("api/v1/leaderboards/leagues")
    Call<ScoreRankModel> getLeagueLeaderboard(
            @Query("type") int type,
            @Query("period") int period
    );

    /**
     * The Java parameter type is sent under the key period and userID under id, so the query keys
     * are the annotation values, not the Java names.
     */
    @GET("api/v1/leaderboards/receivepoints")
    Call<LeaderBoardReceiveScore> getUserLeaderBoardsReceiveScore(
            @Query("period") int type,
            @Query("id") String userID
    );

    /**
     * count is always sent and a null cursor is dropped.
     */
    @GET("api/v1/leaderboards/anonymous")
    Call<ScoreRankModel> getInvisibleList(
            @Query("count") int count,
            @Query("cursor") String cursor
    );

    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/leaderboards/anonymous")
    Call<Object> deleteFromInvisible(
            @Body() Map<String, Object> params
    );

    /**
     * POST on the same path whose DELETE form removes entries.
     */
    @POST("api/v1/leaderboards/anonymous")
    Call<Object> addToInvisible(
            @Body() Map<String, Object> params
    );

    /**
     * The fixed srcType=1 is part of the path template, and srcID is appended. For example, stream
     * 123 gives api/v1/sportscar/event?srcType=1&srcID=123.
     */
    @GET("api/v1/sportscar/event?srcType=1")
    Call<SportsCarStatusModel> getSportsCarStatus(
            @Query("srcID") int liveStreamID
    );

    /**
     * Built the same way as getSportsCarStatus, including the fixed srcType=1, on the result path.
     */
    @GET("api/v1/sportscar/result?srcType=1")
    Call<ResultModel> getSportsCarResult(
            @Query("srcID") int liveStreamID
    );

    /**
     * Posts the bet as a map; the reply is a BetsInfoModel.
     */
    @POST("api/v1/sportscar/incrBet")
    Call<BetsInfoModel> betSportsCar(
            @Body Map<String, Object> params
    );

    /**
     * Reads the income overview for the encoded user ID.
     */
    @GET("api/v1/users/{userId}/activities/income/overview")
    Call<OverviewIncomeModel> getUserIncomeOverview(
            @Path("userId") String userId
    );

    /**
     * The Java parameter platform is sent under the query key type.
     */
    @GET("api/v1/pay/iap/merchandise")
    Call<List<GiftPackageModel>> getGiftPackages(
            @Query("type") int platform
    );

    /**
     * Takes no parameters and returns a PremiumBabyModel.
     */
    @GET("api/v1/premiumBaby/info")
    Call<PremiumBabyModel> getPremiumBabyInfo();


    /**
     * Takes no parameters and returns a PromotedStreamerModel.
     */
    @GET("api/v1/official/promotedStreamer")
    Call<PromotedStreamerModel> getPromotedStreamer();

    /**
     * login
     **/
    @POST("api/v1/auth/changeOpenID")
    Call<Object> postChangeOpenId(@Body Map<String, Object> param);

    /**
     * Takes no parameters and returns a NetworkInfoModel.
     */
    @GET("api/v1/networkInfo/country")
    Call<NetworkInfoModel> getNetworkInfo();

    /**
     * Checks a phone number sent in the body map and returns IsInUseModel.
     */
    @POST("api/v1/auth/phone/isInUse")
    Call<IsInUseModel> postIsPhoneInUse(@Body Map<String, Object> param);

    /**
     * Changes the phone number using a map body; the reply is untyped.
     */
    @POST("api/v1/auth/phone/change")
    Call<Object> postChangePhoneNumber(@Body Map<String, Object> params);

    /**
     * count is always sent and a null cursor is dropped.
     */
    @GET("api/v1/coupons/history")
    Call<PromoCodeHistoryModels> getPromoCodeHistory(
            @Query("count") int count,
            @Query("cursor") String cursor
    );
  
    /**
     * Two path parameters, a String user ID and an int room ID, are each encoded into their own
     * segments.
     */
    @GET("api/v1/redenvelopes/{userID}/roomID/{roomID}/recent")
    Call<List<RedEnvelopeModel>> getRedEnvelopeRecent(
            @Path("userID") String userID,
            @Path("roomID") int roomID
    );

    /**
     * POST and GET (getRedEnvelope) share api/v1/redenvelopes, with different reply models.
     */
    @POST("api/v1/redenvelopes")
    Call<RedEnvelopeInfoModel> postRedEnvelope(@Body Map<String, Object> data);

    /**
     * Reads red envelopes with options given as map entries.
     */
    @GET("api/v1/redenvelopes")
    Call<RedEnvelopeListModel> getRedEnvelope(
            @QueryMap Map<String, Object> params
    );

    /**
     * Returns a raw ResponseBody, which the caller parses and closes itself.
     */
    @POST("api/v1/redenvelopes/pick")
    Call<ResponseBody> pickRedEnvelopeV2(@Body Map<String, Object> body);

    /** follow user notifi setting **/
    @GET("api/v1/notifSetting/newLive")
    Call<CursorNotifiSettings> getFollowNotificationLists(
            @Query("count") int count,
            @Query("cursor") String cursor
    );

    /**
     * Takes an OkHttp RequestBody, which Retrofit sends as given without running the converter, so
     * the caller sets the content type and encoding.
     */
    @PUT("api/v1/notifSetting/newLive")
    Call<Object> changeFollowNotificationSetting(
            @Body RequestBody requestBody
    );

    /**
     * The extra annotation on typeID does not affect the request. The int is rendered in decimal
     * into the path, and the reply is the nested Task.Reward type.
     */
    @POST("api/v1/dailyquest/newbie/reward/{typeID}")
    Call<Task.Reward> postRewardByTypeId(
      @Path("typeID") @Task.DailyQuestType int typeID
    );

    /** new user task **/
    @GET("api/v1/dailyquest/newbie")
    Call<List<Task>> getNewUserTasks();

    /**
     * Returns the same Task.Reward type as postRewardByTypeId, but takes a String typeID under the
     * referral path.
     */
    @POST("api/v1/referral/missions/reward/{typeID}")
    Call<Task.Reward> acquireReferralMissionGiftV2(
      @Path("typeID") String typeID
    );

    /**
     * The Java parameter country is sent under the query key region.
     */
    @GET("api/v1/onboarding/config")
    Call<OnBoardingConfigModel> getOnBoardingConfig(
            @Query("region") String country
    );

    /**
     * Takes no parameters and returns a PrivilegeModel.
     */
    @GET("api/v1/user/privileges")
    Call<PrivilegeModel> getUserPrivileges();

    /**
     * Returns an ArrayList of PkScheduleModel for the user given in the query.
     */
    @GET("api/v1/pk/schedule")
    Call<ArrayList<PkScheduleModel>> getSchedulePk(
            @Query("userID") String userID
    );

    /**
     * Viewers of the rock area for a stream, with options in a query map.
     */
    @GET("api/v1/lives/{streamId}/rock/viewers")
    Call<List<RockAreaUser>> getRockAreaUsers(
            @Path("streamId") int streamID,
            @QueryMap Map<String, Object> data
    );

    /**
     * The streamer and viewer variants (getViewerRockAreaUsers) take identical parameters, and
     * only their path segment differs. filterEmpty is sent as true or false.
     */
    @GET("api/v1/lives/{streamId}/streamer/rockviewers")
    Call<List<RockAreaUser>> getStreamerRockAreaUsers(
            @Path("streamId") int streamID,
            @Query("count") int count,
            @Query("filterEmpty") boolean filterEmpty,
            @Query("type") int type,
            @Query("action") int action
    );

    /**
     * Same parameters as getStreamerRockAreaUsers, sent to the viewer path.
     */
    @GET("api/v1/lives/{streamId}/viewer/rockviewers")
    Call<List<RockAreaUser>> getViewerRockAreaUsers(
            @Path("streamId") int streamID,
            @Query("count") int count,
            @Query("filterEmpty") boolean filterEmpty,
            @Query("type") int type,
            @Query("action") int action
    );

    /**
     * Two overloads share this path. This one takes only the map, while the other also repeats
     * labelIDs[] for each element of a label list.
     */
    @GET("api/v1/users/{userID}/recommend")
    Call<RecommendFollowersModel> getRecommendFollowerList(
            @Path("userID") String userID,
            @QueryMap Map<String, Object> params
    );

    /**
     * Retrofit applies parameters in declaration order, so the labelIDs[] entries appear in the
     * query before the map entries. A null list adds none.
     */
    @GET("api/v1/users/{userID}/recommend")
    Call<RecommendFollowersModel> getRecommendFollowerList(
            @Path("userID") String userID,
            @Query("labelIDs[]") List<String> labelList,
            @QueryMap Map<String, Object> params
    );

    /**
     * The Java parameter roomId is sent under the query key id.
     */
    @GET("api/v1/cells/entranceRoom")
    Call<EntranceRoomLiveModel> getEntranceRoomList(
            @Query("id") int roomId
    );

    /**
     * Bodiless POST keyed by the mission ID in the path.
     */
    @POST("api/v1/streamerMission/{missionID}")
    Call<CompleteMission> completeStreamerMission(
            @Path("missionID") String missionID
    );

    /**
     * isStreaming is sent as true or false.
     */
    @GET("api/v1/streamerMission")
    Call<ResMissionInfo> getStreamerMissions(
            @Query("isStreaming") boolean isStreaming
    );

    /**
     * Takes no parameters and returns MissionDisplayStatus.
     */
    @GET("api/v1/streamerMission/status")
    Call<MissionDisplayStatus> getStreamerMissionStatus();

    /**
     * Takes no parameters and returns CheckInModel.
     */
    @GET("api/v1/dailyquest/signIn/status")
    Call<CheckInModel> getDailyquestSigninStatus();

    /** daily poker **/
    @GET("api/v1/dailyPoker")
    Call<DailyPokerInfoModel> getDailyPokerInfo();

    /**
     * Each card ID becomes its own cardIDs[] parameter.
     */
    @GET("api/v1/dailyPoker/validRewards")
    Call<List<RewardPackModel>> getDailyPokerRewardList(
            @Query("cardIDs[]") List<String> cardIDs
    );

    /**
     * Claims the reward named in the path, with extra data in the body map.
     */
    @POST("api/v1/dailyPoker/rewards/{rewardID}")
    Call<ClaimDailyPokerRewardResponseModel> claimDailyPokerReward(
            @Path("rewardID") String rewardID,
            @Body Map<String, Object> data
    );

    /**
     * PATCH with a map body on the loyalty title path.
     */
    @PATCH("api/v1/loyalty/title")
    Call<Object> updateLoyaltyBadge(
            @Body Map<String, Object> data
    );

    /**
     * Takes no parameters and returns ScheduleTVModel.
     */
    @GET("api/v1/tv/scheduleV2")
    Call<ScheduleTVModel> getTVSchedule();

    /**
     * Takes no parameters and returns PersonalConfigModel.
     */
    @GET("api/v1/config/personal")
    Call<PersonalConfigModel> getPersonalConfig();

    /**
     * GET, PUT (putVodComment) and DELETE (deleteVodComment) all work on the comments of one VOD.
     */
    @GET("api/v1/vods/{vodID}/comment")
    Call<VodCommentModel> getVodComments(
            @Path("vodID") String vodID,
            @Query("cursor") String cursor,
            @Query("count") int count);

    /**
     * Uses PUT with the comment data in the body map.
     */
    @PUT("api/v1/vods/{vodID}/comment")
    Call<Object> putVodComment(
            @Path("vodID") String vodID,
            @Body Map<String, Object> id);

    /**
     * The comment to remove is named in its own path segment after the VOD ID.
     */
    @DELETE("api/v1/vods/{vodID}/comment/{commentID}")
    Call<Object> deleteVodComment(
            @Path("vodID") String vodID,
            @Path("commentID") String commentID);

    /**
     * The placeholder is vodId here but vodID in the comment paths; each annotation must match its
     * own template exactly.
     */
    @GET("api/v1/vods/{vodId}")
    Call<VodModel> getVodById(@Path("vodId") String vodId);

    /**
     * count is always sent and a null cursor is dropped.
     */
    @GET("api/v1/vods/{vodID}/recommendation")
    Call<VodRecommendModel> getVodRecommendation(
            @Path("vodID") String vodID,
            @Query("cursor") String cursor,
            @Query("count") int count
    );

    /** Comment Border Style **/

    @GET("api/v1/users/{userID}/style/{type}")
    Call<CommentBorderStyle> getUserCommentStyle(
            @Path("userID") String userID,
            @Path("type") String type
    );

    /**
     * PATCH on the clip, returning the updated ClipModel.
     */
    @PATCH("api/v1/clips/{clipId}")
    Call<ClipModel> pinClipToTop(@Path("clipId") String clipId, @Body Map<String, Object> data);


    /**
     * count is always sent, while a null cursor or userID is dropped.
     */
    @GET("api/v1/streamerRecap")
    Call<StreamerRecapsModel> getStreamerRecaps(
            @Query("count") int count,
            @Query("cursor") String cursor,
            @Query("userID") String userID
    );


    /**
     * PUT and DELETE (deleteUserCommentStyle) take the same three path segments and no body;
     * Retrofit sends an empty body for the PUT.
     */
    @PUT("api/v1/users/{userID}/style/{type}/{styleID}")
    Call<Object> putUserCommentStyle(
            @Path("userID") String userID,
            @Path("type") String type,
            @Path("styleID") String styleID
    );

    /**
     * DELETE on the path that putUserCommentStyle sets.
     */
    @DELETE("api/v1/users/{userID}/style/{type}/{styleID}")
    Call<Object> deleteUserCommentStyle(
            @Path("userID") String userID,
            @Path("type") String type,
            @Path("styleID") String styleID
    );

    /**
     * POST, action POST, DELETE and users GET all work on the videoChat resource of one stream.
     * Only the two POSTs carry map bodies.
     */
    @POST("api/v1/lives/{liveStreamId}/videoChat")
    Call<Object> postVideoChat(@Path("liveStreamId") int liveStreamId,
                               @Body Map<String, Object> data);

    /**
     * Posts an action to the video chat of the stream.
     */
    @POST("api/v1/lives/{liveStreamId}/videoChat/action")
    Call<Object> postVideoChatAction(@Path("liveStreamId") int liveStreamId,
                                     @Body Map<String, Object> data);

    /**
     * Ends the video chat with a DELETE that carries no body.
     */
    @DELETE("api/v1/lives/{liveStreamId}/videoChat")
    Call<Object> deleteVideoChat(@Path("liveStreamId") int liveStreamId);

    /**
     * Returns the UsersModel for the stream's video chat.
     */
    @GET("api/v1/lives/{liveStreamId}/videoChat/users")
    Call<UsersModel> getVideoChatList(@Path("liveStreamId") int liveStreamId);

    /**
     * Returns a list of RtmpUrlModel for the given stream.
     */
    @GET("api/v1/lives/{liveStreamID}/pullURLs")
    Call<List<RtmpUrlModel>> getPullURls(@Path("liveStreamID") String liveStreamID);

    /**
     * The Java parameter source is sent under the query key a, and null drops it.
     */
    @GET("api/v1/lives/{liveStreamID}/info")
    Call<LiveModel> getLiveStreamInfo(
            @Path("liveStreamID") String liveStreamID,
            @Query("a") String source
    );

    /**
     * Returns a Gson JsonElement rather than a model, so the caller reads the result as a generic
     * JSON tree.
     */
    @GET("api/v1/lives/{liveStreamID}/liveInfos/{liveInfoType}")
    Call<JsonElement> getLiveInfos(
            @Path("liveStreamID") int liveStreamID,
            @Path("liveInfoType") int liveInfoType
    );

    /**
     * Returns a StreamerDashboard for the stream in the path.
     */
    @GET("api/v1/lives/{liveStreamID}/streamerDashboard")
    Call<StreamerDashboard> getStreamerDashboard(
            @Path("liveStreamID") int liveStreamID
    );

    /**
     * The stream ID travels in the query here instead of the path.
     */
    @GET("api/v1/barrages")
    Call<BarrageInfosModel> getBarrageInfo(
            @Query("liveStreamID") String liveStreamID
    );

    /**
     * Both admin deletes use DELETE with no body under api/v1/liveStreams/admin/lives.
     */
    @DELETE("api/v1/liveStreams/admin/lives/{liveStreamID}/thumbnail")
    Call<Object> deleteLiveStreamThumbnail(
            @Path("liveStreamID") String liveStreamID);

    /**
     * Despite its name, this method targets the /topic segment of the same admin path.
     */
    @DELETE("api/v1/liveStreams/admin/lives/{liveStreamID}/topic")
    Call<Object> deleteLiveStreamFromCurrentTab(
            @Path("liveStreamID") String liveStreamID);

    /**
     * Takes no parameters and returns ResStreamerConfigModel.
     */
    @GET("api/v1/liveStreams/config/streamer")
    Call<ResStreamerConfigModel> getLiveStreamStreamerConfig();

    /**
     * Takes no parameters and returns ProductListModel.
     */
    @GET("api/v1/pay/product/pointIAPInfo")
    Call<ProductListModel> getIAPProductList();

    /**
     * Takes no parameters and returns IAPBlockedInfoModel.
     */
    @GET("api/v1/pay/iap/blockedInfo")
    Call<IAPBlockedInfoModel> getIAPBlockedInfo();

    /**
     * Both IDs are encoded into their own path segments.
     */
    @DELETE("api/v1/clips/{clipID}/comments/{commentID}")
    Call<Object> deleteClipComment(@Path("clipID") String clipID, @Path("commentID") String commentID);

    /**
     * DELETE and POST (likeClip) on the same like path remove and add a like. Neither sends a body
     * of its own.
     */
    @DELETE("api/v1/clips/{clipID}/like")
    Call<Object> unLikeClip(@Path("clipID") String clipID);

    /**
     * Bodiless POST; Retrofit sends an empty body.
     */
    @POST("api/v1/clips/{clipID}/like")
    Call<Object> likeClip(@Path("clipID") String clipID);


    /**
     * Posts follow the same DELETE and POST pair on their own like path.
     */
    @DELETE("api/v1/posts/{postID}/like")
    Call<Object> unLikePost(@Path("postID") String postID);

    /**
     * Bodiless POST; Retrofit sends an empty body.
     */
    @POST("api/v1/posts/{postID}/like")
    Call<Object> likePost(@Path("postID") String postID);


    /**
     * type and count are always sent and a null cursor is dropped. likesPost builds the same query
     * for posts.
     */
    @GET("api/v1/clips")
    Call<LikesClipResp> likesClip(
            @Query("type") int type,
            @Query("cursor") String cursor,
            @Query("count") int count);

    /**
     * Same query as likesClip, on the posts path.
     */
    @GET("api/v1/posts")
    Call<LikesPostResp> likesPost(
            @Query("type") int type,
            @Query("cursor") String cursor,
            @Query("count") int count);


    /**
     * orderBy is always sent.
     */
    @GET("api/v1/clips/{clipID}/comments")
    Call<List<CommentModel>> getClipComments(
            @Path("clipID") String clipID,
            @Query("orderBy") int orderBy);

    /**
     * The Java parameter is named clipID but is bound to the {postID} placeholder, because
     * Retrofit goes by the annotation value.
     */
    @GET("api/v1/posts/{postID}/comments")
    Call<List<CommentModel>> getPostComments(
            @Path("postID") String clipID,
            @Query("orderBy") int orderBy);

    /**
     * The typed SendClipComment is serialized as the body; the reply is the created CommentModel.
     */
    @POST("api/v1/clips/{clipID}/comments")
    Call<CommentModel> sendClipComment(
            @Path("clipID") String clipID,
            @Body SendClipComment sendClipComment);

    @POST("api/v1/posts/{postID}/comments")
    Call<CommentModel> sendPostComment(@Path("postID") String clipID);


    /**
     * Returns a ClipModel for a recap ID.
     */
    @GET("api/v1/streamerRecap/{recapID}")
    Call<ClipModel> getStreamRecapInfo(
            @Path("recapID") String recapID);

    /**
     * Reads the level overview for the user in the path.
     */
    @GET("api/v1/mlevel/user/{userID}")
    Call<MLevel> getMLevelOverview(@Path("userID") String userId);

    /**
     * GET, POST and the bodied DELETE (cancelStreamerAssistants) all share
     * api/v1/streamerAssistants/users.
     */
    @GET("api/v1/streamerAssistants/users")
    Call<AssistantUerListModel> getStreamerAssistants();

    /**
     * Posts the assistant details as a map.
     */
    @POST("api/v1/streamerAssistants/users")
    Call<AssistantInfoModel> postStreamerAssistants(
            @Body Map<String, Object> data
    );

    @HTTP(hasBody = true, method = "DELETE", path = "api/v1/streamerAssistants/users")
    Call<AssistantInfoModel> cancelStreamerAssistants(
            @Body Map<String, Object> data
    );

    /**
     * Takes no parameters and returns TextureResponse.
     */
    @GET("api/v1/textures")
    Call<TextureResponse> getTextureSticker();

    /**
     * The region string goes in the query and is dropped when null.
     */
    @GET("api/v1/stamp/list")
    Call<StickerModels> getCommentStickerList(
            @Query("region") String region
    );

    /**
     * The event ID is a String and the stream ID an int; both are encoded into path segments.
     */
    @GET("api/v1/monsters/{eventID}/{liveStreamID}")
    Call<MonsterInfoModel> getMonsterInfo(
            @Path("eventID") String eventID,
            @Path("liveStreamID") int liveStreamID
    );

    /**
     * Returns the same MonsterInfoModel type as getMonsterInfo, so the caller can refresh its
     * monster state from the hit reply.
     */
    @POST("api/v1/monsters/{eventID}/hit")
    Call<MonsterInfoModel> postHitMonster(
            @Path("eventID") String eventID,
            @Body Map<String, Object> data
    );

    /**
     * Posts the deposit as a map; the reply is untyped.
     */
    @POST("api/v1/bbfu/wallet/deposit")
    Call<Object> postBbfuDeposit(
            @Body Map<String, Object> data
    );

    /**
     * GET, POST and the deprecated PATCH all share the laborReward path of one stream.
     */
    @GET("api/v1/lives/{liveStreamID}/laborReward")
    Call<LabRewardAllInfoModel> getLaborRewardAllInfo(
            @Path("liveStreamID") int liveStreamID
    );

    /**
     * The POST reply is a LaborRewardDisplayModel.
     */
    @POST("api/v1/lives/{liveStreamID}/laborReward")
    Call<LaborRewardDisplayModel> sendLaborReward(
            @Path("liveStreamID") int liveStreamID,
            @Body Map<String, Object> data
    );

    @Deprecated
    @PATCH("api/v1/lives/{liveStreamID}/laborReward")
    Call<Object> updateLaborRewardCountDownComplete(
            @Path("liveStreamID") int liveStreamID,
            @Body Map<String, Object> data
    );


    /**
     * The same DecoStickerInfoModel type serves as both the request body and the reply.
     */
    @POST("api/v1/lives/{streamId}/decoSticker")
    Call<DecoStickerInfoModel> addDecoSticker(@Path("streamId") int liveStreamID,
                                              @Body DecoStickerInfoModel model);

    /**
     * PUT with no body; Retrofit sends an empty body.
     */
    @PUT("api/v1/arcade/newGame")
    Call<GameModel> newCrazyZooGame();

    /**
     * The body is a Map<String, String>, so status values must already be text.
     */
    @PATCH("api/v1/arcade/{gameID}/keepalive")
    Call<Object> updateGameStatus(
            @Path("gameID") String gameID,
            @Body Map<String, String> data
    );


    /** Vouchers **/
    @GET("api/v1/voucher/list")
    Call<VouchersModel> getVouchers();

    /**
     * Call<Void> makes Retrofit discard the response body, so the caller sees only the status and
     * headers.
     */
    @DELETE("api/v1/user/makeupRecommend")
    Call<Void> deleteMakeupRecommendRecord();

    /** promo code **/
    @PATCH("api/v1/coupons/{coupon}")
    Call<ApplyCouponResult> applyCouponCode(@Path("coupon") String coupon);

    /**
     * The placeholder is code while the Java parameter is coupon; the annotation value decides the
     * binding.
     */
    @PUT("api/v1/coupons/{code}/used")
    Call<PromoCodeApplyApiResponseModel> applyPromoCode(@Path("code") String coupon);

    /**
     * Puts the term version in the path, while agreeServiceTerms sends its version data in a body
     * to a different path.
     */
    @POST("api/v1/user/term/{termVersion}")
    Call<Object> postTermVersion(@Path("termVersion") String version);

    /**
     * Takes no parameters and returns ReferralInfoModel.
     */
    @GET("api/v1/referralProject/info")
    Call<ReferralInfoModel> getReferralInfo();

    /**
     * GET and POST (confirmForBindingReferralCode) share one path. The GET returns the binding
     * details, and the bodiless POST confirms.
     */
    @GET("api/v1/referralProject/code/{code}")
    Call<ReferralMissionApplyBindingModel> applyForBindingReferralCode(@Path("code") String code);

    /**
     * Bodiless POST; Retrofit sends an empty body.
     */
    @POST("api/v1/referralProject/code/{code}")
    Call<Object> confirmForBindingReferralCode(@Path("code") String code);

    /**
     * A null cursor is dropped; this call takes no count.
     */
    @GET("api/v1/referralProject/progress")
    Call<UserProgressListModel> getReferralUserProgressList(@Query("cursor") String cursor);

    /**
     * Returns ReferralMissionAcuquisitionModel from the referralProject path, which differs from
     * the referral/missions path used elsewhere.
     */
    @POST("api/v1/referralProject/missions")
    Call<ReferralMissionAcuquisitionModel> acquireReferralMissionGift(@Body Map<String, Object> params);

    /**
     * Takes no parameters and returns ReferralMissionAPIModel.
     */
    @GET("api/v1/referral/missions")
    Call<ReferralMissionAPIModel> getReferralMissionList();

    /** baggage & offical shop **/
    @GET("api/v1/baggage")
    Call<BaggageModels> getBaggages();

    /** offical shop **/
    @POST("api/v1/baggage/item/{itemID}")
    Call<BaggageModels> sendBaggage(@Path("itemID") String itemID,
                                    @Body Map<String, String> params);

    /**
     * Reads the iapPromo path under missions and returns IAPBaggageAPIModel.
     */
    @GET("api/v1/missions/iapPromo")
    Call<IAPBaggageAPIModel> getBaggagePromote();

    /**
     * Both IDs are encoded into their own segments under the goods order path.
     */
    @GET("api/v1/goods/{goodsID}/orders/{orderID}/detail")
    Call<GoodDealDetailModels> getGoodDealDetailList(
            @Path("goodsID") String goodsID,
            @Path("orderID") String orderID
    );


    /**
     * POST and DELETE (deleteGoodOrder) work on the orders of one goods item.
     */
    @POST("api/v1/goods/{goodsID}/orders")
    Call<GoodCreateOrderResponseModel> createGoodOrder(
            @Path("goodsID") String goodsID,
            @Body  Map<String, Object> params
    );

    /**
     * Removes one order named by both path IDs.
     */
    @DELETE("api/v1/goods/{goodsID}/orders/{orderID}")
    Call<Object> deleteGoodOrder(
            @Path("goodsID") String goodsID,
            @Path("orderID") String orderID
    );

    /**
     * The body comes before the path parameter here. Retrofit binds by annotation, so the order of
     * parameters does not matter.
     */
    @POST("api/v1/goods/{goodsID}/buy")
    Call<GoodModels> buyGood(
            @Body  Map<String, Object> params,
            @Path("goodsID") String goodsID
    );

    /**
     * A null eventRegion is dropped and type is always sent.
     */
    @GET("api/v1/gift/goods")
    Call<GoodTabModel> getGiftGoods(
            @Query("eventRegion") String eventRegion,
            @Query("type") int type
    );

    /**
     * The end and start PATCHes share the {gameId} placeholder. Only the end call carries a body
     * map.
     */
    @PATCH("api/v1/arcade/{gameId}/end")
    Call<GameGiftEndModel> postGameGiftEnd(
            @Path("gameId") String gameID,
            @Body Map<String, Object> data
    );

    /**
     * PATCH with no body; Retrofit sends an empty body.
     */
    @PATCH("api/v1/arcade/{gameId}/start")
    Call<GameGiftStartModel> postGameGiftStart(
            @Path("gameId") String gameID
    );

    /**
     * Posts the token data as a map; the reply is untyped.
     */
    @POST("api/v1/notifSetting/fcmToken")
    Call<Object> updateFcmToken(
            @Body Map<String, Object> data
    );






    /**
     * Returns the same MigrateRefreshModel type as postRefreshMigrate, so both refresh paths can
     * share one result handler.
     */
    @POST("api/v1/auth/refresh")
    Call<MigrateRefreshModel> postJwtRefresh(
            @Body Map<String, String> options
    );

    /**
     * Posts the invitation details as a map; the reply is untyped.
     */
    @POST("api/v1/army/invitation")
    Call<Object> postArmyInvitation(@Body Map<String, Object> data);


    /** Streaming **/
    @POST("api/v1/lives/{liveStreamID}/quit")
    Call<Object> quitRoom(
            @Path("liveStreamID") int liveStreamID
    );

    /**
     * Reads concert info using the {roomID} placeholder under the lives path.
     */
    @GET("api/v1/lives/{roomID}/concertInfo")
    Call<ConcertReminderInfoModel> getConcertInfo(
            @Path("roomID") String roomID
    );

    @Multipart
    @POST("api/v1/liveStreams/config/streamer/backgroundImage")
    Call<CustomBackgroundResult> postBackgroundFile(@Part MultipartBody.Part image);

    /**
     * The typed BackgroundURL is the body of a PATCH to the setting path.
     */
    @PATCH("api/v1/lives/{liveStreamID}/setting")
    Call<Object> postBackgroundURL(@Path("liveStreamID") int liveStreamID, @Body BackgroundURL body);

    /**
     * Bodiless POST keyed by a String stream ID.
     */
    @POST("api/v1/lives/{liveStreamID}/unlock")
    Call<Object> postUnlockLiveStream(@Path("liveStreamID") String liveStreamID);

    /**
     * PUT with the typed ChangeStreamModeBody as the body.
     */
    @PUT("api/v1/lives/{liveStreamID}/mode")
    Call<Object> changeStreamMode(@Path("liveStreamID") int liveStreamID,
                                  @Body ChangeStreamModeBody body);

    /*
    * IAP Promotion Package Sticker
    * */
    @GET("api/v1/pay/iap/promotionStatus")
    Call<PromotionStickerModel> getPromotionStickerStatus();


    @POST("api/v1/pay/iap/merchandise/checkQualification")
    @NonNull
    Call<Object> verifyPurchaseEligibility(
      @Body @NonNull PurchaseEligibilityRequest requestModel
    );

    @GET("api/v1/pay/purchaseLimitationInfo")
    @NonNull Call<PurchaseQuotaResponse> getPurchaseQuota(
            @Query(value = "currency") @NonNull String currency,
            @Query(value = "region") @NonNull String region);
}
