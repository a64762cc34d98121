/*
 * Hosts the loyalty point pages in one fragment container under a shared title bar with a back
 * button and an FAQ button. On first creation it adds LoyaltyPointFragment as the root page.
 * Hosted fragments use the public methods to change the title, show or hide the FAQ and back
 * buttons, and toggle a loading overlay. It logs entering and leaving the page under the same key.
 * Back navigation pops pages and skips an extra level when a redemption result is on top.
 */
package com.ixberel.media17.modules.loyaltypoint.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ActivityLoyaltyPointBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltypoint.fragment.LoyaltyPointFragment
import com.ixberel.media17.modules.loyaltypoint.pointstore.fragment.RedemptionResultFragment

class LoyaltyPointActivity : BaseBindingActivity<ActivityLoyaltyPointBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityLoyaltyPointBinding
        get() {
        return ActivityLoyaltyPointBinding::inflate
    }

    private fun setupViews() {
        binding.titleBar.titleText.text = getString(R.string.pointStore_name)
        binding.titleBar.imgLeft.apply {
            setImageResource(R.drawable.btn_back)
            visibility = View.VISIBLE
            // The title bar's back arrow runs the same popping logic as the system back button.
            setOnClickListener { onBackPressed() }
        }
        binding.faq.setOnClickListener { view ->
            val fM = supportFragmentManager
            // The flag tells whether a page on the back stack is shown
            if (fM.backStackEntryCount > 0) {
                DialogLogic.showAboutLoyaltyPointDialog(this, true)
                GenericLogEventUtils.logTagEvent(
                    GenericLogEventTag.TagBuilder(view)
                        .prefix("current")
                        .keyword("3896c853-2c25-4833-aac7-90dde25bf939")
                        .build()
                )
            } else {
                DialogLogic.showAboutLoyaltyPointDialog(this, false)
                GenericLogEventUtils.logTagEvent(
                    GenericLogEventTag.TagBuilder(view)
                        .prefix("Profile_VIP.MyLoyaltyPoint")
                        .keyword("bab79803-3796-4b73-89e5-a45bdecfc932")
                        .build()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()

        GenericLogEventUtils.logWithKey(this, "Profile_VIP.MyLoyaltyPoint")
        GenericLogEventUtils.flush()

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = LoyaltyPointFragment()
            supportFragmentManager.beginTransaction().apply {
                // The root page is not put on the back stack, so a count of zero means it is the
                // page shown.
                add(R.id.fragment_container, fragment)
                commit()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the logWithKey call in onCreate through the same key.
        GenericLogEventUtils.finishWithKey(this, "Profile_VIP.MyLoyaltyPoint")
        GenericLogEventUtils.flush()
    }

    override fun onBackPressed() {
        val fM = supportFragmentManager
        // With no back stack entries only the root page is shown, so back closes the screen.
        if (fM.backStackEntryCount == 0) {
            finish()
        } else {
            // Popping to the second-newest entry inclusively removes the top two entries. For
            // example, with entries 0, 1 and 2, it pops 2 and 1 and leaves 0. This needs at least
            // two entries.
            if (fM.findFragmentById(R.id.fragment_container) is RedemptionResultFragment) {
                fM.popBackStack(
                    fM.getBackStackEntryAt(fM.backStackEntryCount - 2).id,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else {
                fM.popBackStack()
            }
        }
    }

    /**
     * The flag maps to VISIBLE or GONE, so a hidden overlay takes up no layout space.
     */
    fun setLoadingVisible(visibility: Boolean) {
        binding.loadingContainer.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Resolves the string resource and passes it to setTitle with the same defaults.
     */
    fun setTitleRes(
        @StringRes titleRes: Int,
        visibleTicket: Boolean = true,
        visibleBack: Boolean = true
    ) = setTitle(
        title = getString(titleRes),
        visibleTicket = visibleTicket,
        visibleBack = visibleBack
    )

    fun setTitle(
        title: String,
        visibleTicket: Boolean = true,
        visibleBack: Boolean = true
    ) {
        binding.titleBar.titleText.text = title
        // visibleTicket controls the FAQ button; both buttons are shown unless a caller hides
        // them.
        binding.faq.visibility = if (visibleTicket) View.VISIBLE else View.GONE
        binding.titleBar.imgLeft.visibility = if (visibleBack) View.VISIBLE else View.GONE
    }
}
