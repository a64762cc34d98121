/*
 * Defines the callbacks of a share-platform picker and the catalogue of destinations it offers.
 * Each SharePlatformType constant supplies its own icon and title resource, a key string, and two
 * analytics hooks. logShare logs a generic event with the constant's own share_ tag, and
 * logShareWithKeyword logs the same tag with a caller-supplied keyword. Some constants also call
 * LogEventUtil.logAfShareStream with a second name, and IG logs nothing at all.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ixberel.media17.R;
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag;
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils;
import com.ixberel.media17.utils.LogEventUtil;

public interface SharePlatformListener {
    /**
     * Receives the chosen destination as one of the SharePlatformType constants below.
     */
    void onPlatformSelected(View view, SharePlatformType type);
    void onMoreClicked(View view);
    void onShareViewClosed(View view);

    /**
     * Share contexts, separate from the destination enum that follows. Nothing in this interface
     * reads them.
     */
    enum ShareType {LIVE_BROADCAST, LIVE_STREAM, POST, USER, WEREWOLVES, TRIVIA_REFERRAL, TRIVIA_WRONG_ANSWER, LIVE_STREAM_17Q, LIVE_STREAM_17Q_TV, CLIP_SHARE, EVENT_CLIP_SHARE, REERRAL, VOD, LIVE_BROADCAST_END, GROUP_CALL_SHARE, GROUP_CALL_SOCIAL, ARCHIVE, REFERRAL_V2, CONTRACT }

    enum SharePlatformType {
        /**
         * Takes its title from the app name resource. Both log methods also call logAfShareStream
         * with af_17live.
         */
        Media17 {
            @Override
            int getIconRes() {
                return 2131231678;
            }

            @Override
            int getTitleRes() {
                return R.string.app_name;
            }

            @Override
            public String getKey() {
                return "17";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_17")
                        .build());
                LogEventUtil.logAfShareStream("af_17live");
            }

            // Sends the same event and tag as logShare, with the caller's keyword added.
            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_17")
                        .keyword(keyword)
                        .build());
                LogEventUtil.logAfShareStream("af_17live");
            }
        }, Facebook {
            @Override
            int getIconRes() {
                return 2131231680;
            }

            @Override
            int getTitleRes() {
                return 2131888391;
            }

            @Override
            public String getKey() {
                return "fb";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_fb")
                        .build());
                LogEventUtil.logAfShareStream("af_fb");
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_fb")
                        .keyword(keyword)
                        .build());
                LogEventUtil.logAfShareStream("af_fb");
            }
        }, Messenger {
            @Override
            int getIconRes() {
                return 2131231683;
            }

            @Override
            int getTitleRes() {
                return 2131888396;
            }

            @Override
            public String getKey() {
                return "fb_messenger";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_fb_messenger")
                        .build());
                LogEventUtil.logAfShareStream("af_fbmessager");
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_fb_messenger")
                        .keyword(keyword)
                        .build());
                LogEventUtil.logAfShareStream("af_fbmessager");
            }
        }, Twitter {
            @Override
            int getIconRes() {
                return 2131231684;
            }

            @Override
            int getTitleRes() {
                return 2131888400;
            }

            @Override
            public String getKey() {
                return "twitter";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_twitter")
                        .build());
                LogEventUtil.logAfShareStream("af_twitter");
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_twitter")
                        .keyword(keyword)
                        .build());
                LogEventUtil.logAfShareStream("af_twitter");
            }
        }, IG {
            @Override
            public String getKey() {
                return "";
            }

            @Override
            int getIconRes() {
                return 2131231681;
            }

            @Override
            int getTitleRes() {
                return 2131888392;
            }

            @Override
            public void logShare(Context context) {}

            @Override
            public void logShareWithKeyword(Context context, String keyword) {}
        }, LINE {
            @Override
            int getIconRes() {
                return 2131231682;
            }

            @Override
            int getTitleRes() {
                return 2131888393;
            }

            @Override
            public String getKey() {
                return "line";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_line")
                        .build());
                LogEventUtil.logAfShareStream("af_line");
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_line")
                        .keyword(keyword)
                        .build());
                LogEventUtil.logAfShareStream("af_line");
            }
        }, WhatsApp {
            @Override
            int getIconRes() {
                return 2131231685;
            }

            @Override
            int getTitleRes() {
                return 2131888403;
            }

            @Override
            public String getKey() {
                return "whatsapp";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_whatsapp")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_whatsapp")
                        .keyword(keyword)
                        .build());
            }
        }, CopyLink {
            @Override
            int getIconRes() {
                return 2131231679;
            }

            @Override
            int getTitleRes() {
                return 2131888390;
            }

            @Override
            public String getKey() {
                return "copy";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_copylink")
                        .build());
                LogEventUtil.logAfShareStream("af_copylink");
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_copylink")
                        .keyword(keyword)
                        .build());
                LogEventUtil.logAfShareStream("af_copylink");
            }
        }, QrCode {
            @Override
            int getIconRes() {
                return 2131232666;
            }

            @Override
            int getTitleRes() {
                return 2131887064;
            }

            @Override
            public String getKey() {
                return "qrcode";
            }

            // Uses a fixed literal keyword, so both methods tag share_qrcode with a keyword. They
            // differ only in where the keyword comes from.
            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_qrcode")
                        .keyword("d8952795-b324-4d05-9618-51120bef9295")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_qrcode")
                        .keyword(keyword)
                        .build());
            }
        }, Wechat {
            @Override
            int getIconRes() {
                return R.drawable.btn_share_wechat_selector;
            }

            @Override
            int getTitleRes() {
                return R.string.choose_wechat;
            }

            @Override
            public String getKey() {
                return "wechat";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_wechat")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_wechat")
                        .keyword(keyword)
                        .build());
            }
        }, Moments {
            @Override
            int getIconRes() {
                return R.drawable.btn_share_moments_selector;
            }

            @Override
            int getTitleRes() {
                return R.string.choose_moments;
            }

            @Override
            public String getKey() {
                return "moments";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_moments")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_moments")
                        .keyword(keyword)
                        .build());
            }
        }, Weibo {
            @Override
            int getIconRes() {
                return R.drawable.btn_share_weibo_selector;
            }

            @Override
            int getTitleRes() {
                return R.string.choose_weibo_login;
            }

            @Override
            public String getKey() {
                return "weibo";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_weibo")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_weibo")
                        .keyword(keyword)
                        .build());
            }
        }, QQ {
            @Override
            int getIconRes() {
                return R.drawable.btn_share_qq_selector;
            }

            @Override
            int getTitleRes() {
                return R.string.choose_qq;
            }

            @Override
            public String getKey() {
                return "qq";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_qq")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_qq")
                        .keyword(keyword)
                        .build());
            }
        }, Qzone {
            @Override
            int getIconRes() {
                return R.drawable.btn_share_qzone_selector;
            }

            @Override
            int getTitleRes() {
                return R.string.choose_qzone;
            }

            @Override
            public String getKey() {
                return "qzone";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_qzone")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_qzone")
                        .keyword(keyword)
                        .build());
            }
        }, Mail {
            @Override
            int getIconRes() {
                return R.drawable.btn_share_mail_selector;
            }

            @Override
            int getTitleRes() {
                return R.string.choose_mail;
            }

            @Override
            public String getKey() {
                return "mail";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_mail")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_mail")
                        .keyword(keyword)
                        .build());
            }
        }, MMS {
            @Override
            int getIconRes() {
                return R.drawable.btn_share_msg_selector;
            }

            @Override
            int getTitleRes() {
                return R.string.choose_message;
            }

            @Override
            public String getKey() {
                return "mms";
            }

            @Override
            public void logShare(final Context context) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_mms")
                        .build());
            }

            @Override
            public void logShareWithKeyword(Context context, String keyword) {
                GenericLogEventUtils.INSTANCE.logEvent(context, new GenericLogEventTag.TagBuilder("share_mms")
                        .keyword(keyword)
                        .build());
            }
        };

        /**
         * Package-private, so only code in this package can read a constant's icon. The annotation
         * lets lint check that callers treat the value as a drawable id.
         */
        @DrawableRes
        abstract int getIconRes();

        /**
         * Package-private like the icon. The annotation marks the value as a string resource id.
         */
        @StringRes
        abstract int getTitleRes();

        /**
         * Each constant returns a fixed literal.
         */
        public abstract String getKey();

        /**
         * Every constant overrides both log methods. Neither method returns a value or reports
         * failure.
         */
        public abstract void logShare(final Context context);
        public abstract void logShareWithKeyword(final Context context, String keyword);
    }

}
