/*
 * Opens the page a notification's turn-page action targets: with a menu type it hands the action
 * to the activity's menu navigation in a bundle, otherwise the action opens itself.
 */
package com.ixberel.media17.activity

import android.os.Bundle
import com.ixberel.media17.modules.notification.TurnPageAction

internal class GoToPageAction(private val action: TurnPageAction, private val activity: StartActivity) : Function0<Unit> {
    override fun invoke() {
        navigate()
    }

    private fun navigate() {
        action.menuType?.let {
            val extras = Bundle()
            extras.putParcelable("notify_turn_page_action", action)
            activity.navigateToMenuWithExtras(extras)
        } ?: let { action.open(activity) }
    }
}
