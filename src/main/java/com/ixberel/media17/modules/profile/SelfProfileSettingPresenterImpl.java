/*
 * Builds and runs the self-profile "more" menu. initItems builds a master list of entries from
 * feature flags and settings. updateItemLists derives from it a collapsed list (the first five
 * entries plus SHOW_MORE) and an expanded list (every entry plus SHOW_LESS). setupAdapter gives
 * one of these to a ProfileMoreListAdapter whose click listener opens the matching screen or
 * dialog. updateUserModel later adds or removes master entries from the user's data, rebuilds both
 * derived lists and refreshes the adapter, and it must run after initItems because it uses the
 * lists that initItems creates.
 */
package com.ixberel.media17.modules.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.R;
import com.ixberel.media17.RevenueActivity;
import com.ixberel.media17.SettingActivity;
import com.ixberel.media17.activity.MyRankActivity;
import com.ixberel.media17.activity.MyStreamerSchedulesActivity;
import com.ixberel.media17.activity.ProfileCollectionActivity;
import com.ixberel.media17.activity.SubscriptionActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.FeatureModel;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.archive.activity.ArchiveManagementActivity;
import com.ixberel.media17.modules.armysubs.ui.records.ArmySubsRecordsActivity;
import com.ixberel.media17.modules.dailypoker.activity.PokerMyPossessionActivity;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.leaderboard.activity.LeaderBoardInvisibleActivity;
import com.ixberel.media17.modules.likes.activity.LikesActivity;
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsPurchaseActivity;
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfigHelper;
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity;
import com.ixberel.media17.modules.loyaltyprogram.activity.LoyaltyProgramActivity;
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel;
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils;
import com.ixberel.media17.modules.marketplace.view.MarketplaceLiveCommerceSettingDialogFragment;
import com.ixberel.media17.modules.marketplace.view.MarketplaceWebDialogFragment;
import com.ixberel.media17.modules.mission.mainmission.activity.MainMissionActivity;
import com.ixberel.media17.modules.mission.mainmission.utils.MissionTypeUtils;
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity;
import com.ixberel.media17.modules.mycount.activity.SettingsMyPointActivity;
import com.ixberel.media17.modules.newcontractflow.ui.ContractStatusActivity;
import com.ixberel.media17.modules.newusertask.NewUserTaskPresenterImpl;
import com.ixberel.media17.modules.nonrealtimegift.view.activity.NonRealtimeGiftSettingActivity;
import com.ixberel.media17.modules.profile.interfaces.SelfProfileSettingContract;
import com.ixberel.media17.modules.promocode.activity.PromoCodeApplyActivity;
import com.ixberel.media17.modules.referral.activity.ReferralStreamerActivityV2;
import com.ixberel.media17.modules.revenuemonth.RevenueMonthActivityV2;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.modules.streamtips.activity.StreamTipsActivity;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.LogEventUtil;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Presenter side of SelfProfileSettingContract. Outside initItems the three list fields are only
 * cleared and refilled, never reassigned, so references already handed to the adapter keep
 * pointing at the live lists.
 */
public class SelfProfileSettingPresenterImpl implements SelfProfileSettingContract.SelfProfileSettingPresenter {

    /**
     * View that receives the adapter and is told to refresh itself when the live commerce dialog
     * closes.
     */
    private SelfProfileSettingContract.SelfProfileSettingView view;
    /**
     * Host activity, used as the context for every intent, fragment manager and transition
     * animation below.
     */
    private FragmentActivity activity;
    /**
     * Current user, which may be null; every read falls back to an empty string, false or 0 in
     * that case. updateUserModel replaces it.
     */
    private UserModel userModel;
    /**
     * Null until setupAdapter runs; refreshAdapter checks for this and does nothing before then.
     */
    private ProfileMoreListAdapter adapter;
    /**
     * Created in initItems; updateUserModel asks it whether MISSION may be removed.
     */
    private NewUserTaskPresenterImpl newUserTaskPresenter;
    /**
     * Ordered master list of menu entries, without the SHOW_MORE or SHOW_LESS markers. Every add
     * or remove happens here first and is then copied into the two derived lists by
     * updateItemLists.
     */
    private ArrayList<ProfileMoreListAdapter.MoreItem> allItems;
    /**
     * Every master entry followed by SHOW_LESS; shown while showingMore is true.
     */
    private ArrayList<ProfileMoreListAdapter.MoreItem> expandedItems;
    /**
     * The first five master entries followed by SHOW_MORE; shown while showingMore is false.
     */
    private ArrayList<ProfileMoreListAdapter.MoreItem> collapsedItems;
    /**
     * Chooses which derived list the adapter shows. It starts collapsed and is flipped by the
     * SHOW_MORE and SHOW_LESS rows.
     */
    private boolean showingMore = false;


