/*
 * Shows a frameless dialog that steps through a queue of tutorial highlight items one at a time.
 * showDialog displays the dialog and posts the first queued item to a LiveData. The view observer
 * passes each non-null item to the show listener and the highlight view. A click polls the next
 * item, and a null item fires the dismiss listener and closes the dialog.
 */
package com.ixberel.media17.view.tutorialhighlight.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogTutorialHighlightMaskBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.view.tutorialhighlight.model.TutorialHighlightItem
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import java.util.LinkedList

class TutorialHighlightMaskDialog : BaseBindingDialogFragment<DialogTutorialHighlightMaskBinding>() {
    interface TutorialHighlightShowListener {
        fun onShow(item: TutorialHighlightItem)
    }

    interface TutorialHighlightDismissListener {
        fun onDismiss()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogTutorialHighlightMaskBinding =
        DialogTutorialHighlightMaskBinding::inflate

    /**
     * LiveData keeps its last value, so the item posted in showDialog before the view exists
     * reaches the observer once it starts observing.
     */
    private val itemLiveData = MutableLiveData<TutorialHighlightItem?>()
    private val itemQueue = LinkedList<TutorialHighlightItem>()

    private var showListener: TutorialHighlightShowListener? = null
    private var dismissListener: TutorialHighlightDismissListener? = null

    /**
     * Replaces the queue with the given items; call it before showDialog, which polls the first
     * item.
     */
    fun setItems(items: LinkedList<TutorialHighlightItem>) {
        itemQueue.clear()
        itemQueue.addAll(items)
    }

    fun setDismissListener(listener: TutorialHighlightDismissListener) {
        dismissListener = listener
    }

    fun setShowListener(listener: TutorialHighlightShowListener) {
        showListener = listener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        super.show(fragmentManager, "javaClass")
        // poll returns null on an empty queue, so showing with no items dismisses at once.
        itemLiveData.value = itemQueue.poll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.dialogNoDim)
    }

    /**
     * The queue and listeners are cleared here, so showing again needs fresh setItems and listener
     * calls.
     */
    override fun onDestroyView() {
        showListener = null
        dismissListener = null
        itemQueue.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            val highlightView = this.highlightView

            itemLiveData.observe(viewLifecycleOwner) {
                if (it != null) {
                    showListener?.onShow(it)
                    highlightView.setItem(it)
                } else {
                    dismissListener?.onDismiss()
                    dismissAllowingStateLoss()
                }
            }

            // Advance to the next queued item; an empty queue posts null, which dismisses the dialog.
            highlightView.clicks {
                itemLiveData.value = itemQueue.poll()
            }
        }
    }
}
