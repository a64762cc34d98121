/*
 * Turns app screen locations into UTM content strings and chooses the UTM medium for a campaign
 * link. Content strings come from UTMParameter.Content, and the template entries are filled
 * through StringCompact.format2. buildCampaignUri then passes the URL to UTMUtils, which appends
 * the source and medium query parameters.
 */
package com.ixberel.media17.utils.gacampaign;

import android.net.Uri;

import com.fenvolor.core.utils.StringCompact;
import com.ixberel.media17.model.FeatureModel;

public class CampaignHelper {

    public static String getStreamSetupCampaign(String liveId) {
        return StringCompact.format2(UTMParameter.Content.STREAM_SETUP.toString(), liveId);
    }

    /**
     * Only HOT_LIVE has a carousel tag, and any other feature type yields an empty string; the
     * marketing and belt lookups below behave the same way.
     */
    public static String getHotLiveCarouselTab(FeatureModel.FeatureType type) {
        switch (type) {
            case HOT_LIVE:
                return UTMParameter.Content.TAB_HOTV1_CAROUSEL.toString();
            default:
                return "";
        }
    }

    public static String getHotLiveMarketingTab(FeatureModel.FeatureType type) {
        switch (type) {
            case HOT_LIVE:
                return UTMParameter.Content.TAB_HOTV1_MKT.toString();
            default:
                return "";
        }
    }

    public static String getHotLiveBeltTab(FeatureModel.FeatureType type) {
        switch (type) {
            case HOT_LIVE:
                return UTMParameter.Content.TAB_HOTV1_BELT.toString();
            default:
                return "";
        }
    }

    /**
     * HOT_LIVE_V2 is tagged with the hotv3 value, and types other than the three listed get an
     * empty string.
     */
    public static String getTopTab(FeatureModel.FeatureType type) {
        switch (type) {
            case HOT_LIVE: return UTMParameter.Content.TAB_HOTV1_TOP.toString();
            case HOT_LIVE_V2: return UTMParameter.Content.TAB_HOTV3_TOP.toString();
            case EVENT: return UTMParameter.Content.TAB_EVENT_TOP.toString();
            default: return "";
        }
    }

    public static String getEventRegularTab(int index, String title) {
        // Index 0 is the all-events tab, so it uses the name "all" instead of its title, while
        // every other index passes its title through unchanged.
        String name = index != 0 ? title : "all";
        return StringCompact.format2(UTMParameter.Content.TAB_EVENT_REGULAR.toString(), name);
    }

    public static Uri.Builder buildCampaignUri(String url, String content) {
        // Only the announcement content gets the fullpage medium, and every other value, including
        // an empty string, gets banner; content must not be null.
        return content.equals(UTMParameter.Content.ANNOUNCEMENT.toString()) ? UTMUtils.buildFullPageUri(url) : UTMUtils.buildBannerUri(url);
    }

}
