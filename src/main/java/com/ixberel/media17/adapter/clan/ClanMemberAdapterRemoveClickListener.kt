/*
 * Logs a kick tag event and passes the tapped member's name, position and user ID to the adapter's
 * removeListener, without changing items itself.
 */
package com.ixberel.media17.adapter.clan

import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

internal class ClanMemberAdapterRemoveClickListener(
  private val adapter: ClanMemberAdapter,
  private val bean: ClanUsersModel.UsersBean,
  private val position: Int
) :
  View.OnClickListener {
  @DeprecatedGenericLogEvent
  override fun onClick(v: View?) {
      GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("crew_member_joined_kicked").prefix("current").keyword("button_remove").build())
      // Removal is left to the listener, which can call removeItem with this position.
      adapter.removeListener!!.onRemoveMember(bean.name, position, bean.userID)
  }
}
