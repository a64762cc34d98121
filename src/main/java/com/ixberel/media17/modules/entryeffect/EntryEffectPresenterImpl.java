/*
 * Loads and saves a room's animation role settings for an EntryEffectView. onStart shows an
 * enabled, empty settings list when there is no room id; otherwise it calls resetSettings, which
 * fetches the room's AnimationSettingModel, prepares its identity list for the view and keeps its
 * hint as the rule definition. saveSettings patches the chosen list back and, if that fails,
 * re-applies the given selected index. Every callback checks the view, which onDestroy clears,
 * before touching it.
 */
package com.ixberel.media17.modules.entryeffect;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.modules.entryeffect.interfaces.EntryEffectContract;
import com.ixberel.media17.modules.entryeffect.model.AnimationSettingModel;
import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel;
import com.ixberel.media17.modules.entryeffect.model.RuleDefinitionModel;
import com.ixberel.media17.modules.entryeffect.ui.EntryEffectFragment;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.List;

public class EntryEffectPresenterImpl implements EntryEffectContract.EntryEffectPresenter {

    private EntryEffectContract.EntryEffectView view;
    private String roomId;
    @Nullable
    private final ApiClient apiClient;
    private AnimationSettingModel animationSetting;
    private RuleDefinitionModel ruleDefinition;


    public EntryEffectPresenterImpl(String roomId, EntryEffectContract.EntryEffectView view, ApiClient apiClient) {
        this.roomId = roomId;
        this.view = view;
        this.apiClient = apiClient;

    }

    /**
     * Mutates and returns the same model: entries whose identity equals the ARMY id are marked
     * clicked, then one local entry is appended. When ArrayUtils reports the list empty, the model
     * is returned unchanged with nothing appended. Calling it twice on one model appends two local
     * entries, e.g. 3 server entries become 5.
     */
    private AnimationSettingModel prepareIdentitySettings(AnimationSettingModel animationSettings){
        if(ArrayUtils.isCollectionEmpty(animationSettings.getIdentitySetting())){
            return animationSettings;
        }
        int size = animationSettings.getIdentitySetting().size();
        for(int i = 0; i< size; i++){
            if(animationSettings.getIdentitySetting().get(i).getIdentity() == EntryEffectFragment.ActionButtonType.ARMY.getId()){
                animationSettings.getIdentitySetting().get(i).setClicked(true);
            }
        }

        // append a local-only entry (local type 1) after the identity settings
        RoleSettingModel model = new RoleSettingModel();
        model.setModelLocalType(1);
        animationSettings.getIdentitySetting().add(model);

        return animationSettings;
    }

    @Override
    public void onStart() {
        if(!isViewActive()){
            return;
        }

        // With no room id there is nothing to fetch, so the view gets an enabled list with no
        // items.
        if(TextUtils.isEmpty(roomId)){
            view.showRoleSettings(true, null);
        }else {
            resetSettings();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void saveSettings(List<RoleSettingModel> model, int selectedIndex) {
        if(model != null && model.size() > 0) {
            // Sends through ApiClient.getInstance() rather than the injected client; a null or
            // empty list sends nothing, and success leaves the view unchanged.
            ApiClient.getInstance().patchAnimationSetting(roomId, model, new ResponseCallback<Object>() {
                @Override
                public void onSuccess(@Nullable Object object) {

                }

                @Override
                public void onFailure(ResponseError e) {
                    // Failure re-applies the passed selectedIndex and shows the empty state; the
                    // null check covers a view already cleared by onDestroy.
                    if (view != null) {
                        view.showSelectedIndex(selectedIndex);
                        view.showEmpty();
                    }
                }
            });
        }
    }

    @Override
    public void resetSettings() {
        if(apiClient == null){
            return;
        }
        apiClient.getAnimationSetting(roomId, new ResponseCallback<AnimationSettingModel>() {
            @Override
            public void onSuccess(@Nullable AnimationSettingModel animationSettingModel) {
                if(isViewActive()){

                    // Stored even when null, which also sets ruleDefinition to null below.
                    animationSetting = animationSettingModel;

                    if(animationSettingModel == null || ArrayUtils.isCollectionEmpty(animationSettingModel.getIdentitySetting())){
                        view.showRoleSettings(true, null);
                    }else{
                        view.showRoleSettings(true, prepareIdentitySettings(animationSettingModel).getIdentitySetting());
                    }

                    ruleDefinition = animationSetting != null ? animationSetting.getHint() : null;
                }
            }

            @Override
            public void onFailure(ResponseError e) {
                if(!isViewActive()){
                    return;
                }
                // On failure the list is shown disabled with no items.
                view.showEmpty();
                view.showRoleSettings(false, null);
            }
        });
    }

    @Override
    public RuleDefinitionModel getRuleDefinition() {
        return this.ruleDefinition;
    }

    private boolean isViewActive() {
        return view != null && view.isActive();
    }

}
