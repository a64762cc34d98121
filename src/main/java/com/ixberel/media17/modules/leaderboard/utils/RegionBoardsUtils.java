/*
 * Builds region-to-board lists from device settings and answers which regions carry a given board.
 * getRegionBoards wraps each map entry as a RegionBoardsModel. getRegionsForBoard keeps the
 * regions other than Region.OTHERS whose list holds the ID, then adds the user's own region when
 * it is set and not yet listed.
 */
package com.ixberel.media17.modules.leaderboard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.Region;
import com.ixberel.media17.modules.leaderboard.model.RegionBoardsModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegionBoardsUtils {

    public static ArrayList<RegionBoardsModel> getRegionBoards() {
        Map<String, ? extends List<Integer>> regionBoards = Setting.getDeviceSetting().getLeaderboardRegionBoards();
        ArrayList<RegionBoardsModel> resultArray = new ArrayList<>();

        // A null map or any failure while reading it is logged and recorded, and the models built
        // so far are returned.
        try {
            Set<String> keys = regionBoards.keySet();
            for (String region : keys) {
                List<Integer> boards = regionBoards.get(region);

                resultArray.add(new RegionBoardsModel(region, boards));
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
            Logs.recordException(e);
        }

        return resultArray;
    }

    /**
     * The context is not used; the IDs come from user settings.
     */
    public static ArrayList<Integer> getBoardIds(Context context) {
        return Setting.getUserSetting().getLeaderboardIds();
    }

    public static ArrayList<String> getRegionsForBoard(Context context, int boardID) {
        ArrayList<RegionBoardsModel> regionBoards = getRegionBoards();
        ArrayList<String> resultArray = new ArrayList<>();
        if (!ArrayUtils.isCollectionEmpty(regionBoards)) {

            for (int i = 0; i < regionBoards.size(); i++) {
                RegionBoardsModel regionBoard = regionBoards.get(i);
                if (!Region.isRegion(regionBoard.getRegion(), Region.OTHERS)) {
                    if (regionBoard.getBoards().contains(boardID)) {
                        resultArray.add(regionBoard.getRegion());
                    }
                }
            }
        }

        // Example: if TW and JP list board 5 and the user region is HK, board 5 gives TW and JP in
        // map order, then HK; a user region of TW would not be added twice.
        String region = Setting.getUserSetting().getRegion();
        if (!TextUtils.isEmpty(region)) {
            if (!resultArray.contains(region)) {
                resultArray.add(region);
            }
        }
        return resultArray;
    }

}
