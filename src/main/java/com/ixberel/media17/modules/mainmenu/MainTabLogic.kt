/*
 * Picks the main tab layout by checking conditions in a fixed order, and the first one that
 * matches wins. An enabled navigation feature flag comes first. Next is a non-empty stored
 * EXPLORE_TABS array, and the app region comes last. Region rules apply only when the first two
 * checks fail.
 */
package com.ixberel.media17.modules.mainmenu

import android.content.Context
import android.text.TextUtils
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import org.json.JSONArray
import org.json.JSONException

object MainTabLogic {

    enum class MainTabType {
        FollowHot,
        Explore,
        ExploreV2,
        ClipTv,
        ProfileSignin,
        RegularSignin,
    }

    fun getMainTabType(context: Context): MainTabType {
        if (AppLogic.getInstance().featureModel.isFeatureEnabled(FeatureModel.FeatureType.STREAMLINE_NAVIGATION_PHASE4)) {
            return MainTabType.FollowHot
        }

        // A missing or empty stored string leaves exploreTabs null. A malformed one is logged and
        // also treated as absent, so the region fallback still runs.
        var exploreTabs: JSONArray? = null
        try {
            val exploreTabsString = DatabaseLogic.getInstance().getAppValue("EXPLORE_TABS", "")
            if (!TextUtils.isEmpty(exploreTabsString)) {
                exploreTabs = JSONArray(exploreTabsString)
            }
        } catch (e: JSONException) {
            LogDog.logThrowable(e)
        }

        // A valid but empty array such as "[]" does not select Explore.
        if (exploreTabs != null && exploreTabs.length() > 0) {
            return MainTabType.Explore
        }

        return when {
            Region.isAppRegionInMenaOrUsSystem() -> {
                // In the MENA or US region, guest users get RegularSignin and signed-in users get
                // FollowHot.
                if (isGuestMode()) MainTabType.RegularSignin else MainTabType.FollowHot
            }
            isAppRegionInJp() -> {
                MainTabType.ExploreV2
            }
            else -> {
                MainTabType.ClipTv
            }
        }
    }
}
