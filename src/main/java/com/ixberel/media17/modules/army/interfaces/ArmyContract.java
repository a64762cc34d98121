/*
 * View and presenter interfaces for the army screen. The presenter invites and removes members,
 * hands out the Army and per-user ArmyInfoModel records, and switches army-only streaming. The
 * view reports whether it is active and shows the Army or a result flag.
 */
package com.ixberel.media17.modules.army.interfaces;

import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;

public interface ArmyContract {

    interface ArmyView {

        boolean isActive();

        void showArmy(Army army);

        void showState(Boolean result);
    }

    interface ArmyPresenter {

        void inviteMember(String streamer);

        void removeMember(String target);

        Army getArmy();

        ArmyInfoModel findArmyInfo(String userId);

        ArmyInfoModel getArmyInfo(String userId);

        void setArmyOnlyStream(boolean isOn);
    }

    interface OrganizationView {

    }
}
