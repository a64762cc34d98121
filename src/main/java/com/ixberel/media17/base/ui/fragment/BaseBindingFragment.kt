/*
 * Builds a ViewBinding from a subclass factory in onCreateView, never attaching it to the
 * container itself, and drops it in onDestroyView so the binding does not outlive the view. It
 * also forwards generic log events.
 */
package com.ixberel.media17.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {
    
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    /**
     * Null before onCreateView and after onDestroyView; setBinding lets subclasses install a
     * binding made elsewhere.
     */
    @get:JvmName("bindingOrNull") @set:JvmName("bindingOrNullSet")
    protected var binding: VB? = null

    fun getBinding(): VB? {
        return binding
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = bindingInflater.invoke(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun sendGenericLogEvent(genericLogEventTag: GenericLogEventTag) {
        GenericLogEventUtils.sendTagOnce(genericLogEventTag)
    }

    fun sendGenericNoActionEvent(genericLogEventTag: GenericLogEventTag) {
        GenericLogEventUtils.sendNoActionEvent(genericLogEventTag)
    }

    protected fun setBinding(binding: VB?) {
        this.binding = binding
    }
}
