/*
 * Describes a ladder of levels parsed by Gson: a list of per-level entries, a list of special
 * level numbers and two integer mode values. @SerializedName fixes the JSON keys "levels",
 * "specialLevel" and "i18n" whatever the Java field names are; the other fields use their field
 * names unless the Gson instance applies a naming policy. Both classes are plain holders with no
 * validation, so a missing key leaves a field null, false or zero.
 */
package com.ixberel.media17.modules.loyaltyprogram.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.media17.model.I18TokenModel;

import java.io.Serializable;
import java.util.List;

public class GloryRoadLevelModel implements Serializable {
    private int levelBadgeMode;
    @SerializedName("levels")
    private List<GloryRoadLevelInfoModel> levels;
    private int profileBadgeMode;
    @SerializedName("specialLevel")
    private List<Integer> specialLevel;

    /**
     * Implements Serializable so that Java serialization of the outer model also covers the
     * entries in levels.
     */
    public static class GloryRoadLevelInfoModel implements Serializable {
        private String bigIcon;
        private List<String> colors;
        /**
         * isExpand and isParent have setters and can be changed after parsing; they are serialized
         * like any other field.
         */
        private boolean isExpand;
        private boolean isParent;
        private int levelNum;
        private String levelPointInfo;
        private String normalIcon;
        private String normalShadeIcon;
        private String specialIcon;
        /**
         * Read from the JSON key "i18n", not from a key named after the field.
         */
        @SerializedName("i18n")
        private I18TokenModel specialLevelName;
        /**
         * A missing threshold in the JSON leaves it at 0.
         */
        private int threshold;

        public String getBigIcon() {
            return this.bigIcon;
        }

        public List<String> getColors() {
            return this.colors;
        }

        public int getLevelNum() {
            return this.levelNum;
        }

        public String getLevelPointInfo() {
            return this.levelPointInfo;
        }

        public String getNormalIcon() {
            return this.normalIcon;
        }

        public String getNormalShadeIcon() {
            return this.normalShadeIcon;
        }

        public String getSpecialIcon() {
            return this.specialIcon;
        }

        public I18TokenModel getSpecialLevelName() {
            return this.specialLevelName;
        }

        public int getThreshold() {
            return this.threshold;
        }

        public boolean isExpand() {
            return this.isExpand;
        }

        public boolean isParent() {
            return this.isParent;
        }

        public void setBigIcon(String icon) {
            this.bigIcon = icon;
        }

        public void setColors(List<String> colors) {
            this.colors = colors;
        }

        public void setExpand(boolean expand) {
            this.isExpand = expand;
        }

        public void setLevelNum(int levelNum) {
            this.levelNum = levelNum;
        }

        public void setLevelPointInfo(String levelPointInfo) {
            this.levelPointInfo = levelPointInfo;
        }

        public void setNormalIcon(String icon) {
            this.normalIcon = icon;
        }

        public void setNormalShadeIcon(String shadeIcon) {
            this.normalShadeIcon = shadeIcon;
        }

        public void setParent(boolean parent) {
            this.isParent = parent;
        }

        public void setSpecialIcon(String icon) {
            this.specialIcon = icon;
        }

        public void setSpecialLevelName(I18TokenModel specialLevelName) {
            this.specialLevelName = specialLevelName;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }
    }

    public int getLevelBadgeMode() {
        return this.levelBadgeMode;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this model.
     */
    public List<GloryRoadLevelInfoModel> getLevels() {
        return this.levels;
    }

    public int getProfileBadgeMode() {
        return this.profileBadgeMode;
    }

    public List<Integer> getSpecialLevel() {
        return this.specialLevel;
    }

    public void setLevelBadgeMode(int levelBadgeMode) {
        this.levelBadgeMode = levelBadgeMode;
    }

    /**
     * Stores the given reference without copying, so the caller and the model share one list.
     */
    public void setLevels(List<GloryRoadLevelInfoModel> levels) {
        this.levels = levels;
    }

    public void setProfileBadgeMode(int profileBadgeMode) {
        this.profileBadgeMode = profileBadgeMode;
    }

    public void setSpecialLevel(List<Integer> specialLevel) {
        this.specialLevel = specialLevel;
    }
}
