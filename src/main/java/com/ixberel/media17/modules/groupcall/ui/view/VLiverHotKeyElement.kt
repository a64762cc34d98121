/*
 * Attaches a VLiverHotKeyComponent, built for the given fragment, to the rlVliverHotKey view of
 * the group call binding. release frees the component and then cancels the base coroutine scope.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import androidx.fragment.app.Fragment
import com.ixberel.media17.databinding.FragmentGroupCallBinding
import com.ixberel.media17.modules.livebroadcast.utils.VLiverHotKeyComponent

class VLiverHotKeyElement : ViewElement() {
    private var component: VLiverHotKeyComponent? = null

    override fun bind(config: Config) {
        check(config is VLiverHotKeyConfig) { "should be VLiverHotKeyConfig!! config:$config" }
        // Without a binding there is no view to attach to, so component stays null and release
        // only cancels the scope.
        if (config.fragmentGroupCallBinding == null) return
        component = VLiverHotKeyComponent(config.fragment)
            .also { it.attach(config.fragmentGroupCallBinding.rlVliverHotKey) }
    }

    override fun release() {
        component?.release()
        component = null
        super.release()
    }

    data class VLiverHotKeyConfig(
        val fragment: Fragment,
        val fragmentGroupCallBinding: FragmentGroupCallBinding?
    ) : Config()

    companion object {
        /**
         * The binding may be null; bind then skips creating the component.
         */
        fun create(fragment: Fragment, binding: FragmentGroupCallBinding?) = VLiverHotKeyConfig(fragment, binding)
    }
}
