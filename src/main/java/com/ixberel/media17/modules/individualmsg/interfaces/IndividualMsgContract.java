/*
 * Contract for the individual-message screen: the presenter matches a user ID against a token list
 * and reports a match through onTokenFound, and onDestroy detaches the view.
 */
package com.ixberel.media17.modules.individualmsg.interfaces;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.individualmsg.model.IndividualMsgModel;

import java.util.List;

public interface IndividualMsgContract {

    interface IndividualMsgView {

        void onTokenFound(I18TokenModel model);
    }

    interface IndividualMsgPresenter {

        void requestTokenForUser(List<IndividualMsgModel> individualTokens, String userId);

        void onDestroy();
    }
}
