/*
 * Inflates a subclass-supplied ViewBinding in onCreate and sets its root as the content view, and
 * offers shortcuts for generic log events.
 */
package com.ixberel.media17.base.ui.activity

import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {

    abstract val bindingInflater: (LayoutInflater) -> VB

    /**
     * The accessors get other JVM names so they don't clash with getBinding; the property is
     * lateinit, so reading it before onCreate throws.
     */
    @get:JvmName("bindingValue") @set:JvmName("bindingValueSet")
    protected lateinit var binding: VB

    fun getBinding(): VB {
        return binding
    }

    fun sendGenericLogEvent(genericLogEventTag: GenericLogEventTag) {
        GenericLogEventUtils.sendTagOnce(genericLogEventTag)
    }

    fun sendGenericNoActionEvent(genericLogEventTag: GenericLogEventTag) {
        GenericLogEventUtils.sendNoActionEvent(genericLogEventTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)
    }
}
