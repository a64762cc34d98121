package com.ixberel.media17.model

import androidx.annotation.DrawableRes
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.utils.LanguageUtils

@DrawableRes
fun getBaggageTopImage(region: Region?): Int {
    return when (region) {
        Region.HK -> R.drawable.baggage_bkg_top_red_hk
        else -> R.drawable.baggage_bkg_top_red
    }
}

@DrawableRes
fun getNewUserTaskBgImage(region: Region?): Int {
    return when (region) {
        Region.HK -> R.drawable.new_user_task_bg_hk
        else -> R.drawable.new_user_task_bg_tw
    }
}

@DrawableRes
fun getArmyPromotionBannerResIdByRegion(region: Region?): Int {
    // A null region gets its own default card, separate from the global card used for every other
    // unlisted region.
    return when (region) {
        Region.TW,
        Region.HK,
        Region.MO -> R.drawable.army_promotion_card_tw

        Region.SG,
        Region.MY,
        Region.CN -> R.drawable.army_promotion_card_sg

        Region.US,
        Region.PH,
        Region.ID,
        Region.CA,
        Region.AU,
        Region.GB,
        Region.VG,
        Region.IN -> R.drawable.army_promotion_card_us

        Region.JP -> R.drawable.army_promotion_card_jp

        null -> R.drawable.army_promotion_card_default

        else -> R.drawable.army_promotion_card_global
    }
}

fun isAppRegionInTw() =
    Region.isRegion(Region.appRegionSimpleName, Region.TW)

fun isDynamicLinkRegionInTw(database: DatabaseLogic) =
    Region.isRegion(Region.getDynamicRegion(database), Region.TW)

fun getPolicyLinkAndTitle(): Pair<String, Int> {
    // Under JP law the policy link is paired with the Japanese terms-of-service title, not the
    // privacy policy title.
    return if (isJpLawRequired()) Constants.getJpPolicyLink() to R.string.terms_of_service_title_jp
    else Constants.getPolicyLink() to R.string.privacy_policy_title
}

fun getTermsOfServiceTitleRes(): Int {
    return if (isJpLawRequired()) R.string.terms_of_service_title_jp
    else R.string.terms_of_service_title
}

fun isAppRegionInJp() =
    Region.isRegion(Region.appRegionSimpleName, Region.JP)

fun isIpInJp() =
    Region.isRegion(Region.getIPRegionSimpleName(), Region.JP)

/**
 * This uses IP region or device locale, so it can disagree with isJpLawRequired for the same user.
 */
fun isJpLink(): Boolean {
    return isIpInJp() || LanguageUtils.isJapaneseLocale()
}

/**
 * Only app region or registration region count here; IP and locale are ignored.
 */
fun isJpLawRequired(): Boolean {
    return isAppRegionInJp() || Region.isRegion(Region.registerRegionSimpleName, Region.JP)
}
