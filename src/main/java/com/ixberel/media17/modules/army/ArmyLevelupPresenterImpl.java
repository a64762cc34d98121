/*
 * Turns an army's level into level-up screen resources. The level is capped at 8. Level 0 shows
 * the first title, levels 1 to 7 show the next level's title beside the current one, and level 8
 * dismisses the screen. In every case the view then gets the level's bonus icon and, above level
 * 0, its sub-icon.
 */
package com.ixberel.media17.modules.army;

import com.ixberel.media17.modules.army.interfaces.ArmyLevelupContract;
import com.ixberel.media17.modules.army.model.Army;

public class ArmyLevelupPresenterImpl implements ArmyLevelupContract.ArmyLevelupPresenter{

    // Drawable resources, one per level 0..8
    private static final int[] iconResIds = new int[]{
            2131233425,
            2131233426, 2131233427, 2131233428,
            2131233429, 2131233430, 2131233431,
            2131233432, 2131233433,
    };

    // Drawable resources for levels 1..8
    private static final int[] subIconResIds = new int[]{
            2131233441, 2131233442, 2131233443,
            2131233444, 2131233445, 2131233446,
            2131233447, 2131233448,
    };

    // String resources for levels 1..8
    private static final int[] titleResIds = new int[] {
            2131887626, 2131887627,
            2131887628, 2131887629,
            2131887630, 2131887631,
            2131887632, 2131887633,
    };

    private ArmyLevelupContract.ArmyLevelupView view;

    public ArmyLevelupPresenterImpl(ArmyLevelupContract.ArmyLevelupView view) {
        this.view = view;
    }

    @Override
    public void loadLevelUp(Army army) {
        if (army == null) {
            return;
        }

        // Levels above 8 are treated as 8.
        int currLevel = Math.min(army.getLevel(), 8);
        // Used only for levels 1 to 7; for level 3 it is 4, so showRequirements gets
        // titleResIds[3] and titleResIds[2], since index k holds the title for level k+1.
        int nextLevel = Math.min(currLevel + 1, 8);

        switch (currLevel) {
            case 0:
                view.showLevelUp(titleResIds[0], 2131887640);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                view.showRequirements(titleResIds[nextLevel - 1],
                    2131887640,
                    titleResIds[currLevel - 1],
                    2131887640);
                break;
            case 8:
                view.dismissLevelUp();
                break;
        }

        // -1 is passed at level 0 because subIconResIds has no entry for that level; at level 8
        // this passes iconResIds[8] and subIconResIds[7].
        view.showBonus(iconResIds[currLevel], currLevel == 0? -1:subIconResIds[currLevel - 1]);
    }
}
