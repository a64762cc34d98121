/*
 * Names where an army subscription came from; each origin supplies the string resource for its
 * purchase platform. The abstract property forces every new constant to declare one.
 */
package com.ixberel.media17.modules.armysubs.data.model

import androidx.annotation.StringRes
import com.ixberel.media17.R

enum class ArmySubsOrigin {
    ANDROID {
        @StringRes
        override val armySubscriptionPlatformStringRes = R.string.army_subscription_purchase_platform_android
    },
    IOS {
        @StringRes
        override val armySubscriptionPlatformStringRes = R.string.army_subscription_purchase_platform_ios
    },
    WEB {
        @StringRes
        override val armySubscriptionPlatformStringRes = R.string.army_subscription_purchase_platform_web
    },
    /**
     * GIFT points to the system platform string rather than one of its own.
     */
    GIFT {
        @StringRes
        override val armySubscriptionPlatformStringRes = R.string.army_subscription_purchase_platform_system
    };

    @get:StringRes
    abstract val armySubscriptionPlatformStringRes: Int
}
