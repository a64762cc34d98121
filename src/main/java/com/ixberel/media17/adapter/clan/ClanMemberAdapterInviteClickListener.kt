/*
 * Cancels a pending clan invite when the button on an invite-mode row is tapped. It logs a tag
 * event, then calls the invite handling API with the adapter's context, the adapter's clanId and
 * the row's userID. On success it removes the row at the captured position from the adapter's
 * items and refreshes the list. On failure it shows a short toast with the invite failure text.
 */
package com.ixberel.media17.adapter.clan

import android.view.View
import android.widget.Toast
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal class ClanMemberAdapterInviteClickListener(
  private val adapter: ClanMemberAdapter,
  private val bean: ClanUsersModel.UsersBean,
  private val position: Int
) :
  View.OnClickListener {
  @DeprecatedGenericLogEvent
  override fun onClick(v: View?) {
    GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("crew_member_inviting_cancel").prefix("current").keyword("button_cancel").traceApiName("handleClanHostRemoveInvite").build())
      ApiManager.handleHostInviteClanMember(
        adapter.context,
        adapter.clanId,
        bean.userID,
        object : ApiManager.HandleHostInviteClanMemberCallback {
          override fun onHandleHostInvite(success: Boolean, message: String?) {
            if (success) {
              adapter.items.removeAt(position)
              adapter.notifyDataSetChanged()
            } else {
              // The toast is shown on the application's current activity, while its text comes
              // from the adapter's context.
              ToastCompat.makeFromText(
                Story17Application.getActivity(),
                adapter.context.getString(R.string.Clan_Text_InvitedFail),
                Toast.LENGTH_SHORT
              ).show()
            }
          }
        })
  }
}
