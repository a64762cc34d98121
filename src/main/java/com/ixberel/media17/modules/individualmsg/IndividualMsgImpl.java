/*
 * Presenter that looks up one user's token in a supplied list and passes it to the view; onDestroy
 * clears the view reference.
 */
package com.ixberel.media17.modules.individualmsg;

import com.ixberel.media17.modules.individualmsg.interfaces.IndividualMsgContract;
import com.ixberel.media17.modules.individualmsg.model.IndividualMsgModel;

import java.util.List;

public class IndividualMsgImpl implements IndividualMsgContract.IndividualMsgPresenter {


    private IndividualMsgContract.IndividualMsgView view;

    public IndividualMsgImpl(IndividualMsgContract.IndividualMsgView view){
        this.view = view;
    }


    @Override
    public void requestTokenForUser(List<IndividualMsgModel> individualTokens, String targetID) {
        if(targetID == null){
            return;
        }


        // Linear scan that stops at the first entry whose user ID equals targetID, so later
        // duplicates are ignored; entries with a null user ID are skipped, and no match means no
        // callback.
        for (IndividualMsgModel item: individualTokens) {
            if(item.getUserID() != null && targetID.equals(item.getUserID())){
                view.onTokenFound(item.getToken());
                break;
            }
        }

    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
