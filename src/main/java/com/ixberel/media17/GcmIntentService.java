/*
 * Turns incoming Google Cloud Messaging intents into either a system notification or an in-app
 * banner. onHandleIntent reads the "message" extra as a type code, checks that type's on/off
 * setting, stores the target page and ID in settings, builds the text, and calls one of the three
 * showNotification variants. All three end in showNotificationWithImage, which applies the logout
 * and master-switch checks and builds a StartActivity PendingIntent carrying the page and ID. It
 * then picks a channel-based or legacy poster from the sound and vibrate settings, after setting
 * the notificationManager field that both posters need.
 */
package com.ixberel.media17;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.data.ClanGcmMessage;
import com.ixberel.media17.picasso.ImageLoader;

import java.util.Random;

/**
 * As an IntentService, onHandleIntent runs on a worker thread and handles one intent at a time.
 * notificationKind and notificationManager are instance fields that each message overwrites.
 */
public class GcmIntentService extends IntentService {
    /**
     * Holds the kind of the last handled message, from 1 to 15 in the order of the branches below.
     * Each branch sets it just before passing it on as notiId.
     */
    public int notificationKind = 1;
    private NotificationManager notificationManager;

    // NOTIFICATION
    private final String channelId = "IXBEREL";
    /**
     * Used both as the visible name of the Oreo channel and as the title of live-stream
     * notifications. channelId is the base channel id, and the soundless channel adds "_SILENT" to
     * it.
     */
    private final String appName = "17";

    public GcmIntentService() {
        // The name passed to super names the service's worker thread.
        super("GcmIntentService");
    }

