/*
 * Shows the first screen of a forced password update, with the signed-in user's avatar, their
 * nickname, a button that moves on to the next step and a help button. onCreateView inflates the
 * layout. onActivityCreated then looks up the views, fills them from the user settings and
 * registers the fragment itself as their click listener. onClick sends each click to the step flow
 * or to the support chat.
 */
package com.ixberel.media17.fragment.force_update_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.ForceUpdatePasswordActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.setting.Setting

open class SetupInitFragment : SetupPasswordBaseFragment() {
    protected lateinit var actionView: TextView
    protected lateinit var avatarView: ImageView
    protected lateinit var nameView: TextView
    protected lateinit var helpView: TextView

    /**
     * The views are looked up here because requireView() needs the view that onCreateView has
     * already returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        init()
    }

    private fun initViews() {
        actionView = requireView().findViewById(R.id.action_button)
        avatarView = requireView().findViewById(R.id.avatar_view)
        nameView = requireView().findViewById(R.id.name_view)
        helpView = requireView().findViewById(R.id.help_btn)

        // The thumbnail key is built from the user id, for example "THUMBNAIL_" followed by that
        // id, and turned into a CDN URL.
        val cdnUrl = Singleton
            .getInstance()
            .getCdnUrl("THUMBNAIL_" + Setting.getUserSetting().userId)
        avatarView.loadCircle(cdnUrl,
            R.drawable.icon_member_80,
            R.drawable.icon_member_80
        )
        nameView.text = Setting.getUserSetting().nickname

        // Both views share this fragment as their listener, so onClick has to tell them apart by
        // reference.
        actionView.setOnClickListener(this)
        helpView.setOnClickListener(this)
    }

    private fun init() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.forcepassword_setupinit_layout, container, false)
    }

    override fun getPasswordStep(): ForceUpdatePasswordActivity.UpdatePasswordSteps {
        return ForceUpdatePasswordActivity.UpdatePasswordSteps.SETUP_INIT
    }


    override fun onClick(v: View?) {
        // A null view is ignored, so a click without a source does nothing.
        v ?: return
        // Each branch tests identity against one stored view, and a click from any other view
        // falls through to the empty else branch.
        when (true) {
            (v === actionView) -> {
                goToNextStep()
            }

            (v === helpView) -> {
                AppLogic.getInstance().showSupportChat(activity)
            }
            else -> {}
        }
    }
}
