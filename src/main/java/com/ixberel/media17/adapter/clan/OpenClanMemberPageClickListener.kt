/*
 * Handles a tap by sending a log tag and then opening LoadFragmentActivity on the clan member page
 * for the adapter's clan. The page is chosen through an extra, and the clan ID goes in a separate
 * bundle.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

class OpenClanMemberPageClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        openClanMemberPage()
    }

    private fun openClanMemberPage() {
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("crew_manage_member").prefix("current").keyword("button_manage").build())
        val intent = Intent()
        // The page is passed as the enum constant's name string, not as the enum value itself.
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_MEMBER_FRAGMENT.name)
        intent.setClass(adapter.context, LoadFragmentActivity::class.java)
        val bundle = Bundle()
        bundle.putString("clanID", adapter.clanInfo.clanID)
        // putExtras merges clanID into the same intent, next to BUNDLE_GOTO_PAGE.
        intent.putExtras(bundle)
        (adapter.context as Activity).startActivityForResult(intent, 1)
    }
}
