/*
 * Hosts the tabbed V-Liver setting screen for live broadcasts and serves both VRM and Live2D
 * models. A subclass supplies the page list; each page object builds its fragment, tab title,
 * logging key and click log, and may offer a hint callback that drives a red dot on its tab. The
 * fragment tracks the visible page in currentPage so page enter and leave events are logged in
 * order. The done, reset and model-switch buttons log which model type is active before they act
 * on the shared setting view model.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.CustomSlidingTabRedDotBinding
import com.ixberel.media17.databinding.LiveBroadcastVliverSettingFragmentBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.VRMBackgroundSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.VRMCharacterSettingFragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.VRMCharacterSettingFragmentArgs
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.VRMMotionSettingFragment
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverModelType
import com.ixberel.media17.view.SlidingTabLayout

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class LiveBroadcastVLiverSettingFragment :
    BaseBindingFragment<LiveBroadcastVliverSettingFragmentBinding>(),
    OnBackPressedListener,
    IBaseVLiverSetting {
    /**
     * Log key of the page now shown. Set to the first page on view creation and replaced on each
     * page change. It is nulled in clearCurrentPage so the leave event is logged once.
     */
    private var currentPage: String? = null
    /**
     * Defaults to false, which keeps the 2D/3D bottom bar hidden in setupVLiverModeSwitch unless a
     * subclass overrides it.
     */
    open fun isVLiverEnabled(): Boolean = false

    /** Whether the v-liver dialog shows on start while the preference is still disabled. */
    open fun shouldShowDialogOnStart(): Boolean = true
    /**
     * Reads the subclass-supplied pages once, on first access; later changes to pages are not seen
     * by the adapter or the tab callbacks.
     */
    private val settingPages: List<VLiverPage> by lazy { pages }
    /**
     * Built on this fragment's childFragmentManager, so the page fragments are children of this
     * fragment and follow its lifecycle.
     */
    private val fragmentAdapter: ViewPagerFragmentAdapter<VLiverPage> by lazy {
        ViewPagerFragmentAdapter(this, settingPages)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LiveBroadcastVliverSettingFragmentBinding =
        LiveBroadcastVliverSettingFragmentBinding::inflate
    protected val liveBroadcastViewModel by sharedViewModel<LiveBroadcastViewModel>()
    protected val viewModelSetting by activityViewModels<LiveBroadcastVLiverSettingViewModel>()
    /**
     * Always consumes back: resets the model switch and closes the page.
     */
    override fun onBackPressed(): Boolean {
        // Clears the switch flag before closing, as the done button does, so backing out never
        // leaves a pending model switch.
        viewModelSetting.isModelTypeSwitched = false
        viewModelSetting.onBackPressed()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down so the visible page's leave event is still logged when
        // the screen goes away.
        clearCurrentPage()
    }

    override fun onStart() {
        super.onStart()
        // Both conditions must hold: a subclass can suppress the dialog, and it appears only while
        // the preference check reports disabled. Because this sits in onStart, the check repeats
        // each time the fragment becomes visible again.
        if (shouldShowDialogOnStart() && isPreferenceDisabled()) {
            showDialog()
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // The binding can be null if the view is gone; setup is then skipped entirely.
        val hBinding = binding ?: return
        with(hBinding) {
            // Logs the active model type first, then clears the switch flag and the pending
            // refresh event before closing. The close comes last so the view model is already
            // reset when the page goes away.
            buttonDone.clicks {
                if (getModelType() == VLiverModelType.VRM) {
                    logSaveButtonClick(VLiverModeType.VRM.mode)
                } else {
                    logSaveButtonClick(VLiverModeType.LIVE2D.mode)
                }
                viewModelSetting.isModelTypeSwitched = false
                viewModelSetting.clearRefreshEvent()
                viewModelSetting.onBackPressed()
            }

            viewModelSetting.setSwitchState(isLive2dPreviewAvailable())
            with(viewPager) {
                // Swiping is turned off; page changes come through the tab layout bound below.
                setPagingEnabled(false)

                adapter = fragmentAdapter

                // ViewPager does not call onPageSelected for the initial item, so the first page's
                // key, hint callback and enter log are handled here by hand. With an empty page
                // list currentPage stays null and nothing is logged.
                currentPage = settingPages.getOrNull(0)?.page
                settingPages.getOrNull(0)?.onHintShown?.invoke()
                if (!currentPage.isNullOrEmpty()) {
                    GenericLogEventUtils.logWithKey(this@LiveBroadcastVLiverSettingFragment, currentPage)
                    GenericLogEventUtils.flush()
                }

                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Logs leaving the old page before currentPage is replaced. Otherwise the
                        // leave event would carry the new page's key.
                        GenericLogEventUtils.onPageLeave(this@LiveBroadcastVLiverSettingFragment, currentPage)
                        currentPage = settingPages.getOrNull(position)?.page
                        GenericLogEventUtils.logWithKey(this@LiveBroadcastVLiverSettingFragment, currentPage)
                        GenericLogEventUtils.flush()
                    }
                })
            }

            // Touches on the parent are forwarded through dispatchMotionEvent and reveal the reset
            // button. Returning true consumes each touch, so views under the parent do not get it.
            parentLayout.setOnTouchListener { _, event ->
                dispatchMotionEvent(event)
                buttonReset.setVisible(true)
                true
            }
            buttonReset.clicks {
                if (getModelType() == VLiverModelType.VRM) {
                    logResetButtonClick(VLiverModeType.VRM.mode)
                } else {
                    logResetButtonClick(VLiverModeType.LIVE2D.mode)
                }
                // Resets through onSettingClosed and hides the button again until the next touch
                // or a modified transformation shows it.
                onSettingClosed()
                buttonReset.setVisible(false)
            }

            tabLayout.setViewPager(viewPager)
            // A tab click logs that page's click and runs its hint callback. For background pages
            // this clears the option flag, so later reads of onHintShown return null.
            tabLayout.setOnTabClickListener { _, position ->
                settingPages.getOrNull(position)?.logClick()
                settingPages.getOrNull(position)?.onHintShown?.invoke()
            }

            setupVLiverModeSwitch()
        }
    }

    private fun observeViewModel() {
        viewModelSetting.selectedCharacterAndTransformationLiveData.observe(
            viewLifecycleOwner,
            observerKt { model: VLiverCharacterAndTransformationModel? ->
                if (model == null) return@observerKt
                // The empty placeholder shows only when the character has no thumbnail path and
                // its storage type is not WEB. For example, an empty path with WEB storage keeps
                // the placeholder hidden.
                binding?.emptyLayout?.setVisible(
                    model.character.thumbnailFilePath.isEmpty() &&
                        VLiverDefine.StorageType.fromValue(model.character.storageType) !=
                        VLiverDefine.StorageType.WEB,
                )
                // Shown only when a transformation exists and reports itself modified; a null
                // transformation hides the button.
                binding?.buttonReset?.setVisible(model.transformation?.isModified() == true)
            },
        )
        // The model type is checked once, when the view is created. The VRM loading observer is
        // registered only if the type was VRM at that moment.
        if (getModelType() == VLiverModelType.VRM) {
            viewModelSetting.vrmLoadingEvent.observe(
                viewLifecycleOwner,
                observerKt { isLoading: Boolean ->
                    if (isLoading) {
                        binding?.fragmentContainer?.setVisible(true)
                        binding?.buttonReset?.setVisible(false)
                        binding?.progressBar?.setVisible(true)
                    } else {
                        // Hiding is delayed by 1000 ms in the view's lifecycle scope, so the job
                        // is cancelled if the view is destroyed first. The null-safe binding calls
                        // cover a binding already released. The reset button hidden during loading
                        // is not shown again here.
                        viewLifecycleOwner.lifecycleScope.launch {
                            delay(1000)
                            binding?.fragmentContainer?.setVisible(false)
                            binding?.progressBar?.setVisible(false)
                        }
                    }
                },
            )
        }
    }

    /**
     * The lock is on the fragment instance. Because of the null-or-empty guard, repeated calls log
     * the leave event at most once.
     */
    @Synchronized
    private fun clearCurrentPage() {
        if (!currentPage.isNullOrEmpty()) {
            GenericLogEventUtils.onPageLeave(this@LiveBroadcastVLiverSettingFragment, currentPage)
            GenericLogEventUtils.flush()
            currentPage = null
        }
    }

    /**
     * The prefix is the current page key, which may be null before any page is set, unlike the
     * fixed "current" prefix of the reset and switch logs.
     */
    private fun logSaveButtonClick(modeType: String) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_save.v.mode.room.setting")
                .prefix(currentPage)
                .keyword("c7499764-7c0f-4bc8-8482-374ca5f3c21b")
                .component(ComponentType.VLIVER_MODE.value, modeType)
                .build(),
        )
    }

    private fun logResetButtonClick(modeType: String) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_reset.v.mode.room.setting")
                .prefix("current")
                .keyword("f7a9ef15-44db-4247-a211-aadac160181a")
                .component(ComponentType.VLIVER_MODE.value, modeType)
                .build(),
        )
    }
    private fun log2d3dSwitchClick(event: String) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_v.mode.2d3d.switch")
                .prefix("current")
                .keyword("0a05ffad-efea-4cd6-a11f-be78a787b84b")
                .component(ComponentType.VLIVER_MODE.value, event)
                .build(),
        )
    }

    private fun setupVLiverModeSwitch() {
        // The bottom bar appears only when a subclass enables V-Liver and both the Live2D and VRM
        // preferences are enabled; if any check fails it is hidden and no handlers are set.
        if (!isVLiverEnabled() || !VLivePreference.isLive2dModelEnabled() || !VLivePreference.isVrmModelEnabled()) {
            binding?.bottomBar?.setVisible(false)
            return
        }
        binding?.apply {
            when (getModelType()) {
                // Only the button for the other model type gets a click handler, and that handler
                // asks the view model to switch to that type. The isSelected flags are set as
                // written for each branch.
                VLiverModelType.VRM -> {
                    vliverLive2dMode.isSelected = true
                    vliverVrmMode.isSelected = false
                    vliverLive2dMode.clicks {
                        log2d3dSwitchClick(VLiverModeType.LIVE2D.mode)
                        viewModelSetting.switchModelType(VLiverModelType.LIVE2D)
                    }
                }
                else -> {
                    vliverLive2dMode.isSelected = false
                    vliverVrmMode.isSelected = true
                    vliverVrmMode.clicks {
                        log2d3dSwitchClick(VLiverModeType.VRM.mode)
                        viewModelSetting.switchModelType(VLiverModelType.VRM)
                    }
                }
            }
        }
        binding?.bottomBar?.setVisible(true)
    }

    private fun showDialog() {
        DialogLogic.getInstance().showVLiverSettingDialog(requireActivity())
    }

    /**
     * These fragment will be added to ViewPager
     */
    sealed class VLiverPage : ITabPage {

        /**
         * Each page comes in a VRM and a Live2D variant. A pair shares its title resource, page
         * key and log tag, and differs in the fragment it creates and the mode it logs.
         */
        object VRMBackgroundVLiverPage : VLiverPage() {
            override fun getTitleRes(): Int = 2131893874

            override fun createFragment(): Fragment = VRMBackgroundSettingFragment()
            override val page: String
                get() = "VirtualStreamSetting.Scene"
            /**
             * The getter is evaluated on every read. It returns a callback only while the option
             * flag is set, and running the callback clears the flag. After the first run, every
             * later read yields null and no red dot is drawn.
             */
            override val onHintShown: (() -> Unit)?
                get() = if (VLivePreference.isVliverOptionFlag) {
                    { VLivePreference.isVliverOptionFlag = false }
                } else {
                    null
                }

            override fun logClick() {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_v.scene.setting")
                        .prefix("none")
                        .keyword("8b9701dc-1b83-427a-9982-9aba1ff01743")
                        .component(ComponentType.VLIVER_MODE.value, VLiverModeType.VRM.mode)
                        .build(),
                )
            }
        }

        object BackgroundVLiverPage : VLiverPage() {
            override fun getTitleRes(): Int = 2131893874

            override fun createFragment(): Fragment = VLiverBackgroundSettingFragment()
            override val page: String
                get() = "VirtualStreamSetting.Scene"
            override val onHintShown: (() -> Unit)?
                get() = if (VLivePreference.isVliverOptionFlag) {
                    { VLivePreference.isVliverOptionFlag = false }
                } else {
                    null
                }

            override fun logClick() {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_v.scene.setting")
                        .prefix("none")
                        .keyword("8b9701dc-1b83-427a-9982-9aba1ff01743")
                        .component(ComponentType.VLIVER_MODE.value, VLiverModeType.LIVE2D.mode)
                        .build(),
                )
            }
        }

        /**
         * No onHintShown override, so the interface default of null applies and this tab never
         * shows a red dot.
         */
        object VRMMotionVLiverPage : VLiverPage() {
            override fun getTitleRes(): Int = 2131893870

            override fun createFragment(): Fragment = VRMMotionSettingFragment()
            override val page: String
                get() = "VirtualStreamSetting.Motion"

            override fun logClick() {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_v.motion.setting")
                        .prefix("none")
                        .keyword("79b4111e-8d49-40c4-bc8a-fe9fc0eec832")
                        .component(ComponentType.VLIVER_MODE.value, VLiverModeType.VRM.mode)
                        .build(),
                )
            }
        }

        object MotionVLiverPage : VLiverPage() {
            override fun getTitleRes(): Int = 2131893870

            override fun createFragment(): Fragment = VLiverMotionSettingFragment()
            override val page: String
                get() = "VirtualStreamSetting.Motion"

            override fun logClick() {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_v.motion.setting")
                        .prefix("none")
                        .keyword("79b4111e-8d49-40c4-bc8a-fe9fc0eec832")
                        .component(ComponentType.VLIVER_MODE.value, VLiverModeType.LIVE2D.mode)
                        .build(),
                )
            }
        }

        /**
         * A class rather than an object because it carries withDefaultCharacter, which defaults to
         * false. Each created fragment receives that value through its navigation args.
         */
        class VRMCharacterVLiverPage(private val withDefaultCharacter: Boolean = false) : VLiverPage() {
            override fun getTitleRes(): Int = 2131893868

            override fun createFragment(): Fragment =
                VRMCharacterSettingFragment().apply {
                    setArgs(VRMCharacterSettingFragmentArgs(withDefaultCharacter))
                }

            override fun logClick() {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_v.character.setting")
                        .prefix("none")
                        .keyword("9c20101b-5a7d-48ba-9163-90293a37dec9")
                        .component(ComponentType.VLIVER_MODE.value, VLiverModeType.VRM.mode)
                        .build(),
                )
            }

            override val page: String
                get() = "VirtualStreamSetting.Character"
        }

        object CharacterVLiverPage : VLiverPage() {
            override fun getTitleRes(): Int = 2131893868

            override fun createFragment(): Fragment = CharacterSettingFragment()
            override val page: String
                get() = "VirtualStreamSetting.Character"

            override fun logClick() {
                logGenericEvent(
                    GenericLogEventTag.TagBuilder("button_v.character.setting")
                        .prefix("none")
                        .keyword("9c20101b-5a7d-48ba-9163-90293a37dec9")
                        .component(ComponentType.VLIVER_MODE.value, VLiverModeType.LIVE2D.mode)
                        .build(),
                )
            }
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, and other pages are
     * held at STARTED. The state adapter may destroy off-screen fragments and recreate them later
     * through getItem.
     */
    private class ViewPagerFragmentAdapter<T : ITabPage>(
        private val fragment: Fragment,
        private var pageList: List<T>,
    ) : FragmentStatePagerAdapter(
            fragment.childFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
        ),
        SlidingTabLayout.CustomTabProvider {
        override fun getCount(): Int {
            return pageList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Indexes pageList directly, so an out-of-range position throws instead of returning a
            // fallback title.
            return fragment.getString(pageList[position].getTitleRes())
        }

        override fun getItem(pos: Int): Fragment {
            // Creates a new fragment on each call. The pager calls it only when it has no saved
            // fragment for that position.
            return pageList[pos].createFragment()
        }

        override fun createTabView(
            parent: ViewGroup,
            pos: Int,
        ): View {
            val tabBinding =
                CustomSlidingTabRedDotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The red dot is decided once, when the tab view is built, by whether the page
            // currently offers a hint callback.
            tabBinding.redDot.setVisible(pageList.getOrNull(pos)?.onHintShown != null)
            tabBinding.root.findViewById<TextView>(R.id.psts_tab_title).text = getPageTitle(pos)
            return tabBinding.root
        }

        override fun onTabDeselected(tab: View) {
            val titleTextView = tab.findViewById<TextView>(R.id.psts_tab_title)
            titleTextView.setSelected(false)
        }

        /**
         * Selecting a tab hides its red dot in the view only; the preference flag is cleared by
         * the page's hint callback, not here.
         */
        override fun onTabSelected(tab: View) {
            val titleTextView = tab.findViewById<TextView>(R.id.psts_tab_title)
            val redDot = tab.findViewById<ImageView>(R.id.red_dot)
            redDot.setVisible(false)
            titleTextView.setSelected(true)
        }
    }

    /**
     * Describes a settings tab: its title resource, the fragment it creates, its log key, its
     * click logging and an optional hint callback that defaults to null.
     */
    interface ITabPage {
        fun getTitleRes(): Int
        val onHintShown: (() -> Unit)?
            get() = null
        fun logClick()

        fun createFragment(): Fragment
        val page: String
    }
}
