/*
 * Holds the army data behind an army screen and answers lookups on it. inviteMember fetches the
 * overview for a user through GetArmyOverview and, while the view is active, caches and shows it.
 * findArmyInfo, getArmyInfo and getArmy then read only that cached Army. removeMember asks the
 * ApiClient whether an army is available for the user and reports just success or failure through
 * showState. Both network callbacks check isViewActive before touching the view, so responses
 * arriving after it goes inactive are ignored.
 */
package com.ixberel.media17.modules.army;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.army.interfaces.ArmyContract;
import com.ixberel.media17.modules.army.interfaces.GetArmyOverview;
import com.ixberel.media17.modules.army.model.Army;
import com.ixberel.media17.modules.army.model.ArmyInfoModel;
import com.ixberel.media17.modules.army.model.ArmyIsAvailable;
import com.ixberel.media17.modules.army.model.RankMember;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.Iterator;

public class ArmyPresenterImpl implements ArmyContract.ArmyPresenter {

    private final ArmyContract.ArmyView view;

    private final GetArmyOverview overviewLoader;

    @Nullable
    private final ApiClient apiClient;

    /**
     * Set only by a non-null inviteMember response that arrives while the view is active; null
     * until then, and a failed fetch keeps the previous value.
     */
    private Army army;

    private boolean enabled = true;

    private final DatabaseLogic databaseLogic = DatabaseLogic.getSharedInstance();

    public ArmyPresenterImpl(final ArmyContract.ArmyView view, final GetArmyOverview overviewLoader, ApiClient pApiClient) {
        this.view = view;
        this.overviewLoader = overviewLoader;
        this.apiClient = pApiClient;
    }

    /**
     * Activity is decided by the view itself; a null view counts as inactive.
     */
    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void inviteMember(String userId) {
        overviewLoader.fetchArmyOverview(userId, new ResponseCallback<Army>(){
            @Override
            public void onSuccess(@Nullable Army army) {
                // A null army is not cached and not shown, so the view gets no update in that
                // case.
                if (army != null && isViewActive()) {
                    ArmyPresenterImpl.this.army = army;
                    view.showArmy(army);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (isViewActive()) {
                    view.showState(false);
                }

            }
        });
    }


    @Override
    public void removeMember(String userId) {
        // An empty id fails at once, without the active-view check that the callbacks apply.
        if (TextUtils.isEmpty(userId)) {
            view.showState(false);
            return;
        }

        if (apiClient == null) {
            return;
        }

        apiClient.getArmyIsAvailable(userId, new ResponseCallback<ArmyIsAvailable>(){
            @Override
            public void onSuccess(@Nullable ArmyIsAvailable available) {
                if (isViewActive()) {
                    // Success is reported whatever the response holds, including null.
                    view.showState(true);
                }

            }

            @Override
            public void onFailure(ResponseError error) {
                if (isViewActive()) {
                    view.showState(false);
                }

            }
        });
    }

    @Override
    public ArmyInfoModel findArmyInfo(String userId) {

        // Walks every rank's member list in order and returns the first member whose display info
        // carries this user ID; null when no army is cached, its rank list is empty, or nothing
        // matches.
        if (TextUtils.isEmpty(userId) || army == null
            || ArrayUtils.isCollectionEmpty(army.getRankMemberList())) {
            return null;
        }
        Iterator rankIterator = army.getRankMemberList().iterator();

        while(rankIterator.hasNext()) {
            RankMember rank = (RankMember)rankIterator.next();
            Iterator memberIterator = rank.getMemberList().iterator();

            while(memberIterator.hasNext()) {
                ArmyInfoModel member = (ArmyInfoModel)memberIterator.next();
                if (member.getDisplayInfo() != null && userId.equals(member.getDisplayInfo().getUserID())) {
                    return member;
                }
            }
        }
        return null;
    }

    @Override
    public ArmyInfoModel getArmyInfo(String display) {

        // Same walk as findArmyInfo but matches the display name exactly and case-sensitively, so
        // when names repeat the earliest rank and position wins.
        if (TextUtils.isEmpty(display) || army == null
            || ArrayUtils.isCollectionEmpty(army.getRankMemberList())) {
            return null;
        }

        Iterator rankIterator = army.getRankMemberList().iterator();

        while(rankIterator.hasNext()) {
            RankMember rank = (RankMember)rankIterator.next();
            Iterator memberIterator = rank.getMemberList().iterator();

            while(memberIterator.hasNext()) {
                ArmyInfoModel member = (ArmyInfoModel)memberIterator.next();
                if (member.getDisplayInfo() != null && display.equals(member.getDisplayInfo().getDisplayName())) {
                    return member;
                }
            }
        }

        return null;
    }




    @Override
    @Nullable
    public Army getArmy(){
        // The army cached by the last accepted inviteMember response, or null.
        return army;
    }


    @Override
    public void setArmyOnlyStream(boolean pIsArmyStream) {
        enabled = pIsArmyStream;
    }



}
