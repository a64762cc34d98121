/*
 * Supplies the app's secret strings. Most come from native functions in liboneseven-lib, each
 * called with the Android context. The keys of outside services are read from system properties or
 * environment variables instead. The constructor loads the native library, which has to happen
 * before any external function can run. The two resolvers match the value of Constants.i() against
 * the four server states, pick one native wrapper for each, and give any other value the
 * production secret. Every getter reads its value afresh on each call, and nothing is cached.
 */
package com.fenvolor.biz.secret

import android.content.Context
import com.ixberel.media17.Constants
import com.ixberel.media17.Constants.ServerStateType.DEV
import com.ixberel.media17.Constants.ServerStateType.PRODUCTION
import com.ixberel.media17.Constants.ServerStateType.STA
import com.ixberel.media17.Constants.ServerStateType.UAT

/**
 * secret provider (分類方式依連線target資訊來決定)
 *   - dev
 *   - uat
 *   - sta
 *   - production
 * */
open class SecretConstant(private val context: Context) {

    /**
     * The library is loaded each time an instance is built, before any wrapper can be called; a
     * caught Exception is discarded and the instance is still created.
     */
    init {
        try {
            System.loadLibrary("oneseven-lib")
        } catch (e: Exception) {
        }
    }

    /* --- resolver section --- */

    fun resolveSecretForState(): String {
        // Picks the main secret for the current state: UAT returns getUatSecret(), for example,
        // and a state not listed here returns getProdSecret().
        return when (Constants.i()) {
            PRODUCTION -> getProdSecret()
            DEV -> getDevSecret()
            UAT -> getUatSecret()
            STA -> getStaSecret()
            else -> getProdSecret()
        }
    }

    fun resolveSecretForStateAlt(): String {
        // Uses the same state mapping as resolveSecretForState but goes through the Alt wrappers,
        // so production and any unlisted state get getProdSecretFallback().
        return when (Constants.i()) {
            PRODUCTION -> getProdSecretFallback()
            DEV -> getDevSecretAlt()
            UAT -> getUatSecretAlt()
            STA -> getStaSecretAlt()
            else -> getProdSecretFallback()
        }
    }

    /* --- dev secret wrappers --- */

    fun getDevSecret(): String = oc9dea9486c82e4ce(context)

    fun getDevSecretAlt(): String = odd69be005d6c8e50(context)

    /* --- uat secret wrappers --- */

    fun getUatSecret(): String = oee065c1420ece940(context)

    fun getUatSecretAlt(): String = o1a32bb48e2cf2d29(context)

    /* --- sta secret wrappers --- */

    fun getStaSecret(): String = o731f38c54d23fc2c(context)

    fun getStaSecretAlt(): String = o6cc2100b58c296b7(context)

    /**
     * Each lettered getter passes the constructor's context to its own native function and returns
     * that function's string directly.
     */
    fun getProdSecretF(): String = oa453345f6344ce8a(context)
    fun getProdSecretG(): String = od361b8a6859b987d(context)
    fun getProdSecretH(): String = o5bafb96b70e257aa(context)
    fun getProdSecretV(): String = oe7119e4414147dc2(context)
    fun getProdSecretW(): String = oc084a707e0e3e251(context)
    fun getProdSecretX(): String = o193b8f4dab0b945e(context)

    /**
     * Primary and Alternate are the pair that getSecretForProduction chooses between.
     */
    fun getProdSecretPrimary(): String = o79507c8655a936bc(context)
    fun getProdSecretAlternate(): String = o55e13b3eb3d72ab5(context)
    fun getProdSecretL(): String = o8b92068829dbe480(context)
    fun getProdSecretM(): String = o5e093c8167a38418(context)
    fun getProdSecretN(): String = ob8af8f7845513139(context)
    fun getProdSecretO(): String = o89cb07a0aa9e60b3(context)
    fun getProdSecretP(): String = o7bcd3fb5d4de89a8(context)

    /* ---- production secret wrappers - direct binding to external function ---- */

    fun getProdSecret(): String = o1a1c603eae613ef6(context)
    /**
     * The fallback is what resolveSecretForStateAlt returns for PRODUCTION and for any state it
     * does not list.
     */
    fun getProdSecretFallback(): String = oacfc4689028f0b48(context)

    /**
     * Only PRODUCTION gets the primary secret; DEV, UAT, STA and any other value all get
     * getProdSecretAlternate().
     */
    fun getSecretForProduction(): String =
        if (Constants.i() == PRODUCTION) getProdSecretPrimary() else getProdSecretAlternate()

    /* --- keys of outside services: each answers the setting SecretConstant_<name> of this machine
     * (system property, else environment variable), empty unless set --- */

    private fun setting(name: String): String =
        System.getProperty("SecretConstant_$name") ?: System.getenv("SecretConstant_$name") ?: ""

    /**
     * A property that is set but empty is returned as it is, because only a null moves the elvis
     * chain on to the environment variable.
     */
    fun getZendeskChannelKey(): String = setting("zendeskChannelKey")
    fun getAppsFlyerKey(): String = setting("appsFlyerKey")
    fun getPubnubSubscribeKey(): String = setting("pubnubSubscribeKey")
    fun getTwitterConsumerKey(): String = setting("twitterConsumerKey")
    fun getTwitterConsumerSecret(): String = setting("twitterConsumerSecret")
    fun getPhoneVerificationSecret(): String = setting("phoneVerificationSecret")
    fun getGoogleClientId(): String = setting("googleClientId")
    fun getLineChannelId(): String = setting("lineChannelId")
    /**
     * These properties have custom getters, so each read queries the system property and the
     * environment again and sees changes made after construction.
     */
    val perimeterXAppId: String get() = setting("perimeterXAppId")
    val perimeterXTestAppId: String get() = setting("perimeterXTestAppId")
    val datadogClientToken: String get() = setting("datadogClientToken")
    val datadogApplicationId: String get() = setting("datadogApplicationId")

    /* --- native external call function --- */
    // Implemented in liboneseven-lib; the names must match the native symbols.

    external fun o731f38c54d23fc2c(context: Context): String

    external fun oc9dea9486c82e4ce(context: Context): String

    external fun odd69be005d6c8e50(context: Context): String

    external fun o6cc2100b58c296b7(context: Context): String

    external fun oee065c1420ece940(context: Context): String

    external fun o1a32bb48e2cf2d29(context: Context): String

    external fun oa453345f6344ce8a(context: Context): String
    external fun od361b8a6859b987d(context: Context): String

    external fun o5bafb96b70e257aa(context: Context): String
    external fun o5e093c8167a38418(context: Context): String

    /**
     * Backs getProdSecret, the secret that resolveSecretForState returns for PRODUCTION and for
     * unlisted states.
     */
    external fun o1a1c603eae613ef6(context: Context): String

    external fun o55e13b3eb3d72ab5(context: Context): String

    external fun oacfc4689028f0b48(context: Context): String

    external fun o79507c8655a936bc(context: Context): String

    external fun o8b92068829dbe480(context: Context): String
    external fun ob8af8f7845513139(context: Context): String
    external fun o89cb07a0aa9e60b3(context: Context): String
    external fun o7bcd3fb5d4de89a8(context: Context): String
    external fun oe7119e4414147dc2(context: Context): String
    external fun oc084a707e0e3e251(context: Context): String
    external fun o193b8f4dab0b945e(context: Context): String

}
