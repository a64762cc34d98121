/*
 * View and presenter interfaces for level-up. The presenter's loadLevelUp receives an Army, and
 * the view has callbacks for level, rank requirements and bonus, plus one to close.
 */
package com.ixberel.media17.modules.army.interfaces;

import com.ixberel.media17.modules.army.model.Army;

public interface ArmyLevelupContract {

    interface ArmyLevelupView {

        void showLevelUp(int levelNow, int levelUp);   //軍種等級
        void showRequirements(int IMember, int ICaptain, int IColonel, int IGeneral); //軍種升等條件
        void showBonus(int levelNow, int bonus);      //軍種加成
        void dismissLevelUp();                         //關閉
    }

    interface ArmyLevelupPresenter {

        void loadLevelUp(Army army);

    }
}
