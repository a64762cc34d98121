/*
 * Media controller that adds outside listeners to its pause button and seek bar while keeping
 * their original behaviour. bindPlayerViews reads private fields by reflection: the button, the
 * progress view and their listeners. It saves the original listeners and installs its own
 * handlers, which call the original first and then pauseClickListener or seekListener. Binding
 * runs after inflation and after every anchor change. A reflection error stops binding at that
 * step and is only printed.
 */
package com.ixberel.media17.view

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import tv.danmaku.ijk.media.example.widget.media.AndroidMediaController

class EventMediaController : AndroidMediaController {
    private var pauseButton: ImageButton? = null
    private var progressBar: ProgressBar? = null
    private var pauseListener: View.OnClickListener? = null
    private var originalSeekListener: SeekBar.OnSeekBarChangeListener? = null

    constructor(context: Context?, useFastForward: Boolean) : super(context, useFastForward)

    /**
     * These are read at event time, so they can be set or replaced at any point after binding.
     */
    var pauseClickListener: OnClickListener? = null
    var seekListener: SeekBar.OnSeekBarChangeListener? = null

    private fun onPauseClick(view: View?) {
        pauseListener?.onClick(view)
        pauseClickListener?.onClick(view)
    }

    /**
     * A single handler instance, so rebinding installs the same object rather than a new one each
     * time.
     */
    private val pauseClickHandler = OnClickListener { view ->
        onPauseClick(view)
    }

    /**
     * Each seek callback goes to the saved original listener first, then to the external one.
     */
    private val eventSeekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            originalSeekListener?.onProgressChanged(bar, progress, fromUser)
            seekListener?.onProgressChanged(bar, progress, fromUser)
        }

        override fun onStartTrackingTouch(bar: SeekBar) {
            originalSeekListener?.onStartTrackingTouch(bar)
            seekListener?.onStartTrackingTouch(bar)
        }

        override fun onStopTrackingTouch(bar: SeekBar) {
            originalSeekListener?.onStopTrackingTouch(bar)
            seekListener?.onStopTrackingTouch(bar)
        }
    }

    private fun bindPlayerViews() {
        try {
            // The fields are looked up on the class two levels above this object's runtime class.
            val pauseButtonField = this::class.java.superclass.superclass.getDeclaredField("mPauseButton")
            pauseButtonField.isAccessible = true
            pauseButton = pauseButtonField[this] as ImageButton

            val pauseListenerField = this::class.java.superclass.superclass.getDeclaredField("mPauseListener")
            pauseListenerField.isAccessible = true
            // Saved before the button's listener is replaced, so the original pause behaviour
            // still runs through onPauseClick.
            pauseListener = pauseListenerField[this] as OnClickListener

            pauseButton?.setOnClickListener(pauseClickHandler)

            // 挂接控制栏的拖拽事件
            val progressBarField = this::class.java.superclass.superclass.getDeclaredField("mProgress")
            progressBarField.isAccessible = true
            progressBar = progressBarField[this] as ProgressBar

            val listenerField = this::class.java.superclass.superclass.getDeclaredField("mSeekListener")
            listenerField.isAccessible = true
            originalSeekListener = listenerField[this] as SeekBar.OnSeekBarChangeListener
            (progressBar as? SeekBar)?.let {
                it.setOnSeekBarChangeListener(eventSeekListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindPlayerViews()
    }

    override fun setAnchorView(view: View?) {
        super.setAnchorView(view)
        // Binding again after anchoring installs the handlers on whatever views the fields hold at
        // that point.
        bindPlayerViews()
    }
}
