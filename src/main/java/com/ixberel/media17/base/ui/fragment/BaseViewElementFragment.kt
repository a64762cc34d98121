/*
 * Builds the binding as its parent does, then in onViewCreated hands it to initViewState and
 * starts observing.
 */
package com.ixberel.media17.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseViewElementFragment<VB : ViewBinding> : BaseBindingFragment<VB>(), IViewElement {

    abstract fun initViewState(binding: VB)

    abstract fun startObserve()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A positive densityScaleRatio switches to an inflater taken from the fragment's context
        // instead of the one passed in.
        mInflater = when {
            densityScaleRatio > 0.0f -> LayoutInflater.from(context)
            else -> inflater
        }

        setBinding(bindingInflater.invoke(mInflater, container, false))

        return getBinding()!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding()?.run { initViewState(this) }
        startObserve()
    }
}
