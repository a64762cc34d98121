/*
 * Builds the app's dialog fragments, fills them through setters and argument bundles, and adds
 * them to an activity's supportFragmentManager or to a parent fragment's childFragmentManager. A
 * typical show method checks that the activity is alive and creates the fragment. It then hands
 * the fragment to showDialog, showDialogWithTag, showInChildFragment or
 * showInChildFragmentWithTag, and turns a thrown exception into a logged null return. Those four
 * helpers share the isStopAllDialogShowing flag: while it is true they add nothing, yet their
 * callers still return the unshown fragment. The tag a dialog is added under decides how
 * dismissDialogsByTag, hideOrDismissDialogs, showTaggedDialogs and dismissUiDialogs treat it
 * later. Many methods are thin wrappers that fill in defaults and call a fuller variant, such as
 * the confirm chain that ends in showNormalConfirmDialogFull.
 */
package com.ixberel.media17.business

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garvaren.libstreaming.painter.PainterView
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.extensions.isActivityAlive
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.fragment.GiftEventFragment
import com.ixberel.media17.fragment.RevenueDialogFragment
import com.ixberel.media17.fragment.RevenueLogDescFragment
import com.ixberel.media17.fragment.TriviaGameQAFragment
import com.ixberel.media17.fragment.dialog.AnnouncementDialogFragment
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment
import com.ixberel.media17.fragment.dialog.BaseRuleImageDialogFragment
import com.ixberel.media17.fragment.dialog.CannedMusicDialogFragment
import com.ixberel.media17.fragment.dialog.CheckInDialogFragment
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.fragment.dialog.ClipFuctionDialogFragment
import com.ixberel.media17.fragment.dialog.CouponDialogFragment
import com.ixberel.media17.fragment.dialog.CreateVoteDialogFragment
import com.ixberel.media17.fragment.dialog.CustomContentDialogFragment
import com.ixberel.media17.fragment.dialog.DailyRewardDialogFragment
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.dialog.GuardianDialogFragment
import com.ixberel.media17.fragment.dialog.LivePIPSearchDialogFragment
import com.ixberel.media17.fragment.dialog.LiveStreamerLeaderboardDialogFragment
import com.ixberel.media17.fragment.dialog.NewE7HelpDialogFragment
import com.ixberel.media17.fragment.dialog.NormalCheckboxDialogFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.NormalConfirmWithDimDialogFragment
import com.ixberel.media17.fragment.dialog.NormalImageConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.PokeBackDialogFragment
import com.ixberel.media17.fragment.dialog.PolicyAgreementDialog
import com.ixberel.media17.fragment.dialog.ProducerGiftListDialog
import com.ixberel.media17.fragment.dialog.ProgressDialogFragment
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment
import com.ixberel.media17.fragment.dialog.RatingFiveDiaglogFragment
import com.ixberel.media17.fragment.dialog.RegionListDialogFragment
import com.ixberel.media17.fragment.dialog.RejoinStreamDialogFragment
import com.ixberel.media17.fragment.dialog.ResponseErrMsgDialogFragment
import com.ixberel.media17.fragment.dialog.ShowMoreItemsDialog
import com.ixberel.media17.fragment.dialog.SignUpTutorialDialogFragment
import com.ixberel.media17.fragment.dialog.SimpleDialog
import com.ixberel.media17.fragment.dialog.StreamerProfileNewBieDialogFragment
import com.ixberel.media17.fragment.dialog.StreamerTransformDialogFragment
import com.ixberel.media17.fragment.dialog.SystemMsgDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGameResultDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaGetMedalDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaLatencySynchronizeDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment
import com.ixberel.media17.fragment.dialog.TriviaVoteDialogFragment
import com.ixberel.media17.fragment.dialog.VoiceMessageGiftDialogFragment
import com.ixberel.media17.fragment.dialog.VoteHintDialogFragment
import com.ixberel.media17.fragment.dialog.VoteStopHintDialogFragment
import com.ixberel.media17.fragment.dialog.VoteStreamerResultDialog
import com.ixberel.media17.fragment.dialog.VoteViewerResultDialog
import com.ixberel.media17.fragment.dialog.args.LiveStreamerLeaderboardDialogFragmentArgs
import com.ixberel.media17.fragment.dialog.groupcall.GroupCallGiftTabFragment
import com.ixberel.media17.fragment.live.ui.dialog.LeaderBoardSheetDialogFragment
import com.ixberel.media17.fragment.register.OnEmailApprovalDialogButtonClickedListener
import com.ixberel.media17.model.AnnouncementModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.ChatListModel
import com.ixberel.media17.model.CheckInModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.TriviaGameModel
import com.ixberel.media17.model.TriviaVoteInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.VipGroupModel
import com.ixberel.media17.model.pubnub.GetTriviaMedalPubnub
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.accountdeletion.ui.fragment.DeleteAccountReconfirmDialogFragment
import com.ixberel.media17.modules.accountdeletion.ui.fragment.RestoreAccountDialogFragment
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.fragment.ArmyInvitationDialogFragment
import com.ixberel.media17.modules.army.fragment.ArmyLinePromotionDialogFragment
import com.ixberel.media17.modules.army.fragment.ArmyOnlyConfigDialogFragment
import com.ixberel.media17.modules.army.fragment.ArmyOrganizationDialogFragment
import com.ixberel.media17.modules.army.interfaces.ArmyOnlyConfigContract
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment
import com.ixberel.media17.modules.audio.fragment.SelectAudioBackgroundBottomSheet
import com.ixberel.media17.modules.bbfu.fragment.BbfuInfoDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxComingDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveFailDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveOpenDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveRepeatDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveSuccessStreamerDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveSuccessViewerDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendDialogOnClick
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendSuccessDialogFragment
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxViewerReceiveOnClick
import com.ixberel.media17.modules.bottombar.args.MoreEntry
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import com.ixberel.media17.modules.celebratenewyear.fragment.CelebrateRuleDialogFragment
import com.ixberel.media17.modules.celebratenewyear.model.CelebrateCollectionInfoModel
import com.ixberel.media17.modules.changethumbnail.StreamerSettingThumbnailNoticeDialog
import com.ixberel.media17.modules.clip.args.ReportDialogArgs
import com.ixberel.media17.modules.clip.args.ReportItem
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment
import com.ixberel.media17.modules.clips.adapter.CustomColorAdapter
import com.ixberel.media17.modules.clips.mainpage.fragment.CustomColorDialogFragment
import com.ixberel.media17.modules.comment.dialog.PinCommentUserListDialogFragment
import com.ixberel.media17.modules.common.fragment.BaseResultDialogFragment
import com.ixberel.media17.modules.common.fragment.PNReminderDialogFragment
import com.ixberel.media17.modules.common.fragment.RuleFromBottomDialogFragment
import com.ixberel.media17.modules.dailycheckin.dialogfragment.ComebackUserFragment
import com.ixberel.media17.modules.dailypoker.dialog.DailyPokerCheckInDialogFragment
import com.ixberel.media17.modules.dailypoker.model.DailyPokerModel
import com.ixberel.media17.modules.decosticker.fragment.DecoStickerDialogFragment
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerContract
import com.ixberel.media17.modules.event.dialogfragment.EventInfoDialogFragment
import com.ixberel.media17.modules.event.model.Event
import com.ixberel.media17.modules.follow.FollowInAppNotificationReminderDialogFragment
import com.ixberel.media17.modules.follow.FollowNotificationReminderDialogFragment
import com.ixberel.media17.modules.follow.FollowNotificationReminderSettingType
import com.ixberel.media17.modules.follow.fragment.FollowOnlyChatConfigDialogFragment
import com.ixberel.media17.modules.follow.fragment.FollowOnlyChatInfoDialogFragment
import com.ixberel.media17.modules.follow.interfaces.FollowOnlyChatConfigContract
import com.ixberel.media17.modules.follow.viewmodel.FollowNotificationViewModel
import com.ixberel.media17.modules.followcore.enums.FollowApiName
import com.ixberel.media17.modules.followcore.ui.UnfollowConfirmListener
import com.ixberel.media17.modules.gacha.GachaInstructionArgs
import com.ixberel.media17.modules.gacha.GachaInstructionDialogFragment
import com.ixberel.media17.modules.gacha.args.GachaStreamerArgs
import com.ixberel.media17.modules.gacha.args.GachaViewerArgs
import com.ixberel.media17.modules.gacha.fragment.GachaSheetDialogFragment
import com.ixberel.media17.modules.gacha.fragment.GachaSheetViewerDialogFragment
import com.ixberel.media17.modules.gamecenter.fragment.GameCenterDialogFragment
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.fragment.GenreLiveFilterSettingDialogFragment
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.groupcall.args.GroupCallAcceptanceStatusArgs
import com.ixberel.media17.modules.groupcall.args.GroupCallInvitationPobnubArgs
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.ui.dialog.GroupCallInvitationDialogFragment
import com.ixberel.media17.modules.groupcall.ui.dialog.GroupCallYourTurnDialogFragment
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallAcceptanceStatusDialogFragment
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallHostHangUpDialogFragment
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallKickOutDialogFragment
import com.ixberel.media17.modules.guestmode.dialogfragment.GuestModeLoginDialogFragment
import com.ixberel.media17.modules.guestmode.util.showGuestModeDialog
import com.ixberel.media17.modules.handdrawngift.fragment.HandDrawCreateGiftDialogFragment
import com.ixberel.media17.modules.hashtag.StreamerHashtagLivebaseImpl
import com.ixberel.media17.modules.hashtag.ui.dialogfragment.StreamerHashtagDialogFragment
import com.ixberel.media17.modules.iappromotion.dialogfragment.IAPPromotionDialogFragment
import com.ixberel.media17.modules.iappromotion.interfaces.IAPPromotionDialogListener
import com.ixberel.media17.modules.iappromotion.model.PromotionIAPInfoModel
import com.ixberel.media17.modules.incentive.energyrank.ui.AboutEnergyRankDialog
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankDialogFragment
import com.ixberel.media17.modules.incentive.energyrank.ui.EnergyRankUpDialogFragment
import com.ixberel.media17.modules.incentive.spotlight.fragment.SpotlightBottomSheetDialog
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightArgs
import com.ixberel.media17.modules.incentive.superfan.fragment.AboutSnackFragment
import com.ixberel.media17.modules.incentive.superfan.fragment.FanLevelUpDialogFragment
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankArgs
import com.ixberel.media17.modules.laborreward.dialogfragment.LaborRewardLeaderboardDialogfragment
import com.ixberel.media17.modules.laborreward.dialogfragment.LaborRewardRuleFragment
import com.ixberel.media17.modules.leaderboard.fragment.LeaderBoardInvisibleExplanationDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.DeleteLeagueConfirmDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.LeagueCreateSuccessDialogfragment
import com.ixberel.media17.modules.league.dialogfragment.LeagueInfoDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.LeagueMemberDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.LeaveLeagueConfirmDialogFragment
import com.ixberel.media17.modules.league.dialogfragment.RemoveLeagueConfirmDialogFragment
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsGiftTabImpl
import com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitGoodsRuleDialogFragment
import com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitedGoodsHandleOrderDialogFragment
import com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitedGoodsNormalConfirmDialogFragment
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsRecordFragment
import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel
import com.ixberel.media17.modules.live.component.giftbox.fragment.LimitGiftHelpDialogFragment
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection.LevelUpCollectionInfoFragment
import com.ixberel.media17.modules.live.component.gokart.GoKartFaqDialogFragment
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftBoxDialogFragment
import com.ixberel.media17.modules.live.component.menu.BottomMenuMoreDialogFragment
import com.ixberel.media17.modules.live.component.rockarea.dialog.RockAreaFilterDialogFragment
import com.ixberel.media17.modules.live.component.rockarea.dialog.RockAreaListDialogFragmentV2
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastTutorialDialogFragmentV2
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.CharacterFileTutorialDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.CharacterMoveTutorialDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.CharacterZoomTutorialDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.TutorialEntryType
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLiverIntroductionBottomSheetDialogFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLiverMotionsListDialogFragment
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.privatemessage.PrivateMessageInfoDialog
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.liveroom.ui.fragment.GoKartTutorialFragment
import com.ixberel.media17.modules.logevent.dialog.MatomoServiceSwitchDialogFragment
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.login.fragment.LoginOptionsDialogFragment
import com.ixberel.media17.modules.loyaltypoint.fragment.AboutLoyaltyPointDialogFragment
import com.ixberel.media17.modules.loyaltypoint.pointstore.fragment.PrizeOptionsFragment
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Option
import com.ixberel.media17.modules.loyaltyprogram.dialogfragment.GloryRoadModeDialogFragment
import com.ixberel.media17.modules.luckydraw.dialogfragment.LuckyDrawPointInsufficientDialogfragment
import com.ixberel.media17.modules.luckydraw.dialogfragment.LuckyDrawQADialogfragment
import com.ixberel.media17.modules.monster.fragment.MonsterResultDialogFragment
import com.ixberel.media17.modules.monster.fragment.MonsterRuleDialogFragment
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.newuser.dialog.NewUserGiftDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteEditDialogFragment
import com.ixberel.media17.modules.note.fragment.NoteViewDialogFragment
import com.ixberel.media17.modules.painter.fragment.PainterDialogFragment
import com.ixberel.media17.modules.pk.fragment.PKInvitationFragment
import com.ixberel.media17.modules.pk.fragment.PKRevengeDialogFragment
import com.ixberel.media17.modules.pk.fragment.PKStreamerDialogFragment
import com.ixberel.media17.modules.pk.fragment.PkMatchInvitingDialogFragment
import com.ixberel.media17.modules.pk.interfaces.PKInvitationDialogListener
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageAboutDialogFragment
import com.ixberel.media17.modules.privatemessage.fragment.PrivateMessageDialogFragment
import com.ixberel.media17.modules.privatemessage.fragment.StreamerPMConfigDialog
import com.ixberel.media17.modules.privatemessage.interfaces.PrivateMessageContract
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.profileedit.BirthdayChangeListener
import com.ixberel.media17.modules.profileedit.ProfileEditBirthdayDialogFragment
import com.ixberel.media17.modules.profile.fragment.UserProfileAdminDialogFragment
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeComingDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeCustomDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeListDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRankDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeRecommendDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeResultDialogFragment
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeStartDialogFragment
import com.ixberel.media17.modules.redenvelope.interfaces.RedEnvelopeContract
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeEndModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeResultModel
import com.ixberel.media17.modules.referral.fragment.AboutReferralDialogFragment
import com.ixberel.media17.modules.referral.fragment.ReferralInviteDialogFragment
import com.ixberel.media17.modules.referral.fragment.ReferralMissionCompleteDialogFragment
import com.ixberel.media17.modules.referral.fragment.ReferralRejectDialogFragment
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.remotecontrol.dialog.RemoteControlLeaveDialog
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.serverlist.dialogfragment.ServerListDialogfragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.share.Share17DialogFragment
import com.ixberel.media17.modules.streamerassistant.fragment.AssistantUserListDialogFragment
import com.ixberel.media17.modules.streamerassistant.interfaces.StreamerAssistantContract
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerCreateEventDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventGiftListDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerEventStatusDialogFragment
import com.ixberel.media17.modules.streamerevent.fragment.StreamerPickGiftDialogFragment
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.modules.streamergrowth.adapter.LiveBroadcastDailyTaskAdapter
import com.ixberel.media17.modules.streamergrowth.fragment.StreamerGrowthDialogFragment
import com.ixberel.media17.modules.streamergrowth.fragment.StreamerGrowthRankUpDialog
import com.ixberel.media17.modules.streamermenu.dialog.StreamerMenuSheetDialogFragment
import com.ixberel.media17.modules.streamermenu.fragment.StreamerMenuFragment
import com.ixberel.media17.modules.streamermenu.fragment.StreamerMenuInfoDialogFragment
import com.ixberel.media17.modules.streamermenu.interfaces.StreamerMenuItemType
import com.ixberel.media17.modules.streamernetworkstatus.fragment.NetworkStatusDialogFragment
import com.ixberel.media17.modules.streamerschedule.fragment.ScheduleSettingBottomDialogFragment
import com.ixberel.media17.modules.streamerschedule.fragment.StreamScheduleHelpDialogFragment
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.modules.trivia.dialogfragment.TriviaWinnerDialogfragment
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.media17.modules.userstyle.dialog.NoteDialogFragment
import com.ixberel.media17.modules.videochat.fragment.StreamerVideoChatListDialog
import com.ixberel.media17.modules.videochat.fragment.VideoChatConfigDialog
import com.ixberel.media17.modules.videochat.fragment.ViewerVideoChatListDialog
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.ext.isDialogAdded
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import java.util.HashMap
import java.util.Locale

/** Kotlin callers here reach the top-level isActivityAlive of ActivityExt.kt through its file name. */
private object ActivityExt {
    /**
     * Forwards a possibly null activity to the extensions package's isActivityAlive function, so
     * each ActivityExt.isActivityAlive call below uses that one test; the show methods treat a
     * false result as "show nothing, return null".
     */
    fun isActivityAlive(activity: android.app.Activity?) = com.ixberel.media17.extensions.isActivityAlive(activity)
}

/**
 * Builds and shows dialog fragments. Each show method returns null and shows nothing when the
 * activity is null or no longer alive. An exception thrown while showing is logged and also yields
 * null.
 *
 * A single-value enum gives one shared INSTANCE. Every method shows its dialog only for a live
 * activity and returns the fragment, or null when nothing was shown or showing failed.
 *
 * Opens the app's dialogs and dialog fragments on a FragmentActivity or Fragment.
 *
 * Every show method here returns the created fragment, or null when nothing was shown. Exceptions
 * are caught and logged instead of propagating, so callers must treat null as "not shown".
 *
 * Single-constant enum used as a process-wide singleton holding no state. Every method is a
 * stand-alone helper reached through INSTANCE.
 */
// This part of the object holds the helpers that open dialog fragments, from the
// purchase and league dialogs to the region list and system message dialogs.
// Members used here but declared in other parts:
//   private fun onEmailOptInNoClicked(activity: FragmentActivity, listener: OnEmailApprovalDialogButtonClickedListener?, view: View): Unit
//   private fun onEmailOptInYesClicked(activity: FragmentActivity, listener: OnEmailApprovalDialogButtonClickedListener?, view: View): Unit
//   private fun logDialogDismiss(activity: FragmentActivity, s: String, di: DialogInterface)
//   fun showNormalConfirmDialogWithListener(activity: FragmentActivity, z: Boolean, s: String, s1: String, s2: String, listener: BaseNormalConfirmDialogFragment.NormalConfirmListener): NormalConfirmDialogFragment
//   fun showPurchaseDialog(activity: FragmentActivity?, z: Boolean, i: Int, type: ContentType?, s: String?, listener: PurchaseDialogFragment.PurchaseDialogListener?): PurchaseDialogFragment?
@Deprecated("")
object DialogLogic {
    /**
     * Tag for dialogs added by showDialog and showInChildFragment, which write the same text as a
     * literal. hideOrDismissDialogs dismisses dialogs under it anywhere in the tree, and
     * dismissUiDialogs does so for the activity's top-level fragments.
     */
    const val FragmentTag = "UIDialogFragment"

    /**
     * Dialogs under this tag are hidden, not dismissed, by hideOrDismissDialogs, and shown again
     * by showTaggedDialogs. None of the show methods here picks this tag on its own; a caller
     * would have to pass it to showDialogWithTag or showNormalConfirmDialogFull.
     */
    const val FragmentGameTag = "UIDialogFragmentGame"

    /**
     * showGameGiftDialog and showGroupCallInvitationDialog add their dialogs under this text. Such
     * dialogs are only hidden by hideOrDismissDialogs, come back through showTaggedDialogs, and
     * are dismissed by dismissUiDialogs when they sit at the activity's top level.
     */
    const val FragmentSupportPipTag = "UIDialogFragmentSupportPip"

    @JvmField var isStopAllDialogShowing = false

    val instance: DialogLogic
        @JvmName("instanceRef") get() = this

    @JvmStatic
    fun getInstance(): DialogLogic = this

    fun get(): DialogLogic = this

