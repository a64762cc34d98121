package com.ixberel.media17.utils;

import android.text.TextUtils;

import com.ixberel.media17.model.RegionModel;

import java.util.List;

public class RegionUtils {
    /**
     * Passes when there is no model, in mode 1, or when the list is empty. Mode 2 is an allow list
     * and mode 3 a deny list. Unknown modes deny.
     */
    public static boolean isRegionAllowed(RegionModel regionModel, String userRegion) {

        if (regionModel == null) {
            //No region model. assume it is allowed to pass.
            return true;
        }

        int mode = regionModel.getRegionMode();

        switch (mode) {
            case 1:
                // Everything is allowed to pass
                return true;

            case 2:
            case 3:
            {

                List<String> regionList = regionModel.getRegionList();
                if (ArrayUtils.isCollectionEmpty(regionList)) {
                    // Assume everything is allowed to pass
                    return true;
                }

                // With a non-empty list, a missing user region fails in both modes, including
                // exclusion.
                if (TextUtils.isEmpty(userRegion)) {
                    return false;
                }

                // Exact, case-sensitive String match.
                final boolean hasContainedTest = regionList.contains(userRegion);

                boolean allowed;

                if (mode == 2) {
                    //Inclusion mode, user's country must be in the list
                    allowed = hasContainedTest;
                } else {
                    //Exclusion mode, user's country must NOT be in the list
                    allowed = !hasContainedTest;
                }

                return allowed;
            }

            default:
                // Unknown mode
                return false;
        }
    }
}
