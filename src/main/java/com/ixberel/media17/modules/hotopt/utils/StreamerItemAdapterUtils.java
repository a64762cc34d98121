/*
 * Routes taps on home and hot-list items to their destinations: banners go to the app logic's
 * banner handler, live streams open the live stream screen, and other cases open a user profile or
 * a show-profile page. handleItemPress is the entry point; it picks a branch by press type first
 * and by the tapped object's class second, then hands off to openLiveStream, openBanner or
 * goToUserProfile. Many branches send an analytics event before navigating. The class holds no
 * state and all its members are static.
 */
package com.ixberel.media17.modules.hotopt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.fenvolor.core.utils.StringCompact;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.model.data.BannerData;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.model.data.HomeLiveItem;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.modules.logevent.interfaces.ComponentType;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.LogEventUtil;

public class StreamerItemAdapterUtils {


    /**
     * Banner, belt banner and carousel presses all share this path, passing the tapped view and
     * activity with a fixed true flag.
     */
    private static void openBanner(BannerData.Banners banner, View v, Activity activity) {

        AppLogic.getInstance().handleBannerClick(v, activity, banner, true);
    }

    /**
     * Maps a belt banner's type to a log category and ID key; for example, a banner of type "post"
     * with ID 7 logs category "post", key "post_id" and value "7". Types not listed log nothing.
     */
    private static void logBannerEvent(BannerData.Banners banner, Context context) {
        String bannerType = banner.getType();
        String bannerId = String.valueOf(banner.getId());

        if ("profile".equals(bannerType)) {
            LogEventUtil.logHotOptBeltBanner("profile", "streamer_id", bannerId);
        } else if ("link".equals(bannerType)) {
            LogEventUtil.logHotOptBeltBanner("promotion", "promotion_id", bannerId);
        } else if ("post".equals(bannerType)) {
            LogEventUtil.logHotOptBeltBanner("post", "post_id", bannerId);
        } else if ("vod".equals(bannerType)) {
            LogEventUtil.logHotOptBeltBanner("video", "video_id", bannerId);
        } else if ("tvPromotion".equals(bannerType)) {
            // Unlike the other types, tvPromotion logs an empty key and value instead of the
            // banner ID.
            LogEventUtil.logHotOptBeltBanner("17tv", "", "");
        }
    }

    /**
     * Fixes the entry point to HIGHLIGHT and the tab ID to empty, so the highlight logging and
     * no-preview launch in openLiveStream apply when the stream's status is 2.
     */
    public static void openHighlightStream(@NonNull Context context, Class beforeJump, @NonNull LiveModel model,
                                           int position, String prefix) {
        StreamerItemAdapterUtils.openLiveStream(context, beforeJump, model, position, prefix,
                LiveStreamActivity.EnterFrom.HIGHLIGHT, "");
    }

