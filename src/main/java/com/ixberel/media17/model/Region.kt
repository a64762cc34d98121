/*
 * Maps region codes to a Region enum, where each entry carries a currency type and a classes title
 * key, and JP and HK override the order of share platforms. The companion reads the app, IP and
 * register region codes from the user setting and a dynamic link code from DatabaseLogic. It
 * upper-cases each code before comparing it with entry codes or with the MENA and US-system
 * country sets. getAppRegion turns the app region code into an entry. The top-level functions use
 * these checks to pick drawables per region and to decide whether Japan-specific policy links and
 * titles apply.
 */
package com.ixberel.media17.model

import androidx.annotation.DrawableRes
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.model.Region.Companion.isRegion
import com.ixberel.media17.utils.isJapaneseLocale
import com.ixberel.media17.view.SharePlatformListener
import java.util.Locale

/**
 * Entries that pass only a code, such as MO or GLOBAL, get BABY_COIN and "tab_classes_other" from
 * the constructor defaults.
 */
enum class Region(val simpleCountryName: String, val currencyType: ArmySubscription.Program.CurrencyType = ArmySubscription.Program.CurrencyType.BABY_COIN, val classesRegionalTitleKey: String = "tab_classes_other") {
    /**
     * In the JP screenshot list Facebook comes first, and the JP global list leaves out WhatsApp.
     */
    JP("JP", ArmySubscription.Program.CurrencyType.JPY, "tab_classes_jp") {
        override fun getSharePlatformForScreenshot() = arrayListOf<SharePlatformListener.SharePlatformType>().apply {
            add(SharePlatformListener.SharePlatformType.Facebook)
            add(SharePlatformListener.SharePlatformType.LINE)
            add(SharePlatformListener.SharePlatformType.Twitter)
            add(SharePlatformListener.SharePlatformType.Messenger)
            add(SharePlatformListener.SharePlatformType.WhatsApp)
        }

        override fun getSharePlatformGlobalItems() = arrayListOf<SharePlatformListener.SharePlatformType>().apply {
            add(SharePlatformListener.SharePlatformType.Twitter)
            add(SharePlatformListener.SharePlatformType.LINE)
            add(SharePlatformListener.SharePlatformType.Facebook)
            add(SharePlatformListener.SharePlatformType.Messenger)
        }
    },
    /**
     * HK overrides only the global list, so its screenshot list uses the default order.
     */
    HK("HK", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_hk") {
        override fun getSharePlatformGlobalItems() = arrayListOf<SharePlatformListener.SharePlatformType>().apply {
            add(SharePlatformListener.SharePlatformType.Facebook)
            add(SharePlatformListener.SharePlatformType.WhatsApp)
            add(SharePlatformListener.SharePlatformType.Messenger)
            add(SharePlatformListener.SharePlatformType.LINE)
            add(SharePlatformListener.SharePlatformType.Twitter)
        }


    },
    TW("TW", ArmySubscription.Program.CurrencyType.TWD, "tab_classes_tw"),
    MO("MO"),
    SG("SG"),
    MY("MY"),
    CN("CN"),
    ID("ID"),
    VG("VG"),
    IN("IN", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_in"),
    US("US", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    /**
     * AU through NZ reuse the US classes title key.
     */
    AU("AU", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    CA("CA", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    GB("GB", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    DE("DE", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    FR("FR", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    MX("MX", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    NL("NL", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    IE("IE", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    NZ("NZ", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_us"),
    /**
     * PH is in USRegionSystem but keeps the default currency and the "tab_classes_other" key.
     */
    PH("PH"),
    MENA("MENA", ArmySubscription.Program.CurrencyType.BABY_COIN, "tab_classes_mena"),
    GLOBAL("GLOBAL"),
    OTHERS("OTHERS");

    /**
     * Each call builds a new ArrayList, so a caller that changes the result does not affect later
     * calls.
     */
    open fun getSharePlatformForScreenshot() = arrayListOf<SharePlatformListener.SharePlatformType>().apply {
        add(SharePlatformListener.SharePlatformType.LINE)
        add(SharePlatformListener.SharePlatformType.Twitter)
        add(SharePlatformListener.SharePlatformType.Facebook)
        add(SharePlatformListener.SharePlatformType.Messenger)
        add(SharePlatformListener.SharePlatformType.WhatsApp)
    }

    open fun getSharePlatformGlobalItems() = arrayListOf<SharePlatformListener.SharePlatformType>().apply {
        add(SharePlatformListener.SharePlatformType.Facebook)
        add(SharePlatformListener.SharePlatformType.LINE)
        add(SharePlatformListener.SharePlatformType.Messenger)
        add(SharePlatformListener.SharePlatformType.Twitter)
        add(SharePlatformListener.SharePlatformType.WhatsApp)
    }

    companion object {
        /**
         * Built once on first access and keyed by the entry code, for example "JP" maps to JP, and
         * the codes are distinct so no key is overwritten.
         */
        private val LOOKUP: Map<String, Region> by lazy { values().associateBy { it.simpleCountryName } }

        /**
         * Country codes treated as the MENA region
         */
        private val MenaCountry = setOf("DZ", "BH", "DJ", "EG", "IR", "IQ", "IL", "JO", "KW",
                "LB", "LY", "MT", "MA", "OM", "QA", "SA", "SY", "TN", "AE", "PS", "YE", "ET", "SD")
        /**
         * Matched against upper-cased input, so "nz" also counts.
         */
        private val USRegionSystem = setOf("US", "AU", "CA", "IE", "NZ", "PH", "GB", "DE", "FR", "MX", "NL")

        /**
         * Based on the Dynamic Link Region Code stored in [DatabaseLogic]
         */
        fun getDynamicRegion(database: DatabaseLogic): String {
            // Upper-cases with the default locale, whereas the Setting-based getters below use
            // Locale.ROOT.
            return database.getAppValue("KEY_DYNAMIC_LINK_REGION", "").uppercase(Locale.getDefault())
        }

        fun getAppRegionSimpleName(): String {
            // Locale.ROOT upper-casing lets the comparisons below ignore case, so "jp" matches JP.
            return Setting.getUserSetting().getAppRegionCode().uppercase(Locale.ROOT)
        }

        fun getIPRegionSimpleName(): String {
            return Setting.getUserSetting().getIpRegionCode().uppercase(Locale.ROOT)
        }

        fun getRegisterRegionSimpleName(): String {
            return Setting.getUserSetting().getRegisterRegionCode().uppercase(Locale.ROOT)
        }

        /**
         * JvmStatic lets Java call this as a static method on Region.
         */
        @JvmStatic
        fun String.isRegionInMena(): Boolean {
            // For example "ae" becomes "AE", which is in MenaCountry, so the result is true.
            return MenaCountry.contains(this.uppercase(Locale.ROOT))
        }

        @JvmStatic
        fun String.isRegion(targetRegion: Region): Boolean {
            // Compares only with the entry code, so "EG".isRegion(MENA) is false, and membership
            // in MENA needs isRegionInMena.
            return this.uppercase(Locale.ROOT) == targetRegion.simpleCountryName
        }

        @JvmStatic
        fun String.isRegionUSSystem(): Boolean {
            return USRegionSystem.contains(this.uppercase(Locale.ROOT))
        }

        // The same checks for the callers that pass the region code as an argument.
        @JvmName("isRegionInMenaOf")
        fun isRegionInMena(region: String): Boolean = region.isRegionInMena()

        /**
         * The JvmName is needed because the extension isRegion(String, Region) would otherwise
         * compile to the same JVM signature as this overload.
         */
        @JvmName("isRegionOf")
        fun isRegion(region: String, targetRegion: Region): Boolean = region.isRegion(targetRegion)

        @JvmName("isRegionUSSystemOf")
        fun isRegionUSSystem(region: String): Boolean = region.isRegionUSSystem()

        fun isAppRegionInMenaOrUsSystem(): Boolean {
            // let reads the app region once, so both set checks test the same value.
            return getAppRegionSimpleName().let { it.isRegionInMena() || it.isRegionUSSystem() }
        }

        @JvmStatic
        fun getAppRegion(): Region {
            return when {
                // The MENA check runs before the lookup, so a country code such as "SA" maps to
                // MENA. Otherwise the code must match an entry exactly, so "BR" falls back to
                // GLOBAL. The setting is read once for each branch that runs.
                getAppRegionSimpleName().isRegionInMena() -> MENA
                else -> {
                    LOOKUP[getAppRegionSimpleName()] ?: GLOBAL
                }
            }
        }
    }
}

@DrawableRes
fun getBaggageTopImage(region: Region?): Int {
    // Only HK gets its own image, and every other region, including null, uses the shared one.
    return when (region) {
        Region.HK -> R.drawable.baggage_bkg_top_red_hk
        else -> R.drawable.baggage_bkg_top_red
    }
}

@DrawableRes
fun getNewUserTaskBgImage(region: Region?): Int {
    // Every region except HK, including null, uses the TW background.
    return when (region) {
        Region.HK -> R.drawable.new_user_task_bg_hk
        else -> R.drawable.new_user_task_bg_tw
    }
}

@DrawableRes
fun getArmyPromotionBannerResIdByRegion(region: Region?): Int {
    // A null region returns the default card. A non-null region outside these groups, such as
    // MENA, DE or JP's neighbours in the list like FR, gets the global card.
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

        // null is handled separately from else, so a missing region is not treated as GLOBAL.
        null -> R.drawable.army_promotion_card_default

        else -> R.drawable.army_promotion_card_global
    }
}

fun isAppRegionInTw() =
    Region.getAppRegionSimpleName().isRegion(Region.TW)

fun isDynamicLinkRegionInTw(database: DatabaseLogic) =
    Region.getDynamicRegion(database).isRegion(Region.TW)

fun getPolicyLinkAndTitle(): Pair<String, Int> {
    // When JP law applies, the JP policy link is paired with the JP terms-of-service title.
    // Otherwise the general policy link is paired with the privacy policy title.
    return if (isJpLawRequired()) Constants.getJpPolicyLink() to R.string.terms_of_service_title_jp
    else Constants.getPolicyLink() to R.string.privacy_policy_title
}

fun getTermsOfServiceTitleRes(): Int {
    return if (isJpLawRequired()) R.string.terms_of_service_title_jp
    else R.string.terms_of_service_title
}

fun isAppRegionInJp() =
    Region.getAppRegionSimpleName().isRegion(Region.JP)

fun isIpInJp() =
    Region.getIPRegionSimpleName().isRegion(Region.JP)

fun isJpLink(): Boolean {
    // True when the IP region is JP or isJapaneseLocale is true, whatever the app region is.
    return isIpInJp() || isJapaneseLocale
}

fun isJpLawRequired(): Boolean {
    // Checks the app region and the register region but not the IP region, unlike isJpLink.
    return isAppRegionInJp() || Region.getRegisterRegionSimpleName().isRegion(Region.JP)
}
