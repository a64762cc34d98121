/*
 * Maps each profile highlight action to an icon drawable and a label string, both fixed per
 * constant by a single constructor.
 */
package com.ixberel.media17.modules.profile.interfaces;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ixberel.media17.R;

public interface ProfileHighlightContract {

    /**
     * Shares its simple name with ProfileContract.ProfileActionButton, so code that uses both must
     * qualify one of them; every constant here sets both an icon and a label, so neither getter
     * returns an unset 0.
     */
    enum  ProfileActionButton {

        /**
         * Constant order here fixes ordinal() and the order returned by values().
         */
        VIP_MEMBERSHIP(R.drawable.flipchat_icon_vip, R.string.general_vip_membership),
        STREAMER_EVENT(R.drawable.flipchat_icon_rookie, R.string.streamer_profile_event),
        MESSAGE(R.drawable.flipchat_icon_message, R.string.profile_private_message),
        ARMY(R.drawable.flipchat_icon_chiefarmy, R.string.general_army),
        GUARDIAN(R.drawable.flipchat_icon_guardian, R.string.general_guardian),
        LEAGUE(R.drawable.flipchat_icon_league, R.string.general_league),
        GANG(R.drawable.flipchat_icon_gang, R.string.general_gang),
        NOTE(R.drawable.flipchat_icon_note, R.string.profile_note),
        CALENDAR(R.drawable.flipchat_icon_calendar, R.string.general_calendar),
        USER_STYLE(R.drawable.flipchat_icon_front, R.string.profile_user_camera_style),
        STREAMER_ANALYTICS(R.drawable.flipchat_icon_data, R.string.general_analytics);

        @DrawableRes
        int iconResId;

        @StringRes
        int nameResId;

        ProfileActionButton(@DrawableRes int iconResId, @StringRes int nameResId) {
            this.iconResId = iconResId;
            this.nameResId = nameResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getNameResId() {
            return nameResId;
        }
    }
}
