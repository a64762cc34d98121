/*
 * Presenter that passes a baggage reminder to its view. It acts only when the view exists and is
 * active and the reminder is non-null. It then shows the reminder's toast message if one is set
 * and always passes on the remind seconds.
 */
package com.ixberel.media17.modules.mission;

import com.ixberel.media17.modules.mission.baggage.interfaces.BaggageMissionCompletionContract;
import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel;

public class BaggageMissionCompletionImpl implements BaggageMissionCompletionContract.BaggageMissionCompletionPresenter  {

    private BaggageMissionCompletionContract.BaggageMissionCompletionView view;

    public BaggageMissionCompletionImpl(BaggageMissionCompletionContract.BaggageMissionCompletionView view) {
        this.view = view;
    }

    /**
     * Both a null view and an inactive view make showReminder return without touching the view.
     */
    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void showReminder(BaggageReminderModel reminder) {
        if (!isViewActive() || reminder == null) {
            return;
        } else {
            if (reminder.getToastMsg() != null) {
                view.showToastMsg(reminder.getToastMsg());
            }
            view.showRemindSecs(reminder.getRemindSecs());
        }
    }
}
