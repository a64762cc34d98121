/*
 * Base dialog fragment that builds its ViewBinding in onCreateView through the factory a subclass
 * supplies. It clears the binding in onDestroyView, so binding reads null outside the view's
 * lifetime.
 */
package com.ixberel.ui.view.dialog.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * func: Basic DialogFragment binding class
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    private var _binding: VB? = null
    val binding: VB?
        get() = _binding

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater.invoke(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super returns, so the destroyed view hierarchy is no longer referenced and
        // later reads of binding give null.
        _binding = null
    }
}
