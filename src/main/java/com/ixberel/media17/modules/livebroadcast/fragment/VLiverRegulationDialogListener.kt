package com.ixberel.media17.modules.livebroadcast.fragment

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.VLivePreference

import kotlin.jvm.internal.Ref

class VLiverRegulationDialogListener internal constructor(
    private val showRegulation: Ref.BooleanRef,
    private val fragment: LiveBroadcastSettingFragment
) : BaseNormalConfirmDialogFragment.NormalConfirmListener {
    /**
     * Logs the confirm click before storing the preference and recording the view event.
     */
    override fun onSingleClick() {
        GenericLogEventTag.TagBuilder("button_confirm.stream.regulation.v.mode")
            .keyword("5e0fbe12-61d3-4a02-ac65-03337111dc95")
            .prefix("Dialogue_VirtualStreamRegulation")
            .build()
            .logGenericEvent()
        // The ref is read at click time, so changes made to it after construction are what get
        // stored.
        VLivePreference.showVliverRegulation = showRegulation.element
        GenericLogEventUtils.addViewEvent(fragment.contentDialog, "Dialogue_VirtualStreamRegulation")
    }

    override fun onPositiveClick() {}

    override fun onNegativeClick() {}
}
