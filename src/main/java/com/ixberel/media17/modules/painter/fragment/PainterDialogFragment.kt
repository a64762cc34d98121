/*
 * Hosts a full-screen drawing overlay on top of a PainterView that the caller supplies, and turns
 * its toolbar, tool row, colour row, stroke slider and touches into calls on that view. In
 * onViewCreated the order matters: the PainterView is set up first, then the layout, then the
 * listeners, and the tutorial check comes last. The tutorial check needs the screen size that the
 * layout step records. The canDraw flag blocks drawing until the tutorial is dismissed or was
 * already seen. currentColor and drawType are kept here and re-applied to the PainterView whenever
 * either one changes. Undo, redo and clear buttons are enabled from the view's path counts after
 * each action.
 */
package com.ixberel.media17.modules.painter.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentPainterDialogBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.seekBarChanges
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.painter.customview.PainterColorButton
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.ScreenUtils
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.garvaren.libstreaming.painter.PainterView
import java.util.Locale

@GenericLogEventPage(page = "Livestream_Doodle")
class PainterDialogFragment(
    var painterView: PainterView,
    var listener: PainterDialogListener?
) :
    BaseBindingDialogFragment<FragmentPainterDialogBinding>() {
    /**
     * Stays false while the tutorial animation covers the screen, and the touch listener drops
     * every touch until it becomes true.
     */
    private var canDraw = false
    /**
     * Kept even while the eraser is active, so the next colour-based tool picks it up again in
     * applyDrawType.
     */
    private var currentColor = Color.GREEN
    // PainterView draw type: 1/2 marker, 3 eraser, 8 shadow, 9 arrow
    private var drawType = 2
    /**
     * Null until initLayout runs, and showTutorial gives up without showing anything while it is
     * null.
     */
    private var screenSize: Point? = null

    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentPainterDialogBinding> =
        FragmentPainterDialogBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called during onCreate so the frameless PainterDialog style is in place before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PainterDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initLayout()
        initAction()
        checkTutorial()
    }

    private fun addColorButton(@ColorInt color: Int) {
        context?.let {
            val button = PainterColorButton(it)

            button.setColorAndState(color)
            // Passes 0L where the toolbar buttons use the default, so palette taps are handled
            // even when they come in quick succession.
            button.clicks(0L, onClick = {
                applyColor(button.color)
            })
            // Each swatch goes into the colour row, in the order initLayout adds them.
            binding?.firstExpandableButton?.addButton(button)
        }
    }

    private fun addDrawTypeButton(@DrawableRes drawableId: Int, type: Int) {
        context?.let {
            val button = RadioButton(it)

            button.buttonDrawable = ContextCompat.getDrawable(it, drawableId)
            // The tapped tool's type is stored first, so that applyDrawType and later colour
            // changes act on it.
            button.clicks(onClick = {
                drawType = type
                applyDrawType(drawType)
            })
            binding?.secondExpandableButton?.addButton(button)
        }
    }

    private fun checkTutorial() {
        Setting.getUserSetting().let {
            // The shown flag is read from user settings, so the tutorial plays once per user
            // setting rather than once per dialog.
            if (!it.isPainterTutorialShown()) {
                showTutorial()
            } else {
                // No tutorial is needed, so drawing is enabled right away.
                canDraw = true
            }
        }
    }

    private fun clearDrawing() {
        logButtonEvent("painter_delete_btn", "button_delete")

        // Wipes all strokes. The caller then refreshes the buttons so undo and clear turn off.
        painterView.clean()
    }

    private fun finishDrawing() {
        logButtonEvent("painter_finish_text_view", "button_done")
        LogEventUtil.logPainterFinish()

        // Closes the overlay but does not clean the PainterView, so the drawing stays on it.
        dismiss()
    }

    private fun handleBackPressed() {
        logButtonEvent("painter_back_btn", "button_back")

        // The toolbar back button goes through the same exit confirmation as the hardware back
        // key.
        showExitConfirmation()
    }

    private fun redoStroke() {
        logButtonEvent("painter_redo_btn", "button_redo")

        painterView.redo()
    }

    private fun applyColor(@ColorInt color: Int) {
        currentColor = color

        // The row state decides the meaning of the tap: an expanded row means a colour was picked,
        // a collapsed row means the palette is being opened.
        val expanded = binding?.firstExpandableButton?.isExpanded ?: false
        if (expanded) {
            // The colour is logged as upper-case hex, so Color.GREEN (0xFF00FF00) is logged as
            // "FF00FF00".
            logColorEvent(
                "painter_color_button",
                "button_color",
                Integer.toHexString(currentColor).uppercase(Locale.getDefault())
            )
        } else {
            logButtonEvent("painter_color_type_fab", "button_color.selection")

            // Only one row is open at a time, so opening the palette closes the tool row.
            binding?.firstExpandableButton?.expand(true)
            binding?.secondExpandableButton?.collapse(true)
        }

        // The eraser (3) has no branch, so the colour is only stored and is pushed to the view the
        // next time a drawing tool is selected.
        when (drawType) {
            1, 2 -> {
                painterView.setDrawColor(currentColor)
            }

            8 -> {
                // In shadow mode the picked colour goes to the shadow, while the stroke itself
                // stays white as set in applyDrawType.
                painterView.setShadowColor(currentColor)
            }

            9 -> {
                painterView.setDrawColor(currentColor)
            }
        }
    }

    private fun applyDrawType(type: Int) {
        drawType = type

        // The type is set before any colour, so the colour calls below apply to the newly chosen
        // tool.
        painterView.setDrawType(type)

        when (drawType) {
            1, 2 -> {
                painterView.setDrawColor(currentColor)
            }

            8 -> {
                painterView.setShadowColor(currentColor)

                painterView.setDrawColor(Color.WHITE)
            }

            9 -> {
                painterView.setDrawColor(currentColor)
            }
        }

        val expanded = binding?.secondExpandableButton?.isExpanded ?: false
        // Opens the tool row if it is closed and closes the palette, matching the exclusive rows
        // in applyColor.
        if (!expanded) {
            binding?.secondExpandableButton?.expand(true)
            binding?.firstExpandableButton?.collapse(true)
        }
    }

    private fun undoStroke() {
        logButtonEvent("painter_undo_btn", "button_undo")

        // Exceptions from undo are swallowed, so an undo that fails leaves the drawing as it is
        // instead of ending the dialog.
        try {
            painterView.undo()
        } catch (e: Exception) {
        }
    }

    private fun init() {
        painterView.setDrawColor(currentColor)

        // The starting width of 25 matches the seek bar's starting progress set in initLayout.
        painterView.setDrawStroke(25f)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initAction() {
        // Every touch is consumed, so nothing under the overlay gets touches while it is open.
        binding?.contentLayout?.setOnTouchListener { _, event ->
            if (!canDraw) {
                return@setOnTouchListener true
            }

            // If the PainterView throws, the touch is dropped and the button refresh for it is
            // skipped.
            try {
                painterView.onTouchEvent(event)
            } catch (e: Exception) {
                return@setOnTouchListener true
            }

            // Button states are refreshed only when a stroke ends, not on every move event.
            if (event.action == MotionEvent.ACTION_UP) {
                updateUndoRedoEnabled()
            }

            return@setOnTouchListener true
        }

        // Consumes every key, so back never dismisses the dialog directly and only the
        // confirmation can close it.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                showExitConfirmation()
            }

            return@setOnKeyListener true
        }

        binding?.firstImageButton?.clicks(onClick = {
            handleBackPressed()

            updateUndoRedoEnabled()
        })
        binding?.fourthImageButton?.clicks(0L, onClick = {
            undoStroke()

            updateUndoRedoEnabled()
        })
        binding?.thirdImageButton?.clicks(0L, onClick = {
            redoStroke()

            updateUndoRedoEnabled()
        })
        binding?.secondImageButton?.clicks(onClick = {
            clearDrawing()

            updateUndoRedoEnabled()
        })
        binding?.titleText?.clicks(onClick = {
            finishDrawing()

            updateUndoRedoEnabled()
        })

        // Tapping the tool row logs the current tool and re-applies it, which also opens that row.
        binding?.secondExpandableButton?.clicks(onClick = {
            logDrawType(drawType)

            applyDrawType(drawType)

            updateUndoRedoEnabled()
        })
        // Re-applies the current colour. When the palette is closed this opens it, and when it is
        // open it logs the colour again.
        binding?.firstExpandableButton?.clicks(onClick = {
            applyColor(currentColor)

            updateUndoRedoEnabled()
        })
        // This listener is attached after initLayout has set progress to 25, so that first change
        // is neither logged nor sent as a stroke width.
        binding?.volumeSeekBar?.seekBarChanges(
            onProgressChanged = { _, _ ->
                logButtonEvent("stroke_size", "button_size.slider")

                binding?.volumeSeekBar?.progress?.let { painterView.setDrawStroke(it.toFloat()) }
            },
            onStartTrackingTouch = {},
            onStopTrackingTouch = {},
        )
    }

    private fun initLayout() {
        activity?.let {
            screenSize = ScreenUtils.getScreenSize(it)

            screenSize?.let { size ->
                val buttonLayoutWidth = size.x - 80.intDpToPixels()
                binding?.secondExpandableButton?.setButtonLayoutWidth(buttonLayoutWidth)
                binding?.firstExpandableButton?.setButtonLayoutWidth(buttonLayoutWidth)

                // The PainterView gets the full screen size in pixels, the same size the tutorial
                // animation uses.
                painterView.setScreenSize(size.x, size.y)
            }
        }
        painterView.setBackgroundColor(Color.TRANSPARENT)

        binding?.volumeSeekBar?.progress = 25

        // Tool buttons are added with the types used by the draw-type branches: 2, 9 and 3.
        addDrawTypeButton(R.drawable.draw_tool_2, 2)
        addDrawTypeButton(R.drawable.draw_type_brush, 9)
        addDrawTypeButton(R.drawable.draw_type_eraser, 3)

        addColorButton(Color.GREEN)
        addColorButton(0xFFFF00D9.toInt())
        addColorButton(0xFFAB00FF.toInt())
        addColorButton(0xFFFF1900.toInt())
        addColorButton(0xFF00FFF8.toInt())
        addColorButton(0xFFFFFA00.toInt())
        addColorButton(Color.BLACK)
        addColorButton(Color.WHITE)

        updateUndoRedoEnabled()
    }

    private fun logColorEvent(event: String, keyword: String, value: String) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder(event).keyword(keyword)
                .component(ComponentType.DOODLE_BRUSH_COLOR.value, value)
                .prefix("current")
                .build()
        )
    }

    private fun logButtonEvent(event: String, keyword: String) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder(event).keyword(keyword)
                .prefix("current")
                .build()
        )
    }

    private fun logDrawType(type: Int) {
        when (type) {
            1, 2 -> {
                logButtonEvent("radiobutton_line", "button_marker")
            }
            3 -> {
                logButtonEvent("radiobutton_eraser", "button_eraser")
            }
            9 -> {
                logButtonEvent("radiobutton_arrow", "button_arrow")
            }
        }
    }

    private fun showExitConfirmation() {
        // Passes false and null with the title, both button labels and the back-doodle image to
        // the shared confirm dialog.
        DialogLogic.getInstance().showNormalImageConfirmDialog(
            context as FragmentActivity?,
            false, null,
            getString(R.string.painter_exit_title),
            getString(R.string.painter_positive),
            getString(R.string.painter_navative),
            R.drawable.icon_btn_back_doodle,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                // Single and positive clicks do nothing here, so choosing them leaves the overlay
                // open with the drawing kept.
                override fun onSingleClick() {

                }

                override fun onPositiveClick() {

                }

                // Only this choice ends the session with the drawing thrown away: it cleans the
                // view, tells the listener, then dismisses.
                override fun onNegativeClick() {
                    painterView.clean()
                    listener?.onPainterCleared()
                    dismiss()
                }
            }
        )
    }

    private fun showTutorial() {
        // This needs initLayout to have run first. Without a screen size or a context, it returns
        // before marking the tutorial as shown.
        val size = screenSize ?: return

        val ctx = context ?: return

        // Marked as shown before playback starts, so leaving mid-tutorial still counts it as seen.
        Setting.getUserSetting().setPainterTutorialShown(true)

        binding?.animationView?.apply {
            // Uses 20 as the first argument, with the screen size and the painter_tutorial folder
            // under the shared animations directory.
            setSourceDirectory(
                20, size.x, size.y,
                Singleton.getInstance().animationsDir + "painter_tutorial/"
            )
            // Replay times of -1 are passed, and playback is stopped only by the tap handler
            // below.
            setReplayTimes(-1)
            setBackgroundColor(ContextCompat.getColor(ctx, R.color.dark_transparent))
            setOnClickListener {
                stop()
                visibility = View.GONE
                // Tapping the animation hides it and enables drawing, the same end state as
                // checkTutorial when the tutorial was already seen.
                canDraw = true
            }
        }
    }

    private fun updateUndoRedoEnabled() {
        var pathSize = painterView.getPathSize()
        // Undo and clear are enabled only while at least one stroke exists.
        binding?.fourthImageButton?.isEnabled = pathSize > 0
        binding?.secondImageButton?.isEnabled = pathSize > 0

        pathSize = painterView.getUndoPathSize()
        // Redo depends on the separate undo stack, so it stays on after an undo even when no
        // strokes remain.
        binding?.thirdImageButton?.isEnabled = pathSize > 0
    }

    companion object

    /**
     * Told only when the user discards the drawing from the exit confirmation, not when drawing is
     * finished normally.
     */
    interface PainterDialogListener {
        fun onPainterCleared()
    }
}
