/*
 * Shows the army button in the live-stream header and keeps it in step with follow status and army
 * membership. onBindView binds the button and sets the animation listener, the army-data observer
 * and the follow observer, and initView undoes the button and follow wiring. The button is visible
 * only while the viewer follows the streamer and plays its entry animation on becoming followed.
 * Its member state is recomputed from LiveArmyViewModel whenever army data changes. A click logs a
 * view event, then either shows an unavailable notice or opens the subscribe screen.
 */
package com.ixberel.media17.modules.live.component.army

import com.ixberel.media17.modules.live.viewmodel.liveModel
import com.ixberel.media17.modules.live.component.interactionViewModel
import android.content.Intent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamHeaderSimplifyBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.ArmyButtonView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LiveArmyJoin(
    fragment: LiveBaseModuleFragment<*>,
) : BaseComponentView<ViewerLivestreamHeaderSimplifyBinding>(fragment) {

    /**
     * Null before onBindView and after initView; every use is a safe call, so calls outside that
     * window do nothing.
     */
    private var armyButton: ArmyButtonView? = null
    /**
     * Stops joinAnimation from restarting while it runs; set when the follow observer starts it,
     * cleared by the listener in onBindView.
     */
    private var animating = false
    /**
     * Matched by exact class, so subclasses of these fragments are not treated as view model
     * owners.
     */
    private val fragmentClasses: Set<Class<*>> = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    // Shares the view model of the nearest enclosing fragment of one of the listed types
    private val armyViewModel: LiveArmyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        var owner: Fragment? = fragment
        while (owner != null) {
            // Walks up from this component's fragment. The first match owns the view model, so
            // components under the same owner share one instance.
            if (fragmentClasses.contains(owner.javaClass)) {
                return@lazy owner.getViewModel<LiveArmyViewModel>()
            }
            owner = owner.parentFragment
        }
        // Reached on first access when no ancestor matches, which in this file is onBindView.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + fragmentClasses.joinToString { it.simpleName }
        )
    }
    /**
     * One Animation instance is reused for every start, and its listener is attached in
     * onBindView.
     */
    private val joinAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.distribute_arc_enter)

    /**
     * Any status other than FOLLOWING hides the button, and no animation is cancelled.
     */
    private val followObserver = FollowObserver { status ->
        if (status == FollowStatus.FOLLOWING) {
            armyButton?.setVisible(true)
            if (!animating) {
                animating = true
                armyButton?.startAnimation(joinAnimation)
            }
        } else {
            armyButton?.setVisible(false)
        }
    }

    private fun isPremiumLive(): Boolean {
        // Any missing liveModel or premiumContent gives false, so only a present premiumType equal
        // to 2 counts.
        return interactionViewModel.liveModel != null && interactionViewModel.liveModel?.premiumContent?.premiumType == 2
    }

    fun updateArmyState(isMember: Boolean) {
        if (isMember) {
            armyButton?.setArmyState(ArmyButtonView.ArmyState.MEMBER)
        } else {
            armyButton?.setArmyState(ArmyButtonView.ArmyState.NOTMEMBER)
        }
    }

    /**
     * The flag is inverted into the extra: allowGifting false becomes forceDisableGifting true.
     */
    private fun openArmySubscribe(streamerId: String?, streamId: String?, giftingEnabled: Boolean) {
        val ctx = context ?: return
        val intent = Intent(ctx, ArmySubscribeActivity::class.java).apply {
            putExtra("streamerId", streamerId)
            putExtra("streamId", streamId)
            putExtra("forceDisableGifting", !giftingEnabled)
        }
        fragment.activity?.startActivity(intent)
    }

    /**
     * Logging comes first, so a click is logged even when joinArmy returns early for a null
     * context.
     */
    private fun handleArmyClick() {
        trackArmyClick()
        joinArmy()
    }

    private fun trackArmyClick() {
        armyButton?.let { button ->
            GenericLogEventTag.TagBuilder(button)
                .keyword("501582bf-73f1-49e2-883c-6cb28ab4bc9d")
                .prefix("current")
                .build()
                .sendViewLogEvent(button)
        }
    }

    private fun joinArmy() {
        if (context == null) return
        val armySetting = Setting.getUserSetting()
        val isArmyMember = armySetting.isArmySubscriptionEnabled()
        val allowGifting = armySetting.isArmyGiftEnabled()
        // Subscription is read from the user setting, not from the view model's membership check.
        val isSubscribed = isArmyMember

        // The notice is shown only for premium lives without a subscription; a non-premium live or
        // a subscribed user opens the subscribe screen.
        if (isPremiumLive() && !isSubscribed) {
            interactionViewModel.showArmyUnavailable()
        } else {
            openArmySubscribe(streamUserID, streamID, allowGifting)
        }
    }

    /**
     * The button is assigned before the click handler and the visibility call that need it.
     */
    override fun onBindView(binding: ViewerLivestreamHeaderSimplifyBinding) {
        armyButton = binding.streamerInfo.armyButton
        armyButton?.clicks { handleArmyClick() }
        val fragment = super.fragment
        joinAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                animating = false
            }
        })
        // The emitted Army is ignored; membership is re-read from the view model. Observing with
        // viewLifecycleOwner ends delivery when the view is destroyed.
        armyViewModel.armyLiveData.observe(
            fragment.viewLifecycleOwner,
            Observer<Army> {
                updateArmyState(armyViewModel.isArmyMember())
            })
        followObserver.observeUser(fragment.mStreamUserID)
        // Sets the initial visibility from the current status without starting the animation.
        armyButton?.setVisible(followObserver.followStatus == FollowStatus.FOLLOWING)
    }


    override fun initView() {
        armyButton = null
        // Unregistering stops follow callbacks from reaching this component after its button
        // reference is cleared.
        followObserver.unregister()
    }

}
