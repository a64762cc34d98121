/*
 * Defines the login methods offered on the login screen. Each one pairs a numeric ord with a title
 * string and an icon drawable. The ord matches the ids that LoginViewModel receives from config.
 * The companion object builds the default lists from the user's region and maps an ord back to its
 * constant.
 */
package com.ixberel.media17.modules.login.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixberel.media17.R
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.setting.Setting

/**
 * The ord is not the enum ordinal. Its values skip numbers (1, 5, 6, 7, 10, 11), so lookups must
 * go through findByOrd and not values()[n].
 */
enum class AuthV2(val ord: Int) {
    FB(1) {
        override val titleRes: Int
            get() = R.string.facebook

        override val iconRes: Int
            get() = R.drawable.img_auth_fb
    },
    Twitter(5) {
        override val titleRes: Int
            get() = R.string.twitter

        override val iconRes: Int
            get() = R.drawable.img_auth_twitter
    },
    Line(6) {
        override val titleRes: Int
            get() = R.string.line

        override val iconRes: Int
            get() = R.drawable.img_auth_line
    },
    Google(7) {
        override val titleRes: Int
            get() = R.string.google

        override val iconRes: Int
            get() = R.drawable.img_auth_google
    },
    RegisterByPhone(10) {
        override val titleRes: Int
            get() = R.string.register_with_phone_number

        override val iconRes: Int
            get() = R.drawable.img_auth_phone
    },
    Phone(11) {
        override val titleRes: Int
            get() = R.string.login_by_phone

        override val iconRes: Int
            get() = R.drawable.img_auth_phone_bottom
    };

    @get:StringRes
    abstract val titleRes: Int

    @get:DrawableRes
    abstract val iconRes: Int

    companion object {
        /**
         * Builds a new mutable list on each call, so a caller may clear and refill it. JP puts FB
         * first and every other region puts Twitter first. Both are followed by Phone, then
         * RegisterByPhone.
         */
        fun defaultAuthList(): ArrayList<AuthV2> =
            if (Setting.getUserSetting()
                    .getRegion() == Region.JP.simpleCountryName
            ) arrayListOf(FB, Phone, RegisterByPhone)
            else arrayListOf(Twitter, Phone, RegisterByPhone)

        /**
         * Compares the region string with each Region's simpleCountryName. JP gives Google, Line,
         * Twitter, TW gives Google, Line, FB, and any other region gives Google, FB, Line.
         */
        fun socialAuthList(): ArrayList<AuthV2> {
            val country = Setting.getUserSetting().getRegion()
            return when (country) {
                Region.JP.simpleCountryName -> arrayListOf(Google, Line, Twitter)
                Region.TW.simpleCountryName -> arrayListOf(Google, Line, FB)
                else -> arrayListOf(Google, FB, Line)
            }
        }

        /**
         * Scans every constant in turn. An unknown id such as 2 or 8 returns null, and callers
         * skip it.
         */
        fun findByOrd(ord: Int): AuthV2? {
            for (a in AuthV2.values()) {
                if (a.ord == ord) return a
            }
            return null
        }
    }
}
