/*
 * Receives the createClan check reply for CreateClanClickListener and reaches the fragment through
 * that listener's owner. It always hides createProgress first. On success it opens
 * LoadFragmentActivity at the clan create page. On failure it shows the create-type clan dialog
 * with the server message, and the dialog's action does nothing.
 */
package com.ixberel.media17.fragment.clan

import android.content.Intent
import android.view.View
import com.ixberel.media17.ApiManager
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.ClanDialogFragment
import com.ixberel.media17.model.ClanModel.ClanInfoModel

internal class CreateClanResultCallback(private val listener: CreateClanClickListener): ApiManager.CreateClanCallback {

    override fun onClanCreated(success: Boolean, apiMessage: String?, clanInfoModel: ClanInfoModel?) {
        listener.owner.createProgress.visibility = View.GONE
        if (success) {
            val intent = Intent()
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_CREATE_FRAGMENT.name)
            intent.setClass(listener.owner.requireActivity(), LoadFragmentActivity::class.java)
            listener.owner.startActivity(intent)
        } else {
            DialogLogic.getInstance().showClanDialog(listener.owner.requireActivity(), true, ClanDialogFragment.TYPE.CREATE, apiMessage, object: ClanDialogFragment.ClanDialogListener{
                override fun onDialogAction() {}
            })
        }
    }


}
