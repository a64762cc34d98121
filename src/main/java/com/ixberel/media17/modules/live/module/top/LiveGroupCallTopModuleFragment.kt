/*
 * Builds the group-call top area of a live stream by inflating its binding and handing the whole
 * binding to three helper views. Cleanup runs when the fragment is destroyed and touches only two
 * of the helpers.
 */
package com.ixberel.media17.modules.live.module.top

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ViewerLivestreamGroupCallTopV2Binding
import com.ixberel.media17.modules.live.component.admin.AdminGroupCallView
import com.ixberel.media17.modules.live.groupcall.top.LiveGroupCallTopicView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.viewernetworkstatus.NetworkIndicatorGroupView

class LiveGroupCallTopModuleFragment : LiveBaseModuleFragment<ViewerLivestreamGroupCallTopV2Binding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamGroupCallTopV2Binding
        get() = ViewerLivestreamGroupCallTopV2Binding::inflate

    /**
     * Each helper is created lazily on first read, normally inside initViewState, and takes this
     * fragment as its host.
     */
    private val adminView by lazy { AdminGroupCallView(this) }
    private val networkIndicator by lazy {
        NetworkIndicatorGroupView(this)
    }
    private val topicView by lazy {
        LiveGroupCallTopicView(this)
    }

    override fun initViewState(binding: ViewerLivestreamGroupCallTopV2Binding) {
        adminView.onBindView(binding)
        networkIndicator.onBindView(binding)
        topicView.onBindView(binding)
    }

    /**
     * No observers are registered at this level.
     */
    override fun startObserve() {}

    /**
     * This runs at fragment destruction rather than view destruction, after the base class
     * cleanup. networkIndicator gets no call here. Reading adminView or topicView here constructs
     * it if initViewState never ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        adminView.release()
        topicView.initView()
    }
}
