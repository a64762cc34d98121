/*
 * Shows a nearly full-height bottom sheet that loads an introduction web page for the device
 * language and the user's region. Touches on the top divider set the moved and touching flags, and
 * the sheet's state callback reads them to snap any other drag back to expanded. When the sheet
 * stops, the entry type from its arguments switches the activity-shared view model to the matching
 * model type. On destroy, the web view is cleared and destroyed.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixberel.media17.R
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.Constants
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentVliverRuleBinding
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.common.ui.Media17WebView
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import java.util.Locale

@GenericLogEventPage(page = "Introduction_VirtualStream")
class VLiverIntroductionBottomSheetDialogFragment : BaseBindingBottomSheetDialog<FragmentVliverRuleBinding>() {

    /**
     * Scoped to the activity, so the model-type switch in onStop reaches the instance shared with
     * the activity's other fragments.
     */
    private val viewModel: LiveBroadcastVLiverSettingViewModel by activityViewModels()

    private val argsCreator = BundleArgsCreator(VLiverIntroBottomSheetDialogFragmentArgs::class.java)
    /**
     * Set through setArgs in newInstance, so onStop's read of it relies on the fragment having
     * been built by newInstance.
     */
    private var args : VLiverIntroBottomSheetDialogFragmentArgs by argsCreator

    private var touchDownY: Float = 0f
    private var touchUpY: Float = 0f
    /**
     * Set on each move after a press on the divider, and cleared on both down and up.
     */
    private var moved = false
    /**
     * True only between down and up on the divider; without it, a drag of the sheet from the
     * divider would also be snapped back.
     */
    private var touching = false


    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentVliverRuleBinding>
        get() = FragmentVliverRuleBinding::inflate

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy; if binding is null by then, the safe calls skip every
        // release step.
        releaseWebView()
    }

    override fun onStop() {
        // LIVE2D and VRM each map to the same-named model type, and any other entry leaves the
        // view model unchanged.
        when(args.entryTutorial){
            TutorialEntryType.LIVE2D -> {
                viewModel.switchModelType(VLiverDefine.VLiverModelType.LIVE2D)
            }
            TutorialEntryType.VRM -> {
                viewModel.switchModelType(VLiverDefine.VLiverModelType.VRM)
            }
            else -> {
            }
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        loadIntroductionPage()
        setupTouchListener()

        // Sizing happens inside the show listener, where the dialog's design_bottom_sheet view is
        // looked up.
        registerShowListener()
    }
    private fun releaseWebView(){
        binding?.webView?.clearHistory()
        binding?.webView?.clearCache(true)
        // Loading a blank page replaces the current page before destroy, which comes last because
        // a destroyed WebView must not be used again.
        binding?.webView?.loadUrl("about:blank")
        binding?.webView?.destroy()
    }
    companion object {
        @JvmStatic
        fun newInstance(entry : TutorialEntryType): VLiverIntroductionBottomSheetDialogFragment
                = VLiverIntroductionBottomSheetDialogFragment().apply { setArgs(VLiverIntroBottomSheetDialogFragmentArgs(entry)) }

    }
    private fun registerShowListener(){
        // Any exception here is swallowed, and the sheet then keeps its default size and drag
        // behaviour.
        try{
            dialog?.setOnShowListener {
                val bottomSheetInternal = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                dialog?.setCanceledOnTouchOutside(true)
                bottomSheetInternal?.let {
                    val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // A drag that did not start on the top divider puts the sheet back to expanded
                            if (newState == BottomSheetBehavior.STATE_DRAGGING && !moved && !touching) {
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }
                    })
                    // On a 2000 px tall screen, both the peek height and the sheet height become
                    // 1900 px, so the sheet opens almost full screen.
                    behavior.setPeekHeight((resources.displayMetrics.heightPixels * 0.95f).toInt())
                    it.layoutParams.height = (resources.displayMetrics.heightPixels * 0.95f).toInt()
                }
            }
        }catch (ignore: Exception){

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        // Returning true consumes every event, so the divider keeps getting the move and up events
        // of its own press.
        binding?.topDivider?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moved = false
                    touching = true
                    touchDownY = event.y

                }
                MotionEvent.ACTION_UP -> {
                    moved = false
                    touching = false
                    touchUpY = event.y

                }
                MotionEvent.ACTION_MOVE -> {
                    moved = true
                }
            }
            return@setOnTouchListener true
        }
    }

    private fun loadIntroductionPage() {
        // The loading bar and middle divider show only between load start and load finish.
        binding?.webView?.setWebViewLoadProgressListener(object : Media17WebView.WebViewLoadProgressListener{
            override fun onLoadFinished() {
                binding?.loadingBar?.setVisible(false)
                binding?.middleDivider?.setVisible(false)
            }

            override fun onLoadStarted() {
                binding?.loadingBar?.setVisible(true)
                binding?.middleDivider?.setVisible(true)
            }
        })
        // For example, device language "ja" gives base +
        // "ja/v-live-character/introduction?mobile&region=" + the user's region.
        val urlPath="${Constants.getWebBaseUrl()}${Locale.getDefault().language}/v-live-character/introduction?mobile&region=${Setting.userSetting.region}"
        binding?.webView?.setLoadUrlInApp(true)
        binding?.webView?.loadUrlWithParams(urlPath,"")
    }

}
