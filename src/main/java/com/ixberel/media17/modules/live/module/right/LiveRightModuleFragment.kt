/*
 * Common parent type for right-side live fragments; it adds no members of its own.
 */
package com.ixberel.media17.modules.live.module.right

import androidx.viewbinding.ViewBinding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

abstract class LiveRightModuleFragment<VB : ViewBinding> : LiveBaseModuleFragment<VB>() {

}
