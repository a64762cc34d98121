/*
 * Keeps a per-user list of mission type strings in the user setting store and exposes it through a
 * lazily created singleton. Every read goes back to the setting store, so the field is only a
 * scratch copy that each call overwrites. Adding appends a type only when it is not already listed
 * and then saves the whole list. Removing saves only when the type was present.
 */
package com.ixberel.media17.modules.mission.mainmission.utils;

import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;

public class MissionTypeUtils {

    private ArrayList<String> missionTypes;

    /**
     * The holder class delays construction until the first call and relies on class initialization
     * to create the instance once.
     */
    public static MissionTypeUtils getInstance() {
        return MissionTypeUtils.Holder.INSTANCE;
    }

    public void addMissionType(@MissionType String missionType) {
        missionTypes = getMissionTypes();

        if (missionTypes.isEmpty()) {
            missionTypes.add(missionType);

        } else if (!missionTypes.contains(missionType)) {
            missionTypes.add(missionType);

        }

        Setting.getUserSetting().saveMissionTypeList(missionTypes);

        missionTypes = getMissionTypes();
    }

    public void removeMissionType(@MissionType String missionType) {
        // When the stored list is empty, the method returns without writing to the store.
        if (getMissionTypes().isEmpty()) {
            return;
        }

        if (getMissionTypes().contains(missionType)) {
            missionTypes = getMissionTypes();
            missionTypes.remove(missionType);

            Setting.getUserSetting().saveMissionTypeList(missionTypes);

            missionTypes = getMissionTypes();
        }
    }

    /**
     * Reloads from the setting store on every call and replaces the field, so callers always see
     * the stored list.
     */
    public ArrayList<String> getMissionTypes() {
        missionTypes = Setting.getUserSetting().getMissionTypeList();

        return missionTypes;
    }

    public @interface MissionType {

    }

    private static class Holder {
        private static final MissionTypeUtils INSTANCE = new MissionTypeUtils();
    }

    private MissionTypeUtils() {
    }

}
