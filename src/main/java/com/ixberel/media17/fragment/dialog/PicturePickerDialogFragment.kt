/*
 * Shows a full-width dialog at the bottom of the screen with a vertical list of text items, built
 * in code. Items given to addItems before the view exists are stored and added when onCreateView
 * builds the container. A tap on an item passes the dialog and the item's index to the stored
 * listener. The dialog dismisses itself on pause, and the container is dropped in onDestroyView,
 * so a later view creation builds a new one.
 */
package com.ixberel.media17.fragment.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class PicturePickerDialogFragment : BaseDialogFragment() {

    private var container: LinearLayout? = null
    private var items: Array<CharSequence>? = null
    private var itemListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.dnd_dialog_fragment_background)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The existing container is reused only if onCreateView runs again without an
        // onDestroyView in between.
        if (this.container == null) {
            this.container = LinearLayout(context)
            this.container!!.setBackgroundColor(Color.WHITE)
            this.container!!.orientation = LinearLayout.VERTICAL

            val verticalPadding = 20.intDpToPixels()
            this.container!!.setPadding(0, verticalPadding, 0, verticalPadding)

        }
        prepareLayout()
        // addItems must be called before the view is created; otherwise items is null and this
        // throws.
        addItems(items!!, itemListener)
        return this.container
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // The window exists only once the dialog is started, which is why its size and gravity
            // are set here.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onPause() {
        super.onPause()
        val dialog = dialog
        // The picker does not stay open after its host is paused.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        container = null
    }

    /**
     * Once the container exists, the items are added at once and not stored, so a second call adds
     * them again.
     */
    fun addItems(items: Array<CharSequence>, listener: DialogInterface.OnClickListener?) {
        // Before the view exists, keep the items for onCreateView
        if (container == null) {
            this.items = items
            this.itemListener = listener
            return
        }
        // The margins are derived from the row height. For example, at a density of 2 the row is
        // 80 px, with 40 px side margins and 8 px top and bottom margins.
        val height = 40.intDpToPixels()

        for (i in items.indices) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            val parentWidth = height / 2
            val parentHeight = height / 10
            params.setMargins(parentWidth, parentHeight, parentWidth, parentHeight)

            val item = TextView(context)
            item.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    // Each listener captures its own i, so a tap reports that item's position
                    // together with the dialog.
                    listener?.onClick(dialog, i)
                }
            })

            item.gravity = Gravity.CENTER
            item.setBackgroundResource(R.drawable.talk_item_background_selector)
            item.text = items[i]
            item.isClickable = true
            item.setTextColor(Color.parseColor("#717171"))
            item.textSize = 17f
            container!!.addView(item, params)
        }
    }

    private fun prepareLayout() {

    }
}
