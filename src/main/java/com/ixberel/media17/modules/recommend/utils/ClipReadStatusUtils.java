/*
 * Tracks read clip IDs in the user settings, capped in size, and answers whether a given ID is
 * among them.
 */
package com.ixberel.media17.modules.recommend.utils;

import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;

public class ClipReadStatusUtils {

    public static ArrayList<String> getReadClipList() {
        return Setting.getUserSetting().getReadClips();
    }

    public static boolean isClipRead(String clipId) {
        ArrayList<String> list = getReadClipList();
        return ArrayUtils.isCollectionNotEmpty(list) && list.contains(clipId);
    }

    /**
     * A duplicate ID returns without saving. A new ID is appended, and past 500 entries index 0 is
     * dropped, so 501 entries become 500 before the list is written back.
     */
    public static void markClipRead(String clipId) {
        ArrayList<String> list = getReadClipList();
        if (list.contains(clipId)) {
            return;
        }

        list.add(clipId);

        if (list.size() > 500) {
            list.remove(0);
        }

        Setting.getUserSetting().setReadClips(list);
    }
}