    /**
     * Accepts a LiveModel or a HomeLiveItem; any other type is ignored. For a LiveModel with
     * status 2, only the HIGHLIGHT, FEMALE and MALE entry points act, and other entry points do
     * nothing.
     */
    public static void openLiveStream(@NonNull Context context, Class beforeJump, @NonNull Object object, int position,
                                      String prefix, LiveStreamActivity.EnterFrom enterFrom, String tabId) {
        // Annotations are not enforced at runtime, so a null is still checked here.
        if (object == null) return;

        if (object instanceof LiveModel) {
            LiveModel model = (LiveModel) object;
            // any other status opens the streamer's profile instead
            if (model.getStatus() == 2) {
                if (enterFrom == LiveStreamActivity.EnterFrom.HIGHLIGHT) {

                    LogEventUtil.logHotOptHighlightView();

                    String screenName = "current";
                    // The component joins the prefix and stream ID with the "%s_%s" pattern; for
                    // example, prefix "hot" and stream ID 42 give "hot_42", under the fixed screen
                    // prefix "current".
                    String prefixWithId = StringCompact.format2("%s_%s", prefix, model.getStreamID());
                    com.fenvolor.core.logevent.generic.model.GenericLogEventTag genericLogEventTag = new com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder("highlight_click")
                            .prefix(screenName)
                            .component(ComponentType.LIVESTREAM.getValue(), prefixWithId).build();
                    GenericLogEventUtils.INSTANCE.sendTag(genericLogEventTag);
                    AppLogic.getInstance().goToLiveStream(context, beforeJump,
                            AppLogic.buildLiveStreamDataNoPreview(enterFrom, position, model, "", prefix));
                } else if (enterFrom == LiveStreamActivity.EnterFrom.FEMALE) {
                    LogEventUtil.logHotFemaleStreamClick(String.valueOf(model.getUserID()));
                    AppLogic.getInstance().goToLiveStream(context, beforeJump,
                            AppLogic.buildLiveStreamDataSimple(enterFrom, position, model, tabId));
                } else if (enterFrom == LiveStreamActivity.EnterFrom.MALE) {
                    LogEventUtil.logHotMaleStreamClick(String.valueOf(model.getUserID()));
                    AppLogic.getInstance().goToLiveStream(context, beforeJump,
                            AppLogic.buildLiveStreamDataSimple(enterFrom, position, model, tabId));
                }
            } else {
                goToUserProfile(context, model);
            }
        } else if (object instanceof HomeLiveItem) {
            HomeLiveItem item = (HomeLiveItem) object;
            LiveModel liveModel = item.liveModel;

            if (liveModel == null) return;

            // This path skips the status check and logging, always uses HIGHLIGHT regardless of
            // enterFrom, and forwards the item's own preview flag.
            AppLogic.getInstance().goToLiveStream(context, beforeJump,
                    AppLogic.buildLiveStreamDataWithTabId(LiveStreamActivity.EnterFrom.HIGHLIGHT, position, liveModel, "", prefix, item.isEnterFromPreview));
        }
    }