    /**
     * Only stores its arguments; nothing is built until initItems is called.
     */
    public SelfProfileSettingPresenterImpl(FragmentActivity activity, UserModel userModel, SelfProfileSettingContract.SelfProfileSettingView view) {
        this.view = view;
        this.userModel = userModel;
        this.activity = activity;
    }

    /**
     * Reads the level badge mode from the user settings' glory road model. It returns 4 when that
     * model is null or reading it throws, and the result is passed on to the settings screen.
     */
    private int getBadgeMode() {
        try {
            GloryRoadLevelModel gloryRoadLevelModel = Setting.getUserSettings().getGloryRoadLevelModel();
            if (gloryRoadLevelModel != null) {
                return gloryRoadLevelModel.getLevelBadgeMode();
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.e(e);
        }
        return 4;
    }

    /**
     * Checks the loyalty program flag again at click time as well as when the list is built, so
     * the screen does not open if the flag is off now even though the row is listed.
     */
    private void openLoyaltyProgram() {
        if (!LoyaltyProgramUtils.isLoyaltyProgramEnabled()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LoyaltyProgramActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Rebuilds both derived lists in place from the given master list, and an empty input leaves
     * them untouched. For example, with eight entries, collapsedItems becomes entries 0 to 4 plus
     * SHOW_MORE (six rows) and expandedItems becomes all eight plus SHOW_LESS (nine rows).
     */
    private void updateItemLists(ArrayList<ProfileMoreListAdapter.MoreItem> adapterData) {
        try {
            if (ArrayUtils.isCollectionNotEmpty(adapterData)) {
                if (ArrayUtils.isCollectionNotEmpty(collapsedItems)) {
                    collapsedItems.clear();
                }

                if (ArrayUtils.isCollectionNotEmpty(expandedItems)) {
                    expandedItems.clear();
                }

                // Indexes 0 to 4 are read without a size check. initItems always adds eleven
                // entries, and updateUserModel can drop only STREAM_TIPS and ROYALTY among those,
                // so at least nine remain. Were there fewer than five, get would throw, the catch
                // below would log it, and collapsedItems would keep only what had been copied so
                // far.
                for (int i = 0; i < 5; i++) {
                    collapsedItems.add(adapterData.get(i));
                }

                collapsedItems.add(ProfileMoreListAdapter.MoreItem.SHOW_MORE);
                expandedItems.addAll(adapterData);
                expandedItems.add(ProfileMoreListAdapter.MoreItem.SHOW_LESS);
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.e(e);
        }
    }

    /**
     * Creates a new adapter over the list matching the requested mode, records that mode in the
     * field and hands the adapter to the view. Later list changes reach this adapter through
     * refreshAdapter instead of through a new adapter.
     */
    private void setupAdapter(boolean showingMore) {
        this.showingMore = showingMore;
        adapter = new ProfileMoreListAdapter(activity, null, showingMore ? expandedItems : collapsedItems,
                new ProfileMoreListAdapter.ProfileMoreListAdapterListener() {
                    // Invoked when the live commerce setting dialog is dismissed
                    private Unit onLiveCommerceDialogDismissed() {
                        view.refreshView();
                        return Unit.INSTANCE;
                    }

                    // Matches the tapped row by identity against the MoreItem values. Most
                    // branches only start a screen. ROYALTY, SHOW_MORE and SHOW_LESS change list
                    // state, and LIVE_COMMERCE and MY_ORDERS clear a user setting, then each
                    // redraws the list. A row matching no branch does nothing.
                    @Override
                    public void onItemClick(ProfileMoreListAdapter.MoreItem itemModel) {

                        if (itemModel == ProfileMoreListAdapter.MoreItem.LIKES) {
                            LikesActivity.start(activity);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.MY_STREAMER_SCHEDULE) {
                            LogEventUtil.logStreamerScheduleClick();
                            Intent intent = new Intent();
                            intent.setClass(activity, MyStreamerSchedulesActivity.class);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.CONTRIBUTION) {
                            Intent intent = new Intent();
                            intent.setClass(activity, MyRankActivity.class);
                            Bundle bundle = new Bundle();
                            // A null user sends empty strings for both extras instead of skipping
                            // the screen.
                            bundle.putString("bundle_userid", userModel != null ? userModel.getUserID() : "");
                            bundle.putString("bundle_openid", userModel != null ? userModel.getOpenID() : "");
                            intent.putExtras(bundle);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.COLLECTION) {
                            // The app-level commodity flag is forwarded to the collection screen
                            // under "hasCommodity".
                            boolean hasYoutubeGifts = Setting.getAppSetting().getHasCommodity();
                            Intent intent = new Intent();
                            intent.setClass(activity, ProfileCollectionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hasCommodity", hasYoutubeGifts);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.MY_POINTS) {
                            Intent intent = new Intent();
                            intent.setClass(activity, SettingsMyPointActivity.class);
                            activity.startActivity(intent);
                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.LOYALTY_POINTS) {
                            Intent intent = new Intent();
                            intent.setClass(activity, LoyaltyPointActivity.class);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.ROYALTY) {
                            //判断按钮是否在列表中，不再就把相应的按钮添加进去
                            boolean isChanged = false;
                            // Works as an expand/collapse toggle: sub-entries are inserted only
                            // when none of the three is present, otherwise every one present is
                            // removed.
                            if (!allItems.contains(ProfileMoreListAdapter.MoreItem.ROYALTY_ALL) && !allItems.contains(ProfileMoreListAdapter.MoreItem.ROYALTY_REWARD) && !allItems.contains(ProfileMoreListAdapter.MoreItem.ROYALTY_CONTRACT)) {
                                //找到母按钮在列表中的位置
                                int royaltyIndex = allItems.indexOf(ProfileMoreListAdapter.MoreItem.ROYALTY);
                                //确保母按钮存在与数据列表中
                                if (royaltyIndex != -1) {
                                    //检查响应按钮否需要显示出来
                                    if (userModel != null && userModel.getProfileDisplayInfo() != null) {
                                        // Counts the sub-entries already inserted so each later
                                        // one lands just after them, keeping the order ALL,
                                        // REWARD, CONTRACT. For example, with ROYALTY at 12,
                                        // revenue 1, prize 0 and contract 1, ROYALTY_ALL goes to
                                        // 13, then with addedCount 1 ROYALTY_CONTRACT goes to 12 +
                                        // 2 = 14.
                                        int addedCount = 0;
                                        //检查分润按钮否需要显示出来
                                        if (userModel.getProfileDisplayInfo().getMyRevenue() == 1) {
                                            // Only a flag of exactly 1 shows its entry; any other
                                            // value leaves it out.
                                            allItems.add(royaltyIndex + 1, ProfileMoreListAdapter.MoreItem.ROYALTY_ALL);
                                            isChanged = true;
                                            addedCount++;
                                        }

                                        //判断奖金按钮是否需要显示出来
                                        if (userModel.getProfileDisplayInfo().getMyPrize() == 1) {
                                            int buttonIndex = 1 + addedCount;
                                            allItems.add(royaltyIndex + buttonIndex, ProfileMoreListAdapter.MoreItem.ROYALTY_REWARD);
                                            isChanged = true;
                                            addedCount++;
                                        }

                                        //检查合约按钮是否需要显示出来
                                        if (userModel.getProfileDisplayInfo().getMyContractApplication() == 1) {
                                            int buttonIndex = 1 + addedCount;
                                            allItems.add(royaltyIndex + buttonIndex, ProfileMoreListAdapter.MoreItem.ROYALTY_CONTRACT);
                                            isChanged = true;
                                        }
                                    }
                                }

                            } else {
                                //如果itemModel已经在列表中则删掉
                                if (allItems.contains(ProfileMoreListAdapter.MoreItem.ROYALTY_ALL)) {
                                    // Each sub-entry is inserted only when absent, so a single
                                    // remove per entry clears it.
                                    allItems.remove(ProfileMoreListAdapter.MoreItem.ROYALTY_ALL);
                                    isChanged = true;
                                }

                                if (allItems.contains(ProfileMoreListAdapter.MoreItem.ROYALTY_REWARD)) {
                                    allItems.remove(ProfileMoreListAdapter.MoreItem.ROYALTY_REWARD);
                                    isChanged = true;
                                }

                                if (allItems.contains(ProfileMoreListAdapter.MoreItem.ROYALTY_CONTRACT)) {
                                    allItems.remove(ProfileMoreListAdapter.MoreItem.ROYALTY_CONTRACT);
                                    isChanged = true;
                                }
                            }

                            //列表數據更新,adapter刷新
                            if (isChanged) {
                                // Only a real change rebuilds the derived lists and redraws; when
                                // every flag is off, tapping ROYALTY changes nothing.
                                updateItemLists(allItems);
                                refreshAdapter();
                            }

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.ARMY_SUBSCRIPTIONS) {
                            Intent intent = new Intent();
                            intent.setClass(activity, ArmySubsRecordsActivity.class);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.HONOR) {
                            Intent intent = new Intent();
                            intent.setClass(activity, SubscriptionActivity.class);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.SETTING) {
                            // Passes the user's account fields and getBadgeMode's result to the
                            // settings screen, defaulting each user field to an empty string,
                            // false or 0 when the user is null.
                            activity.startActivity(SettingActivity.createIntent(activity,
                                    userModel != null ? userModel.getOpenID() : "",
                                    userModel != null && userModel.isOpenIDChangable(),
                                    userModel != null ? userModel.getOpenIdChangeQuota() : 0,
                                    userModel != null && userModel.getIfOauthByPhone(),
                                    userModel != null ? userModel.getGloryRoadMode() : 0,
                                    userModel != null ? userModel.getGloryroadStreamer() : 0,
                                    getBadgeMode(),
                                    userModel != null && userModel.isEmailVerified()));

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.FAQ) {
                            // A failure while opening the help center is only logged, so the tap
                            // shows nothing.
                            try {
                                AppLogic.getInstance().openHelpCenter(activity);
                            } catch (Exception e) {
                                LogDog.INSTANCE.logThrowable(e);
                            }
                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.M_LEVEL) {
                            Intent intent = new Intent();
                            intent.setClass(activity, MLevelInstructionActivity.class);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.ROYALTY_ALL) {
                            Intent intent = new Intent();
                            intent.setClass(activity, RevenueActivity.class);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.ROYALTY_REWARD) {
                            Intent intent = new Intent();
                            // The value 3 is handed to the monthly revenue screen under
                            // "revenue_type".
                            intent.putExtra("revenue_type", 3);
                            intent.setClass(activity, RevenueMonthActivityV2.class);
                            activity.startActivity(intent);

                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.ROYALTY_CONTRACT) {
                            ContractStatusActivity.Companion.start(activity);
                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.LEADER_BOARD_INVISIBLE) {
                            Intent intent = new Intent();
                            intent.setClass(activity, LeaderBoardInvisibleActivity.class);
                            activity.startActivity(intent);
                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.LOYALTY_PROGRAM) {
                            LogEventUtil.logLoyaltyTitleBadgeClick();
                            // The click is logged before openLoyaltyProgram checks its flag, so it
                            // is recorded even when no screen opens.
                            openLoyaltyProgram();
                        } else if (itemModel == ProfileMoreListAdapter.MoreItem.LIMITED_GOODS) {
                            Intent intent = new Intent();
                            intent.setClass(activity, LimitedGoodsPurchaseActivity.class);
                            activity.startActivity(intent);
                            // overridePendingTransition has to follow startActivity directly to
                            // apply the slide-up animation to that launch.
                            activity.overridePendingTransition(R.anim.slide_to_up, R.anim.bottom_out);
                        } else if(itemModel == ProfileMoreListAdapter.MoreItem.PROMO_CODE_APPLY) {
                            Intent intent = new Intent();
                            intent.setClass(activity, PromoCodeApplyActivity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_to_up, R.anim.bottom_out);
                        } else if(itemModel == ProfileMoreListAdapter.MoreItem.MISSION) {

                            final Bundle bundle = new Bundle();
                            bundle.putBoolean("show_daily_reward", true);

                            Intent intent = new Intent();
                            intent.setClass(activity, MainMissionActivity.class);
                            intent.putExtras(bundle);
                            // Started for a result, so the host activity's onActivityResult
                            // receives it under request code 0x1111; the bundle asks the mission
                            // screen to show the daily reward.
                            activity.startActivityForResult(intent, 0x1111);
                            activity.overridePendingTransition(R.anim.slide_to_up, R.anim.bottom_out);

                        }  else if(itemModel == ProfileMoreListAdapter.MoreItem.REFERRAL) {

                            // The referral screen opens only when checkLoginOrRedirect returns
                            // true.
                            if (AppLogic.getInstance().checkLoginOrRedirect(activity)) {
                                Intent intent = new Intent();
                                intent.setClass(activity, ReferralStreamerActivityV2.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_to_up, R.anim.bottom_out);
                            }

                        }  else if(itemModel == ProfileMoreListAdapter.MoreItem.SHOW_LESS) {

                            // The outer-class qualifier is required because inside this listener
                            // the bare name showingMore refers to setupAdapter's parameter, which
                            // an anonymous class cannot assign. refreshAdapter then switches to
                            // the collapsed list.
                            SelfProfileSettingPresenterImpl.this.showingMore = false;

                            refreshAdapter();

                        } else if(itemModel == ProfileMoreListAdapter.MoreItem.SHOW_MORE) {

                            // Same as SHOW_LESS, but switches to the expanded list.
                            SelfProfileSettingPresenterImpl.this.showingMore = true;

                            refreshAdapter();
                        }
                        else if (itemModel == ProfileMoreListAdapter.MoreItem.DAILY_POKER) {

                            Intent intent = new Intent();
                            intent.setClass(activity, PokerMyPossessionActivity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_to_up, R.anim.bottom_out);
                        }
                        else if (itemModel == ProfileMoreListAdapter.MoreItem.STREAM_ARCHIVE) {
                            Intent intent = new Intent();
                            intent.setClass(activity, ArchiveManagementActivity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_to_up, R.anim.bottom_out);
                        }
                        else if (itemModel == ProfileMoreListAdapter.MoreItem.NON_REALTIME_GIFTING) {
                            Intent intent = new Intent();
                            intent.setClass(activity, NonRealtimeGiftSettingActivity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_to_up, R.anim.bottom_out);
                        }
                        else if (itemModel == ProfileMoreListAdapter.MoreItem.STREAM_TIPS) {
                            // A null user opens the stream tips screen with an empty user ID.
                            StreamTipsActivity.Companion.start(activity, userModel != null ? userModel.getUserID() : "");
                        }
                        else if (itemModel == ProfileMoreListAdapter.MoreItem.LIVE_COMMERCE) {
                            MarketplaceLiveCommerceSettingDialogFragment dialog = new MarketplaceLiveCommerceSettingDialogFragment();
                            // Closing the dialog calls the view's refreshView through
                            // onLiveCommerceDialogDismissed.
                            dialog.setDismissListener(() -> onLiveCommerceDialogDismissed());
                            dialog.showDialog(activity.getSupportFragmentManager());
                            // Clears the live commerce "new" setting and redraws as soon as the
                            // dialog is shown, without waiting for it to close.
                            Setting.getUserSettings().setLiveCommerceNew(false);
                            refreshAdapter();
                        }
                        else if(itemModel == ProfileMoreListAdapter.MoreItem.MY_ORDERS){
                            String myOrderUrl = "";
                            UserModel.ShopInfo shopInfo = userModel != null ? userModel.getShopInfo() : null;
                            // Defaults to an empty URL when the user, the shop info or its order
                            // URL is missing.
                            if (shopInfo != null && shopInfo.getMyOrderUrl() != null) myOrderUrl = shopInfo.getMyOrderUrl();

                            // A blank or whitespace-only URL returns early, so no dialog opens and
                            // the orders "new" setting is left as it was.
                            if (TextUtils.isEmpty(myOrderUrl.trim())) return;
                            new MarketplaceWebDialogFragment().showFullScreen(activity.getSupportFragmentManager(), myOrderUrl,false,false,true);
                            Setting.getUserSettings().setMyOrdersNew(false);
                            refreshAdapter();
                        }
                    }
                });

        setAdapter(adapter);
    }

    /**
     * Creates fresh list objects and rebuilds the master list from scratch, so a repeat call drops
     * entries added later, such as DAILY_POKER or REFERRAL. Eleven entries are always added and
     * the rest depend on config and feature checks. For example, with marketplace enabled the
     * collapsed view starts FAQ, STREAM_TIPS, MY_STREAMER_SCHEDULE, LIVE_COMMERCE, MY_ORDERS.
     */
    public void initItems() {
        newUserTaskPresenter = new NewUserTaskPresenterImpl();
        allItems = new ArrayList<>();
        expandedItems = new ArrayList<>();
        collapsedItems = new ArrayList<>();

        ArrayList<ProfileMoreListAdapter.MoreItem> adapterData = new ArrayList<ProfileMoreListAdapter.MoreItem>();
        adapterData.add(ProfileMoreListAdapter.MoreItem.FAQ);
        adapterData.add(ProfileMoreListAdapter.MoreItem.STREAM_TIPS);
        adapterData.add(ProfileMoreListAdapter.MoreItem.MY_STREAMER_SCHEDULE);
        // The marketplace config value defaults to false and gates both marketplace entries;
        // updateUserModel later removes either one for users who don't qualify.
        if (DatabaseLogic.getSharedInstance().getAppValue("config_marketplace_enabled", Boolean.FALSE)){
            adapterData.add(ProfileMoreListAdapter.MoreItem.LIVE_COMMERCE); // 只有卖家才会show出来。
            adapterData.add(ProfileMoreListAdapter.MoreItem.MY_ORDERS);
        }
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NON_REALTIME_GIFTING)) {
            adapterData.add(ProfileMoreListAdapter.MoreItem.NON_REALTIME_GIFTING);
        }
        // An active new-user task adds MISSION and registers the "mission_new_user" type with
        // MissionTypeUtils.
        if (newUserTaskPresenter.isNewUserTaskActive()) {
            adapterData.add(ProfileMoreListAdapter.MoreItem.MISSION);
            MissionTypeUtils.getInstance().addMissionType("mission_new_user");
        }
        if (LoyaltyProgramUtils.isLoyaltyProgramEnabled())
            adapterData.add(ProfileMoreListAdapter.MoreItem.LOYALTY_PROGRAM);
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE))
            adapterData.add(ProfileMoreListAdapter.MoreItem.STREAM_ARCHIVE);
        // M_LEVEL here, and LOYALTY_POINTS below, are left out for growth plan users;
        // updateUserModel removes them if the flag turns on later.
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.M_LEVEL) && !(isGrowthPlan()))
            adapterData.add(ProfileMoreListAdapter.MoreItem.M_LEVEL);
        adapterData.add(ProfileMoreListAdapter.MoreItem.LIKES);
        adapterData.add(ProfileMoreListAdapter.MoreItem.ARMY_SUBSCRIPTIONS);
        adapterData.add(ProfileMoreListAdapter.MoreItem.HONOR);
        adapterData.add(ProfileMoreListAdapter.MoreItem.MY_POINTS);
        if (LoyaltyPointConfigHelper.isEligible() && !(isGrowthPlan())) {
            adapterData.add(ProfileMoreListAdapter.MoreItem.LOYALTY_POINTS);
        }
        adapterData.add(ProfileMoreListAdapter.MoreItem.CONTRIBUTION);
        adapterData.add(ProfileMoreListAdapter.MoreItem.COLLECTION);
        adapterData.add(ProfileMoreListAdapter.MoreItem.ROYALTY);
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.LEADER_BOARD_INVISIBLE))
            adapterData.add(ProfileMoreListAdapter.MoreItem.LEADER_BOARD_INVISIBLE);
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.PROMO_CODE_APPLY))
            adapterData.add(ProfileMoreListAdapter.MoreItem.PROMO_CODE_APPLY);
        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.LIMITED_GOODS))
            adapterData.add(ProfileMoreListAdapter.MoreItem.LIMITED_GOODS);
        // No later insertion in this class lands after SETTING, so it stays the last master entry.
        adapterData.add(ProfileMoreListAdapter.MoreItem.SETTING);

        allItems.addAll(adapterData);
        // The derived lists are filled before the adapter is created, so the adapter's first list
        // already has rows.
        updateItemLists(allItems);

        // Passes the field's current value, so a repeat call keeps whichever mode was showing.
        setupAdapter(showingMore);
    }

    /**
     * Replaces the adapter's items with the list matching showingMore and redraws; does nothing
     * before setupAdapter has run.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.replaceItems(showingMore ? expandedItems : collapsedItems);
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(ProfileMoreListAdapter adapter) {
        view.setAdapter(adapter);
    }

    /**
     * True only when the user, its growth plan info and that info's entrance flag are all present
     * and set.
     */
    public boolean isGrowthPlan() {
        return userModel != null && userModel.getGrowthPlanInfo() != null && userModel.getGrowthPlanInfo().getShouldShowEntrance();
    }

    /**
     * Reconciles the master list with a new user model step by step; each step edits allItems and
     * then calls updateItemLists. For a null user, shop info is null, so LIVE_COMMERCE and
     * MY_ORDERS are removed, as is MISSION unless the new-user task is active, and a redraw
     * follows.
     */
    public void updateUserModel(UserModel userModel) {
        this.userModel = userModel;

        // Growth plan entries are removed and redrawn right away instead of through isChanged.
        if (isGrowthPlan()) {
            allItems.remove(ProfileMoreListAdapter.MoreItem.M_LEVEL);
            allItems.remove(ProfileMoreListAdapter.MoreItem.LOYALTY_POINTS);
            updateItemLists(allItems);
            refreshAdapter();
        }

        boolean isChanged = false;
        // STREAM_TIPS is dropped when the last live timestamp is not above zero and the stream
        // tips setting is off; this method never adds it back.
        if (this.userModel != null && this.userModel.getLastLiveTimestamp() <= 0 && !Setting.getUserSettings().isStreamTipsEnabled()) {
            allItems.remove(ProfileMoreListAdapter.MoreItem.STREAM_TIPS);
            updateItemLists(allItems);
            refreshAdapter();
        }

        // ROYALTY is removed only when both the prize and revenue flags are 0; the contract flag
        // is not checked.
        if (this.userModel != null && this.userModel.getProfileDisplayInfo() != null && this.userModel.getProfileDisplayInfo().getMyPrize() == 0 && this.userModel.getProfileDisplayInfo().getMyRevenue() == 0) {
            allItems.remove(ProfileMoreListAdapter.MoreItem.ROYALTY);
            updateItemLists(allItems);
            isChanged = true;
        }

        UserModel.ShopInfo shopInfo = null;
        if (this.userModel!=null) shopInfo = this.userModel.getShopInfo();
        boolean isMarketplaceSeller = (shopInfo != null && shopInfo.isCommerceSeller());
        String myOrderUrl = "";
        if (shopInfo != null && shopInfo.getMyOrderUrl() != null) myOrderUrl = shopInfo.getMyOrderUrl();
        // isChanged is set whether or not the entry was present, so a non-seller, or a blank order
        // URL, always ends in a redraw.
        if (!isMarketplaceSeller){
            allItems.remove(ProfileMoreListAdapter.MoreItem.LIVE_COMMERCE);
            updateItemLists(allItems);
            isChanged = true;
        }
        if (TextUtils.isEmpty(myOrderUrl.trim())){
            allItems.remove(ProfileMoreListAdapter.MoreItem.MY_ORDERS);
            updateItemLists(allItems);
            isChanged = true;
        }

        // Here userModel is the parameter, the same object just stored in the field. Any mission
        // state other than NO_MISSION makes sure MISSION is listed. Checking expandedItems for it
        // gives the same answer as checking allItems once updateItemLists has run.
        if (userModel != null && userModel.getMissionDisplayStatus() != UserModel.BaggageMissionState.NO_MISSION) {
            if (expandedItems != null) {
                if (!expandedItems.contains(ProfileMoreListAdapter.MoreItem.MISSION)) {
                    int giftingIndex = allItems.indexOf(ProfileMoreListAdapter.MoreItem.NON_REALTIME_GIFTING);
                    int scheduleIndex = allItems.indexOf(ProfileMoreListAdapter.MoreItem.MY_STREAMER_SCHEDULE);
                    // MISSION is inserted after NON_REALTIME_GIFTING if present, else after
                    // MY_STREAMER_SCHEDULE, else at index 0. For example, with
                    // MY_STREAMER_SCHEDULE at 2 and no gifting entry, MISSION goes to index 3.
                    int targetIndex = giftingIndex != -1 ? giftingIndex : scheduleIndex;
                    allItems.add(targetIndex != -1 ? targetIndex + 1 : 0, ProfileMoreListAdapter.MoreItem.MISSION);

                    updateItemLists(allItems);
                    isChanged = true;
                }

                // The baggage mission type is registered on every call that reaches this point,
                // not only when MISSION was just inserted.
                MissionTypeUtils.getInstance().addMissionType("mission_baggage");

                if (adapter != null) {
                    // Sends the current mission state to the adapter when one exists.
                    adapter.setBaggageMissionState(userModel.getMissionDisplayStatus());
                }
            }
        } else if (allItems != null && allItems.contains(ProfileMoreListAdapter.MoreItem.MISSION) && !newUserTaskPresenter.isNewUserTaskActive()) {
            // Reached only when no mission state is shown. MISSION stays while the new-user task
            // is active, since that task also adds MISSION in initItems. The baggage mission type
            // is unregistered together with the entry.
            allItems.remove(ProfileMoreListAdapter.MoreItem.MISSION);
            MissionTypeUtils.getInstance().removeMissionType("mission_baggage");
            updateItemLists(allItems);
            isChanged = true;
        }

        // REFERRAL is added once, placed the same way as MISSION. When both are added in one call
        // they get the same target index, so REFERRAL ends up ahead: with gifting at 3, MISSION
        // goes to 4, then REFERRAL takes 4 and moves MISSION to 5.
        if (userModel != null && userModel.getReferralInfo() != null && userModel.getReferralInfo().getShouldShowEntrance() && !allItems.contains(ProfileMoreListAdapter.MoreItem.REFERRAL) && expandedItems != null) {
            int giftingIndex = allItems.indexOf(ProfileMoreListAdapter.MoreItem.NON_REALTIME_GIFTING);
            int scheduleIndex = allItems.indexOf(ProfileMoreListAdapter.MoreItem.MY_STREAMER_SCHEDULE);
            int targetIndex = giftingIndex != -1 ? giftingIndex : scheduleIndex;
            allItems.add(targetIndex != -1 ? targetIndex + 1 : 0, ProfileMoreListAdapter.MoreItem.REFERRAL);

            updateItemLists(allItems);
            isChanged = true;
        }

        if (userModel != null && userModel.getProfileDisplayInfo() != null) {

            boolean isDailyPokerChanged = false;

            // DAILY_POKER goes to index 0, so it becomes the first row even when collapsed and
            // pushes the old fifth entry out of the collapsed view.
            if (userModel.getProfileDisplayInfo().getMyDailyPoker() == 1 && !allItems.contains(ProfileMoreListAdapter.MoreItem.DAILY_POKER)){
                allItems.add(0, ProfileMoreListAdapter.MoreItem.DAILY_POKER);
                isChanged = true;
                isDailyPokerChanged = true;
            }

            if (isDailyPokerChanged){
                updateItemLists(allItems);
            }
        }

        // A single redraw covers every change flagged above; the growth plan and stream tips steps
        // have already redrawn on their own.
        if (isChanged) refreshAdapter();
    }

}
