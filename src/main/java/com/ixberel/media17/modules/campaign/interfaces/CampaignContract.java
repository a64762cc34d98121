/*
 * Declares an empty campaign view and a PresenterBase presenter that joins a campaign by event id
 * and two keys.
 */
package com.ixberel.media17.modules.campaign.interfaces;

import com.ixberel.media17.modules.common.base.PresenterBase;

public interface CampaignContract {
    interface CampaignView {

    }

    interface CampaignPresenter extends PresenterBase {
        void joinCampaign(int eventID, String key1, String key2);
    }
}
