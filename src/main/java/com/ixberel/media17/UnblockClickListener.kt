/*
 * Unblocks the user at a row's position. It shows the progress bar, tags the view for a generic
 * log event carrying the user's ID, then calls ApiManager.unblockUser. On success the user leaves
 * the shared userList, the adapter refreshes and a confirmation toast appears; the empty image
 * shows once no users remain. On failure only a try-again toast appears.
 */
package com.ixberel.media17

import android.view.View

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

internal class UnblockClickListener(private val activity: SettingBlockActivity, private val position: Int) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        activity.progressBar.visibility = View.VISIBLE

        /////////////// Generic Log Event
        GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(view)
            .traceApiName("unblockUserAction")
            .component(ComponentType.USER.value, activity.userList[position].userID)
            .build())

        // The user is captured before the async call, so the callback removes this same object
        // even if positions shift while the request is pending.
        val user = activity.userList[position]
        ApiManager.unblockUser(activity.activity, user.userID, object : ApiManager.BlockUserActionCallback {
            override fun onBlockUserResult(success: Boolean, message: String?) {
                activity.progressBar.visibility = View.GONE
                if (success) {
                    // Removes the user by object rather than by index. notifyDataSetChanged then
                    // rebinds the visible rows, giving their listeners the new positions.
                    activity.userList.remove(user)
                    activity.adapter.notifyDataSetChanged()
                    try {
                        ToastCompat.makeText(activity, activity.getString(R.string.removed_from_blocked_users_list), 0).show()
                    } catch (e: Exception) {

                    }
                    // For example, unblocking the only remaining user leaves size 0, which reveals
                    // the empty image.
                    if (activity.userList.size == 0)
                        activity.emptyView.visibility = View.VISIBLE
                } else {
                    try {
                        ToastCompat.makeText(activity, activity.getString(R.string.try_again_later), 0).show()
                    } catch (e: Exception) {

                    }
                }
            }
        })
    }
}
