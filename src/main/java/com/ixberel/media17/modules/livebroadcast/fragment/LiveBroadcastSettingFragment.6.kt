package com.ixberel.media17.modules.livebroadcast.fragment

import android.view.LayoutInflater
import android.view.View
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LiveBroadcastSettingFragmentBinding
import com.ixberel.media17.databinding.LiveBroadcastSettingGroupTabBinding
import com.ixberel.media17.databinding.LiveBroadcastSettingSingleTabBinding
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.setting.Setting

class LiveBroadcastSettingFragment : BaseBindingFragment<LiveBroadcastSettingFragmentBinding>() {

    private fun initLayout() {
        // Nothing is set up when the binding is null.
        getBinding()?.run {

            // Both tabs are still added when hidden, so the selection and type state are always
            // set.
            broadcastTypeTabLayout.setVisible(GroupCallUtils.instance.isGroupCallAvailable())
            val singleTab =
                LiveBroadcastSettingSingleTabBinding.inflate(LayoutInflater.from(requireContext()))
            val singleTabItem = broadcastTypeTabLayout.newTab().setCustomView(singleTab.root)

            val groupTab =
                LiveBroadcastSettingGroupTabBinding.inflate(LayoutInflater.from(requireContext()))
            val groupTabItem = broadcastTypeTabLayout.newTab().setCustomView(groupTab.root)

            broadcastTypeTabLayout.addTab(singleTabItem)
            broadcastTypeTabLayout.addTab(groupTabItem)

            val currentType = resolveBroadcastType()
            // Selection needs both tabs already added. Any other type selects neither tab
            // explicitly.
            when (currentType) {
                LiveBroadcastType.Group -> {
                    broadcastTypeTabLayout.selectTab(groupTabItem)
                }

                LiveBroadcastType.Single -> {
                    broadcastTypeTabLayout.selectTab(singleTabItem)
                }

                else -> {}
            }

            // The one resolved type goes to both view models and the layout, so all three agree.
            getLiveBroadcastSettingViewModel().setBroadcastType(currentType)
            getLiveBroadcastViewModel().updateBroadcastType(currentType)
            applyBroadcastType(currentType)

            val selectedList = getLiveBroadcastSettingViewModel().getSelectedItems()
            // A null list counts as empty and hides the entry.
            if (selectedList?.isNotEmpty() == true) {
                selectedListEntry.visibility = View.VISIBLE
            } else {
                selectedListEntry.visibility = View.GONE
            }

            // A missing config, event or URL hides the icon.
            var isShowIcon =
                getLiveBroadcastViewModel().getStreamerConfigLiveData().value?.event?.instructionURL?.isNotEmpty() == true
            if (isShowIcon)
                instructionIcon.visibility = View.VISIBLE
            else
                instructionIcon.visibility = View.GONE

            updateStreamerControls()

            settingMenuItem.apply {
                refreshRedDot()
                setRedDotVisible(Setting.getUserSetting().isRedDotShown())
            }

            secondaryMenuItem.apply {
                setRedDotVisible(hasRedDot())
            }

            // Drawable resource shown in the error image view
            load(imageViewError, 2131233282)

            // Runs last so the disabled state overrides controls set up above. Only an explicit
            // true disables them, and null leaves them enabled.
            if (getLiveBroadcastViewModel().getStartLiveData().value == true)
                disableSettingControls()
        }
    }

}
