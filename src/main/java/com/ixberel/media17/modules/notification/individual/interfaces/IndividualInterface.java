/*
 * Declares the view that receives the list of notification settings, and an empty marker for the
 * settings presenter.
 */
package com.ixberel.media17.modules.notification.individual.interfaces;

import com.ixberel.media17.modules.notification.individual.model.NotifSetting;

import java.util.ArrayList;

public interface IndividualInterface {
    interface UpdateStreamersView {
        void showNotifSettings(ArrayList<NotifSetting> notifSettings);
    }


    interface SendNotificationApi {

    }

}
