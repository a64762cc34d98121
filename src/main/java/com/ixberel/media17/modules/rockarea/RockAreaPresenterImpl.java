/*
 * Presents the users of one rock area. It asks the injected fetcher for the list and picks out the
 * guardian entry. It then tells the view whether an owner exists, whether the current user is that
 * owner, and which users to show. Poke-all requests go to the API client, and each reply becomes a
 * poke animation, a cooldown update and possibly an error.
 */
package com.ixberel.media17.modules.rockarea;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.GuardianModel;
import com.ixberel.media17.model.PokeAllModel;
import com.ixberel.media17.modules.rockarea.interfaces.GetRockAreaUsers;
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract;
import com.ixberel.media17.modules.rockarea.model.RockAreaUser;
import com.ixberel.media17.modules.setting.Setting;

import java.util.List;

public class RockAreaPresenterImpl implements RockAreaContract.RockAreaPresenter {
    private GuardianModel guardian;
    private List<RockAreaUser> users;
    private RockAreaContract.RockAreaView view;
    private int areaType;
    private GetRockAreaUsers userFetcher;
    private String currentUserId;
    public static long lastPokeTime=0;


    public RockAreaPresenterImpl(RockAreaContract.RockAreaView view, GetRockAreaUsers userFetcher, int areaType){
        this.view=view;
        this.areaType=areaType;
        this.userFetcher=userFetcher;
        // Read once at construction, so the self-owner check compares against the user ID that was
        // current at that moment.
        currentUserId=Setting.getInstance().getUserId();
    }

    /**
     * Always passes true and two zeros for the fetcher's extra arguments; loadUsers calls this
     * with emit 0.
     */
    private void fetchUsers(int emit){
        userFetcher.loadUsers(areaType, true, emit, 0, 0, new ResponseCallback<List<RockAreaUser>>() {
            @Override
            public void onSuccess(@Nullable List<RockAreaUser> result) {
                // A null list is ignored, so the previous users and guardian stay in place.
                if (isViewActive() && result != null) {
                    updateUsers(result, true);
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                if (isViewActive()) {
                    // On failure the view is told the current user is not the owner, while its
                    // user list and owner flag keep their earlier values.
                    view.setIsSelfOwner(false);
                }

            }
        });
    }

    private boolean isViewActive(){
        return view!=null&&view.isActive();
    }

    /**
     * Stores the list, then takes the guardian from the last entry whose type is GUARDIAN; with no
     * such entry the guardian becomes null.
     */
    private void updateUsers(List<RockAreaUser> result, boolean isFirst){
        this.users=result;
        GuardianModel getGuardian=null;

        for (RockAreaUser rockAreaUser : result) {
            if (rockAreaUser.getType() == RockAreaUser.GUARDIAN) {
                getGuardian = rockAreaUser.getGuardianModel();
            }
        }

        this.guardian=getGuardian;

        if (isViewActive()) {
            // The self-owner flag is set only when isFirst is true and the guardian has an owner;
            // otherwise the view keeps its earlier value.
            if (isFirst) {
                if (guardian != null && guardian.getOwner() != null) {
                    view.setIsSelfOwner(currentUserId.equals(guardian.getOwner().getUserID()));
                }
            }

            // An owner counts only if its user ID is non-empty, so an owner object with an empty
            // ID still yields false.
            view.setHasOwner(
                    guardian != null && guardian.getOwner() != null && !TextUtils.isEmpty(guardian.getOwner().getUserID())
            );

            view.showUsers(users);
        }
    }

    @Override
    public void showToast(String message) {
        // Drops empty messages, and needs only a non-null view, not an active one.
        if (view==null||TextUtils.isEmpty(message)){
            return;
        }
        view.showToast(message);
    }

    @Override
    public void pokeAll(final int pokeAllType, int from) {
        ApiClient.getInstance().pokeAll(pokeAllType, from, new ResponseCallback<PokeAllModel>() {
            @Override
            public void onSuccess(@Nullable PokeAllModel result) {
                if (result != null) {
                    String pokeId = result.getPokeAnimationID();
                    boolean failed = result.getPokeAllFail();
                    double coolDownTime = result.getCoolDownEndTime();
                    view.showPokeAnimation(pokeAllType, pokeId);

                    // The cooldown end time is passed on even when the reply marks the poke as
                    // failed, so one response can produce the animation, the cooldown and the
                    // error together.
                    AppLogic.getInstance().updatePokeCoolDown(coolDownTime);

                    if (failed) {
                        view.showPokeError(null);
                    }
                } else {
                    view.showPokeError(null);
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                view.showPokeError(e.getErrorMessage());
            }
        });
    }

    @Override
    public void dismissLoading() {
        if (isViewActive()){
            view.dismissLoading();
        }
    }
    @Override
    public void loadUsers(){
        fetchUsers(0);
    }

    @Override
    public String getOwnerUserId() {
        // Returns an empty string rather than null when there is no guardian or owner.
        return this.guardian == null || guardian.getOwner() == null ? "" : guardian.getOwner().getUserID();
    }

    @Override
    public void onDestroy() {

    }
}