    /**
     * Banner, belt banner, entrance room, entrance room PK and carousel presses are chosen by
     * press type alone. Any other press type is routed by object class: a LiveModel acts on
     * MESSAGE, IMAGE or TRIVIA, and a HomeLiveItem acts only on IMAGE.
     */
    public static void handleItemPress(Activity activity, HomeLiveAdapter.HomeLiveAdapterListener.PressType type, Object object,
                                       int position, View v, String prefix, boolean isContainHead, String tabId,
                                       LiveStreamActivity.EnterFrom enterFrom) {
        if (object == null) return;
        // Only the MESSAGE branch uses this ID, to avoid opening the current user's own profile.
        String userId = Setting.getUserSetting().getUserID();

        if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.BANNER) {
            if (object instanceof BannerData.Banners) {
                BannerData.Banners b = (BannerData.Banners) object;

                // Virtual streamer banners are logged with the tab ID, then opened like any other
                // banner.
                if ("virtualStreamer".equals(b.getType())) {
                    LogEventUtil.logVirtualStreamerBanner(tabId);
                }

                openBanner(b, v, activity);
            }
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.BELT_BANNER) {
            if (object instanceof BannerData.Banners) {
                BannerData.Banners beltBanner = (BannerData.Banners) object;

                // Unlike plain banners, belt banners also log a type-specific event, sent after
                // the banner is opened.
                openBanner(beltBanner, v, activity);
                logBannerEvent(beltBanner, activity);
            }
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.ENTRANCE_ROOM) {
            // This branch casts without a type check, so callers must pass a HomeLiveItem for this
            // press type; a missing live model or a stream ID of zero or less opens nothing.
            HomeLiveItem item = (HomeLiveItem) object;
            LiveModel liveModel = item.liveModel;
            if (liveModel != null && liveModel.getLiveStreamID() > 0) {
                AppLogic.getInstance().goToLiveStream(activity, activity.getClass(), AppLogic.buildLiveStreamDataAtRoom(LiveStreamActivity.EnterFrom.ENTRANCE_ROOM, position, liveModel, prefix, item.entranceRoomId));
            }
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.ENTRANCE_ROOM_PK) {
            // Same as the entrance room branch except for the ENTRANCE_ROOM_PK entry point; both
            // pass the item's entrance room ID.
            HomeLiveItem item = (HomeLiveItem) object;
            LiveModel liveModel = item.liveModel;
            if (liveModel != null && liveModel.getLiveStreamID() > 0) {
                AppLogic.getInstance().goToLiveStream(activity, activity.getClass(), AppLogic.buildLiveStreamDataAtRoom(LiveStreamActivity.EnterFrom.ENTRANCE_ROOM_PK, position, liveModel, prefix, item.entranceRoomId));
            }
        } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.CAROUSEL) {
            if (object instanceof BannerData.Banners) {
                openBanner((BannerData.Banners) object, v, activity);
            }
        } else if (object instanceof LiveModel) {
            LiveModel model = (LiveModel) object;
            // When isContainHead is false, the position is lowered by one; for example, a tap
            // reported at 5 is passed on as 4.
            if (!isContainHead) position--;

            if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.MESSAGE) {
                // compareTo returns zero when the model's user is the current user, so tapping
                // one's own message opens nothing.
                if (model.getUserID().compareTo(userId) != 0) {
                    LogEventUtil.logProfileClickHome();
                    AppLogic.getInstance().openUserProfile(activity, new GoToUserProfileData(model.getUserInfo()));
                }
            } else {
                // Delegating to openLiveStream applies its status check and per-entry-point
                // logging.
                if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE) {
                    openLiveStream(activity, activity.getClass(), model, position, "", enterFrom, prefix);
                } else if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.TRIVIA) {
                    LogEventUtil.logTriviaProfileClick(model.getUserID());
                    if (model.getLiveStreamID() > 0) {
                        AppLogic.getInstance().goToLiveStream(activity, activity.getClass(),
                                AppLogic.buildLiveStreamDataSimple(LiveStreamActivity.EnterFrom.HOT, position, model, prefix));
                    } else {
                        // The show-profile page is reached through LoadFragmentActivity, with the
                        // page name plus the user and live models converted to JSON by Gson as
                        // string extras.
                        Intent intent = new Intent();
                        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name());
                        intent.putExtra("BUNDLE_USER_MODEL", new Gson().toJson(model.getUserInfo()));
                        intent.putExtra("BUNDLE_LIVE_MODEL", new Gson().toJson(model));
                        intent.putExtras(new Bundle());
                        intent.setClass(activity, LoadFragmentActivity.class);

                        activity.startActivity(intent);
                    }
                }
            }
        } else if (object instanceof HomeLiveItem) {
            HomeLiveItem item = (HomeLiveItem) object;
            // Items without a live model are ignored.
            LiveModel liveModel = item.liveModel;
            if (liveModel == null) return;
            if (!isContainHead) position--;
            // FEMALE and MALE keep their own entry point and click event, while any other entry
            // point is logged as a hot click and launched as HOT, all with the item's preview
            // flag.
            if (type == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE) {
                if (enterFrom == LiveStreamActivity.EnterFrom.FEMALE) {
                    LogEventUtil.logHotFemaleStreamClick(String.valueOf(liveModel.getUserID()));
                    AppLogic.getInstance().goToLiveStream(activity, activity.getClass(),
                            AppLogic.buildLiveStreamDataWithPreview(enterFrom, position, liveModel, prefix, item.isEnterFromPreview));
                } else if (enterFrom == LiveStreamActivity.EnterFrom.MALE) {
                    LogEventUtil.logHotMaleStreamClick(String.valueOf(liveModel.getUserID()));
                    AppLogic.getInstance().goToLiveStream(activity, activity.getClass(),
                            AppLogic.buildLiveStreamDataWithPreview(enterFrom, position, liveModel, prefix, item.isEnterFromPreview));
                } else {
                    LogEventUtil.logHotStreamClick(String.valueOf(liveModel.getUserID()));
                    AppLogic.getInstance().goToLiveStream(activity, activity.getClass(),
                            AppLogic.buildLiveStreamDataWithPreview(LiveStreamActivity.EnterFrom.HOT, position, liveModel, prefix, item.isEnterFromPreview));
                }
            }
        }
    }

    /**
     * Reached from openLiveStream for streams whose status is not 2; it opens nothing when the
     * model belongs to the current user.
     */
    private static void goToUserProfile(@NonNull Context context, @NonNull LiveModel model) {
        String userId = Setting.getUserSetting().getUserID();

        if (userId.equals(model.getUserID())) return;

        AppLogic.getInstance().openUserProfile(context, new GoToUserProfileData(model.getUserInfo()));
    }
}
