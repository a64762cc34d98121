/*
 * Keeps a list of VIP group entries in memory, loads it from the user setting when constructed,
 * and writes the whole list back after every change. setData replaces the list from JSON while
 * carrying over each group's local dismiss flag and check-box counter. dismissVipGroup and
 * updateVipGroupCheckBoxThreshold change those local fields, and checkVipGroupMessage picks which
 * group, if any, to show for a given type and sales total. When the list is null,
 * checkVipGroupMessage returns null, and dismissVipGroup and updateVipGroupCheckBoxThreshold
 * return without saving.
 */
package com.ixberel.media17.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.setting.Setting;

import java.util.List;

public class VipGroupModel {

    private Gson mGson;
    @Nullable
    private List<GroupModel> mData;

    /**
     * The Gson instance is created before init so later setData calls can parse. init then seeds
     * mData from the stored setting.
     */
    public VipGroupModel() {
        mGson = new Gson();
        init();
    }

    private void init() {
        mData = Setting.getUserSetting().getVipGroupList();
    }

    @Nullable
    private List<GroupModel> parseData(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            // The anonymous TypeToken subclass keeps the generic List<GroupModel> type at runtime.
            // Any parse exception is logged and turned into null, which setData treats like empty
            // input.
            return mGson.fromJson(json, new TypeToken<List<GroupModel>>() {}.getType());
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            return null;
        }
    }

    private void saveVipGroup() {
        Setting.getUserSetting().setVipGroupList(mData);
    }

    /**
     * Finds the highest-typed group above vipGroupType that is not dismissed and whose threshold
     * totalSalesAmount reaches. The parameter is raised to each match, so only higher types can
     * replace it, and on equal types the first one wins. Example: with input 1, sales 500 and
     * groups (type 2, threshold 300), (type 3, threshold 1000) and (type 4, threshold 400,
     * dismissed), the type 2 group is returned.
     */
    @Nullable
    public GroupModel checkVipGroupMessage(int vipGroupType, int totalSalesAmount) {
        GroupModel showGroup = null;
        if (mData != null) {
            for (GroupModel group : mData) {
                if (group.getVipGroupType() > vipGroupType && !group.getDismissDialog() && totalSalesAmount >= group.getThreshold()) {
                    vipGroupType = group.getVipGroupType();
                    showGroup = group;
                }
            }
        }
        return showGroup;
    }

    public void clearData() {
        mData = null;
        saveVipGroup();
    }

    public void dismissVipGroup(int vipGroupType) {
        if (mData == null) return;
        for (GroupModel group : mData) {
            if (group.getVipGroupType() == vipGroupType) {
                // Every group with that type is marked, so checkVipGroupMessage skips all of them
                // from then on. setData copies the flag onto refreshed groups, so it survives
                // later refreshes.
                group.setDismissDialog(true);
            }
        }
        saveVipGroup();
    }

    public void setData(String json) {
        List<GroupModel> groupList = parseData(json);
        if (groupList != null) {
            // For each old group, any new group with the same type inherits showCheckBoxThreshold
            // and dismissDialog, so a refresh from JSON keeps local state. New types keep the
            // values parsed from JSON, and if the old list repeats a type, the last one wins.
            if (mData != null) {
                for (GroupModel groupOld : mData) {
                    for (GroupModel groupNew : groupList) {
                        if (groupOld.getVipGroupType() == groupNew.getVipGroupType()) {
                            groupNew.setShowCheckBoxThreshold(groupOld.getShowCheckBoxThreshold());
                            groupNew.setDismissDialog(groupOld.getDismissDialog());
                        }
                    }
                }
            }
            mData = groupList;
        } else {
            // Empty or unparsable JSON clears the data, and null is persisted, just as clearData
            // does.
            mData = null;
        }
        saveVipGroup();
    }

    public void updateVipGroupCheckBoxThreshold(int vipGroupType) {
        if (mData == null) return;
        for (GroupModel group : mData) {
            if (group.getVipGroupType() == vipGroupType) {
                // Subtracts one per call for every group of this type; nothing here stops the
                // count at zero.
                group.setShowCheckBoxThreshold(group.getShowCheckBoxThreshold() - 1);
            }
        }
        saveVipGroup();
    }

    /**
     * Fields are filled by Gson in parseData, and dismissDialog and showCheckBoxThreshold are then
     * changed in place by VipGroupModel before the list is saved.
     */
    public static class GroupModel {
        private int vipGroupType;
        private int threshold;
        private boolean dismissDialog;
        private int showCheckBoxThreshold;
        private String url;
        private TextMessageModel textMessage;
        private I18TokenModel msgToken;

        public int getVipGroupType() {
            return vipGroupType;
        }

        public int getThreshold() {
            return threshold;
        }

        public boolean getDismissDialog() {
            return dismissDialog;
        }

        public int getShowCheckBoxThreshold() {
            return showCheckBoxThreshold;
        }

        public String getUrl() { return url; }

        public TextMessageModel getTextMessage() { return textMessage; }

        public I18TokenModel getMsgToken() { return msgToken; }

        public void setVipGroupType(int vipGroupType) {
            this.vipGroupType = vipGroupType;
        }

        public void setDismissDialog(boolean dismissDialog) {
            this.dismissDialog = dismissDialog;
        }

        public void setShowCheckBoxThreshold(int showCheckBoxThreshold) {
            this.showCheckBoxThreshold = showCheckBoxThreshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public void setUrl(String url) { this.url = url; }

        public void setTextMessage(TextMessageModel textMessage) { this.textMessage = textMessage; }
    }
}
