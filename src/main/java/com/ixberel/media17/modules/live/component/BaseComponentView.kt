/*
 * Base for components whose view already exists. Subclasses receive a ViewBinding through
 * onBindView, while initView and the guest-mode normalClick do nothing by default.
 */
package com.ixberel.media17.modules.live.component

import android.view.View
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.modules.guestmode.listener.GuestModeOnClickListener
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

abstract class BaseComponentView<VB: ViewBinding>(fragment: LiveBaseModuleFragment<*>) : BaseComponent(fragment),
    GuestModeOnClickListener {
    open fun initView() {}
    abstract fun onBindView(binding: VB)

    override fun normalClick(v: View?) {

    }

}
