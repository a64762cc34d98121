/*
 * Inflates the layout asynchronously, and the callback attaches the view to its parent, replaces
 * the binding and runs onViewCreated.
 */
package com.ixberel.media17.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseAsyncInflaterViewElementFragment<VB : ViewBinding> : BaseViewElementFragment<VB>() {

    abstract val viewBindingFactory: (View) -> VB

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        context?.let { context ->
            AsyncLayoutInflater(context).inflate(getLayoutResId(), container) { view, resid, parent ->
                parent?.addView(view)
                setBinding(viewBindingFactory.invoke(view))
                onViewCreated(view, savedInstanceState)
            }
        }

        // Returns the view from the superclass's synchronous inflation; later the async callback
        // swaps in a new binding and calls onViewCreated again with the async view. Without a
        // context, no async inflation starts.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
