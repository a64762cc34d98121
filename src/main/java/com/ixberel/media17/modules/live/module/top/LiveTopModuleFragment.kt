/*
 * Declares the three views every live top module must expose; each may be null while its view is
 * unavailable.
 */
package com.ixberel.media17.modules.live.module.top

import android.view.View
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

abstract class LiveTopModuleFragment<VB: ViewBinding>: LiveBaseModuleFragment<VB>() {

    abstract fun getStreamerInfoContainer(): View?

    abstract fun getRockAreaView(): View?

    abstract fun getPortraitTopView(): View?
}