    /**
     * A constant's name() is sent as the Notify_From_Page value, for example "CLAN". The constant
     * also tells AppLogic which in-app banner to show.
     */
    public enum NotificationType {
        CLAN, CLAN_INVITED, SYSTEM_MSG, CAMPAIGN_COUNTDOWN, RED_ENVELOPE
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent skips all of the handling, including the completeWakefulIntent call at the
        // end.
        if (intent != null) {
            Bundle extras = intent.getExtras();

            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

            // getMessageType sorts the intent into a kind. Only MESSAGE_TYPE_MESSAGE with a
            // non-empty extras bundle can lead to a notification.
            String messageType = gcm.getMessageType(intent);

            if (extras != null && !extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    // send errors are ignored
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    // deleted messages are ignored
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // Intents without a "message" key are dropped. Its value picks one branch
                    // below by exact, case-sensitive comparison, and any value that matches no
                    // branch posts nothing.
                    if (extras.containsKey("message")) {

                        // These defaults stay empty only when a key is absent. A key that is
                        // present with a null value still yields null from getString.
                        String message = "";
                        String openID = "";
                        String body = "";

                        if (extras.containsKey("message")) {
                            message = extras.getString("message");
                        }

                        if (extras.containsKey("senderOpenID")) {
                            openID = extras.getString("senderOpenID");
                        }

                        if (extras.containsKey("content")) {
                            body = extras.getString("content");
                        }

                        if (message.compareTo("NEW_SYSTEM_NOTIF") == 0) {

                            // The system, friend, fans, live and relive switches default to 1 and
                            // must be exactly 1. Page is set to "" so no specific screen is
                            // recorded.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_system_v2", 1) == 1) {
                                notificationKind = 1;
                                saveSetting(getApplicationContext(), "page", "");

                                String title = getString(R.string.gcm_system);
                                // With no content, the localized system title becomes the body and
                                // "17" becomes the title. For example, an empty content gives
                                // title "17" and body gcm_system.
                                if (body == null || body.isEmpty()) {
                                    body = title;
                                    title = "17";
                                }

                                // The in-app banner is used only when the app is in the foreground
                                // and a user id is stored. Otherwise a system notification is
                                // posted with page "SYSTEM_MSG" and ID "17".
                                if (Story17Application.isForeground && !PrefsManager.getInstance(getApplicationContext()).getUserId().isEmpty()) {
                                    AppLogic.getInstance().showInAppNotification(NotificationType.SYSTEM_MSG, "", title, null, body, null);
                                } else {
                                    showNotification(getApplicationContext(), title, body, notificationKind, NotificationType.SYSTEM_MSG.name(), "17");
                                }

                            }
                        } else if (message.compareTo("NEW_FRIEND_JOIN_FROM_FB") == 0) {

                            // Both friend-join branches share setting_notifi_friend_v2. The text
                            // is a localized prefix, the sender's openID and a localized suffix,
                            // joined by single spaces, and no page or ID is passed.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_friend_v2", 1) == 1) {
                                notificationKind = 2;
                                saveSetting(getApplicationContext(), "page", "");
                                showNotification(getApplicationContext(), "17", getString(R.string.notifi_facebook_me) + " " + openID + " " + getString(R.string.notifi_17), notificationKind
                                        , "", "");
                            }

                        } else if (message.compareTo("NEW_FRIEND_JOIN_FROM_CONTACTS") == 0) {

                            if (getSettingInt(getApplicationContext(), "setting_notifi_friend_v2", 1) == 1) {
                                notificationKind = 3;
                                saveSetting(getApplicationContext(), "page", "");
                                showNotification(getApplicationContext(), "17", getString(R.string.notifi_contast_me) + " " + openID + " " + getString(R.string.notifi_17), notificationKind
                                        , "", "");
                            }

                        } else if (message.compareTo("NEW_COMMENT_TAG") == 0) {
                            // The tag, comment and like switches default to 2 and pass for any
                            // non-zero value. So 1 and 2 both enable them and only 0 turns them
                            // off, unlike the == 1 checks elsewhere.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_tag_v2", 2) != 0) {
                                notificationKind = 4;

                                saveSetting(getApplicationContext(), "page", "p");
                                // "ID" is saved only when postID is present, but the notification
                                // gets extras.getString("postID") directly, which is null when the
                                // key is absent. In that case the earlier saved ID stays in
                                // settings.
                                if (extras.containsKey("postID")) {
                                    saveSetting(getApplicationContext(), "ID", extras.getString("postID"));
                                }

                                showNotification(getApplicationContext(), "17", openID + " " + getString(R.string.notifi_tag_me), notificationKind
                                        , "p", extras.getString("postID"));
                            }
                        } else if (message.compareTo("NEW_POST_TAG") == 0) {
                            // This branch follows the same steps as NEW_COMMENT_TAG: it stores
                            // page "p" and the post ID, and changes only the kind and the text
                            // resource.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_tag_v2", 2) != 0) {
                                notificationKind = 5;

                                saveSetting(getApplicationContext(), "page", "p");
                                if (extras.containsKey("postID")) {
                                    saveSetting(getApplicationContext(), "ID", extras.getString("postID"));
                                }

                                showNotification(getApplicationContext(), "17", openID + " " + getString(R.string.gcm_photo_tag), notificationKind
                                        , "p", extras.getString("postID"));
                            }
                        } else if (message.compareTo("NEW_COMMENT") == 0) {
                            // This is the comment-on-post case, with the same page "p" and postID
                            // handling as the tag branches.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_comment_v2", 2) != 0) {
                                notificationKind = 6;

                                saveSetting(getApplicationContext(), "page", "p");
                                if (extras.containsKey("postID")) {
                                    saveSetting(getApplicationContext(), "ID", extras.getString("postID"));
                                }

                                showNotification(getApplicationContext(), "17", openID + " " + getString(R.string.notifi_comment_me), notificationKind
                                        , "p", extras.getString("postID"));
                            }
                        } else if (message.compareTo("NEW_FOLLOW") == 0) {
                            // New follower: it has no target page or ID, so opening the
                            // notification starts StartActivity with empty values.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_fans_v2", 1) == 1) {
                                notificationKind = 7;
                                saveSetting(getApplicationContext(), "page", "");
                                showNotification(getApplicationContext(), "17", openID + " " + getString(R.string.notifi_start_me), notificationKind
                                        , "", "");
                            }

                        } else if (message.compareTo("NEW_LIKE") == 0) {
                            // Likes follow the tag and comment pattern. The default of 2 means
                            // likes are shown until the setting is explicitly 0.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_like_v2", 2) != 0) {
                                notificationKind = 8;

                                saveSetting(getApplicationContext(), "page", "p");
                                if (extras.containsKey("postID")) {
                                    saveSetting(getApplicationContext(), "ID", extras.getString("postID"));
                                }

                                showNotification(getApplicationContext(), "17", openID + " " + getString(R.string.notifi_photo_like_me), notificationKind
                                        , "p", extras.getString("postID"));
                            }
                        } else if (message.compareTo("NEW_LIVE_STREAM") == 0) {
                            // Live streams store page "live" and the stream ID. They then post
                            // through the analytics-aware path so that analyticID reaches
                            // StartActivity, and it is null if absent.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_live_v2", 1) == 1) {
                                notificationKind = 9;
                                saveSetting(getApplicationContext(), "page", "live");
                                if (extras.containsKey("liveStreamID")) {
                                    saveSetting(getApplicationContext(), "ID", extras.getString("liveStreamID"));
                                }

                                String notificationContent = openID + " " + getString(R.string.live_new);
                                String liveStreamID = extras.getString("liveStreamID");
                                String analyticID = extras.getString("analyticID");

                                // wordingType picks the text and image. 1 uses the caption without
                                // an image, 2 uses the caption with an image, and 3 uses the
                                // default text with an image. Any other number, or no key, gives
                                // the default text without an image.
                                if (extras.containsKey("wordingType")) {
                                    int callTypeID = Integer.parseInt(extras.getString("wordingType"));

                                    // Use the caption as notification content
                                    if (callTypeID == 1 || callTypeID == 2) {
                                        if (extras.containsKey("caption")) {
                                            // The caption replaces the default "openID live_new"
                                            // text only when a caption key exists. It is shown as
                                            // openID, a colon, then the caption between bracket
                                            // characters.
                                            notificationContent = openID + ":\u300e" + extras.getString("caption") + "\u300f";
                                        }
                                    }

                                    //是否有圖片
                                    if (callTypeID == 2 || callTypeID == 3) {
                                        // A present but empty displayImageURL falls through to the
                                        // text-only post, the same as a missing one.
                                        if (extras.containsKey("displayImageURL") && !extras.getString("displayImageURL").isEmpty()) {
                                            try {
                                                // The bitmap becomes the notification's large icon.
                                                // Any exception during loading or posting falls back
                                                // to the same notification without the image.
                                                Bitmap defaultAnimImage = ImageLoader.getInstance().load(extras.getString("displayImageURL")).get();
                                                showNotificationWithImage(getApplicationContext(), appName, notificationContent, notificationKind
                                                        , "live", liveStreamID, analyticID, defaultAnimImage);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showNotificationWithAnalytics(getApplicationContext(), appName, notificationContent, notificationKind
                                                        , "live", liveStreamID, analyticID);
                                            }
                                        } else {
                                            showNotificationWithAnalytics(getApplicationContext(), appName, notificationContent, notificationKind
                                                    , "live", liveStreamID, analyticID);
                                        }
                                    } else {
                                        showNotificationWithAnalytics(getApplicationContext(), appName, notificationContent, notificationKind
                                                , "live", liveStreamID, analyticID);
                                    }
                                } else {
                                    showNotificationWithAnalytics(getApplicationContext(), appName, notificationContent, notificationKind
                                            , "live", liveStreamID, analyticID);
                                }


                            }
                        } else if (message.compareTo("NEW_LIVE_RESTREAM") == 0) {
                            // Re-streams record the original streamer's openID from
                            // liveStreamerOpenID. They store page "live" and the stream ID like a
                            // new live stream, but post without analyticID.
                            if (getSettingInt(getApplicationContext(), "setting_notifi_relive_v2", 1) == 1) {
                                notificationKind = 10;
                                String streamer = "";
                                if (extras.containsKey("liveStreamerOpenID")) {
                                    streamer = extras.getString("liveStreamerOpenID");
                                }

                                saveSetting(getApplicationContext(), "page", "live");
                                if (extras.containsKey("liveStreamID")) {
                                    saveSetting(getApplicationContext(), "ID", extras.getString("liveStreamID"));
                                }

                                // The text is openID, live_relive and live_relive2, with the
                                // streamer put into live_relive2's format placeholder. For
                                // example, streamer "bob" fills the placeholder with "bob".
                                showNotification(getApplicationContext(), "17", openID + " " + getString(R.string.live_relive) + " " + String.format(getString(R.string.live_relive2), streamer), notificationKind
                                        , "live", extras.getString("liveStreamID"));
                            }
                        } else if (message.compareTo("NEW_GUARDIAN") == 0) {
                            // The guardian branches have no per-type switch, so only the global
                            // checks in showNotificationWithImage can suppress them. The user's
                            // openID is joined to the text with no space.
                            notificationKind = 11;
                            String user = "";
                            if (extras.containsKey("openID")) {
                                user = extras.getString("openID");
                            }
                            saveSetting(getApplicationContext(), "page", "");
                            showNotification(getApplicationContext(), "17", user + getString(R.string.notification_guardian_new), notificationKind
                                    , "", "");
                        } else if (message.compareTo("GUARDIAN_STEALED") == 0) {
                            notificationKind = 12;
                            String streamer = "";
                            if (extras.containsKey("streamerOpenID")) {
                                streamer = extras.getString("streamerOpenID");
                            }
                            String user = "";
                            if (extras.containsKey("stealerOpenID")) {
                                user = extras.getString("stealerOpenID");
                            }
                            saveSetting(getApplicationContext(), "page", "");
                            // The format arguments are, in order, the streamer's openID and then
                            // the stealer's. The resource's placeholders must follow that order.
                            String guardianStr = String.format(getString(R.string.notification_guardian_oh_no2), streamer, user);
                            showNotification(getApplicationContext(), "17", guardianStr, notificationKind
                                    , "", "");
                        } else if (message.compareTo("NEW_CLAN_CHAT") == 0) {
                            // Clan chat has no per-type switch. Every field defaults to "" so
                            // ClanGcmMessage is never filled from a missing key.
                            notificationKind = 13;
                            saveSetting(getApplicationContext(), "page", "");

                            String clanID = "";
                            String clanName = "";
                            String clanPic = "";
                            String senderID = "";
                            String senderName = "";
                            String senderPic = "";

                            if (extras.containsKey("clanID")) {
                                clanID = extras.getString("clanID");
                            }

                            if (extras.containsKey("clanName")) {
                                clanName = extras.getString("clanName");
                            }

                            if (extras.containsKey("clanPic")) {
                                clanPic = extras.getString("clanPic");
                            }

                            if (extras.containsKey("senderID")) {
                                senderID = extras.getString("senderID");
                            }

                            if (extras.containsKey("senderName")) {
                                senderName = extras.getString("senderName");
                            }

                            if (extras.containsKey("senderPic")) {
                                senderPic = extras.getString("senderPic");
                            }

                            ClanGcmMessage clanGcmMessage = new ClanGcmMessage();
                            clanGcmMessage.setClanID(clanID);
                            clanGcmMessage.setClanName(clanName);
                            clanGcmMessage.setClanPic(clanPic);
                            clanGcmMessage.setSenderID(senderID);
                            clanGcmMessage.setSenderName(senderName);
                            clanGcmMessage.setSenderPic(senderPic);

                            // A picture message arrives as the SEND_PIC_MESSAGE marker in content.
                            // It is replaced by the sender's name and a localized "sent a photo"
                            // text before either display path.
                            if ("SEND_PIC_MESSAGE".equals(body)) {
                                body = senderName + " " + getString(R.string.clan_sent_photo);
                            }

                            // Clan chat shows a banner only when the app is in the foreground and
                            // a user is logged in. Otherwise it posts a notification with the clan
                            // name as title, page "CLAN" and the clan ID.
                            if (Story17Application.isForeground) {
                                if (!PrefsManager.getInstance(getApplicationContext()).getUserId().isEmpty()) {
                                    AppLogic.getInstance().showInAppNotification(NotificationType.CLAN, clanID, clanName, clanPic, body, clanGcmMessage);
                                } else {
                                    showNotification(getApplicationContext(), clanName, body, notificationKind, NotificationType.CLAN.name(), clanID);
                                }
                            } else {
                                showNotification(getApplicationContext(), clanName, body, notificationKind, NotificationType.CLAN.name(), clanID);
                            }
                        } else if (message.compareTo("NEW_CLAN_INVITE") == 0) {
                            notificationKind = 14;
                            saveSetting(getApplicationContext(), "page", "");

                            String clanID = "";
                            String clanName = "";
                            String clanAvatarName = "";

                            if (extras.containsKey("clanID")) {
                                clanID = extras.getString("clanID");
                            }

                            if (extras.containsKey("clanName")) {
                                clanName = extras.getString("clanName");
                            }

                            if (extras.containsKey("clanAvatarName")) {
                                clanAvatarName = extras.getString("clanAvatarName");
                            }

                            // The invite message carries only the clan ID and name. The avatar
                            // name goes to the banner as its picture argument instead.
                            ClanGcmMessage clanGcmMessage = new ClanGcmMessage();
                            clanGcmMessage.setClanID(clanID);
                            clanGcmMessage.setClanName(clanName);

                            // The invite body is always the fixed localized string, and any
                            // content extra is ignored here.
                            String clanInviteBody = getString(R.string.clan_invited_to_join);

                            if (Story17Application.isForeground) {
                                if (!PrefsManager.getInstance(getApplicationContext()).getUserId().isEmpty()) {
                                    AppLogic.getInstance().showInAppNotification(NotificationType.CLAN_INVITED, clanID, clanName, clanAvatarName, clanInviteBody, clanGcmMessage);
                                } else {
                                    showNotification(getApplicationContext(), clanName, clanInviteBody, notificationKind, NotificationType.CLAN_INVITED.name(), clanID);
                                }
                            } else {
                                showNotification(getApplicationContext(), clanName, clanInviteBody, notificationKind, NotificationType.CLAN_INVITED.name(), clanID);
                            }

                        } else if (message.compareTo("NEW_STREAMER_LIVE_SCHEDULE") == 0) {

                            notificationKind = 15;

                            // The "new schedule" flag is set before posting. The profile can
                            // therefore see it even when the global checks later suppress the
                            // notification.
                            PrefsManager.getInstance(getApplicationContext()).putPreference("PROFILE_MY_STREAMER_SCHEDULE_IS_NEW", 1);

                            saveSetting(getApplicationContext(), "page", "my_streamer_schedules");
                            // This is the only branch whose page and ID are the same string.
                            showNotification(getApplicationContext(), "17", getString(R.string.streamer_schedule_summary_pn_msg), notificationKind
                                    , "my_streamer_schedules", "my_streamer_schedules");

                        }

                    }
                }
            }

            // Tells the wakeful receiver that this intent is done. It runs for every non-null
            // intent whatever its type, and is skipped only if something above throws.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * The shortest entry point: it passes a null analyticID and a null bitmap down the chain.
     */
    private void showNotification(Context aContext, String title, String body, int notiId, String getNotifyPage, String notifyID) {

        showNotificationWithAnalytics(aContext, title, body, notiId, getNotifyPage, notifyID, null);
    }

    /**
     * Passes a null bitmap, so the notification has no large icon.
     */
    private void showNotificationWithAnalytics(Context aContext, String title, String body, int notiId, String getNotifyPage, String notifyID, String analyticID) {

        showNotificationWithImage(aContext, title, body, notiId, getNotifyPage, notifyID, analyticID, null);
    }

    private void showNotificationWithImage(Context aContext, String title, String body, int notiId, String getNotifyPage, String notifyID, String analyticID, Bitmap bitmap) {
        try {
            // logout_state defaults to 1, so nothing is posted unless the preference has been set
            // to another value. Any exception while reading it is ignored and posting goes on.
            if (PrefsManager.getInstance(aContext).getPreference("logout_state", 1) == 1) {
                return;
            }
        } catch (Exception e) {
        }

        try {

            // The master switch: a value of 0 suppresses every notification type. As above, a
            // failure to read it does not block posting.
            if (getSettingInt(aContext, "SETTING_NOTIFICATION_OPEN", 1) == 0) {
                return;
            }

        } catch (Exception e) {
        }

        Singleton.log("Notification", "page=" + getNotifyPage);
        Singleton.log("Notification", "id=" + notifyID);

        try {
            Random rand = new Random();
            // A random value, possibly negative, serves as both the notification id and the
            // PendingIntent request code. Each post therefore gets its own notification instead of
            // replacing the previous one.
            int m = rand.nextInt();

            // This must be set before postOreoNotification or postLegacyNotification runs, because
            // both call notify on this field.
            notificationManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(aContext, StartActivity.class);

            // StartActivity receives these extras. Notify_From_Analytic_ID is added only when an
            // analyticID exists, so its absence means it was not sent.
            Bundle extras = new Bundle();
            extras.putString("Notify_From_Page", getNotifyPage);
            extras.putString("Notify_From_ID", notifyID);
            if (analyticID != null) {
                extras.putString("Notify_From_Analytic_ID", analyticID);
            }

            intent.putExtras(extras);

            // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before creating this one.
            // Together with the random request code, this makes each notification open with its
            // own page and ID.
            PendingIntent pIntent = PendingIntent.getActivity(this, m, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Sound only gives legacy mode 1 or channel flags (true, false), and vibrate only
            // gives mode 2 or (false, true). Every other combination, including both settings
            // being 0, goes to the last branch: mode 3 or (true, true).
            if (getSettingInt(aContext, "SETTING_NOTIFICATION_SOUND", 1) == 1 && getSettingInt(aContext, "SETTING_NOTIFICATION_VIBRATE", 1) == 0) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    postOreoNotification(aContext, bitmap, title, body, pIntent, m, true, false);
                } else {
                    postLegacyNotification(aContext, bitmap, title, body, pIntent, m, 1);
                }
            } else if (getSettingInt(aContext, "SETTING_NOTIFICATION_SOUND", 1) == 0 && getSettingInt(aContext, "SETTING_NOTIFICATION_VIBRATE", 1) == 1) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    postOreoNotification(aContext, bitmap, title, body, pIntent, m, false, true);
                } else {
                    postLegacyNotification(aContext, bitmap, title, body, pIntent, m, 2);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    postOreoNotification(aContext, bitmap, title, body, pIntent, m, true, true);
                } else {
                    postLegacyNotification(aContext, bitmap, title, body, pIntent, m, 3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first flag chooses between the normal and silent channel and also turns the channel's
     * lights on or off. The second flag turns vibration on or off.
     */
    private void postOreoNotification(Context aContext, Bitmap bitmap, String title, String body, PendingIntent pIntent, int m, Boolean isLightEnable, Boolean isVibraEnable) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel for the current sound setting is created on every post. Once a channel with this id
            // exists, the platform keeps its first light and vibration settings, so later flag
            // values here do not change how it behaves.
            String id = isLightEnable ? channelId : channelId + "_SILENT";
            // IMPORTANCE_HIGH lets the channel make sound and appear as a heads-up notification,
            // unless the user changes the channel in system settings.
            NotificationChannel channel = new NotificationChannel(id, appName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(isLightEnable);
            channel.enableVibration(isVibraEnable);
            // Only the "_SILENT" channel has its sound removed, and that happens only in the
            // vibrate-only case.
            if (!isLightEnable) {
                channel.setSound(null, null);
            }
            // The channel has to be registered before notify, because the builder below refers to
            // it by id.
            notificationManager.createNotificationChannel(channel);

            // BigTextStyle shows the whole body when the notification is expanded, and
            // setAutoCancel removes it once tapped.
            Notification.Builder notificationBuilder = new Notification.Builder(aContext, id)
                    .setSmallIcon(R.mipmap.ic_small_main)
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setStyle(new Notification.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentText(body);

            notificationBuilder.setContentIntent(pIntent);
            notificationManager.notify(m, notificationBuilder.build());
        }
    }

    /**
     * On versions before Oreo there are no channels, so sound and vibration are chosen per
     * notification through setDefaults.
     */
    private void postLegacyNotification(Context aContext, Bitmap bitmap, String title, String body, PendingIntent pIntent, int m, int mod) {

        Notification.Builder notificationBuilder;

        notificationBuilder = new Notification.Builder(aContext)
                .setSmallIcon(R.mipmap.ic_small_main)
                .setLargeIcon(bitmap).setContentTitle(title)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentText(body);

        // Mode 1 means default sound only, mode 2 default vibration only, and any other value
        // both. setDefaults replaces the defaults rather than adding to them.
        if (mod == 1) {
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (mod == 2) {
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else {
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }

        notificationBuilder.setContentIntent(pIntent);
        notificationManager.notify(m, notificationBuilder.build());
    }

    /**
     * Reads an integer setting through PrefsManager, and the third argument is the value returned
     * when it is unset.
     */
    public int getSettingInt(Context context, String id, int value) {
        return PrefsManager.getInstance(context).getSetting(id, value);
    }

    /**
     * The explicit Object cast fixes which setSetting signature this call binds to, whatever
     * overloads PrefsManager has.
     */
    public void saveSetting(Context context, String id, String value) {
        PrefsManager.getInstance(context).setSetting(id, (Object) value);
    }
}
