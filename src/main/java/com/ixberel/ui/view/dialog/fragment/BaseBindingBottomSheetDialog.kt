/*
 * Base bottom-sheet fragment that builds its ViewBinding in onCreateView through the factory a
 * subclass supplies, and drops it in onDestroyView. As a result, binding is non-null only while
 * the fragment's view exists.
 */
package com.ixberel.ui.view.dialog.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.modules.common.dialog.BaseBottomSheetDialogFragment

/**
 * func: Basic BottomSheetDialog binding class
 */
abstract class BaseBindingBottomSheetDialog<VB : ViewBinding> : BaseBottomSheetDialogFragment() {

    private var _binding: VB? = null
    val binding: VB?
        get() = _binding

    /**
     * Subclasses supply the generated inflate function; it is always called with attachToParent
     * false.
     */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = bindingInflater.invoke(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
