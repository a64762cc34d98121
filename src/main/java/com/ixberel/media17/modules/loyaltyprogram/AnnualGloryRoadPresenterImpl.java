/*
 * Turns a user's level (1 to 50) and two point values into progress numbers, an icon, a color pair
 * and level-range text for a glory road screen. It uses the level table that is read once from
 * user settings at construction. The table is indexed by level minus one, so level n starts at
 * entry n-1 and ends where entry n starts. Special levels from the same settings become header
 * entries in specialLevelInfos. insertLevels and removeLevels expand or collapse ten table levels
 * under a header by editing that shared list in place.
 */
package com.ixberel.media17.modules.loyaltyprogram;

import android.content.Context;
import android.graphics.Color;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.loyaltyprogram.interfaces.LoyaltyProgramContract;
import com.ixberel.media17.modules.loyaltyprogram.model.GloryRoadLevelModel;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.DevUtils;
import com.ixberel.media17.utils.Logs;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnnualGloryRoadPresenterImpl implements LoyaltyProgramContract.AnnualGloryRoadPresenter{

    private Context context;
    private int level;
    private int maxPoints;
    private int totalGlory;
    /**
     * Level table from settings, where entry n-1 describes level n. It stays empty when settings
     * hold no model, and then most getters fall back to 0 or empty text.
     */
    private List<GloryRoadLevelModel.GloryRoadLevelInfoModel> levels = new ArrayList<>();
    /**
     * Header entries built in loadLevels, which insertLevels later interleaves with table entries.
     * getSpecialLevelInfos and both edit methods return this same list.
     */
    private List<GloryRoadLevelModel.GloryRoadLevelInfoModel> specialLevelInfos = new ArrayList<>();
    private List<Integer> specialLevels = new ArrayList<>();
    /**
     * Keeps the value 4 unless a stored model supplies one.
     */
    private int profileBadgeMode = 4;

    public AnnualGloryRoadPresenterImpl(Context context, int level, int maxPoints, int totalGlory) {
        this.context = context;
        this.level = level;
        this.maxPoints = maxPoints;
        this.totalGlory = totalGlory;
        loadLevels();
    }

    private void loadLevels() {
        try {
            GloryRoadLevelModel gloryRoadLevelModel = Setting.getUserSetting().getGloryRoadLevelModel();
            if (gloryRoadLevelModel != null) {
                this.levels = gloryRoadLevelModel.getLevels();
                this.specialLevels = gloryRoadLevelModel.getSpecialLevel();
                this.profileBadgeMode = gloryRoadLevelModel.getProfileBadgeMode();
            }

            // With no special levels or no table there are no headers to build, so
            // specialLevelInfos stays empty.
            if (specialLevels.isEmpty() || levels.isEmpty()) {
                return;
            }

            for (int i = 0; i < specialLevels.size(); i++) {
                int specialLevel = specialLevels.get(i);
                // Only level numbers from 1 up to one less than the table size are used, and
                // others are skipped silently. For example, with 50 table entries the numbers 0
                // and 50 are both dropped.
                if (levels.size() > specialLevel && specialLevel > 0) {
                    GloryRoadLevelModel.GloryRoadLevelInfoModel specialLevelInfo = new GloryRoadLevelModel.GloryRoadLevelInfoModel();
                    // Icon and name are copied from that level's table entry, and setParent marks
                    // the new entry as a header.
                    specialLevelInfo.setSpecialIcon(levels.get(specialLevel - 1).getSpecialIcon());
                    specialLevelInfo.setSpecialLevelName(levels.get(specialLevel - 1).getSpecialLevelName());
                    specialLevelInfo.setLevelNum(specialLevel);
                    specialLevelInfo.setParent(true);
                    specialLevelInfos.add(specialLevelInfo);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and recorded, and the headers built before it are kept.
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
    }

    public int getLevelThreshold() {
        try {
            if (!levels.isEmpty()) {
                // Levels 1 to 49 read their start from the table and level 50 uses maxPoints
                // instead. Any other level, or an index past the table, gives 0.
                if (50 > level && level > 0) {
                    return levels.get(level - 1).getThreshold();
                } else if (level == 50) {
                    return maxPoints;
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
        return 0;
    }

    public int getLevelRange() {
        if (!levels.isEmpty()) {
            if (50 > level) {
                // Width of the current level. With level 3 starting at 1000 and level 4 at 2500,
                // the range is 1500.
                return getLevelEndThreshold() - getLevelThreshold();
            } else if (level == 50) {
                return getMaxPoints();
            }
        }
        return 0;
    }

    public int getProgressRange() {
        if (50 > level) {
            // maxPoints minus the current level's start. An empty table makes the start 0, so the
            // result is then maxPoints.
            return getMaxPoints() - getLevelThreshold();
        } else if (level == 50) {
            return getMaxPoints();
        }
        return 0;
    }

    public int getLevel() {
        return level;
    }

    @NotNull
    public String getBigIcon2() {
        // Returns empty text when the level has no table entry.
        if (levels.isEmpty() || levels.size() <= level-1) {
            return "";
        }
        return levels.get(level-1).getBigIcon();
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    @NotNull
    public int[] getGradientColors() {
        // Each group of ten levels shares one color pair, taken from the first level of the group.
        // For level 23, (23-1)/10 = 2, so entry 20 (level 21) supplies both colors.
        int currentColor = (level-1)/10;
        int[] finalColor = {0,0};
        try {
            if (!levels.isEmpty() && levels.size() > level - 1) {
                finalColor = new int[]{Color.parseColor(levels.get(currentColor*10).getColors().get(0)), Color.parseColor(levels.get(currentColor*10).getColors().get(1))};
            }
        }catch (Exception e) {
            // A missing color entry, or a string Color.parseColor rejects, falls back to {0, 0}.
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
            return finalColor;
        }
        return finalColor;
    }

    @NotNull
    public String getRemainingText() {
        // Points still needed. With an end threshold of 2500 and maxPoints 1800 the text is "700";
        // at level 50 both sides equal maxPoints, so the text is "0".
        return String.valueOf(getLevelEndThreshold() - getMaxPoints());
    }

    public String getLevelPointInfo(int _currentLevel) {
        String levelPointInfo = " - ";
        if (levels.isEmpty() || _currentLevel <= 0) {
            return levelPointInfo;
        }
        // A level below the table size shows its start up to one below the next level's start:
        // starts 1000 and 2500 give 1000 and 2499, each formatted by DevUtils.formatLong. The last
        // table level shows only its start. A level beyond the table, or at or below 0, keeps " -
        // ".
        if (levels.size() > _currentLevel) {
            levelPointInfo = DevUtils.formatLong(levels.get(_currentLevel-1).getThreshold())
                    + " - " + DevUtils.formatLong(levels.get(_currentLevel).getThreshold()-1);
        } else if (levels.size() == _currentLevel) {
            levelPointInfo = String.valueOf(DevUtils.formatLong(levels.get(_currentLevel-1).getThreshold()));
        }
        return levelPointInfo;
    }

    public int getNextLevel() {
        return level + 1;
    }

    public int getLevelEndThreshold() {
        try {
            if (!levels.isEmpty()) {
                if (50 > level) {
                    // The end threshold is the next level's start, at index level. A missing entry
                    // throws, and the catch below turns that into 0.
                    return levels.get(level).getThreshold();
                } else if (level == 50) {
                    return getMaxPoints();
                }
            }
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
        return 0;
    }

    @NotNull
    public List<GloryRoadLevelModel.GloryRoadLevelInfoModel> getSpecialLevelInfos() {
        return specialLevelInfos;
    }

    @NotNull
    public List<Integer> getSpecialLevels() {
        return specialLevels;
    }

    /**
     * Expands the ten levels starting at inputLevel directly after the header at inputPos. For
     * inputLevel 11, indices 19 down to 10 are each inserted at inputPos+1, which leaves levels 11
     * to 20 in ascending order. Levels past the table end are skipped. Each inserted table entry
     * is itself given its level number and point text, so the same objects are shared with levels.
     */
    @NotNull
    public List<GloryRoadLevelModel.GloryRoadLevelInfoModel> insertLevels(int inputLevel, int inputPos) {
        // 由後往前插入同一位置，使插入後的等級由低到高排列
        for (int i = 9+inputLevel-1; i >= 0+inputLevel-1; i--) {
            try {
                if (levels.size() > i) {
                    levels.get(i).setLevelNum(i+1);
                    levels.get(i).setLevelPointInfo(getLevelPointInfo(i+1));
                    specialLevelInfos.add(inputPos+1, levels.get(i));
                }
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                Logs.recordException(e);
                // A failed insert, such as an inputPos beyond the list, stops the loop and keeps
                // the entries added so far.
                break;
            }
        }
        return specialLevelInfos;
    }

    /**
     * Undoes insertLevels for the same inputPos by removing the ten entries that follow it,
     * whatever they are; the counter only counts to ten. Removal stops early once the list runs
     * out.
     */
    @NotNull
    public List<GloryRoadLevelModel.GloryRoadLevelInfoModel> removeLevels(int inputLevel, int inputPos) {
        for (int j = 0+inputLevel-1; j < 10+inputLevel-1; j++) {
            try {
                specialLevelInfos.remove(inputPos+1);
            } catch (Exception e) {
                LogDog.INSTANCE.logThrowable(e);
                Logs.recordException(e);
                break;
            }
        }
        return specialLevelInfos;
    }
}
