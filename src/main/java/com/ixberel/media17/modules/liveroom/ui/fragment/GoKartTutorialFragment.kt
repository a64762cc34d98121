/*
 * Shows a full-screen, frameless two-step tutorial dialog over the live room and records when it
 * is dismissed that the tutorial has been shown. The `currentStep` field drives the flow:
 * `showCurrentStep` draws whichever step is stored and, when that is step 1, moves the field on to
 * step 2. Because `bindStepListeners` draws step 1 before any click, every Next button then draws
 * step 2. Separately, once the mask view has been laid out, its window position and size are
 * passed to the highlight view, which is only visible during step 2.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentGoKartTutorialBinding
import com.ixberel.media17.modules.livebroadcast.model.TutorialItemModel
import com.ixberel.media17.modules.livebroadcast.viewmodel.TutorialItemName
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import java.util.Locale

@GenericLogEventPage(
    isRootPage = true,
    page = "Livestream_Gokart_Viewer.Tutorial"
)
class GoKartTutorialFragment : BaseBindingDialogFragment<FragmentGoKartTutorialBinding>() {
    /**
     * Holds the step the next `showCurrentStep` call will draw, not the one on screen; after the
     * first draw it stays `Step2` for the rest of the fragment's life.
     */
    private var currentStep: TutorialStep = TutorialStep.Step1

    /**
     * Sealed with two objects, so the `when` blocks in `showCurrentStep` and `getStepIconResource`
     * cover every case without an `else`.
     */
    private sealed class TutorialStep {
        object Step1 : TutorialStep()
        object Step2 : TutorialStep()
    }

    override val bindingInflater:
            (
            LayoutInflater,
            ViewGroup?,
            Boolean
            ) -> FragmentGoKartTutorialBinding
        get() = FragmentGoKartTutorialBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set before the dialog is created, which is why it is done in
        // `onCreate`; no frame plus a transparent theme lets the tutorial layout cover the screen.
        setStyle(
            STYLE_NO_FRAME,
            R.style.TransparentDialog
        )
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismiss path, Skip or Done on either step alike, so the flag is set
        // however far the user got.
        Setting.getInstance().setGoKartTutorialShown(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The window is set up and the listeners are bound first, and binding also draws step 1;
        // the highlight is positioned last because it needs the mask view's layout.
        configureDialogWindow()
        bindStepListeners()

        // Without a binding, no highlight is set up and nothing is registered.
        val maskView = binding?.maskView ?: return

        // The highlight needs the mask view's final position, so wait for its layout if needed.
        if (ViewCompat.isLaidOut(maskView) && !maskView.isLayoutRequested) {
            setupSnack()
        } else {
            maskView.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        target: View,
                        left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself before doing any work, so the highlight is
                        // computed only once even if the mask view is laid out again.
                        target.removeOnLayoutChangeListener(this)
                        setupSnack()
                    }
                }
            )
        }
    }

    private fun configureDialogWindow() {
        dialog?.apply {
            // Touches outside the dialog don't close it, so only the Skip and Done buttons end the
            // tutorial.
            setCanceledOnTouchOutside(false)
            window?.run {
                // Full-screen hides the status bar, and together with the MATCH_PARENT layout
                // below this makes the window cover the whole display.
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                addFlags(
                    WindowManager.LayoutParams
                        .FLAG_KEEP_SCREEN_ON
                )
                setGravity(Gravity.BOTTOM)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    private fun bindStepListeners() {
        // Drawing here, before any click, shows step 1 and already moves `currentStep` on to step
        // 2.
        showCurrentStep()
        binding?.firstDialog?.apply {
            // Both step dialogs use the same included layout, so they have the same child views
            // and both labels are set to "2".
            fifthLabel.text = "2"

            skip.setOnClickListener {
                onSkipStep1Click(it)
            }
            next.setOnClickListener {
                onNextStep1Click(it)
            }
            done.setOnClickListener {
                onDoneStep1Click(it)
            }
        }
        binding?.secondDialog?.apply {
            fifthLabel.text = "2"

            skip.setOnClickListener {
                onSkipStep2Click(it)
            }
            next.setOnClickListener {
                onNextStep2Click(it)
            }
            done.setOnClickListener {
                onDoneStep2Click(it)
            }
        }
    }

    private fun onDoneStep2Click(view: View) {
        dismiss()
    }

    private fun onSkipStep2Click(view: View) {
        dismiss()
    }

    private fun onNextStep2Click(view: View) {
        // `currentStep` is already `Step2` here, so this draws step 2 again without changing
        // state.
        showCurrentStep()
    }

    private fun onSkipStep1Click(view: View) {
        dismiss()
    }

    private fun onNextStep1Click(view: View) {
        // Because the initial draw already moved the state on, this draws step 2: it hides the
        // first dialog and shows the highlight.
        showCurrentStep()
    }

    private fun onDoneStep1Click(view: View) {
        dismiss()
    }

    // Shows the dialog for the current step; showing step 1 moves the state on to step 2.
    private fun showCurrentStep() {
        when (currentStep) {
            TutorialStep.Step1 -> {
                binding?.firstDialog?.apply {
                    // The footer image is picked by step and by the device language.
                    footerIcon.setImageResource(currentStep.getStepIconResource())
                    titleText.text = "1"
                    descriptionText.text = getString(R.string.tutorial_step1_des)
                    skip.visibility = View.VISIBLE
                    skipText.visibility = View.VISIBLE
                    next.visibility = View.VISIBLE
                    nextText.visibility = View.VISIBLE
                    nextArrow.visibility = View.VISIBLE
                    done.visibility = View.GONE
                    doneText.visibility = View.GONE
                    root.visibility = View.VISIBLE
                }
                binding?.secondDialog
                    ?.root?.visibility = View.GONE

                // The highlight is hidden during step 1 and shown only in step 2.
                binding?.heightLightView?.visibility = View.GONE
                // The step advances only after step 1 has been drawn; the `Step2` branch never
                // changes the state.
                currentStep = TutorialStep.Step2
            }

            TutorialStep.Step2 -> {
                binding?.firstDialog
                    ?.root?.visibility = View.GONE

                binding?.heightLightView?.visibility = View.VISIBLE

                binding?.secondDialog?.apply {
                    footerIcon.setImageResource(currentStep.getStepIconResource())
                    titleText.text = "2"
                    descriptionText.text = getString(R.string.tutorial_step2_des)
                    skip.visibility = View.GONE
                    skipText.visibility = View.GONE
                    next.visibility = View.GONE
                    nextText.visibility = View.GONE
                    nextArrow.visibility = View.GONE
                    done.visibility = View.VISIBLE
                    doneText.visibility = View.VISIBLE
                    root.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Takes the mask view's measured size and its top-left position in the window, and passes them
     * to the highlight view as arguments in the order width, height, x, y. For example, a 1080×200
     * mask at window position (0, 1500) becomes (SNACK, 1080f, 200f, 0f, 1500f).
     */
    private fun setupSnack() {
        binding?.maskView?.apply {
            val loc = IntArray(2)
            getLocationInWindow(loc)

            binding?.heightLightView?.bindItem(
                TutorialItemModel(
                    TutorialItemName.SNACK,
                    measuredWidth.toFloat(),
                    measuredHeight.toFloat(),
                    loc[0].toFloat(),
                    loc[1].toFloat()
                )
            )
        }
    }

    /**
     * Reads the default locale's language code on each call. For example, a zh-TW device gives
     * "zh" and gets the zh image, while "fr" or any other code falls back to the en image.
     */
    private fun TutorialStep.getStepIconResource(): Int {
        val language = Locale.getDefault().language
        return when (this) {
            TutorialStep.Step1 -> {
                when (language) {
                    "ja" -> R.mipmap.ic_live_gokart_tutorial_01_ja
                    "zh" -> R.mipmap.ic_live_gokart_tutorial_01_zh
                    else -> R.mipmap.ic_live_gokart_tutorial_01_en
                }
            }
            TutorialStep.Step2 -> {
                when (language) {
                    "ja" -> R.mipmap.ic_live_gokart_tutorial_02_ja
                    "zh" -> R.mipmap.ic_live_gokart_tutorial_02_zh
                    else -> R.mipmap.ic_live_gokart_tutorial_02_en
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): GoKartTutorialFragment {
            // Takes no arguments, so an instance needs no bundle to restore.
            return GoKartTutorialFragment()
        }
    }
}