    // Dismisses every dialog with the given tag, searching nested child fragments as well.
    private fun dismissDialogsByTag(fragments: List<Fragment>, tag: String?) {
        // Depth-first walk. A DialogFragment is treated as a leaf: it is dismissed when its tag
        // matches and its own children are never searched, so a dialog opened inside another
        // dialog's child manager is not reached. A null tag matches dialogs that were added
        // without a tag.
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                if (tag == fragment.tag) {
                    fragment.dismiss()
                }
                continue
            }
            // Non-dialog fragments are containers, so their child managers are searched with the
            // same tag; nesting depth is only limited by the fragment tree.
            dismissDialogsByTag(fragment.childFragmentManager.fragments, tag)
        }
    }

    // The same search from an activity's own fragments; no activity, nothing to dismiss.
    private fun dismissDialogsByTag(activity: FragmentActivity?, tag: String?) {
        // A null activity skips the let block. This lets dismissLiveBroadcastDialogs and
        // dismissIncentiveDialogs pass their nullable activity straight through.
        activity?.let { dismissDialogsByTag(it.supportFragmentManager.fragments, tag) }
    }

    // Dismisses plain dialogs but only hides the game and picture-in-picture ones,
    // searching nested child fragments as well.
    private fun hideOrDismissDialogs(fragments: List<Fragment>) {
        // As in dismissDialogsByTag, reaching a DialogFragment ends the descent; only non-dialog
        // fragments have their children visited.
        for (fragment in fragments) {
            if (fragment is DialogFragment) {
                // A dialog under any tag other than the pip, game and default tags falls through
                // to continue untouched, so a dialog added by showDialogWithTag under a tag of its
                // own survives this pass.
                if (FragmentSupportPipTag != fragment.tag && FragmentGameTag != fragment.tag) {
                    if (FragmentTag == fragment.tag) {
                        fragment.dismiss()
                    }
                    continue
                }
                // hide() only makes the window invisible and leaves the fragment added, which is
                // what lets showTaggedDialogs bring it back with show(). A fragment whose dialog
                // is not created yet returns null here and is skipped.
                fragment.dialog?.hide()
                continue
            }
            hideOrDismissDialogs(fragment.childFragmentManager.fragments)
        }
    }

    /**
     * Handler for the left (No) button of showEmailApprovalDialog. The opt-in answer is logged
     * with the "button_no" tag first, and the listener then receives false.
     */
    private fun onEmailOptInNoClicked(
        activity: FragmentActivity,
        listener: OnEmailApprovalDialogButtonClickedListener,
        view: View
    ): Unit {
        GenericLogEventUtils.logEvent(
            activity,
            GenericLogEventTag.TagBuilder("button_no").keyword("dialog_email_opt_in.no").build()
        )
        listener.onApprovalButtonClicked(false)
    }

    /**
     * Handler for the right (Yes) button of showEmailApprovalDialog: logs "button_yes" with its
     * keyword, then passes true to the listener.
     */
    private fun onEmailOptInYesClicked(
        activity: FragmentActivity,
        listener: OnEmailApprovalDialogButtonClickedListener,
        view: View
    ): Unit {
        GenericLogEventUtils.logEvent(
            activity,
            GenericLogEventTag.TagBuilder("button_yes").keyword("dialog_email_opt_in.yes").build()
        )
        listener.onApprovalButtonClicked(true)
    }

    /**
     * Dismiss hook used by showRestoreAccountDialog. It sets the logging page name to the dialog's
     * own page and flushes queued log events, so events logged while the dialog was open are sent
     * with that page.
     */
    private fun onPageDialogDismissed(activity: FragmentActivity, page: String, dialogInterface: DialogInterface) {
        GenericLogEventUtils.setPageName(page)
        GenericLogEventUtils.flush()
    }

    /**
     * Sends a tag under the "Stream.regulation.Dialog" prefix.
     * showStreamRegulationHintWithListener calls it from the single button of the regulation hint,
     * with the same text as name and keyword.
     */
    internal fun logRegulationDialogEvent(name: String, keyword: String) {
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder(name).keyword(keyword).prefix("Stream.regulation.Dialog").build()
        )
    }

    /**
     * Opens the army instruction sheet at page 0 through createArmyInstructionDialog. A null
     * manager therefore throws out of this method as well, since neither method catches.
     */
    fun showArmyInstructionDialog(manager: FragmentManager?): ArmyInstructionDialogFragment = createArmyInstructionDialog(manager, 0)

    /**
     * Shows the energy rank-up dialog in fragment's child manager, at most one at a time. Returns
     * null when activity or fragment is null, the activity is not alive, a copy is already added,
     * or a RuntimeException is thrown.
     */
    fun showEnergyRankUpDialog(activity: FragmentActivity?, fragment: Fragment?): EnergyRankUpDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive || fragment == null) {
                return null
            }
            val tag = EnergyRankUpDialogFragment.TAG
            // The duplicate check looks in the same child manager the dialog is added to below. A
            // second rank-up event therefore returns null instead of stacking another dialog.
            if (fragment.childFragmentManager.isDialogAdded(tag)) {
                return null
            }
            val energyRankUpDialog = EnergyRankUpDialogFragment.newInstance()
            // Not cancelable, so back presses and outside touches do not close it; the fragment's
            // own controls must dismiss it.
            energyRankUpDialog.isCancelable = false
            // Added under EnergyRankUpDialogFragment.TAG rather than the default tag, which is
            // what lets dismissLiveBroadcastDialogs find and close it later.
            showInChildFragmentWithTag(fragment, energyRankUpDialog, tag)
            return energyRankUpDialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Two-button confirm for limited goods, always TWO_BUTTON even when negativeText is null or
     * empty. Cancelability comes from the caller, and the title is the only text set.
     */
    fun showLimitedGoodsConfirmDialog(
        activity: FragmentActivity?,
        cancelable: Boolean,
        title: String,
        positiveText: String?,
        negativeText: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener
    ): LimitedGoodsNormalConfirmDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = LimitedGoodsNormalConfirmDialogFragment()
            dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
            dialog.setPositiveText(positiveText)
            dialog.setNegativeText(negativeText)
            dialog.isCancelable = cancelable
            dialog.setTitleText(title)
            dialog.setListener(listener)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Custom red envelope dialog for envelopeModel, driven by presenter. Both are passed to
     * newInstance, and the dialog is cancelable. Any Exception is logged and gives null.
     */
    fun showRedEnvelopeCustomDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter,
        envelopeModel: RedEnvelopeModel
    ): RedEnvelopeCustomDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = RedEnvelopeCustomDialogFragment.newInstance(presenter, envelopeModel)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Trivia medal dialog, not cancelable. The medal model travels as JSON in the arguments, while
     * the info text and listener are handed over through setters.
     */
    fun showTriviaGetMedalDialog(
        activity: FragmentActivity?,
        model: GetTriviaMedalPubnub,
        info: String?,
        listener: TriviaGetMedalDialogFragment.GetMedalListener
    ): TriviaGetMedalDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaGetMedalDialogFragment()
            dialog.isCancelable = false
            // A null info makes !! throw NullPointerException, a RuntimeException. The catch below
            // logs it, and the method returns null before anything is shown.
            dialog.setInfo(info!!)
            dialog.setListener(listener)
            val args = Bundle()
            // Gson writes the model as a JSON string under "bundle_model", and the fragment must
            // read that same key. The arguments bundle is saved with the fragment and handed back
            // when it is re-created.
            val json = Gson().toJson(model)
            args.putString("bundle_model", json)
            dialog.arguments = args
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Creates the army instruction sheet and lets the fragment show itself on the given manager at
     * initPage. No alive check, try/catch or isStopAllDialogShowing test happens here, so a null
     * manager throws NullPointerException to the caller.
     */
    fun createArmyInstructionDialog(
        fragmentManager: FragmentManager?,
        initPage: Int
    ): ArmyInstructionDialogFragment {
        return ArmyInstructionDialogFragment()
            .also { it.showDialog(fragmentManager!!, initPage) }
    }

    /**
     * Takes a non-null activity, so only the alive check can stop it. The dialog is built from
     * event and source and added under the default tag.
     */
    fun showEventInfoDialog(activity: FragmentActivity, event: Event, source: String): EventInfoDialogFragment? {
        try {
            if (!activity.isActivityAlive) return null

            val eventInfoDialogFragment = EventInfoDialogFragment.newInstance(event, source)
            showDialog(activity, eventInfoDialogFragment)

            return eventInfoDialogFragment
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Picture-in-picture search dialog. isPromoMode and the listener go through setters, and the
     * ids in accountIds become the streams excluded from the results.
     */
    fun showLivePipSearchDialog(
        activity: FragmentActivity?,
        accountIds: List<Int?>?,
        isPromoMode: Boolean,
        listener: LivePIPSearchDialogFragment.LivePIPSearchListener
    ): LivePIPSearchDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog =
                LivePIPSearchDialogFragment()
            dialog.setPromoMode(isPromoMode)
            dialog.setListener(listener)
            // Null entries are dropped, so [12, null, 40] becomes [12, 40]; a null list is passed
            // on as null.
            dialog.setExcludedStreamIds(accountIds?.filterNotNull())
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable red envelope list built from presenter, envelopeList and isCameraOn. Only a
     * RuntimeException is caught here; other throwables reach the caller.
     */
    fun showRedEnvelopeListDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter,
        envelopeList: List<RedEnvelopeModel>,
        isCameraOn: Boolean
    ): RedEnvelopeListDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = RedEnvelopeListDialogFragment.newInstance(presenter, envelopeList, isCameraOn)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable trivia latency dialog with no arguments. Returns null only for a missing or dead
     * activity or a thrown Exception.
     */
    fun showTriviaLatencySynchronizeDialog(activity: FragmentActivity?): TriviaLatencySynchronizeDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaLatencySynchronizeDialogFragment()
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * A null invitation counts like a dead activity: nothing is shown and null is returned. A
     * RuntimeException is reported twice, to Crashlytics through Logs and to LogDog.
     */
    fun showArmyInvitationDialog(activity: FragmentActivity?, invitation: ArmyInvitation?): ArmyInvitationDialogFragment? {
        try {
            if (invitation == null || activity == null || !activity.isActivityAlive) {
                return null
            }

            val dialog = ArmyInvitationDialogFragment.newInstance(invitation)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, "showArmyInvitationFragment", "DialogException) $e")
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Follow reminder for in-app notifications. It takes no arguments, and cancelability is left
     * at the fragment's own setting.
     */
    fun showFollowInAppNotificationReminderDialog(activity: FragmentActivity?): FollowInAppNotificationReminderDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = FollowInAppNotificationReminderDialogFragment()
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Streamer leaderboard dialog. The stream type, serial number, camera flag and live model are
     * packed by LiveStreamerLeaderboardDialogFragmentArgs.toBundle(), so the bundle keys come from
     * that class, not from this method.
     */
    fun showLiveStreamerLeaderboardDialog(
        activity: FragmentActivity?,
        liveModel: LiveModel,
        cancelable: Boolean,
        liveStreamType: Int,
        serialNo: String,
        isCameraOn: Boolean
    ): LiveStreamerLeaderboardDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = LiveStreamerLeaderboardDialogFragment()
            dialog.isCancelable = cancelable
            dialog.arguments = LiveStreamerLeaderboardDialogFragmentArgs(
                liveStreamType,
                serialNo,
                isCameraOn,
                liveModel
            )
                .toBundle()
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Cancelable recommended red envelope dialog. presenter and envelopeModel are passed to
     * newInstance, and any Exception is logged and gives null.
     */
    fun showRedEnvelopeRecommendDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter,
        envelopeModel: RedEnvelopeModel
    ): RedEnvelopeRecommendDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = RedEnvelopeRecommendDialogFragment.newInstance(presenter, envelopeModel)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Trivia confirm dialog whose button count depends on negativeText. The content, title,
     * cancelability and listener are set the same way in both cases.
     */
    fun showTriviaNormalConfirmDialog(
        activity: FragmentActivity?,
        cancelable: Boolean,
        content: String?,
        title: String?,
        positiveText: String,
        negativeText: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener
    ): TriviaNormalConfirmDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaNormalConfirmDialogFragment()
            // Null or empty negativeText gives ONE_BUTTON labelled with positiveText. For example
            // ("OK", "") shows a single OK button, while ("OK", "Cancel") shows two.
            if (negativeText == null || negativeText.isEmpty()) {
                dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                dialog.setSingleText(positiveText)
            } else {
                dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                dialog.setPositiveText(positiveText)
                dialog.setNegativeText(negativeText)
            }
            dialog.isCancelable = cancelable
            dialog.setContentText(content)
            dialog.setTitleText(title)
            dialog.setListener(listener)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable army promotion dialog for the LINE app. Like the invitation dialog, a
     * RuntimeException goes both to Crashlytics and to LogDog.
     */
    fun showArmyLinePromotionDialog(activity: FragmentActivity?): ArmyLinePromotionDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = ArmyLinePromotionDialogFragment.newInstance()
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, "ArmyLinePromotionFragment", "DialogException) $e")
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Follow notification reminder for the given setting type. Cancelability is not set here, so
     * the fragment's own setting applies.
     */
    fun showFollowNotificationReminderDialog(
        activity: FragmentActivity?,
        settingType: FollowNotificationReminderSettingType
    ): FollowNotificationReminderDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog =
                FollowNotificationReminderDialogFragment.newInstance(settingType)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Login options dialog. It takes no arguments, and only a RuntimeException is caught.
     */
    fun showLoginOptionsDialog(activity: FragmentActivity?): LoginOptionsDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = LoginOptionsDialogFragment.newInstance()
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Red envelope result. envelopeInfo and result are required, and either missing counts like a
     * dead activity. state may be null and is passed to newInstance as it is.
     */
    fun showRedEnvelopeResultDialog(
        activity: FragmentActivity?, state: RedEnvelopeContract.RedEnvelopeResultState?,
        envelopeInfo: RedEnvelopeInfoModel?, result: RedEnvelopeResultModel?
    ): RedEnvelopeResultDialogFragment? {
        try {
            if (activity == null
                || !activity.isActivityAlive
                || envelopeInfo == null
                || result == null
            ) {
                return null
            }
            val dialog = RedEnvelopeResultDialogFragment.newInstance(state, envelopeInfo, result)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Trivia question dialog, not cancelable. role and optionIds are required: their !! throws,
     * and the catch returns null. Both trivia models are stored as JSON beside the chosen answer
     * and the medal flag.
     */
    fun showTriviaGameQADialog(
        activity: FragmentActivity?,
        role: LiveModel.TriviaGameRole?,
        answer: Int,
        isMedalAvailable: Boolean,
        liveTriviaModel: EnterLiveModel.TriviaInfo,
        triviaModel: TriviaGameModel,
        optionIds: ArrayList<Int>?,
        medalCount: Int,
        listener: TriviaGameQAFragment.TriviaQAListener
    ): TriviaGameQAFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog = TriviaGameQAFragment()
            dialog.isCancelable = false
            dialog.setListener(listener)
            dialog.setRole(role!!)
            dialog.medalCount = medalCount
            dialog.setOptionIds(optionIds!!)
            val args = Bundle()
            val json = Gson().toJson(triviaModel).toString()
            val liveJson = Gson().toJson(liveTriviaModel).toString()
            // The four keys must match what TriviaGameQAFragment reads back, spelling included.
            // Renaming one on either side loses that value on re-creation.
            args.putString("bundle_trivia_model", json)
            args.putString("bundle_live_trivia_model", liveJson)
            args.putInt("bundle_my_answer", answer)
            args.putBoolean("bundle_medal_avalable", isMedalAvailable)
            dialog.arguments = args
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Returns Unit, so callers cannot tell whether the dialog appeared. A null presenter is passed
     * to newInstance unchanged, and the dialog is cancelable.
     */
    fun showArmyOnlyConfigDialog(activity: FragmentActivity?, presenter: ArmyOnlyConfigContract.ArmyOnlyConfigPresenter?) {
        try {
            if (activity == null || !activity.isActivityAlive) return

            val dialog: DialogFragment =
                ArmyOnlyConfigDialogFragment.newInstance(presenter)
            dialog.isCancelable = true
            showDialog(activity, dialog)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * After a follow while notifications are off: the reminder that leads to the system setting.
     * The reminder takes no count or event name, so those are not shown.
     */
    fun showNotificationDisabledPrompt(activity: FragmentActivity?, followCount: Int, eventName: String): FollowNotificationReminderDialogFragment? =
        showFollowNotificationReminderDialog(activity, FollowNotificationReminderSettingType.SystemSetting)

    /**
     * Follow reminder in its SystemSetting form bound to a view model. A null model throws at !!,
     * and the method returns null.
     */
    fun showFollowNotificationReminderForModel(
        activity: FragmentActivity?,
        model: FollowNotificationViewModel?
    ): FollowNotificationReminderDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }
            val dialog =
                FollowNotificationReminderDialogFragment.newInstance(FollowNotificationReminderSettingType.SystemSetting)
            dialog.setViewModel(model!!)
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Prize option picker built from the list, with onClick passed to newInstance. Only a
     * RuntimeException is caught.
     */
    fun showPrizeOptionsFragment(
        activity: FragmentActivity?,
        list: ArrayList<Option>,
        onClick: (option: Option) -> Unit
    ): PrizeOptionsFragment? {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return null
            }

            val dialog = PrizeOptionsFragment.newInstance(list, onClick)
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Needs a presenter and a model as well as a live activity; if any is missing, nothing is
     * shown and null is returned. The start dialog is cancelable.
     */
    fun showRedEnvelopeStartDialog(
        activity: FragmentActivity?,
        presenter: RedEnvelopeContract.RedEnvelopePresenter?,
        model: RedEnvelopeInfoModel?
    ): RedEnvelopeStartDialogFragment? {
        try {
            if (activity == null || !activity.isActivityAlive
                || presenter == null || model == null
            ) {
                return null
            }
            val dialog = RedEnvelopeStartDialogFragment.newInstance(presenter, model)
            dialog.isCancelable = true
            showDialog(activity, dialog)
            return dialog
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Trivia referral dialog, not cancelable. A null type throws at !!, and only the logging page
     * depends on the type. Returns Unit.
     */
    fun showTriviaReferralDialog(
        activity: FragmentActivity?,
        type: TriviaReferralDialogFragment.ReferralDialogType?,
        profilePic: String?,
        quizNo: Int,
        listener: TriviaReferralDialogFragment.CodeVerifiedListener
    ) {
        try {
            if (activity == null || !activity.isActivityAlive) {
                return
            }
            val dialog = TriviaReferralDialogFragment()
            dialog.setDialogType(type!!)
            dialog.isCancelable = false
            dialog.setCodeVerifiedListener(listener)
            // INPUT and MYCODE share the "Profile_Trivia.ReferralCode" page, and MYLIFE gets
            // "Profile_Trivia.ExtraLife". Any other type leaves the page unset.
            when (type!!) {
                TriviaReferralDialogFragment.ReferralDialogType.INPUT,
                TriviaReferralDialogFragment.ReferralDialogType.MYCODE -> dialog.setPage("Profile_Trivia.ReferralCode")
                TriviaReferralDialogFragment.ReferralDialogType.MYLIFE -> dialog.setPage("Profile_Trivia.ExtraLife")
                else -> {}
            }

            // The quiz number and profile picture go into the arguments under keys the fragment
            // must read with the same spelling; a null picture is stored as null.
            val args = Bundle()
            args.putInt("bundle_trivia_quizno", quizNo)
            args.putString("bundle_profile_picture", profilePic)
            dialog.arguments = args
            showDialog(activity, dialog)
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Army organization dialog. army is required, while user, liveModel and listener may be null
     * and go to newInstance as they are. A RuntimeException is reported to Crashlytics and LogDog.
     */
    fun showArmyOrganizationDialog(activity: FragmentActivity?,
                                   listener: RankMemberAdapter.OnItemClickListener?,
                                   user: UserModel?, liveModel: LiveModel?,
                                   isAllArmyUser: Boolean, army: Army?): ArmyOrganizationDialogFragment? {
        try {
            if (army != null && activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragO2OFeatureDialog = ArmyOrganizationDialogFragment.newInstance(user, army, liveModel, isAllArmyUser, listener)
                fragO2OFeatureDialog.isCancelable = true
                showDialog(activity, fragO2OFeatureDialog)
                return fragO2OFeatureDialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, "Army_Organization_Dialog", "DialogException) " + e.toString())
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Follow-only chat settings. A null presenter throws at !!, and the catch only logs it; since
     * the method returns Unit, the caller sees no sign of the failure.
     */
    fun showFollowOnlyChatConfigDialog(activity: FragmentActivity?,
                                       presenter: FollowOnlyChatConfigContract.FollowOnlyChatConfigPresenter?) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment: DialogFragment = FollowOnlyChatConfigDialogFragment.newInstance(presenter!!)
                fragment.isCancelable = true
                showDialog(activity, fragment)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Level-up collection info. The list is required: a null one throws at !! and gives null.
     * Cancelability is left at the fragment's setting.
     */
    fun showLevelUpCollectionInfoDialog(activity: FragmentActivity?, list: ArrayList<AdapterData>?): LevelUpCollectionInfoFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = LevelUpCollectionInfoFragment.newInstance(list!!)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Referral invite, not cancelable. inviter is required, and function is handed to the fragment
     * as its callback and may be null.
     */
    fun showReferralInviteDialog(activity: FragmentActivity?, inviter: ReferralInviterModel?,
                                 function: (() -> Unit)?): ReferralInviteDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = ReferralInviteDialogFragment.newInstance(inviter!!, function)
                fragment.isCancelable = false
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * 顯示資比次元結果視窗
     */
    fun showTriviaResultDialog(activity: FragmentActivity?,
                               win: Boolean, warning: Boolean, warningType: Int, showTopImage: Boolean,
                               triviaGameModel: TriviaGameModel?,
                               listener: TriviaGameResultDialogFragment.TriviaResultListener?): TriviaGameResultDialogFragment? {
        // Same as the detailed variant without the max-answer score (fetchCorrectAnswerResult asks for that one).
        return showTriviaResultDialogDetailed(activity, win, warning, showTopImage, warningType, false, triviaGameModel, listener)
    }

    /**
     * Assistant user list. A null presenter is treated like a dead activity, so nothing is shown
     * and null is returned.
     */
    fun showAssistantUserListDialog(activity: FragmentActivity?,
                                    presenter: StreamerAssistantContract.StreamerAssistantPresenter?): AssistantUserListDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity) && presenter != null) {
                val fragment = AssistantUserListDialogFragment.newInstance(presenter)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Follow-only chat info built from the user's display name and id plus the two type codes. A
     * null user throws at !!, and the method returns null. Cancelable.
     */
    fun showFollowOnlyChatInfoDialog(activity: FragmentActivity?, user: UserModel?,
                                     infoType: Int, sourceType: Int): FollowOnlyChatInfoDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }
            val fragment = FollowOnlyChatInfoDialogFragment.newInstance(user!!.displayName,
                    user.userID, infoType, sourceType)
            fragment.isCancelable = true
            showDialog(activity!!, fragment)
            return fragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            return null
        }
    }

    /**
     * Two-button lucky draw notice. Its title, body and both button labels come from the
     * activity's string resources, and the listener may be null. Cancelable.
     */
    fun showLuckyDrawPointInsufficientDialog(activity: FragmentActivity?,
                                             listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?): LuckyDrawPointInsufficientDialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LuckyDrawPointInsufficientDialogfragment()
                dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                dialogFragment.setTitleText(activity.getString(2131890668))
                dialogFragment.setContentText(activity.getString(2131890669))
                dialogFragment.setPositiveText(activity.getString(2131890671))
                dialogFragment.setNegativeText(activity.getString(2131890670))
                dialogFragment.isCancelable = true
                dialogFragment.setListener(listener)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable referral mission-complete dialog built by create(), with no arguments.
     */
    fun showReferralMissionCompleteDialog(activity: FragmentActivity?): ReferralMissionCompleteDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = ReferralMissionCompleteDialogFragment.create()
                fragment.isCancelable = true
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Full trivia result dialog, not cancelable. The win, max-answer and warning flags, the
     * top-image flag and the warning type go into the arguments; the model is added as JSON only
     * when present.
     */
    fun showTriviaResultDialogDetailed(activity: FragmentActivity?,
                                       win: Boolean, warning: Boolean, showTopImage: Boolean, warningType: Int, maxAnswer: Boolean,
                                       triviaGameModel: TriviaGameModel?,
                                       listener: TriviaGameResultDialogFragment.TriviaResultListener?): TriviaGameResultDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val frag = TriviaGameResultDialogFragment()
                frag.setCancelable(false)
                // listener is required: a null one throws here and the method returns null before
                // the bundle is built.
                frag.setResultListener(listener!!)
                val bundle = Bundle()
                bundle.putBoolean("bundle_result", win)
                bundle.putBoolean("bundle_result_max_answer", maxAnswer)
                bundle.putBoolean("bundle_warning", warning)
                bundle.putBoolean("BUNDLE_SHOW_TOP_IMAGE", showTopImage)
                bundle.putInt("bundle_warning_type", warningType)
                // A null model leaves "bundle_trivia_model" out of the bundle and writes an info
                // log with both flags, for example "trivia result dialog with null model, isWin
                // :false, isWarning :true".
                if (triviaGameModel != null) {
                    bundle.putString("bundle_trivia_model",
                        Gson().toJson(triviaGameModel).toString())
                } else {
                    LogDog.instance.info("trivia result dialog with null model, isWin :" + win +
                            ", isWarning :" + warning)
                }
                frag.setArguments(bundle)
                showDialog(activity, frag)
                return frag
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Gacha instruction in fragment's child manager under the default tag. It is shown only when
     * the fragment is added and its activity is alive, and args must not be null.
     */
    fun showGachaInstructionDialog(fragment: Fragment?, args: GachaInstructionArgs?): GachaInstructionDialogFragment? {
        try {
            if (fragment != null && fragment.isAdded && ActivityExt.isActivityAlive(fragment.activity)) {
                showInChildFragment(fragment, GachaInstructionDialogFragment.newInstance(args!!))
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable lucky draw Q&A dialog with no arguments.
     */
    fun showLuckyDrawQADialog(activity: FragmentActivity?): LuckyDrawQADialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LuckyDrawQADialogfragment()
                dialogFragment.isCancelable = true
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Referral rejection, not cancelable. inviter is required, and function may be null.
     */
    fun showReferralRejectDialog(activity: FragmentActivity?, inviter: ReferralInviterModel?,
                                 function: (() -> Unit)?): ReferralRejectDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = ReferralRejectDialogFragment.newInstance(inviter!!, function)
                fragment.isCancelable = false
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * 顯示資比次元投票視窗
     */
    fun showTriviaVoteDialog(activity: FragmentActivity?,
                             info: TriviaVoteInfo?,
                             listener: TriviaVoteDialogFragment.TriviaVoteListener?): TriviaVoteDialogFragment? {
        // listener and info are both required: a null one throws and gives null. The vote dialog
        // cannot be closed by back or outside touches.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val frag = TriviaVoteDialogFragment()
                frag.setListener(listener!!)
                frag.setVoteInfo(info!!)
                frag.setCancelable(false)
                showDialog(activity, frag)
                return frag
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Streamer gacha sheet. args is required, and it is added to the activity under the default
     * tag.
     */
    fun showGachaSheetDialog(activity: FragmentActivity?, args: GachaStreamerArgs?): GachaSheetDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = GachaSheetDialogFragment.newInstance(args!!)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Analytics service switch dialog with no arguments. Any Exception is logged and gives null.
     */
    fun showMatomoServiceSwitchDialog(activity: FragmentActivity?): MatomoServiceSwitchDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = MatomoServiceSwitchDialogFragment.newInstance()
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Plain notice built on showNormalConfirmDialogWithListener. Its content is null and its title
     * and single button label come from string resources; all three callbacks do nothing, and the
     * dialog is not cancelable.
     */
    fun showNoticeDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener?) {
        val fragment = showNormalConfirmDialogWithListener(activity, false, null, activity.getString(2131888150),
                activity.getString(2131891064), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onSingleClick() {
                    }

                    override fun onPositiveClick() {
                    }

                    override fun onNegativeClick() {
                    }
                })
        // The adjustments go onto the returned fragment after show() was called. show() only
        // schedules the transaction, so they are in place before the dialog's views are built. A
        // null return skips them, and the dismiss listener then never runs.
        if (fragment != null) {
            fragment.setGravity2(0)
            fragment.setTextSize(14.0f)
            fragment.setOnDismissListener(listener)
        }
    }

    /**
     * Trivia winner list. The model is required, and the dialog is cancelable.
     */
    fun showTriviaWinnerDialog(activity: FragmentActivity?, triviaGameModel: TriviaGameModel?): TriviaWinnerDialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = TriviaWinnerDialogfragment()
                dialogFragment.setModel(triviaGameModel!!)
                dialogFragment.setCancelable(true)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Success or failure result dialog with a title and content. A failure is logged to LogDog and
     * also recorded through Logs.recordException.
     */
    fun showResultDialog(activity: FragmentActivity?, isSuccess: Boolean, title: String?, content: String?): BaseResultDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = BaseResultDialogFragment.newInstance(isSuccess, title, content)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }

        return null
    }

    /**
     * Viewer gacha sheet in fragment's child manager. fragment and args are required, and the
     * activity also goes into newInstance.
     */
    fun showGachaSheetViewerDialog(activity: FragmentActivity?, fragment: Fragment?, args: GachaViewerArgs?): GachaSheetViewerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                showInChildFragment(fragment!!, GachaSheetViewerDialogFragment.newInstance(activity, args!!))
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Monster result dialog. monsterInfo may be null and is passed on. A RuntimeException is
     * reported to Crashlytics with the fragment's class name before being logged.
     */
    fun showMonsterResultDialog(activity: FragmentActivity?, monsterInfo: MonsterInfoModel?): MonsterResultDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }
            val fragment = MonsterResultDialogFragment.newInstance(monsterInfo)
            fragment.isCancelable = true
            showDialog(activity!!, fragment)
            return fragment
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, MonsterResultDialogFragment::class.java.simpleName,
                    "failure to launch MonsterResultDialogFragment !!!" + e.toString())
            LogDog.instance.logThrowable(e)
            return null
        }
    }

    /**
     * Region list picker. The selected region, listener and list type go through setters. Returns
     * Unit and swallows failures.
     */
    fun showRegionListDialog(activity: FragmentActivity?, selectedRegion: String?,
                             type: RegionListDialogFragment.RegionListType?,
                             listener: RegionListDialogFragment.OnRegionSelectedListener?) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RegionListDialogFragment()
                fragment.setSelectedRegion(selectedRegion)
                fragment.setListener(listener)
                fragment.setListType(type)
                showDialog(activity, fragment)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Unfollow confirmation whose body is an inflated layout. The negative button is the unfollow
     * action: it logs "send_unfollow_confirm" with the API name and runs listener. The positive
     * button only logs "send_unfollow_cancle".
     */
    internal fun showUnfollowConfirmDialog(activity: FragmentActivity, apiName: FollowApiName, listener: UnfollowConfirmListener) {
        // The layout is inflated with no parent and handed to the dialog as its content view.
        val view = activity.layoutInflater.inflate(R.layout.dialog_generic_log_event, null)
        // Content text is null, and both button labels come from string resources. The dialog is
        // not cancelable, so it closes only through its buttons.
        val normalDialog = getInstance().showCustomContentDialogWithButtons(
                activity,
                false,
                null,
                activity.getString(2131891658),
                activity.getString(2131891659),
                view,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("send_unfollow_cancle")
                                .prefix("current")
                                .build()
                        )
                    }

                    override fun onNegativeClick() {
                        GenericLogEventUtils.sendTag(
                            GenericLogEventTag.TagBuilder("send_unfollow_confirm")
                                .prefix("current")
                                .traceApiName(apiName.type)
                                .build()
                        )
                        // Only this branch calls listener, so closing the dialog any other way
                        // never runs it.
                        listener.invoke()
                    }

                    override fun onSingleClick() {
                    }
                })

        // The page name is set after showing. A null result, for a missing or dead activity or a
        // failed show, skips it.
        normalDialog?.let {
            it.setPage("Follow_UnfollowConfirm.Dialog")
            it.forceRefreshPageInfo()
        }

    }

    /**
     * Game center dialog built by createInstance(), with no arguments.
     */
    fun showGameCenterDialog(activity: FragmentActivity?): GameCenterDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = GameCenterDialogFragment.createInstance()
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Monster rule dialog. monsterInfo may be null. Failures go to Crashlytics and LogDog and give
     * null.
     */
    fun showMonsterRuleDialog(activity: FragmentActivity?, monsterInfo: MonsterInfoModel?): MonsterRuleDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }
            val fragment = MonsterRuleDialogFragment.newInstance(monsterInfo)
            fragment.isCancelable = true
            showDialog(activity!!, fragment)
            return fragment
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, MonsterRuleDialogFragment::class.java.simpleName,
                    "failure to launch MonsterRuleDialogFragment !!!" + e.toString())
            LogDog.instance.logThrowable(e)
            return null
        }
    }

    /**
     * Remote-control leave dialog. listener is required: a null one throws and gives null. A
     * failure is also recorded through Logs.recordException.
     */
    fun showRemoteControlLeaveDialog(activity: FragmentActivity?,
                                     listener: RemoteControlLeaveDialog.RemoteControlLeaveDialogListener?): RemoteControlLeaveDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val d = RemoteControlLeaveDialog.newInstance(listener!!)
                showDialog(activity, d)
                return d
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }

        return null
    }

    /**
     * 顯示使用者個人資料視窗
     */
    fun showUserProfileDialog(activity: FragmentActivity?, manageUser: Boolean,
                              user: UserModel?, liveId: String?, startFrom: String?): UserProfileAdminDialogFragment? {
        // Cancelable admin profile. user, liveId and startFrom go to newInstance unchecked. A
        // RuntimeException is reported to Crashlytics with the fragment's class name.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragUserProfile = UserProfileAdminDialogFragment.newInstance(manageUser, user, liveId, startFrom)
                fragUserProfile.setCancelable(true)
                showDialog(activity, fragUserProfile)
                return fragUserProfile
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, UserProfileAdminDialogFragment::class.java.simpleName, "failure to launch UserProfileAdminDialogFragment !!!$e")
            LogDog.instance.logThrowable(e)
        }

        return null

    }

    /**
     * 顯示bbfu資訊
     */
    fun showBbfuInfoDialog(activity: FragmentActivity?): BbfuInfoDialogFragment? {
        // bbfu info dialog with no arguments. A failure is logged and also recorded through
        // Logs.recordException.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragBbfuInfo = BbfuInfoDialogFragment.newInstance()
                showDialog(activity, fragBbfuInfo)
                return fragBbfuInfo

            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }

        return null

    }

    /**
     * Item list dialog. The listener goes to create unchanged and may be null.
     */
    fun showMoreItemsDialog(
      activity: FragmentActivity?,
      resource: Array<String>?,
      listener: ShowMoreItemsDialog.OnDialogItemClickListener?
    ): ShowMoreItemsDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                // The activity is passed to create as well as to showDialog. A null resource array
                // is passed as an empty one.
                val d = ShowMoreItemsDialog.create(activity, resource ?: emptyArray(), listener)
                showDialog(activity, d)
                return d
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * League removal confirm. Cancelability comes from the caller, and info and content go to
     * newInstance. The listener may be null.
     */
    fun showRemoveLeagueConfirmDialog(activity: FragmentActivity?, cancelable: Boolean, info: LeagueDisplayInfo?,
                                      content: String?,
                                      listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?): RemoveLeagueConfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RemoveLeagueConfirmDialogFragment.newInstance(info, content)
                fragment.isCancelable = cancelable
                fragment.setListener(listener)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Asks for the user's birthday; onVerified runs once a birthday is entered. Returns null when
     * the activity is gone or showing fails.
     */
    fun showBirthdayVerificationDialog(
        activity: FragmentActivity?,
        onVerified: () -> Unit,
        onDismiss: DialogInterface.OnDismissListener? = null
    ): ProfileEditBirthdayDialogFragment? {
        // The dialog starts with no birthday (null) and reports changes through
        // BirthdayChangeListener. Every onBirthdayChanged call runs onVerified, whatever value it
        // carries.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = ProfileEditBirthdayDialogFragment.newInstance(null, object : BirthdayChangeListener {
                    override fun onBirthdayChanged(value: String) = onVerified()
                })
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Shows the purchase quota from purchaseQuotaUiState after a birthday update. A null state
     * shows nothing and never calls listener.
     */
    fun showBirthdayUpdatedDialog(activity: FragmentActivity,
                                  purchaseQuotaUiState: PurchaseQuotaUiState?,
                                  listener: DialogInterface.OnDismissListener?) {
        if (purchaseQuotaUiState == null) {
            return
        }

        // For example, currencyCode "TWD" and amount 12345 give "TWD $12,345" in an English
        // locale, while a German locale groups with dots: "TWD $12.345". A null amount prints
        // "$0", and a null code prints "null".
        val priceDisplay = String.format(Locale.getDefault(),
            "%s $%,d",
            purchaseQuotaUiState.currencyCode,
            purchaseQuotaUiState.amount ?: 0)

        // Not cancelable. cancelRes "" makes the confirm chain choose ONE_BUTTON, and the
        // non-empty tag "BirthdayUpdatedDialog" sends it through showDialogWithTag.
        // StringCompact.format2 puts the price into the second text argument.
        val dialogFragment: NormalConfirmDialogFragment? = showNormalConfirmDialogFull(
            activity, false,
            activity.getString(2131888727),
            StringCompact.format2(activity.getString(2131888726), priceDisplay),
            activity.getString(2131888724),
            "",
            null, true, "BirthdayUpdatedDialog"
        )
        dialogFragment?.setTextSize(14F)
        // The dismiss listener is attached only when one is given; with a null fragment neither
        // call runs.
        if (listener != null) {
            dialogFragment?.setOnDismissListener(listener)
        }
    }

    /**
     * Viewer game gift dialog added under "UIDialogFragmentSupportPip". hideOrDismissDialogs
     * therefore only hides it, and showTaggedDialogs can show it again. viewerSize is handed to
     * setResultCode.
     */
    fun showGameGiftDialog(activity: FragmentActivity?, gameModel: GiftMetaModel.GameMetaModel?,
                           viewerSize: Int): GameGiftDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = GameGiftDialogFragment()
                dialog.bindLiveGame(gameModel)
                dialog.setResultCode(viewerSize)

                showDialogWithTag(activity, dialog, "UIDialogFragmentSupportPip")

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Broadcaster form. presenter and gameModel are required. It is added under the default tag,
     * so unlike showGameGiftDialog it is dismissed rather than hidden by hideOrDismissDialogs.
     */
    fun showBroadcastGameGiftDialog(activity: FragmentActivity?, gameModel: GiftMetaModel.GameMetaModel?,
                                    viewerSize: Int,
                                    presenter: LiveBroadcastContract.LiveBroadcastPresenter?): GameGiftDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = GameGiftDialogFragment()
                dialog.bindBroadcastGame(presenter!!, gameModel!!)
                dialog.setResultCode(viewerSize)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Streamer network status dialog with no arguments.
     */
    fun showNetworkStatusDialog(activity: FragmentActivity?): NetworkStatusDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = NetworkStatusDialogFragment.newInstance()

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable E7 help dialog for target with an optional more-button listener. Returns Unit and
     * swallows failures.
     */
    fun showNewE7HelpDialog(activity: FragmentActivity?, target: Any?, clickListener: NewE7HelpDialogFragment.MoreButtonClickListener?){
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity))
                return

            val dialog: DialogFragment = NewE7HelpDialogFragment.newInstance(target, clickListener)
            dialog.setCancelable(true)

            showDialog(activity, dialog)

        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    /**
     * Notification-settings prompt, cancelable, with "" as its content. The fourth text becomes
     * the negative label, and only the negative button acts: it opens the notification settings
     * through AppLogic.
     */
    fun showActionConfirmDialog(activity: FragmentActivity){
        showNormalConfirmDialogWithSecondaryText(activity,
                true,
                "",
                activity.getString(2131888068),
                activity.getString(2131892324),
                activity.getString(2131888066),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {

                    override fun onNegativeClick() {
                        AppLogic.getInstance().openNotificationSettings(null, activity);
                    }

                    override fun onPositiveClick() {}

                    override fun onSingleClick() {}
                })
    }

    /**
     * One-button notice with a title from string resources. The callbacks do nothing, gravity is
     * set to 0, and listener runs on dismiss only when a fragment came back.
     */
    fun showSimpleConfirmDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener?){
        val dialogFragment: NormalConfirmDialogFragment? = showNormalConfirmDialogWithListener(
                activity,
                false,
                null,
                activity.getString(2131888019),
                activity.getString(2131891064),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {}

                    override fun onSingleClick() {}

                    override fun onNegativeClick() {}
                })
        if (dialogFragment != null) {
            dialogFragment.setGravity2(0)
            dialogFragment.setOnDismissListener(listener)
        }
    }

    /**
     * One-button notice with gravity 0 and text size 14. listener runs when it is dismissed, and
     * never when nothing was shown.
     */
    fun showDefaultConfirmDialog(activity: FragmentActivity, listener: DialogInterface.OnDismissListener?){
        val dialogFragment: NormalConfirmDialogFragment? = showNormalConfirmDialogWithListener(
                activity,
                false,
                null,
                activity.getString(2131888150),
                activity.getString(2131891064),
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {}

                    override fun onSingleClick() {}

                    override fun onNegativeClick() {}
                })
        if (dialogFragment != null) {
            dialogFragment.setGravity2(0)
            dialogFragment.setTextSize(14F);
            dialogFragment.setOnDismissListener(listener)
        }
    }

    /**
     * Report dialog whose items travel through ReportDialogArgs. A failure is only printed with
     * printStackTrace, without LogDog, and gives null.
     */
    fun showReportDialog(activity: FragmentActivity, reportItems: List<ReportItem>, pageName: String?, eventListener: ReportDialogFragment.OnReportDialogEventListener?, dismissListener: DialogInterface.OnDismissListener?): ReportDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }

            val dialog = ReportDialogFragment()

            val args = ReportDialogArgs(reportItems)
            dialog.setArguments(args.toBundle())
            dialog.setOnReportDialogEventListener(eventListener)
            dialog.setOnDismissListener(dismissListener)
            dialog.setPage(pageName)
            showDialog(activity, dialog)

            return dialog
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Motions list in fragment's child manager under the default tag. A null fragment or dead
     * activity returns null, and a RuntimeException also goes to Crashlytics.
     */
    fun showVLiverMotionsListDialog(fragment: Fragment?): VLiverMotionsListDialogFragment? {
        try {
            if (fragment == null || !ActivityExt.isActivityAlive(fragment.activity)) return null

            var dialogFragment = VLiverMotionsListDialogFragment.newInstance()

            showInChildFragment(fragment, dialogFragment)

            return dialogFragment

        } catch (exp: RuntimeException) {
            Logs.logToCrashlytics(6, VLiverMotionsListDialogFragment::class.java.simpleName, "failure to launch VLiverMotionsListingDialogFragment !!!" + exp.toString())
            LogDog.instance.logThrowable(exp)
        }
        return null
    }

    /** The virtual-streamer introduction opened at its setting page. */
    fun showVLiverSettingDialog(activity: FragmentActivity?): VLiverIntroductionBottomSheetDialogFragment? =
        showVLiverIntroductionDialog(activity, TutorialEntryType.SETTINGINFO)

    /**
     * Virtual-streamer introduction sheet at entryType. A null entryType throws at !!, and the
     * method returns null.
     */
    fun showVLiverIntroductionDialog(activity: FragmentActivity?, entryType: TutorialEntryType?): VLiverIntroductionBottomSheetDialogFragment? {
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            var dialogFragment = VLiverIntroductionBottomSheetDialogFragment.newInstance(entryType!!)

            showDialog(activity, dialogFragment)


            return dialogFragment

        } catch (exp: RuntimeException) {
            LogDog.instance.logThrowable(exp)
        }
        return null
    }

    /**
     * Revenue dialog. balance and point go into the arguments as "BUNDLE_MONEY" and
     * "BUNDLE_POINT"; type and listener go through setters.
     */
    fun showRevenueDialog(activity: FragmentActivity?, cancelable: Boolean, balance: Int,
                          point: Int, type: RevenueDialogFragment.TYPE?,
                          listener: RevenueDialogFragment.ActionListener?): RevenueDialogFragment? {

        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = RevenueDialogFragment()
            dialog.setCancelable(cancelable)
            dialog.setListener(listener)
            dialog.setType(type)
            val arguments = Bundle()
            arguments.putInt("BUNDLE_MONEY", balance)
            arguments.putInt("BUNDLE_POINT", point)
            dialog.arguments = arguments

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Voice message gift dialog. The fullscreen flag and stream id are stored as
     * "BUNDLE_IS_FULLSCREEN" and "LIVE_STREAM_ID", and the listener goes through a setter.
     */
    fun showVoiceMessageGiftDialog(activity: FragmentActivity?, isFullscreen: Boolean, cancelable: Boolean,
                                   liveStreamId: Int, listener: VoiceMessageGiftDialogFragment.VoiceMessageGiftListener?):
            VoiceMessageGiftDialogFragment? {
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = VoiceMessageGiftDialogFragment()
            dialog.isCancelable = cancelable
            dialog.setListener(listener)
            val arguments = Bundle()
            arguments.putBoolean("BUNDLE_IS_FULLSCREEN", isFullscreen)
            arguments.putInt("LIVE_STREAM_ID", liveStreamId)
            dialog.arguments = arguments

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Bonus box coming dialog in parentFragment's child manager. The activity is only used for the
     * alive check, and the model is required.
     */
    fun showBonusBoxComingDialog(activity: FragmentActivity?, parentFragment: Fragment, redEnvelopeInfoModel: RedEnvelopeInfoModel?): BonusBoxComingDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxComingDialogFragment.newInstance(redEnvelopeInfoModel!!)

                showInChildFragment(parentFragment, dialog)

                return dialog
            }
        } catch (exception: java.lang.Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Bonus box failure dialog in parentFragment's child manager. Both models are required: a null
     * one throws and gives null.
     */
    fun showBonusBoxReceiveFailDialog(activity: FragmentActivity?, parentFragment: Fragment,
                                      redEnvelopeInfoModel: RedEnvelopeInfoModel?,
                                      redEnvelopeResultModel: RedEnvelopeResultModel?): BonusBoxReceiveFailDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = BonusBoxReceiveFailDialogFragment.newInstance(redEnvelopeInfoModel!!, redEnvelopeResultModel!!)

                showInChildFragment(parentFragment, dialog)

                return dialog
            }
        } catch (exception: java.lang.Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Gift event dialog built by its constructor. liveId, eventId and pageName are required, and
     * listener is optional.
     */
    fun showGiftEventDialog(activity: FragmentActivity?, cancelable: Boolean, liveId: String?, eventId: String?,
                            pageName: String?, listener: GiftEventFragment.OnListener?): GiftEventFragment? {
        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = GiftEventFragment(liveId!!, eventId!!, pageName!!, listener)
            dialog.isCancelable = cancelable

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Revenue log description. Cancelability comes from the caller, and there are no arguments.
     */
    fun showRevenueLogDescDialog(activity: FragmentActivity?, cancelable: Boolean): RevenueLogDescFragment? {

        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialog = RevenueLogDescFragment()
            dialog.setCancelable(cancelable)

            showDialog(activity, dialog)

            return dialog
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Viewer form of the profile. It fixes type "view_type_viewer", an empty title, plain text,
     * bottom actions on and no group-call member, and passes content on as the page name.
     */
    fun showViewerProfileDialog(activity: FragmentActivity?, ownerUserModel: ArmyInfoModel?, liveModel: LiveModel?,
                                cancelable: Boolean, clearStack: Boolean, viewType: String?,
                                paramType: ProfileContract.ParamType?, `object`: Any?, liveIdString: String?,
                                content: String?, listener: ProfileContract.UserProfileDialogListener?,
                                hideSendGiftTab: Boolean, isGroupCallMode: Boolean): UserProfileDialogFragment? {
        return showUserProfileDialogFull(activity, "view_type_viewer", "", ownerUserModel, liveModel,
                cancelable, clearStack, viewType, paramType, `object`, liveIdString, false, content, true, null,
                listener, hideSendGiftTab, isGroupCallMode)
    }

    /**
     * Profile for any view type with group-call member info. It uses plain text and bottom
     * actions, and the page name is left empty.
     */
    fun showUserProfileDialog(activity: FragmentActivity?, @ProfileContract.ViewType type: String?, title: String?,
                              ownerUserModel: ArmyInfoModel?, liveModel: LiveModel?,
                              cancelable: Boolean, clearStack: Boolean, viewType: String?,
                              paramType: ProfileContract.ParamType?, `object`: Any?, liveIdString: String?,
                              memberInfo: GroupCallInfo?, listener: ProfileContract.UserProfileDialogListener?,
                              hideSendGiftTab: Boolean, isGroupCallMode: Boolean): UserProfileDialogFragment? {
        return showUserProfileDialogFull(activity, type, title, ownerUserModel, liveModel, cancelable, clearStack,
                viewType, paramType, `object`, liveIdString, false, "", true, memberInfo, listener,
                hideSendGiftTab, isGroupCallMode)
    }

    /**
     * Builds the profile dialog, binds the user in the way paramType names, then sets display
     * options and the listener before adding it under the default tag.
     */
    fun showUserProfileDialogFull(activity: FragmentActivity?, @ProfileContract.ViewType type: String?, title: String?,
                                  ownerUserModel: ArmyInfoModel?, liveModel: LiveModel?,
                                  cancelable: Boolean, clearStack: Boolean,
                                  viewType: String?,
                                  paramType: ProfileContract.ParamType?, `object`: Any?, liveIdString: String?, showAsHtml: Boolean,
                                  content: String?, showBottomActions: Boolean, memberInfo: GroupCallInfo?,
                                  listener: ProfileContract.UserProfileDialogListener?,
                                  hideSendGiftTab: Boolean, isGroupCallMode: Boolean): UserProfileDialogFragment? {

        try {
            if (activity == null || !ActivityExt.isActivityAlive(activity)) return null

            val dialogFragment = UserProfileDialogFragment.newInstance(type, title,
                ownerUserModel, liveModel, clearStack, showBottomActions, memberInfo)
            dialogFragment.isCancelable = cancelable
            // clearStack is used twice: once as a newInstance argument and once as the live flag.
            dialogFragment.setIsLive(clearStack)
            dialogFragment.setCloseButtonName("button_close")

            // MODEL casts object to UserModel, while USER_ID and OPENID cast it to String. Any
            // other or null paramType binds nothing. An object of the wrong type throws
            // ClassCastException, which the catch turns into null.
            if (paramType == ProfileContract.ParamType.MODEL) {
                dialogFragment.bindUser(`object` as UserModel?, viewType, liveIdString)
            } else if (paramType == ProfileContract.ParamType.USER_ID) {
                dialogFragment.bindUserById(`object` as String?, viewType, liveIdString)
            } else if (paramType == ProfileContract.ParamType.OPENID) {
                dialogFragment.bindSource(`object` as String?, viewType, liveIdString)
            }

            dialogFragment.setShowAsHtml(showAsHtml)
            dialogFragment.setActionsHidden(hideSendGiftTab)
            dialogFragment.setGroupCallMode(isGroupCallMode)
            dialogFragment.setDialogListener(listener)
            dialogFragment.setPageName(content)

            showDialog(activity, dialogFragment)

            return dialogFragment
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * New-user gift dialog, cancelable, with no arguments.
     */
    fun showNewUserGiftDialog(activity: FragmentActivity?): NewUserGiftDialogFragment? {
        try {

            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = NewUserGiftDialogFragment()
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Cancelable error dialog. message and needFinishActivity go to newInstance together with the
     * activity.
     */
    fun showResponseErrMsgDialog(activity: FragmentActivity?, message: String?, needFinishActivity: Boolean): ResponseErrMsgDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = ResponseErrMsgDialogFragment.newInstance(activity, message, needFinishActivity)
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (exception: RuntimeException) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /** Tells the user that in-app purchases are blocked for the account. */
    fun showIapBlockedDialog(activity: FragmentActivity?): ResponseErrMsgDialogFragment? =
        showResponseErrMsgDialog(activity, activity?.getString(R.string.dialog_iap_error_message), false)

    /** The loyalty point FAQ (the about sheet); isSubPage: a store page is on the back stack. */
    fun showLoyaltyPointFaqDialog(activity: FragmentActivity?, isSubPage: Boolean): AboutLoyaltyPointDialogFragment? =
        showAboutLoyaltyPointDialog(activity, isSubPage)

    /** The army instruction sheet opened at the page of the promoted rank. */
    fun showArmyPromotionDialog(fragmentManager: FragmentManager?, @Army.ArmyRank rank: Int): ArmyInstructionDialogFragment =
        createArmyInstructionDialog(fragmentManager, rank)

    /** A two-button confirm dialog (positive, negative); the fragment is returned even when the activity is gone. */
    fun showConfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalConfirmDialogFragment =
        showNormalConfirmDialogFull(activity, isCancelable, message, title, positiveText, negativeText, listener, true, "")
            ?: NormalConfirmDialogFragment()

    /** The two-button form of showNormalConfirmDialog the Java callers use: as showConfirmDialog. */
    fun showNormalConfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalConfirmDialogFragment = showConfirmDialog(activity, isCancelable, title, message, positiveText, negativeText, listener)

    /** The concert is not live: its message, finishing the activity on close when asked. */
    fun showConcertNotLiveDialog(activity: FragmentActivity?, message: String?, needFinishActivity: Boolean): ResponseErrMsgDialogFragment? =
        showResponseErrMsgDialog(activity, message, needFinishActivity)

    /**
     * The main screen's one-time setting dialog. Nothing in the tree says which dialog it is, so it
     * shows nothing and returns null (the caller ignores the result).
     */
    @Suppress("UNUSED_PARAMETER")
    fun showSettingDialog(activity: FragmentActivity?, isCancelable: Boolean): DialogFragment? = null

    /** The help (E7 / bulletin board) dialog for the queued system message. */
    fun showHelpDialog(activity: FragmentActivity?, target: Any?, clickListener: NewE7HelpDialogFragment.MoreButtonClickListener?) =
        showNewE7HelpDialog(activity, target, clickListener)

    /** A group-call invitation that could not be accepted: the acceptance status dialog for its code. */
    fun showGroupCallErrorDialog(activity: FragmentActivity, errorCode: Int): GroupCallAcceptanceStatusDialogFragment? =
        showGroupCallAcceptanceStatusDialog(activity, errorCode)

    /** The notice that a restricted viewer can't open this collection item (the error-message dialog, like AppLogic.showIpRestrictedDialog). */
    fun showRestrictedDialog(activity: FragmentActivity?): ResponseErrMsgDialogFragment? =
        showResponseErrMsgDialog(activity, activity?.getString(R.string.collection_restricted), false)

    /**
     * Same as showResponseErrMsgDialog, but the dialog also gets a title through
     * newInstanceWithMessage.
     */
    fun showResponseErrMsgDialogWithTitle(activity: FragmentActivity?, eventTitle: String?, message: String?, needFinishActivity: Boolean): ResponseErrMsgDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = ResponseErrMsgDialogFragment.newInstanceWithMessage(activity, eventTitle, message, needFinishActivity)
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (exception: RuntimeException) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    //videoChat
    fun showVideoChatConfigDialog(activity: FragmentActivity?, presenter: VideoChatContract.VideoChatPresenter?): VideoChatConfigDialog? {
        // Cancelable video chat settings. presenter is required: a null one throws and gives null.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = VideoChatConfigDialog.newInstance(presenter!!)
                dialog.setCancelable(true)
                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Viewer video chat list for streamId, cancelable. presenter may be null and is passed on.
     */
    fun showViewerVideoChatListDialog(activity: FragmentActivity?, streamId: Int, presenter: VideoChatContract.VideoChatPresenter?): ViewerVideoChatListDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = ViewerVideoChatListDialog.newInstance(presenter, streamId)
                dialog.setCancelable(true)
                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Streamer video chat list for streamId, cancelable. presenter may be null.
     */
    fun showStreamerVideoChatListDialog(activity: FragmentActivity?, streamId: Int, presenter: VideoChatContract.VideoChatPresenter?): StreamerVideoChatListDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = StreamerVideoChatListDialog.newInstance(presenter, streamId)
                dialog.setCancelable(true)
                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Virtual stream regulation dialog. It inflates the notice layout, wires its image to
     * singleBlockListener, and shows it as a custom-content dialog. No try/catch: inflation or
     * show failures reach the caller.
     */
    fun showVirtualStreamRegulationDialog(fragment: Fragment?, listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?,
                                    singleBlockListener: View.OnClickListener?): CustomContentDialogFragment?{
        if (fragment == null || !ActivityExt.isActivityAlive(fragment.activity)) return null

        // The layout is inflated with the fragment's inflater and no parent, and the image's click
        // is set before the view is handed to the dialog.
        val customView = fragment.layoutInflater.inflate(2131493394, null).apply {
            this.findViewById<ImageView>(2131297088).setOnClickListener(singleBlockListener)
        }

        // The one string resource is the single button text, so the dialog has one button, or none
        // if that text were empty. It is not cancelable, and the page name is set only on a
        // non-null result.
        return getInstance().showCustomContentDialog(fragment.activity, false, null,
                fragment.getString(2131893856), customView, listener)
                ?.apply {
            setPage("Dialogue_VirtualStreamRegulation")
            forceRefreshPageInfo()
        }
    }

    /**
     * Gift tab in fragment's child manager. The size is set only when both width and height are
     * positive, so (0, 400) keeps the fragment's default. dimBackgroundEnable sets cancelability,
     * and concert mode goes into the arguments.
     */
    fun showGiftTabDialog(fragment: Fragment?, tabModel: LiveGiftModelsTab?, dimBackgroundEnable: Boolean,
                          showLayoutOverlay: Boolean, viewWidth: Int, viewHeight: Int, viewGravity: Int,
                          listener: GiftTabFragment.GiftTabFragmentClickListener?,
                          showGiftMap: Boolean, gameGiftType: Int, giftMap: HashMap<String, GiftModel>?,
                          eventId: String?, viewerInfo: PrivateMessageViewerInfoModel?,
                          baggageModels: BaggageModels?, sourceKey: String?,
                          goodsModelImpl: LimitedGoodsGiftTabImpl?,
                          tabData: GiftTabFragmentData?,
                          concertMode: Boolean): GiftTabFragment? {

        try {
            if (fragment != null && fragment.isAdded && ActivityExt.isActivityAlive(fragment.activity)) {
                val giftTabFragment = GiftTabFragment()
                if (viewWidth > 0 && viewHeight > 0) {
                    giftTabFragment.setViewSize(viewWidth, viewHeight, viewGravity)
                }
                giftTabFragment.setCancelable(dimBackgroundEnable)
                giftTabFragment.setLeaderboard(showGiftMap, gameGiftType)
                giftTabFragment.setShowOverlay(showLayoutOverlay)
                giftTabFragment.setClickListener(listener)
                // tabModel is required; a null one throws here and the method returns null.
                giftTabFragment.setTabModel(tabModel!!)
                giftTabFragment.setGiftMap(giftMap)
                giftTabFragment.setEventId(eventId)
                giftTabFragment.setViewerInfo(viewerInfo)
                giftTabFragment.setBaggageModels(baggageModels)
                giftTabFragment.setSourceKey(sourceKey)
                giftTabFragment.setGoodsPresenter(goodsModelImpl)
                giftTabFragment.setTabData(tabData)
                val giftTabArguments = Bundle()
                giftTabArguments.putBoolean("arg_concert_mode", concertMode)
                giftTabFragment.arguments = giftTabArguments

                showInChildFragment(fragment, giftTabFragment)

                return giftTabFragment
            }
        }
        catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Genre filter settings with no arguments.
     */
    fun showGenreLiveFilterSettingDialog(activity: FragmentActivity?): GenreLiveFilterSettingDialogFragment? {
        try {

            if (activity != null && ActivityExt.isActivityAlive(activity)) {

                val dialog = GenreLiveFilterSettingDialogFragment.newInstance()

                showDialog(activity, dialog)

                return dialog
            }

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }

        return null
    }

    /**
     * Bonus box open dialog in parentFragment's child manager. presenter and parentFragment are
     * required, while bonusBoxId may be null.
     */
    fun showBonusBoxReceiveOpenDialog(activity: FragmentActivity?, parentFragment: Fragment?, presenter: RedEnvelopeContract.RedEnvelopePresenter?, bonusBoxId: String?): BonusBoxReceiveOpenDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveOpenDialogFragment.create(presenter!!, bonusBoxId)

                showInChildFragment(parentFragment!!, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Second gift-tab form. The size is set only when cardSize and cardMargin are both positive,
     * with boundarySize passed as the third value: (300, 8, 2) sets it, while (300, 0, 2) does
     * not. It also sets horizontal layout and a dismiss listener.
     */
    fun showGiftTabDialog(
        parentFragment: Fragment?,
        giftTabModel: LiveGiftModelsTab?,
        isCancelable: Boolean,
        isShowOverlay: Boolean,
        cardSize: Int,
        cardMargin: Int,
        boundarySize: Int,
        isHorizontalLayoutEnabled: Boolean,
        giftStore: HashMap<String, GiftModel>?,
        targetId: String?,
        actionListener: GiftTabFragment.GiftTabFragmentClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
        viewerInfo: PrivateMessageViewerInfoModel?,
        baggageInfo: BaggageModels?,
        sourceTag: String?,
        legacyLimitedGoodsImpl: LimitedGoodsGiftTabImpl?,
        tabDescriptor: GiftTabFragmentData?,
        isConcertModeEnabled: Boolean
    ): GiftTabFragment? {
        try {
            // The parent fragment must be added and its activity alive; otherwise null is returned
            // without building anything.
            if (parentFragment == null || !parentFragment.isAdded() || !ActivityExt.isActivityAlive(parentFragment.getActivity())) {
                return null
            }

            val dialog = GiftTabFragment()
            if (cardSize > 0 && cardMargin > 0) {
                dialog.setViewSize(cardSize, cardMargin, boundarySize)
            }
            dialog.setCancelable(isCancelable)
            dialog.setShowOverlay(isShowOverlay)
            dialog.setUseHorizontalLayout(isHorizontalLayoutEnabled)
            dialog.setClickListener(actionListener)
            dialog.setTabModel(giftTabModel!!)
            dialog.setOnDismissListener(dismissListener)
            dialog.setGiftMap(giftStore)
            dialog.setEventId(targetId)
            dialog.setViewerInfo(viewerInfo)
            dialog.setBaggageModels(baggageInfo)
            dialog.setSourceKey(sourceTag)
            dialog.setGoodsPresenter(legacyLimitedGoodsImpl)

            dialog.setTabData(tabDescriptor)
            val bundle = Bundle()
            bundle.putBoolean("arg_concert_mode", isConcertModeEnabled)
            dialog.setArguments(bundle)

            showInChildFragment(parentFragment, dialog)

            return dialog
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Checkbox dialog without neutral text, icon (resource 0) or fixed height; otherwise the same
     * as showNormalCheckboxDialogDetailed.
     */
    fun showNormalCheckboxDialog(
        activity: FragmentActivity?,
        showConfirmProgress: Boolean,
        title: String?,
        body: String?,
        negativeLabel: String?,
        positiveLabel: String?,
        callback: NormalCheckboxDialogFragment.NormalCheckboxListener?
    ): NormalCheckboxDialogFragment? {
        return showNormalCheckboxDialogDetailed(
            activity,
            showConfirmProgress,
            title,
            body,
            negativeLabel,
            positiveLabel,
            null,
            0,
            false,
            callback
        )
    }

    /**
     * Rock area filter in fragment's child manager under RockAreaFilterDialogFragment.TAG, which
     * dismissIncentiveDialogs looks for. The listener is required.
     */
    @Nullable
    fun showRockAreaFilterDialog(fragment: Fragment?, listener: RockAreaFilterDialogFragment.ConfirmListener?): RockAreaFilterDialogFragment? {
        try {
            if (fragment != null && ActivityExt.isActivityAlive(fragment.getActivity())) {
                val dialog: RockAreaFilterDialogFragment = RockAreaFilterDialogFragment.Companion.newInstance(listener!!)
                dialog.setCancelable(true)

                showInChildFragmentWithTag(fragment, dialog, RockAreaFilterDialogFragment.TAG)


                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Vote hint with the vote count. There is no try/catch, so a null listener's
     * NullPointerException or a failing show reaches the caller.
     */
    fun showVoteHintDialog(
        activity: FragmentActivity?,
        count: Int,
        listener: VoteHintDialogFragment.VoteHintDialogListener?
    ): VoteHintDialogFragment? {
        if (activity != null && ActivityExt.isActivityAlive(activity)) {
            val dialog = VoteHintDialogFragment()
            dialog.setVoteCount(count)
            dialog.setListener(listener!!)


            showDialog(activity, dialog)

            return dialog
        }

        return null
    }

    /**
     * Repeat-receive bonus box dialog in fragment's child manager. Both models and the fragment
     * are required.
     */
    fun showBonusBoxReceiveRepeatDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        packetInfo: RedEnvelopeInfoModel?,
        responseResult: RedEnvelopeResultModel?
    ): BonusBoxReceiveRepeatDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveRepeatDialogFragment.newInstance(
                    packetInfo!!,
                    responseResult!!
                )

                showInChildFragment(fragment!!, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Glory road mode picker with the current mode preselected. listener is required. Returns Unit
     * and swallows failures.
     */
    fun showGloryRoadModeDialog(
        activity: FragmentActivity?,
        currentMode: Int,
        listener: GloryRoadModeDialogFragment.onModeSelectedListener?
    ) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = GloryRoadModeDialogFragment()
                dialog.setSelectedMode(currentMode)
                dialog.setOnModeSelectedListener(listener!!)


                showDialog(activity, dialog)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Checkbox dialog, never cancelable. negativeLabel becomes the checkbox text, positiveLabel
     * the confirm text and neutralLabel the cancel text. showConfirmProgress sets the confirm
     * tint, isLongFormDisplay the fixed height and glyphRes the icon.
     */
    fun showNormalCheckboxDialogDetailed(
        activity: FragmentActivity?,
        showConfirmProgress: Boolean,
        title: String?,
        body: String?,
        negativeLabel: String?,
        positiveLabel: String?,
        neutralLabel: String?,
        glyphRes: Int,
        isLongFormDisplay: Boolean,
        callback: NormalCheckboxDialogFragment.NormalCheckboxListener?
    ): NormalCheckboxDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = NormalCheckboxDialogFragment()

                dialog.setCancelable(false)
                dialog.setTitleText(title)
                dialog.setMessageText(body)
                dialog.setCheckboxText(negativeLabel)
                dialog.setConfirmText(positiveLabel)
                dialog.setIconResId(glyphRes)
                dialog.setCancelText(neutralLabel)
                dialog.setConfirmTintEnabled(showConfirmProgress)
                dialog.setFixedHeight(isLongFormDisplay)
                dialog.setListener(callback)


                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Rock area list with press 1, not open and an empty title, shown through
     * showRockAreaListDialogFull.
     */
    @Nullable
    fun showRockAreaListDialog(
        activity: FragmentActivity?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean,
        rockAreaPresenter: RockAreaContract.RockAreaPresenter?
    ): RockAreaListDialogFragment? {
        return showRockAreaListDialogFull(
            activity,
            rockAreaType,
            groupCallId,
            isAnchor,
            rockAreaPresenter,
            1,
            false,
            ""
        )
    }

    /**
     * Vote stop hint, not cancelable. There is no try/catch, so a null listener or a failing show
     * throws to the caller.
     */
    fun showVoteStopHintDialog(
        activity: FragmentActivity?,
        listener: VoteStopHintDialogFragment.VoteStopListener?
    ): VoteStopHintDialogFragment? {
        if (activity != null && ActivityExt.isActivityAlive(activity)) {
            val dialog = VoteStopHintDialogFragment()
            dialog.setCancelable(false)
            dialog.setListener(listener!!)


            showDialog(activity, dialog)

            return dialog
        }

        return null
    }

    /**
     * Streamer bonus box success in fragment's child manager. packetInfo, responseResult and
     * fragment are required, while giftModel may be null.
     */
    fun showBonusBoxReceiveSuccessStreamerDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        packetInfo: RedEnvelopeInfoModel?,
        responseResult: RedEnvelopeResultModel?,
        giftModel: GiftModel?
    ): BonusBoxReceiveSuccessStreamerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveSuccessStreamerDialogFragment.newInstance(
                    packetInfo!!, responseResult!!, giftModel
                )

                showInChildFragment(fragment!!, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable go-kart FAQ. A RuntimeException is reported to Crashlytics and LogDog.
     */
    fun showGoKartFaqDialog(activity: FragmentActivity?): GoKartFaqDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = GoKartFaqDialogFragment.newInstance()
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "GoKartFaqDialogFragment",
                "DialogException) " + e.toString()
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * One-button confirm. cancelRes null forces ONE_BUTTON labelled confirmRes under the default
     * tag, with isCancelListenerInDismiss true.
     */
    @Deprecated("")
    fun showNormalConfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?
    ): NormalConfirmDialogFragment? {
        return showNormalConfirmDialogFull(
            activity,
            isCancelable,
            contentRes,
            titleRes,
            confirmRes,
            null,
            null,
            true,
            ""
        )
    }

    /**
     * Full rock area list, added to the activity under RockAreaListDialogFragment.tag so that
     * dismissLiveBroadcastDialogs can find it. titleRes must not be null.
     */
    @Nullable
    fun showRockAreaListDialogFull(
        activity: FragmentActivity?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean,
        rockAreaPresenter: RockAreaContract.RockAreaPresenter?,
        press: Int,
        isOpen: Boolean,
        titleRes: String?
    ): RockAreaListDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = RockAreaListDialogFragment.newInstance(
                    rockAreaType, groupCallId, isAnchor, rockAreaPresenter,
                    press, isOpen, titleRes!!
                )
                dialog.setCancelable(true)

                showDialogWithTag(
                    activity,
                    dialog,
                    RockAreaListDialogFragment.tag
                )

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                RockAreaListDialogFragment::class.java.getSimpleName(),
                "failure to launch RockAreaListDialogFragment !!!$e"
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Streamer vote result, cancelable. info may be null, and listener is required.
     */
    fun showVoteStreamerResultDialog(
        activity: FragmentActivity?,
        info: PollInfoModel?,
        listener: VoteStreamerResultDialog.VoteStreamerResultListener?
    ): VoteStreamerResultDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = VoteStreamerResultDialog()
                dialog.setPollInfo(info)
                dialog.setResultListener(listener!!)
                dialog.setCancelable(true)


                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Viewer bonus box success in fragment's child manager. packetInfo, responseResult, the click
     * handler and fragment are required, while giftModel may be null.
     */
    fun showBonusBoxReceiveSuccessViewerDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        packetInfo: RedEnvelopeInfoModel?,
        responseResult: RedEnvelopeResultModel?,
        viewerReceiveOnClick: BonusBoxViewerReceiveOnClick?,
        giftModel: GiftModel?
    ): BonusBoxReceiveSuccessViewerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxReceiveSuccessViewerDialogFragment.newInstance(
                    packetInfo!!, responseResult!!, viewerReceiveOnClick!!, giftModel
                )

                showInChildFragment(fragment!!, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * One-button confirm with a listener. The extra text is null, so the chain ends in
     * showNormalConfirmDialogFull with ONE_BUTTON, isCancelListenerInDismiss false and the default
     * tag.
     */
    @Deprecated("")
    fun showNormalConfirmDialogWithListener(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalConfirmDialogFragment? {
        return showNormalConfirmDialogWithSecondaryText(
            activity,
            isCancelable,
            contentRes,
            titleRes,
            confirmRes,
            null,
            listener
        )
    }

    /**
     * V2 rock area list with press 1, not open and an empty title.
     */
    @Nullable
    fun showRockAreaListDialogV2(
        fragment: Fragment?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean
    ): RockAreaListDialogFragmentV2? {
        return showRockAreaListDialogV2Full(fragment, rockAreaType, groupCallId, isAnchor, 1, false, "")
    }

    /**
     * Viewer vote result, cancelable. info may be null, and listener is required.
     */
    fun showVoteViewerResultDialog(
        activity: FragmentActivity?,
        info: PollInfoModel?,
        listener: VoteViewerResultDialog.VoteViewerResultListener?
    ): VoteViewerResultDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = VoteViewerResultDialog()
                dialog.setPollInfo(info)
                dialog.setResultListener(listener!!)
                dialog.setCancelable(true)


                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Bonus box send success in fragment's child manager. Both models may be null, but fragment is
     * required.
     */
    fun showBonusBoxSendSuccessDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        redEnvelopeInfo: RedEnvelopeInfoModel?,
        result: RedEnvelopeResultModel?
    ): BonusBoxSendSuccessDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = BonusBoxSendSuccessDialogFragment.newInstance(redEnvelopeInfo, result)

                showInChildFragment(fragment!!, dialog)

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Go-kart gift box in parent's child manager under the default tag, cancelable.
     */
    fun showGoKartGiftBoxDialog(parent: Fragment?): GoKartGiftBoxDialogFragment? {
        try {
            if (parent != null && ActivityExt.isActivityAlive(parent.getActivity())) {
                val dialog = GoKartGiftBoxDialogFragment.newInstance()
                dialog.setCancelable(true)

                showInChildFragment(parent, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                GoKartGiftBoxDialogFragment::class.java.getSimpleName(),
                "failure to launch GoKartGiftBoxDialogFragment !!!$e"
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Confirm with an optional second button. A non-empty extraLabelRes becomes the cancel label
     * and gives TWO_BUTTON; otherwise ONE_BUTTON. isCancelListenerInDismiss is false, and the
     * default tag is used.
     */
    @Deprecated("")
    fun showNormalConfirmDialogWithSecondaryText(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?,
        extraLabelRes: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalConfirmDialogFragment? {
        return showNormalConfirmDialogFull(
            activity,
            isCancelable,
            contentRes,
            titleRes,
            confirmRes,
            extraLabelRes,
            listener,
            false,
            ""
        )
    }

    /**
     * V2 rock area list in fragment's child manager under the default tag, so unlike the full list
     * it is not found by dismissLiveBroadcastDialogs. A null title becomes "".
     */
    @Nullable
    fun showRockAreaListDialogV2Full(
        fragment: Fragment?,
        rockAreaType: Int,
        groupCallId: String?,
        isAnchor: Boolean,
        press: Int,
        isOpen: Boolean,
        titleRes: String?
    ): RockAreaListDialogFragmentV2? {
        try {
            if (fragment != null && ActivityExt.isActivityAlive(fragment.getActivity())) {
                val dialog = RockAreaListDialogFragmentV2.create(
                    rockAreaType, groupCallId, isAnchor,
                    press, isOpen, titleRes ?: ""
                )
                dialog.setCancelable(true)

                showInChildFragment(fragment, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                RockAreaListDialogFragment::class.java.getSimpleName(),
                "failure to launch RockAreaListDialogFragment !!!$e"
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Red envelope rank. It is shown only when the model and its creator info are both present;
     * otherwise null.
     */
    fun showRedEnvelopeRankDialog(
        activity: FragmentActivity?,
        model: RedEnvelopeEndModel?
    ): RedEnvelopeRankDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity) && (model != null) && (model.getCreatorInfo() != null)) {
                val dialog = RedEnvelopeRankDialogFragment.newInstance(model)
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Bonus box send dialog, shown only for a non-empty gift list. info, listener and fragment are
     * required.
     */
    fun showBonusBoxSendDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        info: RedEnvelopeModel?,
        gifts: List<GiftModel>?,
        listener: BonusBoxSendDialogOnClick?
    ): BonusBoxSendDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                if (gifts != null && !gifts.isEmpty()) {
                    val dialog = BonusBoxSendDialogFragment.newInstance(info!!, gifts, listener!!)

                    showInChildFragment(fragment!!, dialog)

                    return dialog
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable go-kart tutorial. A RuntimeException goes to Crashlytics and LogDog.
     */
    fun showGoKartTutorialDialog(activity: FragmentActivity?): GoKartTutorialFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = GoKartTutorialFragment.newInstance()
                dialog.setCancelable(true)

                showDialog(activity, dialog)

                return dialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "GoKartTutorialFragment",
                "DialogException) " + e.toString()
            )
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * End of the confirm-dialog chain that showNormalConfirmDialog,
     * showNormalConfirmDialogWithListener, showNormalConfirmDialogWithSecondaryText and
     * showConfirmDialog all reach.
     */
    @Deprecated("")
    @Nullable
    fun showNormalConfirmDialogFull(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentRes: String?,
        titleRes: String?,
        confirmRes: String?,
        cancelRes: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?,
        isCancelListenerInDismiss: Boolean,
        tag: String?
    ): NormalConfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = NormalConfirmDialogFragment()
                // A non-empty cancelRes gives TWO_BUTTON with confirmRes positive and cancelRes
                // negative, for example ("OK", "Cancel"). A null or "" cancelRes gives ONE_BUTTON
                // labelled confirmRes.
                if ((cancelRes != null) && !cancelRes
                        .isEmpty()
                ) {
                    dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    dialog.setPositiveText(confirmRes)
                    dialog.setNegativeText(cancelRes)
                } else {
                    dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                    dialog.setSingleText(confirmRes)
                }

                // isCancelListenerInDismiss is handed to setDismissAlways. The Java-style wrappers
                // pass false, while the five-argument showNormalConfirmDialog and
                // showConfirmDialog pass true.
                dialog.setDismissAlways(isCancelListenerInDismiss)
                dialog.setCancelable(isCancelable)
                dialog.setContentText(contentRes)
                dialog.setTitleText(titleRes)
                dialog.setListener(listener)


                // A non-empty tag adds the dialog under that tag, for example
                // "BirthdayUpdatedDialog"; null or "" uses "UIDialogFragment".
                if ((tag != null) && !tag.equals("")) {
                    showDialogWithTag(activity, dialog, tag)
                } else {
                    showDialog(activity, dialog)
                }

                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /** A two-button confirm dialog whose body is the caller's view. */
    fun showCustomViewConfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        title: String?,
        negativeText: String?,
        positiveText: String?,
        customView: View,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): BaseNormalConfirmDialogFragment? {
        // Always TWO_BUTTON, whatever the labels, with the caller's view as the body.
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = CustomContentDialogFragment()
                dialog.setContentView(customView)
                dialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                dialog.setPositiveText(positiveText)
                dialog.setNegativeText(negativeText)
                dialog.isCancelable = isCancelable
                dialog.setTitleText(title)
                dialog.setListener(listener)
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
        return null
    }

    /**
     * Rule dialog without text colours.
     */
    @Nullable
    fun showRuleDialog(activity: FragmentActivity?, labelRes: String?, rulesList: List<String>?): BaseRuleDialogFragment? {
        return showRuleDialog(activity, labelRes, rulesList, null)
    }

    /**
     * Sets the gate read by the four show helpers and the group-call gift tabs. true stops new
     * dialogs being added until it is set back to false; dialogs already shown stay.
     */
    fun setStopAllDialogShowing(stopAllDialogShowing: Boolean) {
        isStopAllDialogShowing = stopAllDialogShowing
    }

    /**
     * Bottom bar more menu. presenter is required, and entry!!.label becomes the page, so a null
     * entry throws and gives null. Failures go to Crashlytics, recordException and LogDog.
     */
    fun showBottomBarMoreDialog(
        activity: FragmentActivity?,
        presenter: BottomBarContract.BottomBarPresenter?,
        entry: MoreEntry?
    ): BottomBarMoreDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity) && presenter != null) {
                val dialog = BottomBarMoreDialogFragment.newInstance(presenter)
                dialog.setPage(entry!!.label)
                dialog.setCancelable(true)
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "showBottomBarMoreDialogFragment",
                "DialogException) " + e.toString()
            )
            Logs.recordException(e)
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Group call acceptance status. acceptType travels through GroupCallAcceptanceStatusArgs. The
     * activity is non-null, so only the alive check applies.
     */
    fun showGroupCallAcceptanceStatusDialog(@NonNull activity: FragmentActivity, acceptType: Int): GroupCallAcceptanceStatusDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return null
            }

            val dialog = GroupCallAcceptanceStatusDialogFragment()
            dialog.setArguments(GroupCallAcceptanceStatusArgs(acceptType).toBundle())
            showDialog(activity, dialog)
            return dialog
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    //----------------------------------------------------------------------------------------------

    /**
     * [Deprecated]
     *
     * 顯示預設兩個button的通用dialog
     */
    @Deprecated("使用顯示預設兩個button的通用dialog")
    @Nullable
    fun showNormalConfirmWithDimDialog(activity: FragmentActivity?, cancelable: Boolean, title: String?,
                                       content: String?, positive_text: String?, negative_text: String?, gravity: Int,
                                       listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?): NormalConfirmWithDimDialogFragment? {
        // TextUtils.isEmpty treats null and "" alike, and either gives one button labelled
        // positive_text. gravity is passed to setGravity2.
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NormalConfirmWithDimDialogFragment()
                    if (TextUtils.isEmpty(negative_text)) {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                        dialogFragment.setSingleText(positive_text)
                    } else {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                        dialogFragment.setPositiveText(positive_text)
                        dialogFragment.setNegativeText(negative_text)
                    }
                    dialogFragment.isCancelable = cancelable
                    dialogFragment.setTitleText(title)
                    dialogFragment.setContentText(content)
                    dialogFragment.setListener(listener)
                    dialogFragment.setGravity2(gravity)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Rule dialog, shown only when ArrayUtils.isCollectionEmpty(ruleList) is false. colorList may
     * be null. Cancelable.
     */
    @Nullable
    fun showRuleDialog(activity: FragmentActivity?, title: String?,
        ruleList: List<String>?, colorList: List<Int>?): BaseRuleDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    if (!ArrayUtils.isCollectionEmpty(ruleList)) {
                        val dialogFragment = BaseRuleDialogFragment.newInstance(title, ruleList ?: emptyList(), colorList)
                        dialogFragment.isCancelable = true
                        showDialog(activity, dialogFragment)
                        return dialogFragment
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * More menu in fragment's child manager. buttonList is required, and moreEntry!!.label becomes
     * the page. Failures only go to Logs.recordException.
     */
    fun showBottomMenuMoreDialog(fragment: Fragment?, buttonList: List<BottomBarBtnViewModel>?,
                                 moreEntry: MoreEntry?): BottomMenuMoreDialogFragment? {
        try {
            if (fragment != null) {
                if (ActivityExt.isActivityAlive(fragment.activity)) {
                    if (buttonList != null) {
                        val dialogFragment = BottomMenuMoreDialogFragment.create(buttonList)
                        dialogFragment.setPage(moreEntry!!.label)
                        dialogFragment.isCancelable = true
                        showInChildFragment(fragment, dialogFragment)
                        return dialogFragment
                    }
                }
            }
        } catch (e: Exception) {
            Logs.recordException(e)
        }

        return null
    }

    /**
     * 禮物
     */
    fun showGroupCallGiftTab(fragment: Fragment?, tabModel: LiveGiftModelsTab?, isCancelable: Boolean,
                             showOverlay: Boolean, width: Int, heightPx: Int, gridColunNum: Int,
                             clickListener: GiftTabFragment.GiftTabFragmentClickListener?,
                             isNeedLeaderboard: Boolean, leaderboardIndex: Int,
                             giftMap: HashMap<String, GiftModel>?, sectionId: String?, baggageDb: BaggageModels?, pmSettingsSource: String?,
                             limitedGoodsGiftTabImpl: LimitedGoodsGiftTabImpl?,
                             tabData: GiftTabFragmentData? = null): GiftTabFragment? {
        // A null fragment throws at !! and the method returns null; a fragment without an activity
        // returns null through the elvis.
        try {
            val activity = fragment!!.activity ?: return null
            if (ActivityExt.isActivityAlive(activity)) {

                val giftTabBar = GroupCallGiftTabFragment()
                // The size is set only when width and heightPx are both positive, with
                // gridColunNum as the third value; (0, 400, 4) keeps the default size.
                if (width > 0 && heightPx > 0) {
                    giftTabBar.setViewSize(width, heightPx, gridColunNum)
                }
                giftTabBar.isCancelable = isCancelable
                giftTabBar.setLeaderboard(isNeedLeaderboard, leaderboardIndex)
                giftTabBar.setShowOverlay(showOverlay)
                giftTabBar.setClickListener(clickListener)
                giftTabBar.setTabModel(tabModel!!)
                giftTabBar.setGiftMap(giftMap)
                giftTabBar.setEventId(sectionId)
                giftTabBar.setBaggageModels(baggageDb)
                giftTabBar.setSourceKey(pmSettingsSource)
                giftTabBar.setGoodsPresenter(limitedGoodsGiftTabImpl)
                giftTabBar.setTabData(tabData)
                // setPmDisabled(true) is set on both group-call gift tabs built here.
                giftTabBar.setPmDisabled(true)

                // The tab is shown here directly in the fragment's child manager under
                // "GroupCallGiftTabFragment", with the gate checked inline. When the gate is on,
                // the tab is still returned unshown.
                if (!isStopAllDialogShowing) {
                    giftTabBar.show(fragment.childFragmentManager, "GroupCallGiftTabFragment")
                }
                return giftTabBar
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * [Deprecated]
     */
    @Deprecated("使用顯示預設button的通用dialog")
    fun showNormalImageConfirmDialog(
        activity: FragmentActivity?,
        cancelable: Boolean,
        title: String?,
        content: String?,
        positive_text: String?,
        negative_text: String?,
        imageResId: Int,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): NormalImageConfirmDialogFragment? {
        // Image confirm dialog. An empty or null negative_text gives one button labelled
        // positive_text, imageResId is set as its image, and failures are also recorded.
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NormalImageConfirmDialogFragment()
                    if (negative_text == null || negative_text.isEmpty()) {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                        dialogFragment.setSingleText(positive_text)
                    } else {
                        dialogFragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                        dialogFragment.setPositiveText(positive_text)
                        dialogFragment.setNegativeText(negative_text)
                    }
                    dialogFragment.setOneImage(imageResId)
                    dialogFragment.isCancelable = cancelable
                    dialogFragment.setTitleText(title)
                    dialogFragment.setContentText(content)
                    dialogFragment.setListener(listener)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }

        return null
    }

    /**
     * Rules sheet from the bottom. ruleList is passed on without an emptiness check, unlike
     * showRuleDialog. Cancelable.
     */
    fun showRuleFromBottomDialog(
        activity: FragmentActivity?,
        title: String?,
        ruleList: List<String>?
    ): RuleFromBottomDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment =
                        RuleFromBottomDialogFragment.newInstance(title, ruleList)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Canned music picker. Cancelability comes from the caller, and listener is required.
     */
    fun showCannedMusicDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        listener: CannedMusicDialogFragment.CannedMusicListener?
    ): CannedMusicDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CannedMusicDialogFragment()
                    dialogFragment.isCancelable = isCancelable
                    dialogFragment.setListener(listener!!)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Group-call gift tab with a dismiss listener. isNeedLeaderboard is handed to
     * setUseHorizontalLayout, and no leaderboard index is taken.
     */
    fun showGroupCallGiftTabWithDismissListener(
        fragment: Fragment?,
        tabModel: LiveGiftModelsTab?,
        isCancelable: Boolean,
        showOverlay: Boolean,
        width: Int,
        heightPx: Int,
        gridColunNum: Int,
        isNeedLeaderboard: Boolean,
        giftMap: HashMap<String, GiftModel>?,
        sectionId: String?,
        clickListener: GiftTabFragment.GiftTabFragmentClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
        baggageDb: BaggageModels?,
        pmSettingsSource: String?,
        limitedGoodsGiftTabImpl: LimitedGoodsGiftTabImpl?,
        tabData: GiftTabFragmentData? = null
    ): GiftTabFragment? {
        try {
            // A null fragment throws at !! and gives null; a null activity skips everything and
            // returns null.
            val activity = fragment!!.activity
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val giftTabBar = GroupCallGiftTabFragment()
                    if (width > 0 && heightPx > 0) {
                        giftTabBar.setViewSize(width, heightPx, gridColunNum)
                    }
                    giftTabBar.isCancelable = isCancelable
                    giftTabBar.setShowOverlay(showOverlay)
                    giftTabBar.setUseHorizontalLayout(isNeedLeaderboard)
                    giftTabBar.setClickListener(clickListener)
                    giftTabBar.setTabModel(tabModel!!)
                    giftTabBar.setOnDismissListener(dismissListener)
                    giftTabBar.setGiftMap(giftMap)
                    giftTabBar.setEventId(sectionId)
                    giftTabBar.setBaggageModels(baggageDb)
                    giftTabBar.setSourceKey(pmSettingsSource)
                    giftTabBar.setGoodsPresenter(limitedGoodsGiftTabImpl)
                    giftTabBar.setTabData(tabData)
                    giftTabBar.setPmDisabled(true)

                    // Shown directly under "GroupCallGiftTabFragment" in the fragment's child
                    // manager, with the gate checked inline; the tab is returned even when the
                    // gate blocks it.
                    if (!isStopAllDialogShowing) {
                        giftTabBar.show(fragment.childFragmentManager, "GroupCallGiftTabFragment")
                    }
                    return giftTabBar
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Note dialog, not cancelable. title and content are required, and page names the logging
     * page.
     */
    fun showNoteDialog(activity: FragmentActivity?, title: String?,
        content: String?, page: String?): NoteDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NoteDialogFragment.newInstance(title!!, content!!)
                    dialogFragment.setPage(page)
                    dialogFragment.isCancelable = false
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Rule dialog with images, shown only when ruleList is not empty. urlList may be null.
     * Cancelable.
     */
    fun showBaseRuleImageDialog(
        activity: FragmentActivity?,
        title: String?,
        ruleList: List<String>?,
        urlList: List<String>?
    ): BaseRuleImageDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    if (!ArrayUtils.isCollectionEmpty(ruleList)) {
                        val dialogFragment =
                            BaseRuleImageDialogFragment.newInstance(title, ruleList ?: emptyList(), urlList)
                        dialogFragment.isCancelable = true
                        showDialog(activity, dialogFragment)
                        return dialogFragment
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Celebration rule dialog. The model is required, and a RuntimeException is also reported to
     * Crashlytics.
     */
    @Nullable
    fun showCelebrateRuleDialog(activity: FragmentActivity?, model: CelebrateCollectionInfoModel?): CelebrateRuleDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CelebrateRuleDialogFragment.newInstance(model!!)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, CelebrateRuleDialogFragment::class.java.simpleName, "failure to launch CelebrateRuleDialogFragment !!!$e")
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Host hang-up dialog. The group call model (may be null) and userId go into a bundle built
     * here, replacing any arguments newInstance set.
     */
    fun showGroupCallHostHangUpDialog(activity: FragmentActivity?, model: GroupCallInfo?, userId: String?): GroupCallHostHangUpDialogFragment? {
        try {
            if (ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = GroupCallHostHangUpDialogFragment.newInstance()
                val bundle = Bundle()
                bundle.putParcelable("BUNDLE_KEY_GROUP_CALL_INFO", model)
                bundle.putString("BUNDLE_KEY_USER_ID", userId)
                dialogFragment.arguments = bundle

                showDialog(activity!!, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable note editor for userId with its current content; both may be null.
     */
    fun showNoteEditDialog(activity: FragmentActivity?, userId: String?, content: String?): NoteEditDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NoteEditDialogFragment.newInstance(userId, content)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Schedule setting sheet. startTime and listener are required. Returns Unit and swallows
     * failures.
     */
    fun showScheduleSettingDialog(activity: FragmentActivity?, startTime: String?, days: Int,
        listener: ScheduleSettingBottomDialogFragment.SettingDoneListener?) {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = ScheduleSettingBottomDialogFragment.newInstance(startTime!!, days)
                    dialogFragment.setSettingDoneListener(listener!!)
                    showDialog(activity, dialogFragment)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    /**
     * Last of the three character tutorials; onCharacterZoomTutorialCanceled leads here.
     */
    fun showCharacterFileTutorialDialog(activity: FragmentActivity?): CharacterFileTutorialDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CharacterFileTutorialDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable note viewer for userId and content.
     */
    fun showNoteViewDialog(activity: FragmentActivity?, userId: String?, content: String?): NoteViewDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = NoteViewDialogFragment.newInstance(userId, content)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Stream schedule help. Returns Unit, and cancelability is left to the fragment.
     */
    fun showStreamScheduleHelpDialog(activity: FragmentActivity?) {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = StreamScheduleHelpDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    /**
     * First of the character tutorials. onCharacterMoveTutorialCanceled follows it with the zoom
     * tutorial.
     */
    fun showCharacterMoveTutorialDialog(activity: FragmentActivity?): CharacterMoveTutorialDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CharacterMoveTutorialDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Group call invitation added under "UIDialogFragmentSupportPip", so hideOrDismissDialogs only
     * hides it. member travels through GroupCallInvitationPobnubArgs.
     */
    fun showGroupCallInvitationDialog(@NonNull activity: FragmentActivity, @NonNull member: GroupCallMember): GroupCallInvitationDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) return null

            val dialogFragment = GroupCallInvitationDialogFragment()
            val bundle = GroupCallInvitationPobnubArgs(member).toBundle()
            dialogFragment.arguments = bundle

            showDialogWithTag(activity, dialogFragment, "UIDialogFragmentSupportPip")
            return dialogFragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * PK invitation. pobnubSeqId is required, and the rest, including the cancel id set and start
     * sequence, go to newInstance as given.
     */
    fun showPKInvitationDialog(userId: String?, title: String?, content: String?, positive_text: String?,
        isCancelable: Boolean, activity: FragmentActivity?, listener: PKInvitationDialogListener?, timeLeft: Int,
        pobnubSeqId: String?, cancelPobnubSeqIdList: Set<String>?, startSequence: Int): PKInvitationFragment? {

        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = PKInvitationFragment.newInstance(userId, title, content, positive_text, isCancelable,
                            listener, timeLeft, pobnubSeqId!!, cancelPobnubSeqIdList, startSequence)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Audio background picker sheet. Its logging page depends on the broadcast type.
     */
    fun showSelectAudioBackgroundSheet(
        activity: FragmentActivity?,
        type: LiveBroadcastType?
    ): SelectAudioBackgroundBottomSheet? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = SelectAudioBackgroundBottomSheet()
                    // Single gives the page "AudioBackground" and Group
                    // "GroupStream_AudioBackground"; any other type sets no page. A null type
                    // throws and gives null.
                    when (type!!) {
                        LiveBroadcastType.Single -> dialogFragment.setPage("AudioBackground")
                        LiveBroadcastType.Group -> dialogFragment.setPage("GroupStream_AudioBackground")
                        else -> {
                        }
                    }

                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Dismisses dialogs tagged "UIDialogFragment" or "UIDialogFragmentSupportPip" among the
     * activity's top-level fragments only. Dialogs in child managers are not reached, and other
     * tags are left alone.
     */
    fun dismissUiDialogs(activity: FragmentActivity) {
        activity.supportFragmentManager.fragments.forEach {
            if (it != null && (it.tag == "UIDialogFragment"
                        || it.tag == "UIDialogFragmentSupportPip")) {
                if (it is DialogFragment) {
                    it.dismiss()
                }
            }
        }
    }

    /** The move tutorial was closed: the zoom tutorial comes next. */
    fun onCharacterMoveTutorialCanceled(activity: FragmentActivity?) {
        // A null or dead activity is handled inside showCharacterZoomTutorialDialog, which then
        // shows nothing.
        showCharacterZoomTutorialDialog(activity)
    }

    /** The zoom tutorial was closed: the file tutorial comes last. */
    fun onCharacterZoomTutorialCanceled(activity: FragmentActivity?) {
        // The file tutorial is shown the same way, and a dead activity simply gives nothing.
        showCharacterFileTutorialDialog(activity)
    }

    /**
     * Second character tutorial, between the move and file tutorials.
     */
    fun showCharacterZoomTutorialDialog(activity: FragmentActivity?): CharacterZoomTutorialDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CharacterZoomTutorialDialogFragment.newInstance()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: RuntimeException) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Kick-out dialog. The call id, display name and user id are stored under "GROUP_CALL_ID",
     * "GROUP_CALL_displayName" and "GROUP_CALL_USER_ID".
     */
    fun showGroupCallKickOutDialog(activity: FragmentActivity?, groupCallId: String?, userId: String?,
        displayName: String?): GroupCallKickOutDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) return null

            val dialogFragment = GroupCallKickOutDialogFragment.newInstance()
            val bundle = Bundle()
            bundle.putString("GROUP_CALL_ID", groupCallId)
            bundle.putString("GROUP_CALL_displayName", displayName)
            bundle.putString("GROUP_CALL_USER_ID", userId)
            dialogFragment.arguments = bundle

            showDialog(activity!!, dialogFragment)
            return dialogFragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * PK revenge dialog. Cancelability and the preparing callback flag go to newInstance with
     * pkModel.
     */
    fun showPKRevengeDialog(activity: FragmentActivity?, isCancelable: Boolean, needShowPreparingCallback: Boolean,
        @NonNull pkModel: PKModel): PKRevengeDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = PKRevengeDialogFragment.newInstance(isCancelable, needShowPreparingCallback, pkModel)
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Server list. A failure is logged and also recorded.
     */
    fun showServerListDialog(activity: FragmentActivity?): ServerListDialogfragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = ServerListDialogfragment()
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            Logs.recordException(e)
        }

        return null
    }

    /**
     * Public, non-null form of the tag search: it dismisses matching dialogs anywhere under the
     * activity's fragments, without entering dialogs' own children.
     */
    fun dismissActivityDialogsByTag(activity: FragmentActivity, tag: String?) {
        dismissDialogsByTag(activity.supportFragmentManager.fragments, tag)
    }

    /**
     * Cancelable check-in dialog. The model is required.
     */
    fun showCheckInDialog(activity: FragmentActivity?, model: CheckInModel?): CheckInDialogFragment? {
        try {
            if (activity != null) {
                if (ActivityExt.isActivityAlive(activity)) {
                    val dialogFragment = CheckInDialogFragment.newInstance(model!!)
                    dialogFragment.isCancelable = true
                    showDialog(activity, dialogFragment)
                    return dialogFragment
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    /**
     * Your-turn dialog. The group call model and the room id are stored under
     * "BUNDLE_KEY_GROUP_CALL_INFO" and "BUNDLE_KEY_GROUP_ROOM_ID".
     */
    fun showGroupCallYourTurnDialog(activity: FragmentActivity?, model: GroupCallInfo?, roomId: Int): GroupCallYourTurnDialogFragment? {
        try {
            if (!ActivityExt.isActivityAlive(activity)) return null

            val dialogFragment = GroupCallYourTurnDialogFragment.newInstance()
            val bundle = Bundle()
            bundle.putParcelable("BUNDLE_KEY_GROUP_CALL_INFO", model)
            bundle.putInt("BUNDLE_KEY_GROUP_ROOM_ID", roomId)
            dialogFragment.arguments = bundle

            showDialog(activity!!, dialogFragment)
            return dialogFragment
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return null
    }

    //----------------------------------------------------------------------------------------------

    fun showPNReminderDialog(activity: FragmentActivity?, reminderType: Int, eventKey: String?): PNReminderDialogFragment? =
        try {
            // Expression body. A null activity, a dead one, or a thrown Exception (for example a
            // null eventKey at !!) all give null.
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    PNReminderDialogFragment().apply {
                        setReminderInfo(reminderType, eventKey!!)
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    /**
     * Cancelable share dialog for feedModel. isMine goes to newInstance.
     */
    fun showShare17Dialog(activity: FragmentActivity?, feedModel: FeedModel?, isMine: Boolean): Share17DialogFragment? =
        try {
            activity?.let { nonNullActivity ->
                if (ActivityExt.isActivityAlive(nonNullActivity)) {
                    Share17DialogFragment.newInstance(feedModel, isMine).apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(nonNullActivity, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    /**
     * Clan dialog built by its constructor. clanName and listener are required, and cancelability
     * comes from the caller.
     */
    fun showClanDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        type: ClanDialogFragment.TYPE,
        clanName: String?,
        listener: ClanDialogFragment.ClanDialogListener?
    ): ClanDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                ClanDialogFragment(type, clanName!!, listener!!).apply {
                    this.isCancelable = isCancelable
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Guardian dialog. The user id, fullscreen flag, serialized content type and content id go
     * into the arguments, and the picker listener goes through a setter.
     */
    fun showGuardianDialog(
        activity: FragmentActivity?,
        userId: String?,
        isFullScreen: Boolean,
        isCancelable: Boolean,
        type: ContentType?,
        contentId: String?,
        listener: DialogPickerDialogListener?
    ): GuardianDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                GuardianDialogFragment().apply {
                    this.isCancelable = isCancelable
                    setPickerListener(listener)
                    arguments = Bundle().apply {
                        putString("BUNDLE_GUARDIAN_USERID", userId)
                        putBoolean("BUNDLE_GUARDIAN_FULLSCREEN", isFullScreen)
                        putSerializable("BUNDLE_CONTENT_TYPE", type)
                        putString("BUNDLE_CONTENT_ID", contentId)
                    }
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Painter dialog. painterView is required, and listener may be null.
     */
    fun showPainterDialog(
        activity: FragmentActivity?,
        painterView: PainterView?,
        listener: PainterDialogFragment.PainterDialogListener?
    ): PainterDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                PainterDialogFragment(painterView!!, listener).also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Sign-up tutorial, not cancelable. Only a RuntimeException is caught.
     */
    fun showSignUpTutorialDialog(activity: FragmentActivity?): SignUpTutorialDialogFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    SignUpTutorialDialogFragment.newInstance().apply {
                        isCancelable = false
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: RuntimeException) {
            LogDog.logThrowable(exception)
            null
        }

    /**
     * Non-forced guest login: showGuestModeLogin with setFullScreen(false).
     */
    fun showGuestModeLoginDialog(activity: FragmentActivity?): GuestModeLoginDialogFragment? =
        showGuestModeLogin(activity, false)

    /**
     * Pinned-comment user list, shown only when userList is not empty by ArrayUtils; failures are
     * logged twice.
     */
    fun showPinCommentUserListDialog(activity: FragmentActivity?, userList: List<String>?): PinCommentUserListDialogFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it) && !ArrayUtils.isCollectionEmpty(userList)) {
                    PinCommentUserListDialogFragment.newInstance(userList!!).also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            Logs.e(exception)
            null
        }

    /**
     * Spotlight sheet in parentFragment's child manager. Only isAdded is checked, not the
     * activity. Its tag is SpotlightBottomSheetDialog.getTag(), which both
     * dismissLiveBroadcastDialogs and dismissIncentiveDialogs search for.
     */
    fun showSpotlightDialog(parentFragment: Fragment?, giftAmount: Int, giftImageUrl: String?, isEffect: Boolean): SpotlightBottomSheetDialog? =
        try {
            parentFragment?.let {
                if (it.isAdded) {
                    SpotlightBottomSheetDialog.newInstance(SpotlightArgs(giftAmount, giftImageUrl!!, isEffect)).also { dialog ->
                        showInChildFragmentWithTag(it, dialog, SpotlightBottomSheetDialog.getTag())
                    }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    /**
     * Clip function menu. Returns Unit and swallows failures.
     */
    fun showClipFunctionDialog(activity: FragmentActivity?, listener: ClipFuctionDialogFragment.ClipFunctionDialogListener?) {
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    ClipFuctionDialogFragment().apply {
                        setListener(listener)
                    }.also { fragment -> showDialog(it, fragment) }
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * Guest login dialog. forced picks full-screen mode.
     */
    fun showGuestModeLogin(activity: FragmentActivity?, forced: Boolean): GuestModeLoginDialogFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    GuestModeLoginDialogFragment().apply {
                        setFullScreen(forced)
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    /**
     * PK match inviting dialog. A null producer returns null like a dead activity, and liveId is
     * required. Only a RuntimeException is caught.
     */
    fun showPkMatchInvitingDialog(
        activity: FragmentActivity?,
        producer: UserModel?,
        matchType: Int,
        liveId: String?,
        invitingFriendsUserId: Set<String>?,
        matchTimeout: Int
    ): PkMatchInvitingDialogFragment? = try {
        activity?.let {
            if (producer != null) {
                if (ActivityExt.isActivityAlive(it)) {
                    PkMatchInvitingDialogFragment.newInstance(
                        producer,
                        matchType,
                        liveId!!,
                        invitingFriendsUserId,
                        matchTimeout
                    ).also { fragment -> showDialog(it, fragment) }
                } else null
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Cancelable event creation dialog for streamers. presenter is required.
     */
    fun showStreamerCreateEventDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?
    ): StreamerCreateEventDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                StreamerCreateEventDialogFragment.newInstance(presenter!!).apply {
                    isCancelable = true
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Dismisses, anywhere under the activity, dialogs added under the rock area list,
     * about-energy-rank, spotlight, energy rank, energy rank-up and broadcast tutorial tags.
     * Dialogs under the default tag are untouched.
     */
    fun dismissLiveBroadcastDialogs(activity: FragmentActivity?) {
        dismissDialogsByTag(activity, RockAreaListDialogFragment.tag)
        dismissDialogsByTag(activity, AboutEnergyRankDialog.getTag())
        dismissDialogsByTag(activity, SpotlightBottomSheetDialog.getTag())
        dismissDialogsByTag(activity, EnergyRankDialogFragment.getTag())
        dismissDialogsByTag(activity, EnergyRankUpDialogFragment.TAG)
        dismissDialogsByTag(activity, LiveBroadcastTutorialDialogFragmentV2.getTag())
    }

    /**
     * Cancelable comeback-user dialog. data may be null.
     */
    fun showComebackUserDialog(activity: FragmentActivity?, data: CheckInModel.ComebackRetention?): ComebackUserFragment? =
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    ComebackUserFragment.newInstance(data).apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
            null
        }

    /**
     * Hand-drawn gift board, cancelable. The board height, decoration bitmap, per-stroke price and
     * listener are set as properties before showing.
     */
    fun showHandDrawCreateGiftDialog(
        activity: FragmentActivity?,
        boardHeightDp: Int,
        decorationBitmap: Bitmap?,
        drawStrokePrice: Int,
        type: ContentType?,
        contentId: String?,
        listener: HandDrawCreateGiftDialogFragment.HandDrawnCreateBoardInterface?
    ): HandDrawCreateGiftDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                HandDrawCreateGiftDialogFragment().apply {
                    isCancelable = true
                    boardHeight = boardHeightDp
                    this.decorationBitmap = decorationBitmap
                    pricePerStep = drawStrokePrice
                    boardListener = listener
                    setContentInfo(type, contentId)
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        Logs.e(exception)
        null
    }

    /**
     * Poke-back dialog. The user and listener are set as properties, the extra info as JSON and
     * the group-call flag in the arguments.
     */
    fun showPokeBackDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        pokeExtInfo: PokeInfo.PokeExtInfo?,
        userModel: UserModel?,
        isGroupCall: Boolean,
        pokeActionListener: PokeBackDialogFragment.PokeActionListener?
    ): PokeBackDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                PokeBackDialogFragment().apply {
                    user = userModel
                    this.isCancelable = isCancelable
                    listener = pokeActionListener
                    arguments = Bundle().apply {
                        // Gson writes a null pokeExtInfo as the text "null". The fragment reads
                        // the JSON back under "bundle_pokeextinfo".
                        putString("bundle_pokeextinfo", Gson().toJson(pokeExtInfo))
                        putBoolean("bundle_is_group_call", isGroupCall)
                    }
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * The try sits inside let, so a null activity returns null without entering it. Failures go to
     * Crashlytics and printStackTrace, not LogDog.
     */
    fun showStreamerEffectDialog(activity: FragmentActivity?): StreamerEffectDialogFragment? =
        activity?.let {
            try {
                if (ActivityExt.isActivityAlive(it)) {
                    StreamerEffectDialogFragment.newInstance().apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(it, fragment) }
                } else null
            } catch (exception: RuntimeException) {
                Logs.logToCrashlytics(
                    Log.ERROR,
                    StreamerEffectDialogFragment::class.java.simpleName,
                    "failure to launch StreamerEffectDialogFragment !!!$exception"
                )
                exception.printStackTrace()
                null
            }
        }

    /**
     * Incentive counterpart of dismissLiveBroadcastDialogs. It shares the about-energy-rank,
     * spotlight and energy rank tags and adds the streamer menu info, about-snack, fan level-up
     * and rock area filter tags.
     */
    fun dismissIncentiveDialogs(activity: FragmentActivity?) {
        dismissDialogsByTag(activity, StreamerMenuInfoDialogFragment.getTag())
        dismissDialogsByTag(activity, AboutSnackFragment.getLogTag())
        dismissDialogsByTag(activity, AboutEnergyRankDialog.getTag())
        dismissDialogsByTag(activity, SpotlightBottomSheetDialog.getTag())
        dismissDialogsByTag(activity, EnergyRankDialogFragment.getTag())
        dismissDialogsByTag(activity, FanLevelUpDialogFragment.getTag())
        dismissDialogsByTag(activity, RockAreaFilterDialogFragment.TAG)
    }

    /**
     * Coupon dialog, not cancelable, with no try/catch: a failing show throws to the caller. The
     * coupon type is stored by ordinal, so the reader must map it back with the same enum order.
     */
    fun showCouponDialog(
        activity: FragmentActivity?,
        couponType: CouponDialogFragment.CouponType,
        couponPoint: Int,
        retryCount: Int
    ): CouponDialogFragment? = activity?.let {
        if (ActivityExt.isActivityAlive(it)) {
            CouponDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putInt("bundle_coupon_type", couponType.ordinal)
                    putInt("bundle_coupon_point", couponPoint)
                    putInt("bundle_coupon_retry_count", retryCount)
                }
            }.also { fragment -> showDialog(it, fragment) }
        } else null
    }

    /**
     * VIP join dialog, built only when AppLogic returns a VIP group message; otherwise null.
     */
    fun showVipJoinDialog(activity: FragmentActivity?): CustomContentDialogFragment? = activity?.let {
        if (ActivityExt.isActivityAlive(it)) {
            val vipGroupMessage: VipGroupModel.GroupModel? = AppLogic.getInstance().getVipGroupMessage(-999, 99999999)
            if (vipGroupMessage != null) {
                val inflate = it.layoutInflater.inflate(R.layout.dialog_vip_join, null as ViewGroup?)
                inflate.findViewById<TextView>(R.id.title).text = it.getString(R.string.Live_baby_v_i_p)
                inflate.findViewById<ImageView>(R.id.nickname).visibility = View.GONE
                inflate.findViewById<TextView>(R.id.genuine_name_status).visibility = View.GONE
                // The join label is set only for a valid url. With a null label
                // showCustomContentDialogWithButtons falls back to ONE_BUTTON with the apply text.
                val buttonRight = if (URLUtil.isValidUrl(vipGroupMessage.url)) {
                    it.getString(R.string.apply_baby_vip_url)
                } else {
                    null
                }
                // The invite view is logged before the dialog is shown, so it is counted even when
                // showing fails.
                LogEventUtil.logBabyVipInviteView()
                showCustomContentDialogWithButtons(
                    it,
                    false,
                    null,
                    it.getString(R.string.apply_baby_vip),
                    buttonRight,
                    inflate,
                    object : BaseNormalConfirmDialogFragment.NormalConfirmListener {

                        // With one button this is the only callback, and it runs the join path
                        // below.
                        override fun onSingleClick() {
                            onNegativeClick()
                        }

                        // The positive (left) button declines: it logs acceptance false and the
                        // cancel tag.
                        override fun onPositiveClick() {
                            LogEventUtil.logBabyVipAccept(false)
                            GenericLogEventUtils.sendTag(
                                GenericLogEventTag.TagBuilder("dialog_left_button").keyword("button_cancel").prefix("Livestream_IAPVIP.Dialog").build()
                            )
                        }

                        // The negative (right) button joins. It logs acceptance true, then opens
                        // the url or falls back to a text message.
                        override fun onNegativeClick() {
                            LogEventUtil.logBabyVipAccept(true)
                            GenericLogEventUtils.sendTag(
                                GenericLogEventTag.TagBuilder("dialog_right_button").keyword("button_join.vip").prefix("Livestream_IAPVIP.Dialog").build()
                            )
                            vipGroupMessage.apply {
                                // A valid url opens in a VIEW intent. The method returns here
                                // either way, and a start failure is only logged.
                                if (URLUtil.isValidUrl(url)) {
                                    try {
                                        it.startActivity(
                                            Intent(
                                                "android.intent.action.VIEW",
                                                Uri.parse(url)
                                            )
                                        )
                                        return
                                    } catch (e: Exception) {
                                        LogDog.logThrowable(e)
                                        return
                                    }
                                }
                                // Without a valid url but with textMessage, an SMS compose intent
                                // is started. number and content are added only when non-empty.
                                if (textMessage != null) {
                                    Intent("android.intent.action.VIEW").apply {
                                        type = "vnd.android-dir/mms-sms"
                                        if (!TextUtils.isEmpty(textMessage.number)) {
                                            putExtra("address", textMessage.number)
                                        }
                                        if (!TextUtils.isEmpty(textMessage.content)) {
                                            putExtra("sms_body", textMessage.content)
                                        }
                                        it.startActivity(this)
                                    }
                                }
                            }
                        }
                    }
                )?.apply {
                    // The logging page is set after showing, and only on a non-null result.
                    setPage("Livestream_IAPVIP.Dialog")
                    forceRefreshPageInfo()
                }
            } else null
        } else null
    }

    /**
     * Policy agreement. onAgree and onDecline go to newInstance. Returns Unit, and only a
     * RuntimeException is caught.
     */
    fun showPolicyAgreementDialog(activity: FragmentActivity, onAgree: () -> Unit, onDecline: () -> Unit) {
        try {
            if (!ActivityExt.isActivityAlive(activity)) {
                return
            }
            showDialog(activity, PolicyAgreementDialog.newInstance(onAgree, onDecline))
        } catch (exception: RuntimeException) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * Cancelable event gift list. presenter and giftList may be null.
     */
    fun showStreamerEventGiftListDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?,
        giftList: List<GiftModel>?
    ): StreamerEventGiftListDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                StreamerEventGiftListDialogFragment.newInstance(presenter, giftList).apply {
                    isCancelable = true
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Vote creation, not cancelable, with the stream id set. Returns Unit.
     */
    fun showCreateVoteDialog(
        activity: FragmentActivity?,
        liveStreamId: Int,
        listener: CreateVoteDialogFragment.CreateVoteListener?
    ) {
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    CreateVoteDialogFragment().apply {
                        setLiveStreamID(liveStreamId)
                        isCancelable = false
                        setCreateVoteListener(listener)
                    }.also { fragment -> showDialog(it, fragment) }
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * IAP promotion dialog with the promotion info and listener, both non-null by type.
     */
    fun showIAPPromotionDialog(
        activity: FragmentActivity?,
        promoInfo: PromotionIAPInfoModel,
        listener: IAPPromotionDialogListener
    ): IAPPromotionDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                IAPPromotionDialogFragment.newInstance(promoInfo, listener).also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Cancelable private message about dialog. The activity is non-null, so only the alive check
     * applies.
     */
    fun showPrivateMessageAboutDialog(
        activity: FragmentActivity,
        contentType: Int
    ): PrivateMessageAboutDialogFragment? = try {
        if (ActivityExt.isActivityAlive(activity)) {
            PrivateMessageAboutDialogFragment.newInstance(contentType).apply {
                isCancelable = true
            }.also { fragment -> showDialog(activity, fragment) }
        } else null
    } catch (exception: Exception) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Cancelable streamer event status. presenter may be null.
     */
    fun showStreamerEventStatusDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?
    ): StreamerEventStatusDialogFragment? = try {
        activity?.let {
            if (ActivityExt.isActivityAlive(it)) {
                StreamerEventStatusDialogFragment.newInstance(presenter).apply {
                    isCancelable = true
                }.also { fragment -> showDialog(it, fragment) }
            } else null
        }
    } catch (exception: RuntimeException) {
        LogDog.logThrowable(exception)
        null
    }

    /**
     * Hides pip- and game-tagged dialogs and dismisses default-tagged ones across the activity's
     * fragment tree; showAllTaggedDialogs undoes the hiding.
     */
    fun dismissFragmentDialogs(activity: FragmentActivity) {
        hideOrDismissDialogs(activity.supportFragmentManager.fragments)
    }

    /**
     * Cancelable custom colour picker. Returns Unit.
     */
    fun showCustomColorDialog(
        activity: FragmentActivity?,
        itemData: ArrayList<CustomColorAdapter.TextItemData>?,
        onDialogItemClickListener: CustomColorDialogFragment.OnDialogItemClickListener?
    ) {
        try {
            activity?.let {
                if (ActivityExt.isActivityAlive(it)) {
                    CustomColorDialogFragment.newInstance(itemData, onDialogItemClickListener).apply {
                        isCancelable = true
                    }.also { fragment -> showDialog(it, fragment) }
                }
            }
        } catch (exception: Exception) {
            LogDog.logThrowable(exception)
        }
    }

    /**
     * Cancelable one-button notice with its title and label from string resources and no content.
     */
    fun showDefaultConfirmDialog(activity: FragmentActivity): NormalConfirmDialogFragment? {
        return showNormalConfirmDialog(
            activity,
            true,
            null,
            activity.getString(2131889779),
            activity.getString(2131889790)
        )
    }

    /**
     * Cancelable private message settings. presenter is required. Returns Unit.
     */
    fun showStreamerPmConfigDialog(
        activity: FragmentActivity?,
        presenter: PrivateMessageContract.PrivateMessagePresenter?
    ) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog: DialogFragment = StreamerPMConfigDialog.newInstance(presenter!!)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

    }

    /**
     * Streamer growth dialog. The daily task adapter and its listener go through setters.
     */
    fun showStreamerGrowthDialog(
        activity: FragmentActivity?,
        liveId: String?,
        listener: LiveBroadcastDailyTaskAdapter.LiveBroadcastDailyTaskAdapterListener?,
        adapter: LiveBroadcastDailyTaskAdapter?,
        rank: String?,
        leagueName: String?
    ): StreamerGrowthDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerGrowthDialogFragment.newInstance(liveId, rank, leagueName)
                modalDialog.setDailyTaskAdapterListener(listener)
                modalDialog.setDailyTaskAdapter(adapter)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * One-button notice that cannot be cancelled, with its content, title and label from string
     * resources.
     */
    fun showNotCancelableConfirmDialog(activity: FragmentActivity): NormalConfirmDialogFragment? {
        return getInstance().showNormalConfirmDialog(
            activity,
            false,
            activity.getString(2131886122),
            activity.getString(2131889855),
            activity.getString(2131890915)
        )
    }

    /**
     * Cancelable private message dialog for liveId.
     */
    fun showPrivateMessageDialog(
        activity: FragmentActivity?,
        liveId: String?
    ): PrivateMessageDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = PrivateMessageDialogFragment.newInstance(liveId)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /** The streamer's own private-message settings (the more settings' row): StreamerPMConfigDialog on the presenter. */
    fun showPrivateMessageDialog(
        activity: FragmentActivity?,
        presenter: PrivateMessageContract.PrivateMessagePresenter?
    ) = showStreamerPmConfigDialog(activity, presenter)

    /**
     * Streamer rank-up dialog with no arguments. Returns Unit.
     */
    fun showStreamerGrowthRankUpDialog(activity: FragmentActivity?) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerGrowthRankUpDialog()
                showDialog(activity, modalDialog)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

    }

    /**
     * Java-facing getter of the gate. It reads the same field that setStopAllDialogShowing writes.
     */
    fun isStopAllDialogShowing(): Boolean {
        return isStopAllDialogShowing
    }

    /**
     * @param singleText if null or empty, the dialog has no button
     */
    @Deprecated("")
    fun showCustomContentDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentText: String?,
        singleText: String?,
        contentView: View?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): CustomContentDialogFragment? {
        // negativeText is null, so the dialog has at most one button, and none when singleText is
        // empty.
        return showCustomContentDialogWithButtons(
            activity,
            isCancelable,
            contentText,
            singleText,
            null,
            contentView,
            listener
        )
    }

    /**
     * @param negativeText if null or empty, the dialog has one button, or none when positiveText is empty too
     */
    @Deprecated("")
    fun showCustomContentDialogWithButtons(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentText: String?,
        positiveText: String?,
        negativeText: String?,
        contentView: View?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): CustomContentDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = CustomContentDialogFragment()
                // For example, ("Join", "Cancel") gives two buttons and ("OK", null) one button
                // labelled OK. (null, null) gives NO_BUTTON, and a non-empty negative with a null
                // positive still gives two.
                if (negativeText == null || negativeText.isEmpty()) {
                    if (positiveText == null || positiveText.isEmpty()) {
                        modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.NO_BUTTON)
                    } else {
                        modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                        modalDialog.setSingleText(positiveText)
                    }
                } else {
                    modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    modalDialog.setPositiveText(positiveText)
                    modalDialog.setNegativeText(negativeText)
                }
                modalDialog.isCancelable = isCancelable
                modalDialog.setContentText(contentText)
                modalDialog.setListener(listener)
                modalDialog.setContentView(contentView)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable labor reward leaderboard. promotionId and promotionTitle are required.
     */
    fun showLaborRewardLeaderboardDialog(
        activity: FragmentActivity?,
        selfRank: Int,
        promotionId: String?,
        promotionTitle: String?
    ): LaborRewardLeaderboardDialogfragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LaborRewardLeaderboardDialogfragment()
                modalDialog.setStreamerInfo(selfRank, promotionId!!, promotionTitle!!)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Private message info. liveId is required. Returns Unit, and only a RuntimeException is
     * caught.
     */
    fun showPrivateMessageInfoDialog(
        activity: FragmentActivity,
        liveId: String?,
        titlePrivacy: Boolean,
        allowFreeUnlockTimes: Int,
        everyLimitCount: Int
    ) {
        try {
            if (ActivityExt.isActivityAlive(activity)) {
                showDialog(
                    activity, PrivateMessageInfoDialog.newInstance(
                        liveId!!,
                        titlePrivacy,
                        allowFreeUnlockTimes,
                        everyLimitCount
                    )
                )
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

    }

    /**
     * Cancelable streamer hashtag dialog. livebase may be null.
     */
    fun showStreamerHashtagDialog(
        activity: FragmentActivity?,
        livebase: StreamerHashtagLivebaseImpl?
    ): StreamerHashtagDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerHashtagDialogFragment.newInstance(livebase)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable daily poker check-in. The model is required.
     */
    fun showDailyPokerCheckInDialog(
        activity: FragmentActivity?,
        checkInModel: DailyPokerModel?,
        stealedCount: Int
    ): DailyPokerCheckInDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DailyPokerCheckInDialogFragment.newInstance(checkInModel!!, stealedCount)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable labor reward rules. promoId, keeperId and listener are required.
     */
    fun showLaborRewardRuleDialog(
        activity: FragmentActivity?,
        rewardType: Int,
        promoId: String?,
        keeperId: String?,
        promoStart: Int,
        promoEnd: Int,
        isPremium: Boolean,
        listener: LaborRewardRuleFragment.LaborRewardFragmentListener?
    ): LaborRewardRuleFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LaborRewardRuleFragment.newInstance(
                    rewardType,
                    promoId!!,
                    keeperId!!,
                    promoStart,
                    promoEnd,
                    isPremium,
                    listener!!
                )
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            return null
        }

        return null
    }

    /**
     * Producer gift list, shown only when producerId and producerName are both non-empty. Not
     * cancelable.
     */
    fun showProducerGiftListDialog(
        activity: FragmentActivity?,
        producerId: String?,
        producerName: String?,
        listener: ProducerGiftListDialog.ProducerGiftListListener?
    ): ProducerGiftListDialog? {
        try {
            if ((activity != null
                        && ActivityExt.isActivityAlive(activity)
                        && !TextUtils.isEmpty(producerId)
                        && !TextUtils.isEmpty(producerName))
            ) {
                val modalDialog =
                    ProducerGiftListDialog.newInstance(producerId, producerName, listener)
                modalDialog.isCancelable = false
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Regulation hint with no dismiss listener.
     */
    fun showStreamRegulationHint(f: Fragment?) {
        showStreamRegulationHintWithListener(f, null)
    }

    /**
     * Daily reward, not cancelable. No alive check is made here; a failing show is caught and
     * gives null.
     */
    fun showDailyRewardDialog(activity: FragmentActivity): DailyRewardDialogFragment? {
        try {
            val modalDialog = DailyRewardDialogFragment.newInstance()
            modalDialog.isCancelable = false
            showDialog(activity, modalDialog)
            return modalDialog
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable leaderboard explanation. A RuntimeException is only reported to Crashlytics.
     */
    fun showLeaderBoardInvisibleExplanationDialog(activity: FragmentActivity?): LeaderBoardInvisibleExplanationDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LeaderBoardInvisibleExplanationDialogFragment.newInstance()
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(
                Log.ERROR,
                "LeaderBoardInvisibleExplanationDialogFragment",
                "DialogException) $e"
            )
        }

        return null
    }

    /**
     * Cancelable progress dialog. A RuntimeException is only reported to Crashlytics.
     */
    fun showProgressDialog(activity: FragmentActivity?): ProgressDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = ProgressDialogFragment.newInstance()
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            Logs.logToCrashlytics(Log.ERROR, "ProgressDialogFragment", "DialogException) $e")
        }

        return null
    }

    /**
     * Shows the stream regulation hint only when the fragment's activity is alive, the
     * SHOW_STREAM_REGULATION_HINT feature is on, and Setting says the hint should show.
     */
    fun showStreamRegulationHintWithListener(f: Fragment?, listener: DialogInterface.OnDismissListener?) {
        if (f == null || !ActivityExt.isActivityAlive(f.activity)) {
            // Each early exit calls listener.onDismiss(null), so a caller waiting for the hint to
            // close carries on. Its DialogInterface argument is null.
            if (listener != null) {
                listener.onDismiss(null)
            }
            return
        }
        if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SHOW_STREAM_REGULATION_HINT)) {
            if (listener != null) {
                listener.onDismiss(null)
            }
            return
        }
        if (!Setting.getInstance().shouldShowStreamRegulationHint()) {
            if (listener != null) {
                listener.onDismiss(null)
            }
            return
        }
        // The hint layout is inflated with no parent, and its close image is looked up before the
        // dialog exists.
        val dialogView = f.layoutInflater.inflate(2131493264, null)
        val closeIcon = dialogView.findViewById<ImageView>(2131297088)
        // The close icon dismisses the hint dialog once it has been shown.
        var hintDialog: CustomContentDialogFragment? = null
        closeIcon.setOnClickListener {
            hintDialog?.dismiss()
        }
        // One button from the string resource; only that button logs, through
        // logRegulationDialogEvent.
        val dialog =
            getInstance().showCustomContentDialog(
                f.activity,
                false,
                null,
                f.getString(2131891133),
                dialogView,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    override fun onPositiveClick() {
                        // Do nothing
                    }

                    override fun onNegativeClick() {
                        // Do nothing
                    }

                    override fun onSingleClick() {
                        logRegulationDialogEvent(
                            "stream_regulation_button_confirm",
                            "stream_regulation_button_confirm"
                        )
                    }
                })
        hintDialog = dialog
        dialog?.setPage("Stream.regulation.Dialog")
        dialog?.forceRefreshPageInfo()
        // When showing returned null, listener is never called, unlike the early exits above.
        if (listener != null && dialog != null) {
            dialog.setOnDismissListener(listener)
        }
    }

    /**
     * Cancelable deco sticker dialog. presenter may be null.
     */
    fun showDecoStickerDialog(
        activity: FragmentActivity?,
        presenter: DecoStickerContract.DecoStickerPresenter?
    ): DecoStickerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DecoStickerDialogFragment.newInstance(presenter)
                modalDialog.isCancelable = true
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Leaderboard sheet. liveModel and tabTitles are required. The default tab, region and both
     * overlay flags go into the arguments.
     */
    fun showLeaderBoardSheetDialog(
        activity: FragmentActivity?,
        liveModel: LiveModel?,
        tabTitles: Array<String>?,
        region: String?,
        showLiveLeaderboardTopFansOverlay: Boolean,
        showLiveLeaderboardTopFansOverlaySnack: Boolean,
        streamerMenuItemType: StreamerMenuItemType?,
        listener: LeaderBoardSheetDialogFragment.LeaderBoardSheetListener?
    ): LeaderBoardSheetDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LeaderBoardSheetDialogFragment.newInstance(liveModel!!, tabTitles!!)
                modalDialog.setListener(listener)
                val bundle = Bundle()
                // The default tab is stored by ordinal only when given; without it the key is
                // absent.
                if (streamerMenuItemType != null) {
                    bundle.putInt("bundle_default_tab", streamerMenuItemType.ordinal)
                }
                bundle.putString("bundle_region", region)
                bundle.putBoolean(
                    "bundle_is_show_live_leaderboard",
                    showLiveLeaderboardTopFansOverlay
                )
                bundle.putBoolean(
                    "bundle_is_show_snack",
                    showLiveLeaderboardTopFansOverlaySnack
                )
                modalDialog.arguments = bundle
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Purchase dialog opened on the DEPOSIT tab.
     */
    fun showPurchaseDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        upperHeightPx: Int,
        type: ContentType?,
        id: String?,
        listener: PurchaseDialogFragment.PurchaseDialogListener?
    ): PurchaseDialogFragment? {
        return showPurchaseDialogForTab(activity, isCancelable, upperHeightPx, type, id, PurchaseDialogFragment.SelectedTab.DEPOSIT, listener)
    }

    /**
     * Purchase dialog on a chosen tab, with no streamer, stream, archive flag or promotion.
     */
    fun showPurchaseDialogForTab(activity: FragmentActivity?, isCancelable: Boolean, upperHeightPx: Int, type: ContentType?, id: String?, tab: PurchaseDialogFragment.SelectedTab, listener: PurchaseDialogFragment.PurchaseDialogListener?): PurchaseDialogFragment? {
        return showPurchaseDialogWithOptions(activity, isCancelable, upperHeightPx, type, id, null, null, false, null, tab, listener)
    }

    /** The live's purchase event offers gift packages: the purchase dialog opens on that tab. */
    fun showPurchaseEventDialog(activity: FragmentActivity?): PurchaseDialogFragment? {
        // Cancelable, with no top padding, content or listener.
        return showPurchaseDialogForTab(activity, true, 0, null, null, PurchaseDialogFragment.SelectedTab.GIFT_PACKAGE, null)
    }

    /**
     * Builds the purchase dialog; everything but the listener travels in the arguments.
     */
    fun showPurchaseDialogWithOptions(activity: FragmentActivity?, isCancelable: Boolean, upperHeightPx: Int, type: ContentType?, id: String?, streamerId: String?, streamId: String?, isFromArchive: Boolean, promotionId: String?, tab: PurchaseDialogFragment.SelectedTab, listener: PurchaseDialogFragment.PurchaseDialogListener?): PurchaseDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = PurchaseDialogFragment()
                modalDialog.isCancelable = isCancelable
                // The listener is set only when non-null.
                if (listener != null) {
                    modalDialog.setPurchaseDialogListener(listener)
                }
                val bundle = Bundle()
                bundle.putInt("BUNDLE_UPPER_PADDING", upperHeightPx)
                bundle.putSerializable("BUNDLE_CONTENT_TYPE", type)
                bundle.putString("BUNDLE_CONTENT_ID", id)
                // The tab is stored by ordinal and the content type as Serializable; null values
                // are stored as null.
                bundle.putInt("BUNDLE_DEFAULT_SELECTED_TAB", tab.ordinal)
                bundle.putBoolean("BUNDLE_IS_FROM_ARCHIVE", isFromArchive)
                bundle.putString("BUNDLE_PROMOTION_ID", promotionId)
                bundle.putString("BUNDLE_STREAMER_ID", streamerId)
                bundle.putString("BUNDLE_STREAM_ID", streamId)
                modalDialog.setArguments(bundle)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }

        return null
    }

    /**
     * Streamer menu info in f's child manager under StreamerMenuInfoDialogFragment.tag.
     * featureList is required.
     */
    fun showStreamerMenuInfoDialog(
        activity: FragmentActivity?,
        f: Fragment?,
        featureList: List<StreamerMenuItemType>?
    ): StreamerMenuInfoDialogFragment? {
        try {
            if ((activity != null && ActivityExt.isActivityAlive(activity)) && (f != null)) {
                val infoDialog = StreamerMenuInfoDialogFragment.newInstance(featureList!!)
                showInChildFragmentWithTag(f, infoDialog, StreamerMenuInfoDialogFragment.tag)
                return infoDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Streamer menu sheet. f is required, and it gets an empty arguments bundle.
     */
    fun showStreamerMenuSheetDialog(
        activity: FragmentActivity?,
        f: Fragment?,
        listener: StreamerMenuFragment.StreamerMenuListener
    ): StreamerMenuSheetDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                LogDog.info(" find fragment StreamerMenuSheetDialogFragment")
                val sheetDialog = StreamerMenuSheetDialogFragment.create(listener)
                sheetDialog.arguments = Bundle()
                showInChildFragment(f!!, sheetDialog)
                return sheetDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Account deletion reconfirm. The reason and feedback go into the arguments, and the button
     * colour comes from a colour resource. No listener is set.
     */
    fun showDeleteAccountReconfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        contentText: String?,
        titleText: String?,
        positiveText: String?,
        negativeText: String?,
        reasonType: Int,
        extraFeedback: String?
    ): DeleteAccountReconfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DeleteAccountReconfirmDialogFragment()
                val bundle = Bundle()
                bundle.putInt("EXTRA_REASON", reasonType)
                bundle.putString("EXTRA_FEEDBACK", extraFeedback)
                modalDialog.arguments = bundle
                // Null or empty negativeText gives one button labelled positiveText; otherwise
                // two.
                if (negativeText == null || negativeText.isEmpty()) {
                    modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                    modalDialog.setSingleText(positiveText)
                } else {
                    modalDialog.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    modalDialog.setPositiveText(positiveText)
                    modalDialog.setNegativeText(negativeText)
                }
                modalDialog.setButtonTextColor(activity.resources.getColor(2131100870))
                modalDialog.isCancelable = isCancelable
                modalDialog.setContentText(contentText)
                modalDialog.setTitleText(titleText)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Thumbnail notice with its main and sub texts; both are required.
     */
    fun showStreamerSettingThumbnailNoticeDialog(
        activity: FragmentActivity?,
        mainContent: String?,
        subContent: StringBuilder?
    ): StreamerSettingThumbnailNoticeDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = StreamerSettingThumbnailNoticeDialog.newInstance()
                modalDialog.setMainText(mainContent!!)
                modalDialog.setSubText(subContent!!)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * League created dialog, not cancelable.
     */
    fun showLeagueCreateSuccessDialog(activity: FragmentActivity?): BaseDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = LeagueCreateSuccessDialogfragment()
                modalDialog.isCancelable = false
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * League deletion confirm for leagueId.
     */
    fun showDeleteLeagueConfirmDialog(
        activity: FragmentActivity?,
        leagueId: String?,
        confirmListener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): DeleteLeagueConfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val modalDialog = DeleteLeagueConfirmDialogFragment.newInstance(leagueId)
                modalDialog.setListener(confirmListener)
                showDialog(activity, modalDialog)
                return modalDialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * About energy rank. args is required. Its tag is the fragment's simple class name.
     */
    fun showAboutEnergyRankDialog(
        activity: FragmentActivity?,
        args: AboutEnergyRankArgs?
    ): AboutEnergyRankDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = AboutEnergyRankDialog.newInstance(args!!)
                showDialogWithTag(activity, dialog, dialog.javaClass.simpleName)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * PK streamer dialog for userId and streamerModel.
     */
    fun showPkStreamerDialog(activity: FragmentActivity?, userId: String?, streamerModel: UserModel?, isStreamLive: Boolean): PKStreamerDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment =
                    PKStreamerDialogFragment.newInstance(userId, streamerModel, isStreamLive)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * About loyalty point dialog.
     */
    fun showAboutLoyaltyPointDialog(
        activity: FragmentActivity?,
        isMyself: Boolean
    ): AboutLoyaltyPointDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = AboutLoyaltyPointDialogFragment.newInstance(isMyself)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Adds the dialog to fragment's child manager under "UIDialogFragment", so it is destroyed
     * with that fragment. Does nothing while the gate is on or when the fragment is not added.
     */
    fun showInChildFragment(fragment: Fragment, dialogFragment: DialogFragment) {
        if (isStopAllDialogShowing) {
            return
        }

        if (fragment.isAdded) {
            dialogFragment.show(fragment.childFragmentManager, "UIDialogFragment")
        }
    }

    /**
     * League info dialog. Only a RuntimeException is caught.
     */
    fun showLeagueInfoDialog(activity: FragmentActivity?): LeagueInfoDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = LeagueInfoDialogFragment.newInstance()
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Purchase dialog with no top padding on the deposit tab. isMyself fills the cancelable slot
     * and entryName the content id.
     */
    fun showPurchaseDialog(
        activity: FragmentActivity?,
        isMyself: Boolean,
        contentType: ContentType?,
        entryName: String?,
        listener: PurchaseDialogFragment.PurchaseDialogListener?
    ): PurchaseDialogFragment? {
        return showPurchaseDialog(activity, isMyself, 0, contentType, entryName, listener)
    }

    /**
     * Cancelable gift picker for a streamer event. presenter is required.
     */
    fun showStreamerPickGiftDialog(
        activity: FragmentActivity?,
        presenter: StreamerEventContract.StreamerEventPresenter?
    ): StreamerPickGiftDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = StreamerPickGiftDialogFragment.newInstance(presenter!!)
                dialogFragment.isCancelable = true
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * About referral, not cancelable.
     */
    fun showAboutReferralDialog(activity: FragmentActivity?): AboutReferralDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = AboutReferralDialogFragment.create()
                dialogFragment.isCancelable = false
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Same gate and isAdded checks as showInChildFragment, with the caller's tag.
     */
    fun showInChildFragmentWithTag(fragment: Fragment, dialogFragment: DialogFragment, tag: String) {
        if (isStopAllDialogShowing) {
            return
        }

        if (fragment.isAdded) {
            dialogFragment.show(fragment.childFragmentManager, tag)
        }
    }

    /**
     * League member dialog, cancelable. info is required, and listener is optional.
     */
    fun showLeagueMemberDialog(
        activity: FragmentActivity?,
        info: UserModel.LeagueInfo.LeagueDisplayInfo?,
        listener: LeagueMemberDialogFragment.OnLiveClickedListener?
    ): LeagueMemberDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                // When showGuestModeDialog() returns true, this dialog is skipped and null is
                // returned.
                if (showGuestModeDialog()) {
                    return null
                }
                val fragment = LeagueMemberDialogFragment.newInstance(info!!, listener)
                fragment.isCancelable = true
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Purchase quota notice with the formatted amount.
     */
    fun showPurchaseQuotaDialog(
        @NonNull activity: FragmentActivity,
        @NonNull uiState: PurchaseQuotaUiState,
        @Nullable onDismissListener: DialogInterface.OnDismissListener?
    ) {
        // For example, "TWD" with amount 12345 gives "TWD $12,345" in an English locale; a null
        // amount gives "TWD $0".
        val amount = uiState.amount ?: 0
        val formattedAmount = String.format(
            Locale.getDefault(),
            "%s $%,d",
            uiState.currencyCode,
            amount
        )
        // One button, not cancelable. The body gets the formatted amount through getString's
        // format argument, and all callbacks are empty.
        val fragment: BaseDialogFragment? = DialogLogic.showNormalConfirmDialogWithListener(
            activity,
            false,
            activity.getString(R.string.purchase_underage_quota_body, formattedAmount),
            activity.getString(R.string.purchase_underage_quota_title),
            activity.getString(R.string.knows),
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() = Unit
                override fun onPositiveClick() = Unit
                override fun onNegativeClick() = Unit
            }
        )
        // A null fragment skips the dismiss listener.
        fragment?.setOnDismissListener(onDismissListener)
    }

    /** A one-button purchase notice; closing it in any way runs onDismiss. */
    private fun showPurchaseNotice(activity: FragmentActivity?, title: String?, message: String?, onDismiss: (() -> Unit)?): NormalConfirmDialogFragment? {
        // listener null and no extra text give ONE_BUTTON labelled with the "knows" string. Not
        // cancelable.
        val fragment = showNormalConfirmDialogWithListener(activity, false, message, title, activity?.getString(R.string.knows), null)
        // onDismiss runs whenever the dialog reports a dismiss; with a null fragment it never
        // runs.
        fragment?.setOnDismissListener { onDismiss?.invoke() }
        return fragment
    }

    /** A two-button purchase question: the positive button runs onPositive, the other button onNegative. */
    private fun showPurchaseChoice(
        activity: FragmentActivity?, title: String?, message: String?, positiveText: String?, negativeText: String?,
        onPositive: () -> Unit, onNegative: (() -> Unit)?
    ): NormalConfirmDialogFragment? =
        showNormalConfirmDialogWithSecondaryText(activity, false, message, title, positiveText, negativeText,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                // onSingleClick also runs onPositive, so a dialog that ended up with one button
                // still confirms.
                override fun onPositiveClick() = onPositive()
                override fun onNegativeClick() { onNegative?.invoke() }
                override fun onSingleClick() = onPositive()
            })

    /** Asks once more before billing: confirming runs onConfirm, the other button or a dismiss runs onDismiss. */
    fun showPurchaseConfirmationDialog(activity: FragmentActivity?, onConfirm: () -> Unit, onDismiss: () -> Unit): NormalConfirmDialogFragment? {
        // confirmed is set before onConfirm runs, so a dismiss after a confirm does not also call
        // onDismiss. Tap confirm: onConfirm runs and the dismiss stops. Tap cancel: onNegative is
        // null, then the dismiss calls onDismiss.
        var confirmed = false
        val fragment = showPurchaseChoice(activity, activity?.getString(R.string.purchase_confirmation_title),
            activity?.getString(R.string.purchase_confirmation_body), activity?.getString(R.string.purchase_confirmation_confirm),
            activity?.getString(R.string.purchase_confirmation_cancel), { confirmed = true; onConfirm() }, null)
        fragment?.setOnDismissListener { if (!confirmed) onDismiss() }
        return fragment
    }

    /** The account may not purchase (blacklisted); closing the notice runs onDismiss. */
    fun showBlacklistedFromPurchasingDialog(activity: FragmentActivity?, onDismiss: () -> Unit): NormalConfirmDialogFragment? =
        showPurchaseNotice(activity, activity?.getString(R.string.purchase_failed_dialog_title),
            activity?.getString(R.string.purchase_blacklisted_message), onDismiss)

    /** Purchases are refused after refunds flagged as fraud; closing the notice runs onDismiss. */
    fun showFraudRefundUserDialog(activity: FragmentActivity?, onDismiss: (() -> Unit)?): NormalConfirmDialogFragment? =
        showPurchaseNotice(activity, activity?.getString(R.string.purchase_failed_dialog_title),
            activity?.getString(R.string.purchase_fraud_refund_message), onDismiss)

    /** Purchases are blocked for the account; closing the notice runs onDismiss. */
    fun showBlockedForPurchaseDialog(activity: FragmentActivity?, onDismiss: () -> Unit): NormalConfirmDialogFragment? =
        showPurchaseNotice(activity, activity?.getString(R.string.purchase_failed_dialog_title),
            activity?.getString(R.string.dialog_iap_error_message), onDismiss)

    /** The purchase is refused because the currency cannot be used here. */
    fun showUnsupportedCurrencyDialog(activity: FragmentActivity?): NormalConfirmDialogFragment? =
        showPurchaseNotice(activity, activity?.getString(R.string.txt_online_purchase_built_in_currency_error_title),
            activity?.getString(R.string.purchase_unsupported_currency_message), null)

    /**
     * For example, code "USD" and balance 2500 give "USD $2,500" in an English locale; a null
     * quota gives " $0", an empty code followed by the space.
     */
    private fun formatQuota(quota: PurchaseQuotaUiState?): String =
        String.format(Locale.getDefault(), "%s $%,d", quota?.currencyCode ?: "", quota?.balance ?: 0)

    /** An underage user's purchase: shows the quota left; confirming runs onConfirm. */
    fun showUnderagePurchaseDialog(activity: FragmentActivity?, quota: PurchaseQuotaUiState?, onConfirm: () -> Unit): NormalConfirmDialogFragment? =
        showPurchaseChoice(activity, activity?.getString(R.string.purchase_underage_quota_title),
            activity?.getString(R.string.purchase_underage_quota_body, formatQuota(quota)),
            activity?.getString(R.string.purchase_confirmation_confirm), activity?.getString(R.string.purchase_confirmation_cancel),
            onConfirm, null)

    /** The purchase would pass the quota left; closing the notice runs onDismiss. */
    fun showPurchaseQuotaExceededDialog(activity: FragmentActivity?, quota: PurchaseQuotaUiState, onDismiss: () -> Unit): NormalConfirmDialogFragment? =
        showPurchaseNotice(activity, activity?.getString(R.string.purchase_underage_quota_title),
            activity?.getString(R.string.purchase_underage_quota_body, formatQuota(quota)), onDismiss)

    /** Reminds the user before a purchase: the first button runs onFirst, the second onSecond. */
    fun showPurchaseReminderDialog(activity: FragmentActivity?, onFirst: () -> Unit, onSecond: (() -> Unit)?): NormalConfirmDialogFragment? =
        showPurchaseChoice(activity, activity?.getString(R.string.purchase_confirmation_title),
            activity?.getString(R.string.purchase_reminder_message), activity?.getString(R.string.purchase_confirmation_confirm),
            activity?.getString(R.string.purchase_confirmation_cancel), onFirst, onSecond)

    /**
     * Newbie streamer profile. The user is bound as paramType names, and the message and listener
     * are set.
     */
    fun showStreamerProfileNewBieDialog(
        activity: FragmentActivity?,
        @StreamerProfileNewBieDialogFragment.ViewType viewType: String?,
        openId: String?,
        armyInfoModel: ArmyInfoModel?,
        liveInfo: LiveModel?,
        isCancelable: Boolean,
        isVisible: Boolean,
        ownerName: String?,
        paramType: StreamerProfileNewBieDialogFragment.ParamType?,
        data: Any?,
        content: String?,
        cancelKeyword: String?,
        listener: StreamerProfileNewBieDialogFragment.PokeNewBieActionListener?
    ): StreamerProfileNewBieDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = StreamerProfileNewBieDialogFragment.newInstance(viewType, openId, armyInfoModel, liveInfo)
                dialog.isCancelable = isCancelable
                dialog.setCloseButtonVisible(isVisible)
                // The cancelKeyword property is fixed to "button_close"; the cancelKeyword
                // parameter goes into the set call below.
                dialog.cancelKeyword = "button_close"
                // MODEL casts data to UserModel, while USERID and OPENID cast it to String. Any
                // other type binds nothing, and a wrong type throws and gives null.
                if (paramType == StreamerProfileNewBieDialogFragment.ParamType.MODEL) {
                    dialog.setUserModel(data as UserModel?, ownerName, cancelKeyword)
                } else if (paramType == StreamerProfileNewBieDialogFragment.ParamType.USERID) {
                    dialog.setUserId(data as String?, ownerName, cancelKeyword)
                } else if (paramType == StreamerProfileNewBieDialogFragment.ParamType.OPENID) {
                    dialog.setOpenId(data as String?, ownerName, cancelKeyword)
                }
                dialog.setMessage(content)
                dialog.setListener(listener)
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * About snack dialog, not cancelable, in fragment's child manager under
     * AboutSnackFragment.getLogTag(), which dismissIncentiveDialogs searches for.
     */
    fun showAboutSnackDialog(
        fragment: Fragment?,
        title: String?,
        subTitle: String?
    ): AboutSnackFragment? {
        try {
            if (fragment != null && ActivityExt.isActivityAlive(fragment.activity)) {
                val dialogFragment = AboutSnackFragment.newInstance(title!!, subTitle!!)
                dialogFragment.isCancelable = false
                showInChildFragmentWithTag(fragment, dialogFragment, AboutSnackFragment.getLogTag())
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Adds the dialog to the activity's support manager under "UIDialogFragment"; does nothing
     * while the gate is on. show() commits a transaction that throws IllegalStateException after
     * the activity saved its state, which the callers' catches turn into null.
     */
    fun showDialog(activity: FragmentActivity, dialogFragment: DialogFragment) {
        if (isStopAllDialogShowing) {
            return
        }

        val fm = activity.supportFragmentManager
        dialogFragment.show(fm, "UIDialogFragment")
    }

    /**
     * League leave confirm. leagueName becomes the content text.
     */
    fun showLeaveLeagueConfirmDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        leagueName: String?,
        title: String?,
        buttonLeft: String?,
        buttonRight: String?,
        listener: BaseNormalConfirmDialogFragment.NormalConfirmListener?
    ): LeaveLeagueConfirmDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = LeaveLeagueConfirmDialogFragment()
                // Empty or null buttonRight gives one button labelled buttonLeft; otherwise
                // buttonLeft is positive and buttonRight negative.
                if (buttonRight.isNullOrEmpty()) {
                    fragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.ONE_BUTTON)
                    fragment.setSingleText(buttonLeft)
                } else {
                    fragment.setDialogType(BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON)
                    fragment.setPositiveText(buttonLeft)
                    fragment.setNegativeText(buttonRight)
                }
                fragment.isCancelable = isCancelable
                fragment.setContentText(leagueName)
                fragment.setTitleText(title)
                fragment.setListener(listener)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Rating dialog. Cancelability comes from the caller.
     */
    fun showRatingFiveDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean
    ): RatingFiveDiaglogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RatingFiveDiaglogFragment()
                fragment.isCancelable = isCancelable
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Streamer schedule. The user and open ids go into the arguments.
     */
    fun showStreamerScheduleDialog(
        activity: FragmentActivity?,
        userId: String?,
        openId: String?,
        scheduleType: StreamerScheduleDialogFragment.ScheduleType?
    ): StreamerScheduleDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = StreamerScheduleDialogFragment()
                // NOTI_ADD and EDIT are not cancelable; any other type, null included, is
                // cancelable. A null type then throws at !! and gives null.
                val isNoti = scheduleType == StreamerScheduleDialogFragment.ScheduleType.NOTI_ADD
                val isEdit = scheduleType == StreamerScheduleDialogFragment.ScheduleType.EDIT
                if (isNoti || isEdit) {
                    fragment.isCancelable = false
                } else {
                    fragment.isCancelable = true
                }
                fragment.setScheduleType(scheduleType!!)
                val bundle = Bundle()
                bundle.putString("bundle_userid", userId)
                bundle.putString("bundle_openid", openId)
                fragment.setArguments(bundle)
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Re-shows hidden pip and game dialogs anywhere under the activity; pairs with
     * dismissFragmentDialogs.
     */
    fun showAllTaggedDialogs(activity: FragmentActivity) {
        val fragments = activity.supportFragmentManager.fragments

        showTaggedDialogs(fragments)
    }

    /**
     * Like showDialog, but with the caller's tag, which decides how the dismiss and hide helpers
     * treat the dialog later.
     */
    fun showDialogWithTag(
        activity: FragmentActivity,
        dialogFragment: DialogFragment,
        tag: String
    ) {
        if (isStopAllDialogShowing) {
            return
        }

        val fm = activity.supportFragmentManager
        dialogFragment.show(fm, tag)
    }

    /**
     * Limited gift help. Only a RuntimeException is caught.
     */
    fun showLimitGiftHelpDialog(activity: FragmentActivity?): LimitGiftHelpDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LimitGiftHelpDialogFragment.newInstance()
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Account restore dialog. The times, open id and source go into the arguments, and the page
     * depends on from.
     */
    fun showRestoreAccountDialog(
        activity: FragmentActivity?,
        isCancelable: Boolean,
        isFullScreen: Boolean,
        deleteTime: Long,
        permanentDeleteTime: Long,
        openId: String?,
        from: String?,
        @Nullable pickerListener: DialogPickerDialogListener?
    ): RestoreAccountDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RestoreAccountDialogFragment()

                // from "Signin" gives "Signin.reactivate", and any other value gives
                // "New.Signup.reactivate". A null from throws and gives null.
                val page = if (from!!.equals("Signin")) {
                    "Signin.reactivate"
                } else {
                    "New.Signup.reactivate"
                }
                val args = Bundle()
                args.putBoolean("EXTRA_FULLSCREEN", isFullScreen)
                args.putLong("EXTRA_DELETE_TIME", deleteTime)
                args.putLong(
                    "EXTRA_PERMANENT_DELETE_TIME",
                    permanentDeleteTime
                )
                args.putString("EXTRA_OPEN_ID", openId)
                args.putString("EXTRA_LOGIN_FROM", from)
                fragment.arguments = args
                fragment.isCancelable = isCancelable
                fragment.setPickerListener(pickerListener)
                // On dismiss, onPageDialogDismissed sets the logging page to the same page and
                // flushes events.
                fragment.setOnDismissListener { onPageDialogDismissed(activity, page, it) }
                fragment.page = page
                // The page is set and refreshed before showing.
                fragment.forceRefreshPageInfo()
                showDialog(activity, fragment)

                return fragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Thumbnail notice without texts.
     */
    fun showStreamerThumbnailNoticeDialog(activity: FragmentActivity?): StreamerSettingThumbnailNoticeDialog? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = StreamerSettingThumbnailNoticeDialog.newInstance()
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Calls dialog.show() on pip- and game-tagged dialogs. Every other fragment, dialog fragments
     * included, has its children searched.
     */
    fun showTaggedDialogs(fragments: List<Fragment>) {
        for (fragment in fragments) {
            if (fragment is DialogFragment && ("UIDialogFragmentSupportPip" == fragment.tag || "UIDialogFragmentGame" == fragment.tag)) {
                fragment.dialog?.show()
                continue
            }
            showTaggedDialogs(fragment.childFragmentManager.fragments)

        }
    }

    /**
     * Region list like the first overload, plus a board id.
     */
    fun showRegionListDialog(
        activity: FragmentActivity?,
        region: String?,
        listType: RegionListDialogFragment.RegionListType?,
        boardId: Int,
        listener: RegionListDialogFragment.OnRegionSelectedListener?
    ) {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = RegionListDialogFragment()
                fragment.setSelectedRegion(region)
                fragment.setListener(listener)
                fragment.setListType(listType)
                fragment.setBoardId(boardId)
                showDialog(activity, fragment)
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Cancelable limited goods rules for actionType.
     */
    fun showLimitGoodsRuleDialog(
        activity: FragmentActivity?,
        actionType: LimitedGoodsCreateOrderFragment.ActionType?
    ): LimitGoodsRuleDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LimitGoodsRuleDialogFragment()
                dialogFragment.isCancelable = true
                dialogFragment.setActionType(actionType)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * The alive check sits outside the try. Inside, a null listener or a failing show gives null.
     * Not cancelable.
     */
    fun showRejoinStreamDialog(
        activity: FragmentActivity?,
        streamId: Long,
        listener: RejoinStreamDialogFragment.RejoinStreamListener?
    ): RejoinStreamDialogFragment? {
        if (activity != null && ActivityExt.isActivityAlive(activity)) {
            try {
                val fragment = RejoinStreamDialogFragment.newInstance(streamId)
                fragment.setListener(listener!!)
                fragment.isCancelable = false
                showDialog(activity, fragment)
                return fragment
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                return null
            }
        }

        return null
    }

    /**
     * Cancelable streamer transform. listener is required.
     */
    @Nullable
    fun showStreamerTransformDialog(
        activity: FragmentActivity?,
        listener: StreamerTransformDialogFragment.StreamerTransformListener?
    ): StreamerTransformDialogFragment? {

        try {
            if (activity != null && ActivityExt.isActivityAlive(activity) && listener != null) {
                val fragment = StreamerTransformDialogFragment.newInstance(listener)
                fragment.isCancelable = true
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        return null
    }

    /**
     * Cancelable announcement. The listener is required, and the model is stored as JSON; a null
     * model is stored as "null".
     */
    fun showAnnouncementDialog(
        activity: FragmentActivity?,
        announcementModel: AnnouncementModel?,
        listener: AnnouncementDialogFragment.ViewListener?
    ): AnnouncementDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val fragment = AnnouncementDialogFragment()
                fragment.isCancelable = true
                fragment.setViewListener(listener!!)
                val bundle = Bundle()
                bundle.putString(
                    "BUNDLE_ANNOUNCEMENT",
                    Gson().toJson(announcementModel).toString()
                )
                fragment.arguments = bundle
                showDialog(activity, fragment)
                return fragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Email opt-in dialog built from SimpleDialog.
     */
    fun showEmailApprovalDialog(
        @Nullable activity: FragmentActivity?,
        @Nullable listener: OnEmailApprovalDialogButtonClickedListener?,
        @Nullable onDismissListener: DialogInterface.OnDismissListener?
    ) {
        // Only null is checked; the alive check is not made here.
        if (activity == null) {
            return
        }
        // SimpleDialog shows itself on the support manager and bypasses showDialog, so the gate
        // has no effect.
        SimpleDialog().run {
            this.setTitle(activity.getString(R.string.email_opt_dialog_title))
            this.setContent(
                activity.getString(R.string.email_opt_dialog_content),
                activity.resources.getColor(R.color.text_video_purchase, null)
            )
            // Left is No and right is Yes. listener!! is evaluated at click time, so a null
            // listener throws then, outside any catch.
            this.setOnLeftClicks(
                activity.getString(R.string.email_opt_dialog_button_no),
                activity.resources.getColor(R.color.background_live_replay_primary_dark, null),
                null,
                true
            ) { _view: View -> onEmailOptInNoClicked(activity, listener!!, _view) }
            this.setOnRightClicks(
                activity.getString(R.string.email_opt_dialog_button_yes),
                activity.resources.getColor(R.color.background_live_replay_primary, null),
                null,
                true
            ) { _view: View -> onEmailOptInYesClicked(activity, listener!!, _view) }
            // Not cancelable, so only the two buttons close it.
            this.isCancelable = false
            this.showDialog(activity.supportFragmentManager)
            // The page is set after showing.
            this.page = "Email_optin_dialog"
            this.forceRefreshPageInfo()
            onDismissListener?.let {
                this.setOnDismissListener(it)
            }
        }
    }

    /**
     * Limited goods order handling, not cancelable. The record, record type and listener go
     * through setters.
     */
    fun showLimitedGoodsHandleOrderDialog(
        activity: FragmentActivity?,
        goodRecord: GoodRecordModel?,
        recordType: LimitedGoodsRecordFragment.RecordType?,
        listener: LimitedGoodsHandleOrderDialogFragment.ButtonClickListener?
    ): LimitedGoodsHandleOrderDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialogFragment = LimitedGoodsHandleOrderDialogFragment()
                dialogFragment.isCancelable = false
                dialogFragment.setRecordType(recordType)
                dialogFragment.setGoodRecord(goodRecord)
                dialogFragment.setButtonClickListener(listener)
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * Cancelable coming red envelope. The model is required.
     */
    fun showRedEnvelopeComingDialog(
        activity: FragmentActivity?,
        redEnvelopeModel: RedEnvelopeInfoModel?
    ): RedEnvelopeComingDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity) && redEnvelopeModel != null) {
                val dialogFragment = RedEnvelopeComingDialogFragment.newInstance(redEnvelopeModel)
                dialogFragment.isCancelable = true
                showDialog(activity, dialogFragment)
                return dialogFragment
            }
        } catch (e: RuntimeException) {
            LogDog.logThrowable(e)
        }
        return null
    }

    /**
     * System message dialog, not cancelable. The chat model is stored as JSON.
     */
    fun showSystemMsgDialog(
        activity: FragmentActivity?,
        chatListModel: ChatListModel?,
        listener: SystemMsgDialogFragment.SystemMsgListener?
    ): SystemMsgDialogFragment? {
        try {
            if (activity != null && ActivityExt.isActivityAlive(activity)) {
                val dialog = SystemMsgDialogFragment()
                dialog.isCancelable = false
                dialog.setListener(listener)

                val bundle = Bundle()
                // Gson writes a null chatListModel as "null", under "BUNDLE_SYSTEM_MSG".
                bundle.putString(
                    "BUNDLE_SYSTEM_MSG",
                    Gson().toJson(chatListModel).toString()
                )
                dialog.arguments = bundle
                showDialog(activity, dialog)
                return dialog
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return null
    }
}
