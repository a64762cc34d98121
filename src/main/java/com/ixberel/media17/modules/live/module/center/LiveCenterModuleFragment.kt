/*
 * Groups center-area live module fragments under one base type, adding nothing to the base
 * fragment.
 */
package com.ixberel.media17.modules.live.module.center

import androidx.viewbinding.ViewBinding

import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

abstract class LiveCenterModuleFragment<VB: ViewBinding> : LiveBaseModuleFragment<VB>()
