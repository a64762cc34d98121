/*
 * Pairs the view and presenter for the baggage reminder. The presenter receives a
 * BaggageReminderModel, and the view shows its i18n toast message and its remind seconds.
 */
package com.ixberel.media17.modules.mission.baggage.interfaces;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.base.ViewBase;
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel;

public interface BaggageMissionCompletionContract {
    interface BaggageMissionCompletionView extends ViewBase {
        void showToastMsg(I18TokenModel toastMsg);
        void showRemindSecs(int remindSecs);

    }
    interface BaggageMissionCompletionPresenter extends PresenterBase {
        void showReminder(BaggageReminderModel reminder);
    }

}
