/*
 * Turns an audience flag and an invite flag into a one-shot reminder signal by consuming the view
 * model's isInviteReminderActive flag.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

// Condition of GroupCallViewModel.showStatusViewInviteReminder: true only once, when both flags are true
internal class GroupCallViewModelInviteReminderCondition(
    private val model: GroupCallViewModel
) : Function2<Boolean?, Boolean?, Boolean?> {
    override fun invoke(
        isAudience: Boolean?,
        isInvite: Boolean?
    ): Boolean? {
        var isInviteReminder = false
        // A null in either input yields false, so the nullable return type never carries null
        // here.
        if (isAudience != null &&
            isInvite != null &&
            model.isInviteReminderActive &&
            isAudience &&
            isInvite
        ) {
            // The flag lives on the model, so clearing it silences every later call until
            // something sets it back to true.
            model.isInviteReminderActive = false
            isInviteReminder = true
        }

        return isInviteReminder
    }
}
