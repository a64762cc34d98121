/*
 * Maps a combo to drawable data. levelForHits turns a hit count into one of three ComboLevel
 * values. The two getters then use the level's ordinal to pick from parallel int tables: ten
 * entries per level for getLevelResId and one icon per level for getLevelIconResId.
 */
package com.ixberel.media17.modules.giftcombo.utils;

import java.util.Arrays;
import java.util.List;

public class GiftComboUtils {

    /**
     * Holds one array per ComboLevel in ordinal order; each has ten values, so index must be 0 to
     * 9 or the array access throws.
     */
    private static List<int[]> levelResIds = Arrays.asList(
        new int[]{//level1 resIds
                2131233550,
                2131233551,
                2131233552,
                2131233553,
                2131233554,
                2131233555,
                2131233556,
                2131233557,
                2131233558,
                2131233559
        },
        new int[]{//level2 resIds
                2131233561,
                2131233562,
                2131233563,
                2131233564,
                2131233565,
                2131233566,
                2131233567,
                2131233568,
                2131233569,
                2131233570
        },
        new int[]{//level3 resIds
                2131233572,
                2131233573,
                2131233574,
                2131233575,
                2131233576,
                2131233577,
                2131233578,
                2131233579,
                2131233580,
                2131233581
        }
);

    //combo level icon resource
    private static int[] levelIconResIds = {
            2131233560,
            2131233571,
            2131233582
    };

    public enum ComboLevel {
        LEVEL_1, LEVEL_2, LEVEL_3
    }

    /**
     * A null level, or one beyond the table count, falls back to the first level's array; index
     * itself is not range-checked.
     */
    public static int getLevelResId(ComboLevel comboLevel, int index) {
        if (comboLevel != null && comboLevel.ordinal() < levelResIds.size()) {
            return levelResIds.get(comboLevel.ordinal())[index];
        } else {
            return levelResIds.get(0)[index];
        }
    }

    public static int getLevelIconResId(ComboLevel comboLevel) {
        if (comboLevel != null) {
            return levelIconResIds[comboLevel.ordinal()];
        } else {
            return levelIconResIds[0];
        }
    }

    /**
     * Exactly 2 hits give LEVEL_2, 3 or more give LEVEL_3, and anything else, including 0, 1 and
     * negative counts, gives LEVEL_1; for example 7 hits yield LEVEL_3.
     */
    public static GiftComboUtils.ComboLevel levelForHits(int totalHits) {

        if (totalHits == 2) {
            return GiftComboUtils.ComboLevel.LEVEL_2;
        } else if (totalHits >= 3) {
            return GiftComboUtils.ComboLevel.LEVEL_3;
        } else {
            return GiftComboUtils.ComboLevel.LEVEL_1;
        }
    }
}
