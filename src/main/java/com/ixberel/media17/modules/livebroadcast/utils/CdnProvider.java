/*
 * Translates content delivery provider identifiers between text names and small int codes, in both
 * directions. Three parallel sets hold the same nineteen providers: the top-level string
 * constants, the Provider int codes, and the ProviderString strings, which reuse the top-level
 * values. Provider and ProviderString are source-retention typedef annotations, so Android lint
 * uses them to flag arguments outside the set, and nothing of them is left at run time. Unknown
 * input in either direction becomes the DEFAULT entry, and isAuthProvider picks out the codes
 * whose names end in _AUTH.
 */
package com.ixberel.media17.modules.livebroadcast.utils;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CdnProvider
{
    /**
     * toProviderCode matches these exact, case-sensitive names. A new provider needs a string
     * here, a code in Provider, an alias in ProviderString, an entry in both typedef lists and a
     * case in both conversion switches.
     */
    public static final String DEFAULT = "DEFAULT";
    public static final String UCLOUD = "UCLOUD";
    public static final String QINIU = "QINIU";
    public static final String QINIU_AUTH = "QINIU_AUTH";
    public static final String QCLOUD = "QCLOUD";
    public static final String WANSU = "WANSU";
    public static final String WANSU_LOW_LATENCY = "WANSU_LOW_LATENCY";
    public static final String WANSU_SPECIFIED_IP = "WANSU_SPECIFIED_IP";
    public static final String SRS = "SRS";
    public static final String CHT = "CHT";
    public static final String AWS = "AWS";
    public static final String WANSU_AUTH = "WANSU_AUTH";
    public static final String LIVE17 = "LIVE17";
    public static final String WANSU_CDN = "WANSU_CDN";
    public static final String GOOGLE_CDN = "GOOGLE_CDN";
    public static final String AKAMAI_CDN = "AKAMAI_CDN";
    public static final String CLOUDFRONT_CDN = "CLOUDFRONT_CDN";
    public static final String TENCENT = "TENCENT";
    public static final String LIVE17_AUTH = "LIVE17_AUTH";

    @IntDef({ Provider.DEFAULT, Provider.UCLOUD, Provider.QINIU,
        Provider.QCLOUD, Provider.WANSU, Provider.WANSU_LOW_LATENCY, Provider.WANSU_SPECIFIED_IP,
        Provider.SRS, Provider.CHT, Provider.AWS,
        Provider.QINIU_AUTH, Provider.WANSU_AUTH, Provider.LIVE17, Provider.WANSU_CDN,
        Provider.GOOGLE_CDN, Provider.AKAMAI_CDN, Provider.CLOUDFRONT_CDN,
        Provider.TENCENT, Provider.LIVE17_AUTH })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Provider
    {
        // Each code is the previous one plus 1, so the values follow declaration order, not the
        // order of the string constants: DEFAULT is 0, the eleventh code is 10 and the last is 18.
        // Inserting a line in the middle shifts every code after it.
        int DEFAULT = 0;
        int UCLOUD = DEFAULT + 1;
        int QINIU = UCLOUD + 1;
        int QCLOUD = QINIU + 1;
        int WANSU = QCLOUD + 1;
        int WANSU_LOW_LATENCY = WANSU + 1;
        int WANSU_SPECIFIED_IP = WANSU_LOW_LATENCY + 1;
        int SRS = WANSU_SPECIFIED_IP + 1;
        int CHT = SRS + 1;
        int AWS = CHT + 1;
        int QINIU_AUTH = AWS + 1;
        int WANSU_AUTH = QINIU_AUTH + 1;
        int LIVE17 = WANSU_AUTH+1;
        int WANSU_CDN = LIVE17+1;
        int GOOGLE_CDN = WANSU_CDN+1;
        int AKAMAI_CDN = GOOGLE_CDN+1;
        int CLOUDFRONT_CDN = AKAMAI_CDN+1;
        int TENCENT = CLOUDFRONT_CDN+1;
        int LIVE17_AUTH = TENCENT+1;
    }

    @StringDef({ ProviderString.DEFAULT, ProviderString.UCLOUD, ProviderString.QINIU,
        ProviderString.QCLOUD, ProviderString.WANSU, ProviderString.WANSU_LOW_LATENCY,
        ProviderString.WANSU_SPECIFIED_IP,
        ProviderString.SRS, ProviderString.CHT, ProviderString.AWS,
        ProviderString.QINIU_AUTH, ProviderString.WANSU_AUTH, ProviderString.LIVE17,
        ProviderString.WANSU_CDN, ProviderString.GOOGLE_CDN, ProviderString.AKAMAI_CDN,
        ProviderString.CLOUDFRONT_CDN, ProviderString.TENCENT, ProviderString.LIVE17_AUTH })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProviderString
    {
        // Each alias is the same compile-time constant as the top-level field, so the two sets of
        // names compare equal and both can serve as case labels.
        String DEFAULT = CdnProvider.DEFAULT;
        String UCLOUD = CdnProvider.UCLOUD;
        String QINIU = CdnProvider.QINIU;
        String QCLOUD = CdnProvider.QCLOUD;
        String WANSU = CdnProvider.WANSU;
        String WANSU_LOW_LATENCY = CdnProvider.WANSU_LOW_LATENCY;
        String WANSU_SPECIFIED_IP = CdnProvider.WANSU_SPECIFIED_IP;
        String SRS = CdnProvider.SRS;
        String CHT = CdnProvider.CHT;
        String AWS = CdnProvider.AWS;
        String QINIU_AUTH = CdnProvider.QINIU_AUTH;
        String WANSU_AUTH = CdnProvider.WANSU_AUTH;
        String LIVE17 = CdnProvider.LIVE17;
        String WANSU_CDN = CdnProvider.WANSU_CDN;
        String GOOGLE_CDN = CdnProvider.GOOGLE_CDN;
        String AKAMAI_CDN = CdnProvider.AKAMAI_CDN;
        String CLOUDFRONT_CDN = CdnProvider.CLOUDFRONT_CDN;
        String TENCENT = CdnProvider.TENCENT;
        String LIVE17_AUTH = CdnProvider.LIVE17_AUTH;
    }

    /**
     * Returns true only for the three codes whose names end in _AUTH, values 10, 11 and 18. Any
     * other int gives false, including ints outside 0 to 18.
     */
    public static boolean isAuthProvider(@Provider int providerCode) {
        if(providerCode == Provider.QINIU_AUTH ||
            providerCode == Provider.WANSU_AUTH ||
            providerCode == Provider.LIVE17_AUTH) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a name to its code by exact, case-sensitive match. For example, "WANSU" gives 4, while
     * "wansu" falls through to DEFAULT.
     */
    @Provider
    public static int toProviderCode(String providerName) {
        // This check comes first because a switch on a null String throws NullPointerException.
        if (providerName == null) {
            return Provider.DEFAULT;
        }
        switch (providerName) {
            case UCLOUD:
                return Provider.UCLOUD;
            case QINIU:
                return Provider.QINIU;
            case QINIU_AUTH:
                return Provider.QINIU_AUTH;
            case QCLOUD:
                return Provider.QCLOUD;
            case WANSU:
                return Provider.WANSU;
            case WANSU_LOW_LATENCY:
                return Provider.WANSU_LOW_LATENCY;
            case WANSU_SPECIFIED_IP:
                return Provider.WANSU_SPECIFIED_IP;
            case SRS:
                return Provider.SRS;
            case CHT:
                return Provider.CHT;
            case AWS:
                return Provider.AWS;
            case WANSU_AUTH:
                return Provider.WANSU_AUTH;
            case LIVE17:
                return Provider.LIVE17;
            case WANSU_CDN:
                return Provider.WANSU_CDN;
            case GOOGLE_CDN:
                return Provider.GOOGLE_CDN;
            case AKAMAI_CDN:
                return Provider.AKAMAI_CDN;
            case CLOUDFRONT_CDN:
                return Provider.CLOUDFRONT_CDN;
            case TENCENT:
                return Provider.TENCENT;
            case LIVE17_AUTH:
                return Provider.LIVE17_AUTH;
            // Catches unrecognised names and also the literal "DEFAULT", which has no case of its
            // own but still yields 0.
            default:
                return Provider.DEFAULT;
        }
    }

    /**
     * Reverses toProviderCode: for every name that has a case there,
     * toProviderName(toProviderCode(name)) returns that same name.
     */
    @ProviderString
    public static String toProviderName(@Provider int providerCode) {
        switch (providerCode) {
            case Provider.UCLOUD:
                return ProviderString.UCLOUD;
            case Provider.QINIU:
                return ProviderString.QINIU;
            case Provider.QINIU_AUTH:
                return ProviderString.QINIU_AUTH;
            case Provider.QCLOUD:
                return ProviderString.QCLOUD;
            case Provider.WANSU:
                return ProviderString.WANSU;
            case Provider.WANSU_LOW_LATENCY:
                return ProviderString.WANSU_LOW_LATENCY;
            case Provider.WANSU_SPECIFIED_IP:
                return ProviderString.WANSU_SPECIFIED_IP;
            case Provider.SRS:
                return ProviderString.SRS;
            case Provider.CHT:
                return ProviderString.CHT;
            case Provider.AWS:
                return ProviderString.AWS;
            case Provider.WANSU_AUTH:
                return ProviderString.WANSU_AUTH;
            case Provider.LIVE17:
                return ProviderString.LIVE17;
            case Provider.WANSU_CDN:
                return ProviderString.WANSU_CDN;
            case Provider.GOOGLE_CDN:
                return ProviderString.GOOGLE_CDN;
            case Provider.AKAMAI_CDN:
                return ProviderString.AKAMAI_CDN;
            case Provider.CLOUDFRONT_CDN:
                return ProviderString.CLOUDFRONT_CDN;
            case Provider.TENCENT:
                return ProviderString.TENCENT;
            case Provider.LIVE17_AUTH:
                return ProviderString.LIVE17_AUTH;
            // Any int outside 1 to 18, including 0 and negative values, gives the "DEFAULT" name.
            default:
                return ProviderString.DEFAULT;
        }
    }
}
