package com.ixberel.media17.fragment.main.homeutil

import android.content.Intent
import android.view.View
import android.view.ViewStub
import com.ixberel.media17.R
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.databinding.FragmentHomeV2Binding
import com.ixberel.media17.databinding.ItemHomeActionMenuBinding
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.setting.Setting

/**
 * The action menu of the home page: inflated into the page's action_menu stub, with the
 * notification button opening the self-notification page, and the unread badge on it.
 */
object HomeMenuUtil {

    /**
     * Inflates the menu once; a page without the stub (or already inflated) gets no menu and
     * [onBound] is not called.
     */
    fun setupActionMenu(binding: FragmentHomeV2Binding, onBound: (ItemHomeActionMenuBinding) -> Unit) {
        val stub = binding.root.findViewById<ViewStub>(R.id.action_menu) ?: return
        stub.layoutResource = R.layout.item_home_action_menu
        val menuBinding = ItemHomeActionMenuBinding.bind(stub.inflate())
        val actionButton = menuBinding.selfNotification.actionButton
        actionButton.setImageResource(R.drawable.menu_notification_btn)
        actionButton.setOnClickListener(object : GuestModeOnClickListener {
            override fun normalClick(v: View?) {
                val context = v?.context ?: return
                val intent = Intent(context, LoadFragmentActivity::class.java)
                intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.SELF_NOTIFICATION.name)
                intent.putExtra("BUNDLE_LEAVE_ANIMATION", LoadFragmentActivity.LeaveAnimation.RIGHT_OUT.name)
                context.startActivity(intent)
            }
        })
        onBound(menuBinding)
    }

    /**
     * Same rule as the home page's badge: none for 0, the small badge below 10, else the large
     * one with the number, "20+" above 20. Nothing shows while badges are disabled.
     */
    fun updateBadge(menuBinding: ItemHomeActionMenuBinding, count: Int) {
        if (!Setting.getUserSetting().isBadgeEnabled) return
        val badgeSmall = menuBinding.selfNotification.textSecondary
        val badgeLarge = menuBinding.selfNotification.textPrimary
        if (count == 0) {
            badgeSmall.visibility = View.GONE
            badgeLarge.visibility = View.GONE
        } else if (count < 10) {
            badgeSmall.text = count.toString()
            badgeSmall.visibility = View.VISIBLE
            badgeLarge.visibility = View.GONE
        } else {
            badgeLarge.text = if (count <= 20) count.toString() else "20+"
            badgeLarge.visibility = View.VISIBLE
            badgeSmall.visibility = View.GONE
        }
    }
}
