/*
 * Shows army subscription tiers in a tabbed pager and handles the join button. Streamer and stream
 * IDs come from the fragment arguments. The view model's subscription list is collected for the
 * view's lifetime and pushed into the pager adapter. A click checks the user's army settings and
 * then either opens the subscribe screen, opens the streamer picker, or shows a promotion dialog.
 */
package com.ixberel.media17.modules.army.view.instruction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentArmyInstructionBinding
import com.ixberel.media17.modules.army.adapter.SubscriptionPagerAdapter
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.modules.army.viewmodel.ArmyInstructionDialogViewModel
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmyStreamerPickerActivity
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventCurrentPage
class ArmyInstructionFragment : BaseBindingFragment<FragmentArmyInstructionBinding>() {
    /**
     * Set in initIntent from newInstance arguments; either may be null.
     */
    private var streamId: String? = null
    private var streamerId: String? = null

    private var subscriptionAdapter: SubscriptionPagerAdapter? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArmyInstructionBinding = { layoutInflater: LayoutInflater, viewGroup: ViewGroup?, boolean: Boolean ->
        FragmentArmyInstructionBinding.inflate(layoutInflater, viewGroup, boolean)
    }

    private val viewModel: ArmyInstructionDialogViewModel by viewModel()
    private val logEventManager: LogEventManager by inject()

    /**
     * init must run before initLayout, because initSubscription binds the adapter that init
     * creates. The collector is set up before load starts the fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initIntent()
        init()
        initLayout()
        initAction()
        initObserver()
        load()
    }

    fun init() {
        subscriptionAdapter = SubscriptionPagerAdapter(true, true)
    }

    private fun initLayout() {
        initSubscription()
    }

    private fun initSubscription() {
        // The tabs are linked only when the binding and view pager exist.
        binding?.viewPager?.apply {
            adapter = subscriptionAdapter
        }?.also {
            binding?.tabLayout?.setupWithViewPager(it)
        }
    }

    private fun initAction() {
        binding?.button?.setOnClickListener {
            activity?.apply {
                // Both settings are read at click time, so later setting changes take effect
                // without rebuilding the view.
                val isJoinStamp = Setting.userSetting.isArmySubscriptionEnabled()
                val isJoinButonPressed = Setting.userSetting.isArmyGiftEnabled()

                when {
                    // If either setting is on, the subscribe flow opens. If both are off, the
                    // promotion dialog is shown instead.
                    isJoinStamp || isJoinButonPressed -> {
                        // Without a streamer ID the user must first choose a streamer in the
                        // picker. No stream ID is passed there.
                        if (streamerId != null) {
                            // Gifting follows only the gift setting. For example, subscription on
                            // and gift off sends forceDisableGifting true.
                            navigateToArmySubscribeScreen(isJoinButonPressed)
                        } else {
                            Intent().apply {
                                this.setClass(requireContext(), ArmyStreamerPickerActivity::class.java)
                            }.also {
                                this@ArmyInstructionFragment.startActivity(it)
                            }
                        }
                    }
                    else -> DialogLogic.getInstance().showArmyLinePromotionDialog(this)
                }
            }
            // The click is logged on every press, whichever branch ran.
            logEventManager.trackArmyClick()
        }
    }

    private fun initObserver() {
        // Null emissions are skipped. Collection stops when the view lifecycle scope ends, so the
        // binding is not touched after the view is gone.
        viewModel.subscriptions.filterNotNull()
            .onEach {
                processSubscription(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun processSubscription(it: List<ArmySubscription>) {
        // The adapter is set again before its data is replaced.
        binding?.viewPager?.apply {
            adapter = subscriptionAdapter
        }
        subscriptionAdapter?.setSubscriptions(it)
    }

    private fun load() = viewModel.loadSubscriptions()

    fun initIntent() {
        streamerId = arguments?.getString(INTENT_STREAMER_ID)
        streamId = arguments?.getString(INTENT_STREAM_ID)
    }

    private fun navigateToArmySubscribeScreen(enableGifting: Boolean) {
        Intent().apply {
            setClass(requireContext(), ArmySubscribeActivity::class.java)
            putExtra("streamerId", streamerId)
            putExtra("streamId", streamId)
            // The flag is stored inverted, so true means gifting is turned off.
            putExtra("forceDisableGifting", !enableGifting)
        }.also { startActivity(it) }
    }

    companion object {
        private const val INTENT_STREAMER_ID = "INTENT_STREAMER_ID"
        private const val INTENT_STREAM_ID = "INTENT_STREAM_ID"

        /**
         * Both IDs may be null. A null streamerId makes the join button lead to the streamer
         * picker.
         */
        @JvmStatic
        fun newInstance(streamerId: String?, streamId: String?) =
            ArmyInstructionFragment().apply {
                arguments = bundleOf(
                    INTENT_STREAMER_ID to streamerId,
                    INTENT_STREAM_ID to streamId,
                )
            }
    }
}
